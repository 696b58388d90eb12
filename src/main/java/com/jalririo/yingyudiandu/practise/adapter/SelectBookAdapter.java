/*
 * Binds each book into the shared item_practise_select row: the name goes in tv_name, and
 * edition_name and ceci_name joined by a space go in tv_sub. Taps reach the base class's
 * item-click listener with the position.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseBookBean;

/**
 * The books of a grade: name, and edition with term below.
 */
public class SelectBookAdapter extends ListBaseAdapter<PractiseBookBean.Data> {

    public SelectBookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_select;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A null edition_name or ceci_name prints as "null" in the subtitle, because the two are
        // joined by string concatenation.
        PractiseBookBean.Data book = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_name)).setText(book.getName());
        ((TextView) holder.getView(R.id.tv_sub)).setText(book.getEdition_name() + " " + book.getCeci_name());
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
    }
}
