/*
 * Flattens the units into RecyclerView positions. Each unit takes one header position, followed by
 * one position per child while it is expanded, and locate maps a flat position back to a unit and
 * child index. Expanding or collapsing flips the expand flag stored on the unit itself, so the
 * state lives in the list passed in, and then redraws everything. Header taps go to the listener
 * set through setOnHeaderClickListener, which is handed this adapter so it can call expandGroup or
 * collapseGroup.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.practise.bean.PractiseUnitBean;

import java.util.List;

/**
 * The units of a book as an expandable list: a header row per unit, followed by its practices while the unit
 * is expanded. A practice row opens the practice with its cid and title.
 */
public class GroupedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType, which pick the row layout in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    private final Context context;
    private final List<PractiseUnitBean.Unit> groups;
    /**
     * Not checked for null: it must be set before any header is tapped.
     */
    private OnHeaderClickListener onHeaderClickListener;

    /** The grade, edition, term and subject names of the book are not shown in the list. */
    public GroupedListAdapter(Context context, List<PractiseUnitBean.Unit> groups, String gradeName, String editionName, String ceCiName, String discipline) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public boolean isExpand(int groupPosition) {
        return groups.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        groups.get(groupPosition).setExpand(true);
        // A full refresh is needed because every later position shifts by the unit's child count.
        notifyDataSetChanged();
    }

    public void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setExpand(false);
        notifyDataSetChanged();
    }

    /**
     * A collapsed unit, or one whose children list is null, adds no child positions.
     */
    private int childCount(int groupPosition) {
        PractiseUnitBean.Unit unit = groups.get(groupPosition);
        return unit.isExpand() && unit.getChildren() != null ? unit.getChildren().size() : 0;
    }

    /** {group, child} of a list position; child is -1 for the group's header. */
    private int[] locate(int position) {
        // Walks the units, subtracting each one's header plus visible children. Example: unit 0
        // expanded with 2 children, unit 1 collapsed. Position 0 gives {0,-1} and 2 gives {0,1}.
        // Position 3 fails 3<=2, drops to 0 and gives {1,-1}.
        for (int g = 0; g < groups.size(); g++) {
            if (position <= childCount(g)) {
                return new int[]{g, position - 1};
            }
            position -= childCount(g) + 1;
        }
        // Reached only for a position at or past getItemCount(), such as 4 in the example above.
        throw new IndexOutOfBoundsException();
    }

    public boolean isHeader(int position) {
        return locate(position)[1] < 0;
    }

    @Override
    public int getItemCount() {
        // Same counting as locate, so both agree on the layout: the example above gives 3 + 1 = 4.
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + childCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == TYPE_HEADER
                ? R.layout.item_practise_unit_header : R.layout.item_practise_unit_child, parent, false);
        // An empty anonymous holder is enough because binding looks its views up by id every time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        PractiseUnitBean.Unit unit = groups.get(at[0]);
        // Both row layouts carry tv_title, so it is found before the header or child branch.
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        if (at[1] < 0) {
            title.setText(unit.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_arrow)).setText(unit.isExpand() ? "▲" : "▼");
            // Passes the unit index taken at bind time. Since expand and collapse refresh the
            // whole list, the rows are bound again with current indexes.
            holder.itemView.setOnClickListener(v -> onHeaderClickListener.onHeaderClick(this, holder, at[0]));
        } else {
            // at[1] is at least 0 here, so children is non-null: childCount counted them.
            PractiseUnitBean.Child child = unit.getChildren().get(at[1]);
            title.setText(child.getTitle());
            // Opens the practice screen with the child's cid and title as extras.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, PractiseContentActivity.class);
                intent.putExtra("cid", child.getCid());
                intent.putExtra("title", child.getTitle());
                context.startActivity(intent);
            });
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedListAdapter adapter, RecyclerView.ViewHolder holder, int groupPosition);
    }
}
