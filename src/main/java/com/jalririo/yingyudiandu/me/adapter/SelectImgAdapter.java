/*
 * Binds a list of picture Uris, where null marks the add cell, and turns every tap into a Message
 * on the handler passed in. The adapter never changes the list itself, so adding, deleting and
 * previewing are left to whoever handles the messages.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

/**
 * Grid of the pictures chosen for a message; a null entry is the "add" cell. Taps go to the handler:
 * what=1 the add cell, what=2 (arg1 = index) a picture's delete mark, what=3 (data "uri") a picture.
 */
public class SelectImgAdapter extends ListBaseAdapter<Uri> {

    private final Handler handler;

    public SelectImgAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Uri uri = mDataList.get(position);
        ImageView image = holder.getView(R.id.imageview_select_img);
        ImageView delete = holder.getView(R.id.imageview_select_delete);
        if (uri == null) {
            // Clears any Glide load still bound to this recycled view, so a picture from an
            // earlier row cannot arrive later and cover the add icon.
            Glide.with(mContext).clear(image);
            image.setImageResource(R.drawable.icon_select_img_add);
            delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> handler.sendEmptyMessage(1));
        } else {
            Glide.with(mContext).load(uri).into(image);
            delete.setVisibility(View.VISIBLE);
            // position is captured at bind time, so arg1 carries the index the row had when it was
            // last bound.
            delete.setOnClickListener(v -> handler.sendMessage(Message.obtain(handler, 2, position, 0)));
            holder.itemView.setOnClickListener(v -> {
                Message msg = Message.obtain(handler, 3);
                Bundle data = new Bundle();
                // The Uri travels as its string form under the key "uri"; the receiver can rebuild
                // it with Uri.parse.
                data.putString("uri", uri.toString());
                msg.setData(data);
                handler.sendMessage(msg);
            });
        }
    }
}
