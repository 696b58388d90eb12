/*
 * Builds a grid of number cells in code, one per question, inside a focusable popup that closes on
 * outside touches. It dims the activity window as soon as it is constructed.
 */
package com.jalririo.yingyudiandu.listeningexam.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalririo.yingyudiandu.utils.DisplayUtil;

/** Question picker: numbers 1..count; a tap reports the zero-based position and closes it. */
public class EvaluationPopWindowNew extends PopupWindow {

    public interface OnPickListener {
        void onPick(int position);
    }

    public EvaluationPopWindowNew(Activity activity, int count, OnPickListener listener) {
        super(activity);
        GridLayout grid = new GridLayout(activity);
        // Five numbers per row: a count of 12 fills rows of 5, 5 and 2, and a count of 0 shows
        // only the padded white box.
        grid.setColumnCount(5);
        grid.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dip2px(activity, 12);
        grid.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < count; i++) {
            // A final copy for the lambda, so the cell labelled "3" reports position 2.
            final int position = i;
            TextView tv = new TextView(activity);
            tv.setText(String.valueOf(i + 1));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setOnClickListener(v -> {
                listener.onPick(position);
                dismiss();
            });
            grid.addView(tv);
        }
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The activity stays at half brightness until something calls backgroundAlpha with 1;
        // dismissing the popup does not do that here.
        backgroundAlpha(activity, 0.5f);
    }

    /** Dims (alpha &lt; 1) or restores the activity's window. */
    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window, and 1 is fully opaque.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
