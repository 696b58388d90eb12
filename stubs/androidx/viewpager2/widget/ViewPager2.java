/* Stand-in for AndroidX ViewPager2: pages of a RecyclerView.Adapter shown one at a time, each as
 * big as the pager, inside a paging RecyclerView (swipe, setCurrentItem). Page callbacks:
 * onPageSelected when the current page changes (and once after the first layout with an
 * adapter), onPageScrolled and onPageScrollStateChanged as the pages move. Every page is bound
 * (the offscreen limit is only kept). */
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
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private boolean mUserInputEnabled = true;
    private boolean mSelectAfterLayout;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        mLayoutManager = new LinearLayoutManager(context, ORIENTATION_HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int page = pageAtScroll();
                    if (page != mCurrentItem && page != RecyclerView.NO_POSITION) {
                        mCurrentItem = page;
                        for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
                            c.onPageSelected(page);
                        }
                    }
                }
                for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
                    c.onPageScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int size = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                        ? recyclerView.getWidth() : recyclerView.getHeight();
                int offset = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                        ? recyclerView.getScrollX() : recyclerView.getScrollY();
                if (size > 0 && (dx != 0 || dy != 0)) {
                    for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
                        c.onPageScrolled(offset / size, (offset % size) / (float) size, offset % size);
                    }
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int pageAtScroll() {
        int size = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? getWidth() : getHeight();
        int offset = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                ? mRecyclerView.getScrollX() : mRecyclerView.getScrollY();
        return size > 0 ? (offset + size / 2) / size : RecyclerView.NO_POSITION;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mCurrentItem = 0;
        mSelectAfterLayout = adapter != null;
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == mCurrentItem && mRecyclerView.getScrollState() == SCROLL_STATE_IDLE) {
            return;
        }
        mCurrentItem = item;
        if (!mSelectAfterLayout) {
            for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
                c.onPageSelected(item);
            }
        }
        if (smoothScroll) {
            mRecyclerView.smoothScrollToPosition(item);
        } else {
            mRecyclerView.scrollToPosition(item);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setOrientation(int orientation) {
        mLayoutManager.setOrientation(orientation);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        mOffscreenPageLimit = limit;
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RecyclerView.Adapter adapter = getAdapter();
        if (mSelectAfterLayout && adapter != null && adapter.getItemCount() > 0) {
            mSelectAfterLayout = false;
            for (OnPageChangeCallback c : new ArrayList<>(mCallbacks)) {
                c.onPageSelected(mCurrentItem);
                c.onPageScrolled(mCurrentItem, 0f, 0);
            }
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}
