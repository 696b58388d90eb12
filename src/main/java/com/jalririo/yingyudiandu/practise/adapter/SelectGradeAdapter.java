/*
 * Binds each grade's name into tv_name of item_practise_select, the row layout the book list also
 * uses, and never sets tv_sub. Taps reach the base class's item-click listener with the position.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseGradeBean;

/**
 * The grades: one cell with the grade's name each.
 */
public class SelectGradeAdapter extends ListBaseAdapter<PractiseGradeBean.Data> {

    public SelectGradeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_select;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_name)).setText(mDataList.get(position).getName());
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
    }
}
