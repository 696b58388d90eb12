/*
 * Binds the filter popup's rows, showing each entry's name. The entry marked "1" gets the "on"
 * background.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.app.Activity;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;

/** Cells of the square's filter popup; the entry whose type is "1" is the filter in use and is marked. */
public class SquareSelectPopAdapter extends ListBaseAdapter<SelectListBean.Data> {

    public SquareSelectPopAdapter(Activity context) {
        super(context);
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
        // Any type other than exactly "1", including null, counts as not chosen.
        boolean chosen = "1".equals(item.getType());
        // Both the selected state and the background are set on every bind. Rows are recycled, so
        // a reused row would otherwise keep the previous entry's look.
        name.setSelected(chosen);
        name.setBackgroundResource(chosen ? R.drawable.background_square_select_on : R.drawable.background_square_select_off);
    }
}
