/*
 * Binds one row per option and reports the option's name through the OnPick given at construction.
 * Only the name is passed on, not the id.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.BookRequestListBean;

/** The choices of one field of the book request form, one row each; a tap hands the chosen name on. */
public class BookListAdapter extends ListBaseAdapter<BookRequestListBean.Option> {

    public interface OnPick {
        void onPick(String name);
    }

    /**
     * Must not be null, because every row tap calls it directly.
     */
    private final OnPick onPick;

    public BookListAdapter(Context context, OnPick onPick) {
        super(context);
        this.onPick = onPick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_book_option;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        String name = mDataList.get(position).getName();
        ((TextView) holder.getView(R.id.tv_option_name)).setText(name);
        // The listener is set again on each bind with this position's name. A recycled row
        // therefore reports its current option, not the one it showed before.
        holder.itemView.setOnClickListener(v -> onPick.onPick(name));
    }
}
