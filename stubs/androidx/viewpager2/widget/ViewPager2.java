/* Stand-in for AndroidX ViewPager2: pages of a RecyclerView.Adapter shown one at a time, each as
 * big as the pager, side by side inside a paging RecyclerView (swipe, setCurrentItem).
 * onPageSelected comes when the current page changes (and once after the first layout with an
 * adapter). Every page is bound, whatever the offscreen limit. */
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class ViewPager2 extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private boolean mUserInputEnabled = true;
    private boolean mSelectAfterLayout;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                return mUserInputEnabled && super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return mUserInputEnabled && super.onTouchEvent(e);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int width = getWidth();
                int page = width > 0 ? (recyclerView.getScrollX() + width / 2) / width : RecyclerView.NO_POSITION;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page != mCurrentItem && page != RecyclerView.NO_POSITION) {
                    mCurrentItem = page;
                    pageSelected();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void pageSelected() {
        for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
            c.onPageSelected(mCurrentItem);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mCurrentItem = 0;
        mSelectAfterLayout = adapter != null;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == mCurrentItem && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        mCurrentItem = item;
        if (!mSelectAfterLayout) {
            pageSelected();
        }
        if (smoothScroll) {
            mRecyclerView.smoothScrollToPosition(item);
        } else {
            mRecyclerView.scrollToPosition(item);
        }
    }

    /** Every page is bound anyway; the value is only checked, as the real pager does. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != -1) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    /**
     * Unlike AndroidX ViewPager2, which also has unregisterOnPageChangeCallback, this stub has no
     * way to remove a callback, so each callback added here stays for the pager's life.
     */
    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (mSelectAfterLayout && adapter != null && adapter.getItemCount() > 0) {
            mSelectAfterLayout = false;
            pageSelected();
        }
    }

    /**
     * Unlike the AndroidX callback, which also has onPageScrolled and onPageScrollStateChanged,
     * this stub's callback has only onPageSelected, so no scroll events are ever delivered.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
