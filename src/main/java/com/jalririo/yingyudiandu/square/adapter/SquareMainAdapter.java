package com.jalririo.yingyudiandu.square.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;

/**
 * Question rows of the square, the search and "my questions". Own questions show their state, the others
 * who asked them. A row tap goes to the listener set here with the row's index in getDataList(); without
 * one the row is left to the wrapping LRecyclerViewAdapter's listener.
 */
public class SquareMainAdapter extends ListBaseAdapter<SquareQuestionItemBean.DataBean> {
    private boolean myQuestion;

    public SquareMainAdapter(Context context) {
        super(context);
    }

    public void isMyQuestion(boolean myQuestion) {
        this.myQuestion = myQuestion;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_square_question;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SquareQuestionItemBean.DataBean item = mDataList.get(position);
        TextView content = holder.getView(R.id.textview_square_content);
        TextView category = holder.getView(R.id.textview_square_category);
        TextView state = holder.getView(R.id.textview_square_state);
        TextView time = holder.getView(R.id.textview_square_time);
        content.setText(item.getContent());
        category.setText(item.getCategory());
        time.setText(item.getAddtime());
        state.setText(myQuestion ? statusText(item.getStatus()) : item.getNickname() + "的提问");
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
        }
    }

    private static String statusText(String status) {
        if ("3".equals(status)) {
            return "等待老师回复";
        } else if ("1".equals(status)) {
            return "老师已回复";
        } else if ("2".equals(status)) {
            return "已结束";
        }
        return "";
    }
}
