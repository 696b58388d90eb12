/*
 * Binds selectable content rows, each showing an item's text and a checkbox that mirrors the
 * item's checked flag. A shared select-all checkbox, passed in at construction, gets this
 * adapter's click listener on every bind. Clicking it sets every item's flag to the box's current
 * state and refreshes each row. Rows then re-bind from the model rather than from their views. A
 * type of "1" centres the row text.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class ReciteSelectContentIAdapter extends ListBaseAdapter<Content.DataBean.AllcontentBean> {
    private List<String> list;
    /**
     * all_item and item_check hold only the most recently bound row, because each bind overwrites
     * them.
     */
    private Content.DataBean.AllcontentBean all_item;
    private CheckBox item_check;
    private MyListener listener;
    private CheckBox allCheck;
    public String type;

    public ReciteSelectContentIAdapter(Context context, CheckBox allCheck, String type) {
        super(context);
        this.allCheck = allCheck;
        this.type = type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView text = holder.getView(R.id.tv_content);
        item_check = holder.getView(R.id.item_check);
        all_item = mDataList.get(position);
        list = new ArrayList<>();
        // The checkbox is set from the model on every bind because rows are recycled; without
        // this, a reused row would keep the previous item's tick.
        item_check.setChecked(all_item.isChecked());

        listener = new MyListener();
        // A new listener replaces the old one on each bind, so the select-all box has exactly one
        // listener at a time.
        allCheck.setOnClickListener(listener);
        if (type != null && type.equals("1")) {


            text.setGravity(Gravity.CENTER);
        } else if (type != null && type.equals("2")) {


        }


        text.setText(mDataList.get(position).getContent());
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the view with id all_check triggers the bulk update.
            if (view.getId() == R.id.all_check) {
                if (allCheck.isChecked()) {
                    checkAll_or_No(true);
                } else {
                    checkAll_or_No(false);
                }
            }
        }


        /**
         * 全选和反选
         */
        private void checkAll_or_No(boolean bb) {
            // A null or empty list leaves everything unchanged.
            if (mDataList != null && mDataList.size() > 0) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setChecked(bb);
                    // Each refresh re-runs onBindItemHolder for that index, which reads the flag
                    // just set.
                    notifyItemChanged(i);
                }

            }
        }

    }


    @Override
    public int getLayoutId() {
        // The layout must contain tv_content and item_check, which onBindItemHolder looks up.
        return R.layout.recite_select_item;
    }
}
