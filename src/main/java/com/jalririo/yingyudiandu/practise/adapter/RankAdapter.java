/*
 * Binds each ranking row into item_practise_rank and also stores the paging and board choice that
 * callers read and set between loads. The adapter only holds page and toadyRank; nothing in it
 * changes them.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
import com.jalririo.yingyudiandu.utils.TimerUtil;

/**
 * Leaderboard rows (place, name, score, time) and the board being shown: its page and whether it is today's
 * ("1") or the overall one ("0").
 */
public class RankAdapter extends ListBaseAdapter<PractiseRankBean.Rankinfo> {

    /**
     * Starts at 1, and only callers advance or reset it.
     */
    private int page = 1;
    /**
     * Defaults to "1", today's board; "0" selects the overall one.
     */
    private String toadyRank = "1";

    public RankAdapter(Context context) {
        super(context);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getToadyRank() {
        return toadyRank;
    }

    public void setToadyRank(String toadyRank) {
        this.toadyRank = toadyRank;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The place shown is the list index plus one rather than a value from the row, so rows
        // must arrive in rank order, and appended pages keep counting on. The score gets a % sign,
        // so 87 shows as 87%, and times is formatted by TimerUtil.convertSecToTimeString.
        PractiseRankBean.Rankinfo row = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_rank_no)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.tv_name)).setText(row.getName());
        ((TextView) holder.getView(R.id.tv_score)).setText(row.getScore() + "%");
        ((TextView) holder.getView(R.id.tv_time)).setText(TimerUtil.convertSecToTimeString(row.getTimes()));
    }
}
