package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

/**
 * English words of a junior-school unit: word and meaning on one row, selected as in the primary list.
 */
public class DectationSelectWordJuniorListAdapter extends DectationSelectWordPrimaryListAdapter {

    public DectationSelectWordJuniorListAdapter(Context context, TextView tvSelectAll) {
        super(context, tvSelectAll);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_word_junior;
    }
}
