package com.jalririo.yingyudiandu.square.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;

/**
 * Single-choice grid of one category level ("1" grade ... "4" edition) in the new-question popup. A tap
 * makes that cell the selected item (-1 while none is tapped); the cell whose id equals the tag (the
 * level's current choice) is marked as well until another one is tapped.
 */
public class SelectListAdapter extends ListBaseAdapter<SelectListBean.Data> {

    private final int lineCount;
    private int selectedItem = -1;
    private String type = "1";
    private String selectedItemTag = "";

    public SelectListAdapter(Context context, int lineCount) {
        super(context);
        this.lineCount = lineCount;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelectedItemTag(String id) {
        selectedItemTag = id;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_square_select;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SelectListBean.Data item = mDataList.get(position);
        TextView name = holder.getView(R.id.textview_select_name);
        name.setText(item.getName());
        name.setMaxLines(lineCount > 3 ? 1 : 2);
        boolean chosen = selectedItem >= 0 ? position == selectedItem : item.getId().equals(selectedItemTag);
        name.setSelected(chosen);
        name.setBackgroundResource(chosen ? R.drawable.background_square_select_on : R.drawable.background_square_select_off);
        holder.itemView.setOnClickListener(v -> setSelectedItem(position));
    }
}
