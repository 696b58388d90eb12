/*
 * Shows one question's answer options in a list. Each row gets its label from the option name, and
 * the host fills its content view through DealTextViewByFragment. Which constructor was used
 * decides how the adapter works. With a DealOption, tapping a label changes the selected flags in
 * the shared mDataList and reports the option name back to the host. Without one, the rows are
 * read-only and their colours show the result: which options are correct and which the user
 * picked.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;

public class AnswersAdapter extends ListBaseAdapter<PractiseListBean.Answers> {

    /**
     * Compared as a string against "1" and "3" in onBindItemHolder to choose single-choice clicks;
     * any other value, null included, gives toggle clicks.
     */
    private final String type;
    private Typeface typeface;
    /**
     * Null when the three-argument constructor is used; whether it is null alone switches
     * onBindItemHolder between answering mode and result mode.
     */
    private DealOption dealOption;
    /**
     * Called for every bound row to fill the content view, so both constructors need a non-null
     * value.
     */
    private final DealTextViewByFragment dealTextViewByFragment;

    /**
     * Leaves dealOption null, so rows are drawn in result colours and no click listener is set
     * here.
     */
    public AnswersAdapter(Context context, String type, DealTextViewByFragment dealTextViewByFragment) {
        super(context);
        this.dealTextViewByFragment = dealTextViewByFragment;
        this.type = type;
    }

    public AnswersAdapter(Context context, String type, Typeface typeface, DealOption dealOption, DealTextViewByFragment dealTextViewByFragment) {
        super(context);
        this.dealTextViewByFragment = dealTextViewByFragment;
        this.type = type;
        this.typeface = typeface;
        this.dealOption = dealOption;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_content_answers;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int i) {
        PractiseListBean.Answers answers=mDataList.get(i);

        TextView selectText = (TextView) holder.getView(R.id.select_text);
        selectText.setText(answers.getName());
        TextView answersText = (TextView) holder.getView(R.id.answers_text);
        // Content rendering is handed to the host; every row passes the same false and null
        // arguments.
        dealTextViewByFragment.dealByFragment(answers.getContent(),answersText,false,null);
        if (dealOption!=null) {
            if ("1".equals(type)||"3".equals(type)) {
                // Clears every other row and then sets this one, so at most one stays selected.
                // For example, tapping row 2 of four leaves the flags false,false,true,false. The
                // full refresh then repaints every circle through the check below.
                selectText.setOnClickListener(view -> {
                    for (int j = 0; j < mDataList.size(); j++) {
                        mDataList.get(j).setSelected(j == i);
                    }
                    dealOption.singleSelect(String.valueOf(mDataList.get(i).getName()));
                    notifyDataSetChanged();
                });
            } else {
                // Flips only this row and repaints its circle directly, without a list refresh, so
                // other rows keep their state. The callback gets an add or a remove that matches
                // the new flag.
                selectText.setOnClickListener(view -> {
                    if (mDataList.get(i).isSelected()) {
                        mDataList.get(i).setSelected(false);
                        dealOption.multipleRemove(String.valueOf(mDataList.get(i).getName()));
                        selectText.setBackgroundResource(R.drawable.background_bg_kong_yuan_blue_02affc);
                        selectText.setTextColor(ContextCompat.getColor(mContext,R.color.blue_02affc));
                    } else {
                        mDataList.get(i).setSelected(true);
                        dealOption.multipleAdd(String.valueOf(mDataList.get(i).getName()));
                        selectText.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc);
                        selectText.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    }
                });
            }
            // Runs on every bind, so a recycled view takes this row's stored flag instead of
            // keeping the previous row's colours.
            if (mDataList.get(i).isSelected()) {
                selectText.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc);
                selectText.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            } else {
                selectText.setBackgroundResource(R.drawable.background_bg_kong_yuan_blue_02affc);
                selectText.setTextColor(ContextCompat.getColor(mContext,R.color.blue_02affc));
            }
        }else{
            // Result mode: a correct option is marked whether or not it was picked, a picked wrong
            // option gets the red circle, and an unpicked wrong option stays grey with dark text.
            PractiseListBean.Answers answers1 = mDataList.get(i);
            if (mDataList.get(i).isSelected()) {
                if (answers1.isRight()) {
                    selectText.setBackgroundResource(R.drawable.background_circle_3dd269);
                    selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    selectText.setBackgroundResource(R.drawable.background_circle_ff776e);
                    selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            } else if (answers1.isRight()) {
                selectText.setBackgroundResource(R.drawable.background_circle_3dd269);
                selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                selectText.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_d2d2d2);
                selectText.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            }
        }
    }

    /**
     * Receives the option name as text. singleSelect fires for type "1" or "3"; in other types
     * each toggle fires a matching multipleAdd or multipleRemove.
     */
    public interface DealOption {
        void singleSelect(String name);

        void multipleAdd(String name);

        void multipleRemove(String name);
    }

    /**
     * Lets the host fill an option's content view from the option's raw content string.
     */
    public interface DealTextViewByFragment {
        void dealByFragment(String content, TextView answersText, boolean b, String type);
    }
}
