/* Stand-in for AndroidX RecyclerView: a ViewGroup that asks its Adapter for a ViewHolder per item,
 * binds and lays out EVERY item (holders are reused by view type when the data set changes; no
 * windowing), following its LayoutManager (linear vertical/horizontal, grid, flexbox rows). The
 * content scrolls by touch drags along the manager's axis (snapping to pages with a
 * PagerSnapHelper), by scrollToPosition/smoothScrollToPosition and scrollBy, and reports to its
 * scroll listeners. Adapter notify* calls reach the view through a registered AdapterDataObserver,
 * so an adapter that wraps another can forward them. Item decorations give offsets and draw. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new DataObserver();
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    PagerSnapHelper mSnapHelper;
    private boolean mRebuilding, mRebuildAgain;
    private int mContentWidth, mContentHeight;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mPendingPosition = NO_POSITION, mPendingSmoothPosition = NO_POSITION;
    private int mLastFirst = NO_POSITION - 1, mLastLast = NO_POSITION - 1;
    private final int mTouchSlop, mMinFling;
    private float mDownX, mDownY, mLastX, mLastY;
    private VelocityTracker mVelocityTracker;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
    }

    // ---------------------------------------------------------------- adapter and manager

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            recycleHolders();
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // A manager already attached to another RecyclerView is simply moved over in this
            // stub; AndroidX throws IllegalArgumentException.
            layout.mRecyclerView = this;
        }
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    // The size is ignored in this stub, unlike AndroidX, which keeps up to that many off-screen
    // item views for reuse.
    public void setItemViewCacheSize(int size) {
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    // ---------------------------------------------------------------- holders

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder h : mHolders) {
            if (h.mPosition == position) {
                return h;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        LayoutParams lp = child.getLayoutParams() instanceof LayoutParams ? (LayoutParams) child.getLayoutParams() : null;
        // A view that is not a child gives NO_POSITION in this stub; AndroidX throws
        // IllegalArgumentException for a view whose parent is another view.
        return lp != null && child.getParent() == this ? lp.mViewHolder.mPosition : NO_POSITION;
    }

    private void recycleHolders() {
        for (ViewHolder h : mHolders) {
            mAdapter.onViewRecycled(h);
            h.mPosition = NO_POSITION;
        }
        mHolders.clear();
        removeAllViews();
    }

    /** Recreates the item list from the adapter, reusing the old holders of each view type. */
    private void rebuild() {
        if (mRebuilding) {
            mRebuildAgain = true;
            return;
        }
        mRebuilding = true;
        try {
            do {
                mRebuildAgain = false;
                SparseArray<ArrayDeque<ViewHolder>> pool = new SparseArray<>();
                for (ViewHolder h : mHolders) {
                    mAdapter.onViewRecycled(h);
                    h.mPosition = NO_POSITION;
                    if (pool.get(h.mItemViewType) == null) {
                        pool.put(h.mItemViewType, new ArrayDeque<>());
                    }
                    pool.get(h.mItemViewType).add(h);
                }
                mHolders.clear();
                removeAllViews();
                if (mAdapter == null || mLayout == null) {
                    break;
                }
                int count = mAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    int type = mAdapter.getItemViewType(i);
                    ArrayDeque<ViewHolder> free = pool.get(type);
                    ViewHolder h = free != null && !free.isEmpty() ? free.poll() : mAdapter.createViewHolder(this, type);
                    h.mPosition = i;
                    mHolders.add(h);
                    if (h.itemView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
                    }
                    addView(h.itemView);
                    ((LayoutParams) h.itemView.getLayoutParams()).mViewHolder = h;
                    mAdapter.bindViewHolder(h, i);
                }
            } while (mRebuildAgain);
        } finally {
            mRebuilding = false;
        }
        requestLayout();
        invalidate();
    }

    private void rebind(int start, int count) {
        if (mRebuilding || mAdapter == null) {
            rebuild();
            return;
        }
        for (int i = start; i < start + count; i++) {
            ViewHolder h = findViewHolderForAdapterPosition(i);
            if (h == null || h.mItemViewType != mAdapter.getItemViewType(i)) {
                rebuild();
                return;
            }
            mAdapter.bindViewHolder(h, i);
        }
        requestLayout();
        invalidate();
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            rebind(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserts, removes and moves rebuild and rebind every item here, so onViewRecycled
            // runs on all holders and a holder may end up showing another item; AndroidX rebinds
            // only the affected items and shifts the rest.
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuild();
        }
    }

    // ---------------------------------------------------------------- measure, layout, draw

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int[] size = new int[2];
        if (mLayout != null) {
            Rect tmp = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
                insets.setEmpty();
                for (ItemDecoration d : mDecorations) {
                    tmp.setEmpty();
                    d.getItemOffsets(tmp, child, this, mState);
                    insets.left += tmp.left;
                    insets.top += tmp.top;
                    insets.right += tmp.right;
                    insets.bottom += tmp.bottom;
                }
            }
            mLayout.arrange(this, widthSpec, heightSpec, size);
        }
        mContentWidth = size[0] + padW;
        mContentHeight = size[1] + padH;
        setMeasuredDimension(resolveSize(mContentWidth, widthSpec), resolveSize(mContentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.mLeft, lp.mTop, lp.mLeft + child.getMeasuredWidth(), lp.mTop + child.getMeasuredHeight());
        }
        if (mPendingPosition != NO_POSITION) {
            int p = mPendingPosition;
            mPendingPosition = NO_POSITION;
            scrollToOffset(offsetOf(p), false);
        } else {
            scrollToOffset(isHorizontal() ? getScrollX() : getScrollY(), false);
        }
        if (mPendingSmoothPosition != NO_POSITION) {
            int p = mPendingSmoothPosition;
            mPendingSmoothPosition = NO_POSITION;
            post(() -> smoothScrollNow(p));
        }
        checkVisibleRange();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    // ---------------------------------------------------------------- scrolling

    private boolean isHorizontal() {
        return mLayout != null && mLayout.canScrollHorizontally();
    }

    private int maxOffset() {
        return isHorizontal() ? Math.max(0, mContentWidth - getWidth()) : Math.max(0, mContentHeight - getHeight());
    }

    /** Scroll offset that brings the item at the position to the start, before clamping. */
    private int offsetOf(int position) {
        ViewHolder h = findViewHolderForAdapterPosition(position);
        if (h == null) {
            return isHorizontal() ? getScrollX() : getScrollY();
        }
        return startOf(h.itemView);
    }

    private int startOf(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return isHorizontal() ? child.getLeft() - lp.leftMargin - lp.mDecorInsets.left - getPaddingLeft()
                : child.getTop() - lp.topMargin - lp.mDecorInsets.top - getPaddingTop();
    }

    /** Moves the content to the offset (clamped); reports the move when it happened and notify is set. */
    private void scrollToOffset(int offset, boolean notify) {
        // The offset stops at the content ends without the edge glow that AndroidX can draw there.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int dx = isHorizontal() ? offset - getScrollX() : -getScrollX();
        int dy = isHorizontal() ? -getScrollY() : offset - getScrollY();
        if (dx != 0 || dy != 0) {
            // The whole group is shifted with View scroll values here, so getScrollX and
            // getScrollY change; AndroidX moves the children instead, keeps those values at 0 and
            // ignores scrollTo.
            super.scrollTo(getScrollX() + dx, getScrollY() + dy);
            if (notify) {
                dispatchOnScrolled(dx, dy);
            }
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout != null) {
            scrollToOffset((isHorizontal() ? getScrollX() + x : getScrollY() + y), true);
        }
    }

    public void scrollToPosition(int position) {
        mPendingPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            mPendingPosition = NO_POSITION;
            // Once laid out, the jump happens at once in this stub; AndroidX only records the
            // position and moves at the next layout pass.
            scrollToOffset(offsetOf(position), false);
            checkVisibleRange();
        } else {
            requestLayout();
        }
    }

    public void smoothScrollToPosition(int position) {
        post(() -> {
            if (isLaidOut() && !isLayoutRequested()) {
                smoothScrollNow(position);
            } else {
                mPendingSmoothPosition = position;
                requestLayout();
            }
        });
    }

    // The content jumps to the item in one step between the SETTLING and IDLE states here;
    // AndroidX animates the scroll over many frames, with an onScrolled call for each frame.
    private void smoothScrollNow(int position) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToOffset(offsetOf(position), true);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public int getScrollState() {
        return mScrollState;
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        onScrollStateChanged(state);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    /** Called when the scroll state changes, before the listeners. */
    public void onScrollStateChanged(int state) {
    }

    /** Called after the content scrolled (or the shown items changed), before the listeners. */
    public void onScrolled(int dx, int dy) {
    }

    private void dispatchOnScrolled(int dx, int dy) {
        mLastFirst = findVisible(true);
        mLastLast = findVisible(false);
        onScrolled(dx, dy);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    private void checkVisibleRange() {
        if (findVisible(true) != mLastFirst || findVisible(false) != mLastLast) {
            dispatchOnScrolled(0, 0);
        }
    }

    /** Adapter position of the first or last item inside the visible area. */
    int findVisible(boolean first) {
        boolean h = isHorizontal();
        int start = (h ? getScrollX() + getPaddingLeft() : getScrollY() + getPaddingTop());
        int end = (h ? getScrollX() + getWidth() - getPaddingRight() : getScrollY() + getHeight() - getPaddingBottom());
        int found = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(first ? i : getChildCount() - 1 - i);
            int cs = h ? c.getLeft() : c.getTop(), ce = h ? c.getRight() : c.getBottom();
            if (ce > start && cs < end && c.getVisibility() != GONE) {
                found = getChildAdapterPosition(c);
                break;
            }
        }
        return found;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isHorizontal() ? mContentWidth : 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return isHorizontal() ? getScrollX() : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return isHorizontal() ? getWidth() : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout != null && !isHorizontal() ? mContentHeight : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mLayout != null && !isHorizontal() ? getScrollY() : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return mLayout != null && !isHorizontal() ? getHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the first pointer's coordinates are read, and further pointers are not tracked;
            // AndroidX follows the active pointer as fingers go down and up.
            mDownX = mLastX = e.getX();
            mDownY = mLastY = e.getY();
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDragIfMoved(e);
        }
        return false;
    }

    private boolean startDragIfMoved(MotionEvent e) {
        boolean h = isHorizontal();
        float along = h ? e.getX() - mDownX : e.getY() - mDownY;
        float across = h ? e.getY() - mDownY : e.getX() - mDownX;
        int direction = along < 0 ? 1 : -1;
        if (Math.abs(along) > mTouchSlop && Math.abs(along) > Math.abs(across)
                && (h ? canScrollHorizontally(direction) : canScrollVertically(direction))) {
            mLastX = e.getX();
            mLastY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && !startDragIfMoved(e)) {
                    return true;
                }
                int dx = Math.round(mLastX - e.getX()), dy = Math.round(mLastY - e.getY());
                mLastX = e.getX();
                mLastY = e.getY();
                scrollBy(isHorizontal() ? dx : 0, isHorizontal() ? 0 : dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float v = isHorizontal() ? -mVelocityTracker.getXVelocity() : -mVelocityTracker.getYVelocity();
                mVelocityTracker.clear();
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    // Without a PagerSnapHelper the drag just stops in this stub; AndroidX keeps
                    // the content moving as a fling after a fast release.
                    if (mSnapHelper != null) {
                        setScrollState(SCROLL_STATE_SETTLING);
                        // The snap is applied as a single jump here; AndroidX animates to the
                        // target page.
                        scrollToOffset(snapOffset(e.getActionMasked() == MotionEvent.ACTION_UP ? v : 0), true);
                    }
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    /** Page start to settle on: the next/previous page after a fling, else the nearest one. */
    private int snapOffset(float velocity) {
        int offset = isHorizontal() ? getScrollX() : getScrollY();
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            starts.add(startOf(getChildAt(i)));
        }
        Collections.sort(starts);
        if (starts.isEmpty()) {
            return offset;
        }
        int first = 0;
        while (first + 1 < starts.size() && starts.get(first + 1) <= offset) {
            first++;
        }
        int next = Math.min(first + 1, starts.size() - 1);
        if (velocity > mMinFling) {
            return starts.get(next);
        } else if (velocity < -mMinFling) {
            return starts.get(first);
        }
        return offset - starts.get(first) <= starts.get(next) - offset ? starts.get(first) : starts.get(next);
    }

    // ---------------------------------------------------------------- nested types

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        int mLeft, mTop;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;

        public ViewHolder(View itemView) {
            // A null itemView is accepted in this stub; AndroidX throws IllegalArgumentException.
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            // A holder whose itemView already has a parent is accepted here, and the view is moved
            // over when added; AndroidX throws IllegalStateException.
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            // Payloads never arrive in this stub, since onBindViewHolder always gets an empty
            // list; AndroidX passes on the payloads given to notifyItemRangeChanged.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Null and duplicate observers are accepted here; AndroidX throws
            // IllegalArgumentException for null and IllegalStateException for an observer already
            // registered.
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // An observer that was not registered is ignored in this stub; AndroidX throws
            // IllegalStateException.
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            List<AdapterDataObserver> copy = new ArrayList<>(mObservers);
            Collections.reverse(copy);
            return copy;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /** Places the items. Subclasses fill {@link #arrange}; the helpers below are for them. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        /**
         * Measures every child of the view and records where it goes (with {@link #place});
         * out receives the content width and height without padding.
         */
        protected abstract void arrange(RecyclerView rv, int widthSpec, int heightSpec, int[] out);

        /** Margins plus decoration offsets around a child, horizontally ([0]) and vertically ([1]). */
        protected static int[] extra(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return new int[]{lp.leftMargin + lp.rightMargin + lp.mDecorInsets.left + lp.mDecorInsets.right,
                    lp.topMargin + lp.bottomMargin + lp.mDecorInsets.top + lp.mDecorInsets.bottom};
        }

        /** Puts the child's outer box (margins and decoration offsets included) at x, y. */
        protected static void place(View child, int x, int y) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.mLeft = x + lp.leftMargin + lp.mDecorInsets.left;
            lp.mTop = y + lp.topMargin + lp.mDecorInsets.top;
        }

        /** Measure spec of a child along the scrolling axis: match_parent only when the parent is bounded. */
        protected static int scrollSpec(int parentSpec, int padding, int childDimension) {
            int size = Math.max(0, MeasureSpec.getSize(parentSpec) - padding);
            int mode = MeasureSpec.getMode(parentSpec);
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(size, mode);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        public View findViewByPosition(int position) {
            ViewHolder h = mRecyclerView != null ? mRecyclerView.findViewHolderForAdapterPosition(position) : null;
            return h != null ? h.itemView : null;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Nothing is animated here: the settings are taken and dropped. */
    public abstract static class ItemAnimator {
        public void setChangeDuration(long changeDuration) {
        }
    }

    // Carries nothing in this stub; the AndroidX State reports the item count and the scroll
    // target to managers and decorations.
    public static class State {
    }
}
