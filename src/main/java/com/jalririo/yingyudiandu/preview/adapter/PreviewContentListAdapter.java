/*
 * Binds each PreviewContentListBean.Content to an item_preview_content_list row showing its title,
 * and forwards row taps to the base adapter's onItemClickListener with the row's current adapter
 * position.
 */
package com.jalririo.yingyudiandu.preview.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.preview.bean.PreviewContentListBean;

/**
 * The texts of one preview category, one row each with its title; a tap goes to the listener.
 */
public class PreviewContentListAdapter extends ListBaseAdapter<PreviewContentListBean.Content> {

    public PreviewContentListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_preview_content_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView title = holder.getView(R.id.tv_preview_title);
        title.setText(mDataList.get(position).getTitle());
        // The position is read at tap time, so it is right even if rows moved after binding; the
        // listener must be set before any tap.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition()));
    }
}
