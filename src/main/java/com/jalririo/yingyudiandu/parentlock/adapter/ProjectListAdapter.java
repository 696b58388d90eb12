/*
 * Binds each lock-list entry into an item_parentlock_project row, showing its name and a fixed
 * locked or unlocked label. The listener given at construction receives every tap, so what a kind
 * means is decided by the caller.
 */
package com.jalririo.yingyudiandu.parentlock.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockListBean;

/**
 * The lockable items of the parent-lock home, each with its lock state; a tap hands its position and kind on.
 */
public class ProjectListAdapter extends ListBaseAdapter<UserLockListBean.Elem> {

    public interface OnProjectClick {
        void onProjectClick(int position, String kind);
    }

    /**
     * Never reassigned after construction, and no null check is made before it is called.
     */
    private final OnProjectClick onProjectClick;

    public ProjectListAdapter(Context context, OnProjectClick onProjectClick) {
        super(context);
        this.onProjectClick = onProjectClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_parentlock_project;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserLockListBean.Elem elem = mDataList.get(position);
        TextView tv_name = holder.getView(R.id.tv_project_name);
        TextView tv_status = holder.getView(R.id.tv_project_status);
        tv_name.setText(elem.getName());
        // Only status 1 reads as locked; 0 or any other value reads as unlocked.
        tv_status.setText(elem.getStatus() == 1 ? "已锁定" : "未锁定");
        // The position is the one captured when this row was bound, sent together with that
        // entry's kind, so the listener gets both without reading the list again.
        holder.itemView.setOnClickListener(v -> onProjectClick.onProjectClick(position, elem.getKind()));
    }
}
