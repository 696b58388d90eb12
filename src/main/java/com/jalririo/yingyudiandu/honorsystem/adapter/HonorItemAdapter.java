/*
 * Binds each honor of a month to an image and a name. The image is a drawable resource id that the
 * data item already holds, so earned or unearned art is chosen before binding. Taps go to the
 * listener on the base adapter together with the row position.
 */
package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;

/** The honors of one month: the image chosen for each (earned or not) and its name. */
public class HonorItemAdapter extends ListBaseAdapter<HonorListBean.Data> {

    public HonorItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HonorListBean.Data data = mDataList.get(position);
        ImageView iv = holder.getView(R.id.iv_honor);
        TextView tv = holder.getView(R.id.tv_honor_name);
        // getDrawableid must return a valid drawable resource id, since setImageResource loads it
        // directly.
        iv.setImageResource(data.getDrawableid());
        tv.setText(data.getName());
        // onItemClickListener comes from ListBaseAdapter and must be set before any row is tapped.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
    }
}
