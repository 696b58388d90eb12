/*
 * Binds WordBookBean.Data entries to item_word_book rows through ListBaseAdapter, which supplies
 * mDataList and the view holder. Each bind sets the book's title and edition name, and no click
 * listener is set here.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;

/** One cell per word book (title and edition); taps are handled by the wrapping LRecyclerViewAdapter. */
public class WordBookListAdapter extends ListBaseAdapter<WordBookBean.Data> {

    public WordBookListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_word_book;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // position must be within mDataList, which the host fills, or get throws.
        WordBookBean.Data book = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_word_book_title)).setText(book.getTitle());
        ((TextView) holder.getView(R.id.tv_word_book_edition)).setText(book.getEdition_name());
    }
}
