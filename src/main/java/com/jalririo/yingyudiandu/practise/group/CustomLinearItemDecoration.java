package com.jalririo.yingyudiandu.practise.group;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.practise.adapter.GroupedListAdapter;

/**
 * Spacing of the unit list: a 10dp gap above every unit after the first and a 1px line under each practice
 * (the list's background shows through).
 */
public class CustomLinearItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupedListAdapter adapter;
    private final int groupGap;

    public CustomLinearItemDecoration(Context context, GroupedListAdapter adapter) {
        this.adapter = adapter;
        this.groupGap = Math.round(10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.isHeader(position)) {
            outRect.set(0, position == 0 ? 0 : groupGap, 0, 0);
        } else {
            outRect.set(0, 0, 0, 1);
        }
    }
}
