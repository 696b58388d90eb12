/*
 * Shows each past dictation as a cell of two texts, the record's name and its addtime, with no tap
 * handling.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.bean.DectationRecordBean;

/**
 * Cells of the dictation record grid: what was dictated and when.
 */
public class DectationRecordAdapter extends ListBaseAdapter<DectationRecordBean.Data> {

    public DectationRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DectationRecordBean.Data record = mDataList.get(position);
        TextView tv_name = holder.getView(R.id.tv_record_name);
        TextView tv_time = holder.getView(R.id.tv_record_time);
        tv_name.setText(record.getName());
        // addtime is shown exactly as the reply gave it; no date parsing or formatting happens
        // here, so the format on screen is the server's.
        tv_time.setText(record.getAddtime());
    }
}
