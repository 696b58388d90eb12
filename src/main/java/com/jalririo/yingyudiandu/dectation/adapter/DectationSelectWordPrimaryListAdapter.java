/*
 * Keeps each word's selection on its WordList bean, so the flag survives rebinding and travels
 * with the list. A tap flips that flag, rescans the whole list to set the static
 * DectationSelectWordActivity.selectall and the select-all icon, then redraws only the tapped row.
 * Subclasses change the row layout and, through the protected constructor, the icon pair.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;

/**
 * English words of a primary-school unit (word above its meaning). A tap selects or unselects the
 * word; the screen's select-all flag and icon follow whether every word is now selected. The
 * junior and Chinese lists differ only in their rows and icons.
 */
public class DectationSelectWordPrimaryListAdapter extends ListBaseAdapter<DectationWordBean.WordList> {

    private final TextView tvSelectAll;
    private final int iconChecked, iconUnchecked;

    public DectationSelectWordPrimaryListAdapter(Context context, TextView tvSelectAll) {
        this(context, tvSelectAll, R.drawable.icon_checked, R.drawable.icon_unchecked);
    }

    protected DectationSelectWordPrimaryListAdapter(Context context, TextView tvSelectAll, int iconChecked, int iconUnchecked) {
        super(context);
        this.tvSelectAll = tvSelectAll;
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_word_primary;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DectationWordBean.WordList word = mDataList.get(position);
        TextView tv_word = holder.getView(R.id.tv_word);
        TextView tv_mean = holder.getView(R.id.tv_mean);
        tv_word.setText(word.getName());
        // A row layout without tv_mean yields null here, and the row then shows no meaning instead
        // of failing.
        if (tv_mean != null) {
            tv_mean.setText(word.getMean());
        }
        tv_word.setCompoundDrawablesWithIntrinsicBounds(0, 0, word.isIs_select() ? iconChecked : iconUnchecked, 0);
        holder.itemView.setOnClickListener(v -> {
            word.setIs_select(!word.isIs_select());
            // Recomputed from every word on each tap rather than counted: with words A, B and C
            // and only A and B selected, tapping C gives true; tapping A afterwards gives false.
            boolean all = true;
            for (DectationWordBean.WordList w : mDataList) {
                all &= w.isIs_select();
            }
            DectationSelectWordActivity.selectall = all;
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, all ? iconChecked : iconUnchecked, 0);
            notifyItemChanged(position);
        });
    }
}
