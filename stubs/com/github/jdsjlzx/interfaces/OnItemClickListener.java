/* Stand-in for LRecyclerView's OnItemClickListener: a row of the wrapped adapter was tapped (its own position). */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
