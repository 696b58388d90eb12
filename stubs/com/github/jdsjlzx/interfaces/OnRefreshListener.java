/* Stand-in for LRecyclerView's OnRefreshListener: the list asks for page 1 again. */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
