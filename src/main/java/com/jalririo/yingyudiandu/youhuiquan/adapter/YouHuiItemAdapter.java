/*
 * Binds DiscountList.Data coupons to item_youhui rows, prefixing the amount with the yuan sign and
 * the end time with a fixed label. Row taps go to the onItemClickListener inherited from
 * ListBaseAdapter.
 */
package com.jalririo.yingyudiandu.youhuiquan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountList;

/** One coupon per row (amount, title, valid-until date); a tap goes to the listener. */
public class YouHuiItemAdapter extends ListBaseAdapter<DiscountList.Data> {

    public YouHuiItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_youhui;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DiscountList.Data coupon = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_youhui_money)).setText("¥" + coupon.getMoney());
        ((TextView) holder.getView(R.id.tv_youhui_title)).setText(coupon.getTitle());
        ((TextView) holder.getView(R.id.tv_youhui_time)).setText("有效期至 " + coupon.getEndtime());
        // getAdapterPosition is read at tap time, not bind time, so the reported position stays
        // correct after rows above it are inserted or removed.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition()));
    }
}
