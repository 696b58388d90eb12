package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;

/** One cell per grade on the word section's grade grid; taps are handled by the wrapping LRecyclerViewAdapter. */
public class WordHomeAdapter extends ListBaseAdapter<WordGradeBean.Data> {

    public WordHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_word_grade;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_word_grade)).setText(mDataList.get(position).getName());
    }
}
