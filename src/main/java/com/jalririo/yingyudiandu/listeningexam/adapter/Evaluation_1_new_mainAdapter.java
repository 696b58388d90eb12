/*
 * Each bind rebuilds a problem's option rows from its bean and colours them from the stored chosen
 * content and from the result flag, which is read again on every bind. A tap stores the option
 * content in the bean and refreshes the whole list, so the views hold no state of their own. In
 * the result state each bind also reruns score(), so the listener can get the same total once for
 * each row that is bound.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_1_New_MainBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

/**
 * Small problems of a listening-choice question with their options. An option can be chosen while
 * the answering stage runs (pref Evaluation_is_dati "1"). Once the screen marks the result state
 * (pref Evaluation_Jieguo_1 "1") the rows show right and wrong, each problem's final score is set
 * (its points when the chosen option is right, else 0) and the callback gets the total.
 */
public class Evaluation_1_new_mainAdapter extends ListBaseAdapter<Evaluation_1_New_MainBean.Small_problem> {

    public interface OnScoreListener {
        void onScore(float total);
    }

    /**
     * Receives the total from score(); it is called without a check, so it has to be non-null
     * whenever the result state is on.
     */
    private final OnScoreListener listener;

    public Evaluation_1_new_mainAdapter(Context context, OnScoreListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_evaluation_1_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Evaluation_1_New_MainBean.Small_problem item = mDataList.get(position);
        boolean result = "1".equals(SharepUtils.getEvaluation_Jieguo_1(mContext));
        TextView content = holder.getView(R.id.tv_item_evaluation_content);
        // Numbering appears only with more than one problem: the second of three reads "(2) text",
        // while a lone problem reads just "text".
        content.setText(mDataList.size() > 1 ? "(" + (position + 1) + ") " + nz(item.getContent()) : nz(item.getContent()));
        LinearLayout options = holder.getView(R.id.li_item_evaluation_options);
        // Rows are recycled, so the old option views are dropped before the new ones are added.
        options.removeAllViews();
        List<Evaluation_1_New_MainBean.Option> list = item.getOption();
        for (int i = 0; list != null && i < list.size(); i++) {
            Evaluation_1_New_MainBean.Option option = list.get(i);
            TextView tv = (TextView) mInflater.inflate(R.layout.item_evaluation_option, options, false);
            // Letters follow list order: index 0 gives "A. " and index 2 gives "C. ".
            tv.setText((char) ('A' + i) + ". " + option.getContent());
            boolean chosen = option.getContent().equals(item.getChosen());
            int bg = R.drawable.bg_evaluation_option;
            // In the result state the right option turns green even when it was not chosen, and a
            // chosen wrong one is marked wrong; before the result, a choice only gets the chosen
            // look.
            if (result && option.getIs_right() == 1) {
                bg = R.drawable.bg_evaluation_option_right;
            } else if (result && chosen) {
                bg = R.drawable.bg_evaluation_option_wrong;
            } else if (chosen) {
                bg = R.drawable.bg_evaluation_option_chosen;
            }
            tv.setBackgroundResource(bg);
            tv.setOnClickListener(v -> {
                // Outside the answering stage a tap changes nothing.
                if ("1".equals(SharepUtils.getEvaluation_is_dati(mContext))) {
                    item.setChosen(option.getContent());
                    notifyDataSetChanged();
                }
            });
            options.addView(tv);
        }
        if (result) {
            listener.onScore(score());
        }
    }

    /** Sets every problem's final score and returns the total. */
    private float score() {
        float total = 0;
        int right = 0;
        for (Evaluation_1_New_MainBean.Small_problem p : mDataList) {
            float s = 0;
            for (Evaluation_1_New_MainBean.Option o : p.getOption()) {
                if (o.getIs_right() == 1 && o.getContent().equals(p.getChosen())) {
                    // The score text has to parse as a float and is awarded whole or not at all;
                    // with scores "5" and "5" and one right answer, total is 5 and right is 1.
                    s = Float.parseFloat(p.getScore());
                    right++;
                }
            }
            p.setFinalScore(s);
            total += s;
        }
        // Stores the number of problems answered right, not the points.
        SharepUtils.setEvaluation_deifen_1(mContext, right);
        return total;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
