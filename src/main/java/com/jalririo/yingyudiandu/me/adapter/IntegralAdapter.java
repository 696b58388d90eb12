/*
 * Binds points records to item_integral rows. Title, time and the change text are shown as
 * returned, and the change is coloured by its sign.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;

/** One row per points record of 积分明细: what for, when, and the change (gains orange, spending grey). */
public class IntegralAdapter extends ListBaseAdapter<IntergralDate.DataBean> {

    public IntegralAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_integral;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IntergralDate.DataBean bean = mDataList.get(position);
        TextView title = holder.getView(R.id.tv_integral_title);
        TextView time = holder.getView(R.id.tv_integral_time);
        TextView num = holder.getView(R.id.tv_integral_num);
        title.setText(bean.getTitle());
        time.setText(bean.getTime());
        num.setText(bean.getIntegral());
        // Spending is decided from the text alone: "-5" turns grey, while "+10", "10" or a null
        // value count as gains and get the orange main colour. The null check avoids calling
        // startsWith on a missing value.
        boolean spent = bean.getIntegral() != null && bean.getIntegral().startsWith("-");
        num.setTextColor(mContext.getResources().getColor(spent ? R.color.text_999999 : R.color.main_cheng));
    }
}
