/*
 * Lists the months of the honor picker. The row at pos gets the main-colour background with white
 * text, and every other row a white background with dark text. pos starts at 0, so the first month
 * is highlighted until setPos is called.
 */
package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorDataSelectBean;

/** The months of the honor picker; the month at pos is highlighted. */
public class HonorSelectDataAdapter extends ListBaseAdapter<HonorDataSelectBean> {

    private int pos;

    public HonorSelectDataAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index; rows are redrawn with the new highlight only after the adapter is
     * notified of a change.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor_select_data;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.tv_honor_month);
        tv.setText(mDataList.get(position).getDes());
        // Only one row matches pos, so at most one month is highlighted; a pos outside the list
        // highlights none.
        boolean selected = position == pos;
        tv.setBackgroundResource(selected ? R.drawable.background_bg_banyuan_22dp_maincolor : R.drawable.background_bg_banyuan_22dp_white);
        tv.setTextColor(mContext.getResources().getColor(selected ? R.color.white_content_bg : R.color.text_333333));
        // Clicks go to the base adapter's listener with the position; this adapter does not change
        // pos itself.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
    }
}
