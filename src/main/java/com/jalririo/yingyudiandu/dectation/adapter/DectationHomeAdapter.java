/*
 * Binds each grade from the grade list reply to a cell showing its name. A tap starts
 * DectationSelectBookListActivity with the grade's number under "grade" and its name under
 * "nianji", so the next screen gets both the key for its request and a label without another
 * lookup.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectBookListActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationGradeBean;

/**
 * Grade cells of the dictation home; a tap opens the grade's book list.
 */
public class DectationHomeAdapter extends ListBaseAdapter<DectationGradeBean.Data> {

    public DectationHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_grade;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The click lambda captures this grade, so a tap uses the value bound at this position;
        // rebinding the cell replaces the listener with one for the new grade.
        DectationGradeBean.Data grade = mDataList.get(position);
        TextView tv_name = holder.getView(R.id.tv_grade_name);
        tv_name.setText(grade.getName());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DectationSelectBookListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("grade", grade.getGrade());
            bundle.putString("nianji", grade.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }
}
