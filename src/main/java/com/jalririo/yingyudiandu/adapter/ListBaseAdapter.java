/*
 * Subclasses give the row layout and the binding. RecyclerView calls onCreateViewHolder, which
 * inflates getLayoutId() into a SuperViewHolder, then onBindViewHolder, which hands the holder and
 * position straight to onBindItemHolder. The row count is the size of mDataList, and each mutator
 * changes that list and then calls notifyDataSetChanged, so every visible row is rebound.
 */
package com.jalririo.yingyudiandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** List adapter over mDataList: every row inflates getLayoutId() and is filled by onBindItemHolder. */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    /** A tap on a row, for the adapters whose rows report taps. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * This class changes the list only in place. getDataList returns this same list, so edits made
     * through it show only after a notify.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for its layout params.
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * The list is cleared before the copy, so passing getDataList() itself leaves the adapter
     * empty.
     */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
