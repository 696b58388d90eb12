/*
 * Shows each package in a two-line system row, with its name above its price.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.CepingVip;

/** Evaluation packages: name and price (points for type "3", yuan otherwise). */
public class CepingVipAdapter extends ListBaseAdapter<CepingVip.DataBean> {

    public CepingVipAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CepingVip.DataBean item = mDataList.get(position);
        ((TextView) holder.getView(android.R.id.text1)).setText(item.getName());
        // Whole prices lose their decimal part: 12.0 prints "12" while 9.9 stays "9.9", so type
        // "3" gives "12积分" and any other type gives "¥12".
        String price = item.getPrice() % 1 == 0 ? String.valueOf((long) item.getPrice()) : String.valueOf(item.getPrice());
        ((TextView) holder.getView(android.R.id.text2)).setText("3".equals(item.getType()) ? price + "积分" : "¥" + price);
    }
}
