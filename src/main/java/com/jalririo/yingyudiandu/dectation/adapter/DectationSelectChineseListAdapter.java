package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

/**
 * Chinese words as wrapping chips, selected as in the English lists but with the square icons.
 */
public class DectationSelectChineseListAdapter extends DectationSelectWordPrimaryListAdapter {

    public DectationSelectChineseListAdapter(Context context, TextView tvSelectAll) {
        super(context, tvSelectAll, R.drawable.icon__select_square, R.drawable.icon_default);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_word_chinese;
    }
}
