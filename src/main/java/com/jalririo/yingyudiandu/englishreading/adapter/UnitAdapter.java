/*
 * Binds one row per unit of a book's directory: the unit name on top and, beneath it, one inflated
 * text view per lesson added into a container in list order. Tapping a lesson first saves the
 * unit's row index to the "english_dian" preferences. Then, when the adapter was built with type 2
 * and ReadingContentActivity has set its static handler, it posts message 2 carrying the lesson id
 * to that handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitBean;

/**
 * The reading page's directory: each unit with its lessons. Tapping a lesson remembers the unit row
 * (pref "p_item") and tells the reading page (type 2) to open it (message 2, arg1 = lesson id).
 */
public class UnitAdapter extends ListBaseAdapter<HomeUnitBean.DataBean> {

    /**
     * Decides what a lesson tap does beyond saving the row; only the value 2 forwards the tap to
     * the reading page.
     */
    private final int type;

    public UnitAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reading_unit;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeUnitBean.DataBean unit = mDataList.get(position);
        TextView tv_unit_name = holder.getView(R.id.tv_unit_name);
        tv_unit_name.setText(unit.getName());
        LinearLayout ll_classes = holder.getView(R.id.ll_classes);
        // Rows are recycled, so the lesson views left from the row's previous unit are cleared
        // before this unit's lessons are added; without this, lessons of several units would pile
        // up in one row.
        ll_classes.removeAllViews();
        for (HomeUnitBean.DataBean.ClassesBean lesson : unit.getClasses()) {
            // Inflated with the container as parent so its layout params fit, but not attached
            // (false), because addView below attaches it.
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_reading_class, ll_classes, false);
            tv.setText(lesson.getkeName());
            tv.setOnClickListener(v -> {
                // position is the row index captured when this row was bound; apply() writes the
                // preference asynchronously.
                mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit().putInt("p_item", position).apply();
                // The handler is a static field of the reading page; the null check skips the
                // message while that page has not set it.
                if (type == 2 && ReadingContentActivity.handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.arg1 = lesson.getId();
                    ReadingContentActivity.handler.sendMessage(msg);
                }
            });
            ll_classes.addView(tv);
        }
    }
}
