/* Stand-in for LRecyclerView's LRecyclerViewAdapter: wraps the app's adapter, puts header views before and footer
   views (and the load-more footer of its LRecyclerView) after its rows, forwards its notify* calls with the
   positions shifted, and reports row taps with the wrapped adapter's own position. */
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = TYPE_HEADER + 1000, TYPE_LOAD_MORE = TYPE_HEADER + 2000;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>(), footers = new ArrayList<>();
    private View loadMoreFooter;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + headers.size(), to + headers.size());
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        footers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        notifyDataSetChanged();
    }

    /** Shows (view) or drops (null) the load-more footer; called by LRecyclerView. */
    void setLoadMoreFooter(View view) {
        if (view != loadMoreFooter) {
            loadMoreFooter = view;
            notifyDataSetChanged();
        }
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    public boolean isFooter(int position) {
        return position >= headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size() + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int rows = inner.getItemCount();
        if (isHeader(position)) return TYPE_HEADER + position;
        if (position < headers.size() + rows) return inner.getItemViewType(position - headers.size());
        int f = position - headers.size() - rows;
        return f < footers.size() ? TYPE_FOOTER + f : TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = viewType == TYPE_LOAD_MORE ? loadMoreFooter
                : viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size() ? headers.get(viewType - TYPE_HEADER)
                : viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size() ? footers.get(viewType - TYPE_FOOTER)
                : null;
        if (fixed == null) return inner.onCreateViewHolder(parent, viewType);
        if (fixed.getParent() instanceof ViewGroup) ((ViewGroup) fixed.getParent()).removeView(fixed);
        return new RecyclerView.ViewHolder(fixed) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isHeader(position) || isFooter(position)) return;
        inner.onBindViewHolder(holder, position - headers.size(), payloads);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition() - headers.size();
                if (p >= 0 && p < inner.getItemCount()) onItemClickListener.onItemClick(v, p);
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type < TYPE_HEADER || type > TYPE_LOAD_MORE) inner.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }
}
