package com.jalririo.yingyudiandu.arithmetic.adapter;

import android.content.Context;

import com.jalririo.yingyudiandu.practise.adapter.RankAdapter;

/** The arithmetic leaderboard's rows: the same rows, paging and board state as the practice leaderboard. */
public class ArithmeticRankAdapter extends RankAdapter {

    public ArithmeticRankAdapter(Context context) {
        super(context);
    }
}
