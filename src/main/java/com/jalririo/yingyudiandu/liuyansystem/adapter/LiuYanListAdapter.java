/*
 * Binds each message row from its bean and hands every action to one of four listeners, passing
 * the row's uid and its bound position so the screen can update both its data and the list.
 * Nothing here changes the bean, so the collect label and the unread mark change only after the
 * screen updates the row and it is bound again.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;

/**
 * Message rows: the sender's avatar (tap: enlarge), name, latest message (tap: read) and time, an unread mark, a
 * collect toggle (tap: the new value) and a delete button; a tap elsewhere on the row goes to the item listener.
 */
public class LiuYanListAdapter extends ListBaseAdapter<LiuYanListBean.Data> {

    public interface OnDelListener {
        void onDel(String uid_from, int position);
    }

    public interface OnReadListener {
        void onRead(String other_uid, String name, int position);
    }

    public interface OnFangDaListener {
        void onFangDa(String url);
    }

    /**
     * collect is the value the row should switch to, "1" or "0".
     */
    public interface OnCangListener {
        void onCang(String uid_from, String collect, int position);
    }

    private final OnDelListener delListener;
    private final OnReadListener readListener;
    private final OnFangDaListener fangDaListener;
    private final OnCangListener cangListener;

    public LiuYanListAdapter(Context context, OnDelListener delListener, OnReadListener readListener,
                             OnFangDaListener fangDaListener, OnCangListener cangListener) {
        super(context);
        this.delListener = delListener;
        this.readListener = readListener;
        this.fangDaListener = fangDaListener;
        this.cangListener = cangListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiuYanListBean.Data row = mDataList.get(position);
        ImageView avatar = holder.getView(R.id.iv_liuyan_avatar);
        Glide.with(mContext).load(row.getAvatar()).placeholder(R.drawable.iv_me_header).into(avatar);
        ((TextView) holder.getView(R.id.tv_liuyan_name)).setText(row.getName());
        ((TextView) holder.getView(R.id.tv_liuyan_content)).setText(row.getContent());
        ((TextView) holder.getView(R.id.tv_liuyan_time)).setText(row.getAddtime());
        // isread 0 shows the mark; INVISIBLE keeps the mark's space so the layout does not shift.
        holder.getView(R.id.iv_liuyan_unread).setVisibility(row.getIsread() == 0 ? View.VISIBLE : View.INVISIBLE);
        // Only the text "1" counts as collected; null or any other value shows "收藏".
        boolean collected = "1".equals(row.getHas_collect());
        TextView cang = holder.getView(R.id.tv_liuyan_cang);
        cang.setText(collected ? "已收藏" : "收藏");
        cang.setSelected(collected);

        avatar.setOnClickListener(v -> fangDaListener.onFangDa(row.getAvatar()));
        // Sends the opposite state: a collected row sends "0", and any other row sends "1".
        cang.setOnClickListener(v -> cangListener.onCang(row.getUid(), collected ? "0" : "1", position));
        holder.getView(R.id.tv_liuyan_del).setOnClickListener(v -> delListener.onDel(row.getUid(), position));
        holder.getView(R.id.tv_liuyan_content).setOnClickListener(v -> readListener.onRead(row.getUid(), row.getName(), position));
        // onItemClickListener is inherited from ListBaseAdapter and called without a check, so it
        // has to be set before rows are tapped.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
    }
}
