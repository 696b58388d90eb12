/* Stand-in for LRecyclerView's OnLoadMoreListener: the list was scrolled to its end and wants the next page. */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
