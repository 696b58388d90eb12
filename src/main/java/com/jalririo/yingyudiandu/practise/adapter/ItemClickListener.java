package com.jalririo.yingyudiandu.practise.adapter;

import android.view.View;

/**
 * A tap on the item at position of a practise list.
 */
public interface ItemClickListener {
    void onItemClick(View itemView, int position);
}
