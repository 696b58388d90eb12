/* Stand-in for LRecyclerView: the AndroidX RecyclerView stand-in plus pull-to-refresh and load-more.
   refresh() redraws the rows and calls the OnRefreshListener; so does a downward pull of at least 80dp that
   starts with the list at its top (when pull refresh is enabled). Load-more: when the list is scrolled (drag,
   scrollBy, smooth scroll) to its end, or loadMore() is called, the OnLoadMoreListener is called (if load-more
   is enabled, no refresh/load is running and setNoMore(true) was not said); a footer row then reads the
   "loading" hint until refreshComplete(), or the "no more" hint after setNoMore(true). With an empty view set,
   it is shown instead of the list whenever the wrapped adapter has no rows, when it is set and after a data change.
   The footer takes the hint texts and colours; the other style setters, the network-error listener and the
   scroll listener (whose callers do nothing in it) are accepted and ignored. */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private boolean pullRefreshEnabled = true, loadMoreEnabled = true, refreshing, loadingMore, noMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View emptyView;
    private final TextView footer;
    private String loadingHint = "Loading...", noMoreHint = "No more";
    private float pullStartY = Float.NaN;
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setLoadMoreFooter(loadMoreEnabled ? footer : null);
        }
        fullSpanForExtras();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fullSpanForExtras();
    }

    /** In a grid, header and footer views take a whole row. */
    private void fullSpanForExtras() {
        if (!(getLayoutManager() instanceof GridLayoutManager) || !(getAdapter() instanceof LRecyclerViewAdapter)) return;
        GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) getAdapter();
        GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
        if (rows instanceof FullSpanLookup) rows = ((FullSpanLookup) rows).rows;
        grid.setSpanSizeLookup(new FullSpanLookup(grid, adapter, rows));
    }

    private static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager grid;
        final LRecyclerViewAdapter adapter;
        final GridLayoutManager.SpanSizeLookup rows;

        FullSpanLookup(GridLayoutManager grid, LRecyclerViewAdapter adapter, GridLayoutManager.SpanSizeLookup rows) {
            this.grid = grid;
            this.adapter = adapter;
            this.rows = rows;
        }

        @Override
        public int getSpanSize(int position) {
            return adapter.isHeader(position) || adapter.isFooter(position) ? grid.getSpanCount()
                    : rows.getSpanSize(position - adapter.getHeaderViewsCount());
        }
    }

    private void checkEmpty() {
        if (emptyView == null || !(getAdapter() instanceof LRecyclerViewAdapter)) return;
        boolean empty = ((LRecyclerViewAdapter) getAdapter()).getInnerAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private void updateFooter() {
        footer.setText(noMore ? noMoreHint : loadingHint);
        footer.setVisibility(loadMoreEnabled && (noMore || loadingMore) ? VISIBLE : GONE);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) loadingMore = false;
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).setLoadMoreFooter(enabled ? footer : null);
        }
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
    }

    public void setLScrollListener(LScrollListener listener) {
    }

    /** Starts a refresh: the rows are drawn again from the adapter and the refresh listener asks for page 1. */
    public void refresh() {
        refreshing = true;
        loadingMore = false;
        noMore = false;
        updateFooter();
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /** Ends the running refresh or load-more; pageSize is the number of rows the page brought. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    /** Asks the load-more listener for the next page (as scrolling to the end does), when that is allowed now. */
    public void loadMore() {
        if (!loadMoreEnabled || noMore || refreshing || loadingMore || loadMoreListener == null) return;
        loadingMore = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1)) loadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullStartY = canScrollVertically(-1) ? Float.NaN : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && !Float.isNaN(pullStartY)) {
            if (pullRefreshEnabled && !canScrollVertically(-1)
                    && e.getY() - pullStartY >= 80 * getResources().getDisplayMetrics().density) {
                refresh();
            }
            pullStartY = Float.NaN;
        }
        return super.dispatchTouchEvent(e);
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footer.setTextColor(getContext().getColor(hintColor));
        footer.setBackgroundColor(getContext().getColor(backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }
}
