/*
 * Lists small questions as numbered text rows and reports the position of a tapped row to the
 * OnItemListener. The three setters only change fields, so the caller has to refresh the list
 * before the highlight follows them.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_3_New_MainBean;

/**
 * Small questions of a listen-and-answer question. The one at positioning is highlighted while its
 * audio plays (playing) and not all are answered yet (ansAll, the result state; the result page shows the scores).
 */
public class Evaluation_3_new_mainAdapter extends ListBaseAdapter<Evaluation_3_New_MainBean.Small_problem> {

    public interface OnItemListener {
        void onItem(int position);
    }

    private final OnItemListener listener;
    private boolean playing;
    private boolean ansAll;
    /**
     * Index of the question whose audio is current; the screen sets it and nothing here changes
     * it.
     */
    private int positioning;

    public Evaluation_3_new_mainAdapter(Context context, OnItemListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setAnsAll(boolean ansAll) {
        this.ansAll = ansAll;
    }

    public int getPositioning() {
        return positioning;
    }

    public void setPositioning(int positioning) {
        this.positioning = positioning;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_evaluation_3_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Evaluation_3_New_MainBean.Small_problem item = mDataList.get(position);
        TextView content = holder.getView(R.id.tv_item_evaluation_content);
        String text = item.getContent() == null ? "" : item.getContent();
        content.setText(mDataList.size() > 1 ? "(" + (position + 1) + ") " + text : text);
        // The highlight needs all three conditions: audio playing, not every question answered,
        // and this row at positioning. With playing on, ansAll false and positioning 1, only "(2)
        // ..." is highlighted.
        content.setBackgroundResource(playing && !ansAll && position == positioning
                ? R.drawable.bg_evaluation_option_chosen : R.drawable.bg_evaluation_option);
        // The listener receives the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> listener.onItem(position));
    }
}
