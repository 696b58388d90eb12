/*
 * Binds each ResultBean into item_practise_result, showing its order number and choosing the
 * circle background from its grade. Taps go to the base class's item-click listener with the row's
 * position.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;

/**
 * The report's grid: each question's number on a circle coloured by its grade (green right, red wrong, orange
 * partly right, grey unanswered, hollow blue ungraded).
 */
public class ResultReportAdapter extends ListBaseAdapter<ResultBean> {

    public ResultReportAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_result;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ResultBean result = mDataList.get(position);
        TextView order = holder.getView(R.id.tv_order);
        order.setText(String.valueOf(result.getOrder()));
        int background;
        // The switch is on the text form of the grade, so a grade that prints as 1 matches case
        // "1". Grades 1, 2, 3 and 5 each get their own circle.
        switch (String.valueOf(result.getRightType())) {
            case "1":
                background = R.drawable.background_circle_3dd269;
                break;
            case "2":
                background = R.drawable.background_circle_ff776e;
                break;
            case "3":
                background = R.drawable.background_circle_ffa33a;
                break;
            case "5":
                background = R.drawable.background_bg_kong_yuan_blue_02affc;
                break;
            // Any other value, such as 4 or 0, gets the grey circle.
            default:
                background = R.drawable.background_bg_banyuankong_22dp_hui_d2d2d2;
        }
        order.setBackgroundResource(background);
        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
    }
}
