/*
 * Shows WordUnitBean.Unit titles in item_word_unit rows and reports taps through the OnUnitClick
 * given at construction, so the host decides what opening a unit does.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

/** One row per unit of a word book; a tap hands the unit's class id and title to the host. */
public class WordSelectUnitListAdapter extends ListBaseAdapter<WordUnitBean.Unit> {

    public interface OnUnitClick {
        void onUnitClick(String class_id, String title);
    }

    private final OnUnitClick onUnitClick;

    public WordSelectUnitListAdapter(Context context, OnUnitClick onUnitClick) {
        super(context);
        this.onUnitClick = onUnitClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_word_unit;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        WordUnitBean.Unit unit = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_word_unit)).setText(unit.getTitle());
        // The lambda captures the unit of this bind and is replaced on every rebind, so a recycled
        // row reports the unit it shows now.
        holder.itemView.setOnClickListener(v -> onUnitClick.onUnitClick(unit.getClass_id(), unit.getTitle()));
    }
}
