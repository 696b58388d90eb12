/*
 * Lists the units of one book. It starts no screen itself: the tapped unit's cid, tag and name go
 * to the OnUnitClick supplied by the host, which decides what follows.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;

/**
 * Unit rows of one book; a tap hands the unit to the screen.
 */
public class DectationSelectUnitListAdapter extends ListBaseAdapter<DectationUnitBean.Unit> {

    /**
     * Called from a row's click listener on the main thread, with the values of the unit bound to
     * that row at the time of binding.
     */
    public interface OnUnitClick {
        void onUnitClick(int cid, int tag, String name);
    }

    /**
     * Must not be null, since every row tap calls it without a check.
     */
    private final OnUnitClick onUnitClick;

    public DectationSelectUnitListAdapter(Context context, OnUnitClick onUnitClick) {
        super(context);
        this.onUnitClick = onUnitClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_unit;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DectationUnitBean.Unit unit = mDataList.get(position);
        TextView tv_name = holder.getView(R.id.tv_unit_name);
        tv_name.setText(unit.getName());
        holder.itemView.setOnClickListener(v -> onUnitClick.onUnitClick(unit.getCid(), unit.getTag(), unit.getName()));
    }
}
