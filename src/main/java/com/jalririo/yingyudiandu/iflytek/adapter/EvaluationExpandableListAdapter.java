/*
 * Feeds an ExpandableListView from the grade's groups and their units, one plain system text row
 * each, and opens the speaking test for a tapped unit. Group and child ids are just positions, and
 * ExpandableListdata can swap the list. Expansion events reach an optional OnGroupExpandedListener
 * after the base class has handled them.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalririo.yingyudiandu.iflytek.bean.EvaluationGradeBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;

import java.util.ArrayList;
import java.util.List;

/** Groups of a grade and their units; tapping a unit opens its speaking test (extras title, type, id). */
public class EvaluationExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final String type;
    private List<EvaluationGradeBean.DataBean> data;
    /**
     * Optional; while it is null, expansions are not reported.
     */
    private OnGroupExpandedListener listener;

    public EvaluationExpandableListAdapter(Context context, List<EvaluationGradeBean.DataBean> data, String type) {
        mContext = context;
        this.data = data;
        this.type = type;
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the list; the view shows the new data once the caller calls
     * notifyDataSetChanged.
     */
    public void ExpandableListdata(List<EvaluationGradeBean.DataBean> data) {
        this.data = data;
    }

    /**
     * A group whose child list is null acts as having no units, so counts and lookups need no null
     * checks of their own.
     */
    private List<EvaluationGradeBean.DataBean.ChildBean> children(int group) {
        List<EvaluationGradeBean.DataBean.ChildBean> c = data.get(group).getChild();
        return c == null ? new ArrayList<>() : c;
    }

    @Override
    public int getGroupCount() {
        // A null list yields no groups, so the list never asks the methods that index data
        // directly for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * False because ids are positions: after a data swap, the same id may name another group.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to TextView, which holds because both system layouts
        // are a single TextView.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        tv.setText(data.get(groupPosition).getName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        EvaluationGradeBean.DataBean.ChildBean child = children(groupPosition).get(childPosition);
        tv.setText(child.getName());
        // The listener is set again on each bind, so a recycled row opens the unit it now shows,
        // not the one it showed before.
        tv.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CepingMainActivity.class);
            intent.putExtra("title", child.getName());
            intent.putExtra("type", type);
            intent.putExtra("id", child.getId());
            mContext.startActivity(intent);
        });
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (listener != null) {
            listener.onGroupExpanded(groupPosition);
        }
    }
}
