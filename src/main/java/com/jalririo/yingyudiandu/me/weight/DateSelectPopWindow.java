/*
 * Builds its list in code: one 44dp TextView per value inside a ScrollView, capped at 264dp high
 * when there are more than six values. Each row calls the listener and then dismisses. Both show
 * methods dim the activity to alpha 0.6 after showing, and nothing here restores it, so the caller
 * must call backgroundAlpha with 1f, for example from an OnDismissListener.
 */
package com.jalririo.yingyudiandu.me.weight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * Drop-down list of years (kind 0, "2024年") or months (kind 1, "3月"); the selected one is highlighted. A tap
 * reports the value and closes the list. While shown the window behind is dimmed.
 */
public class DateSelectPopWindow extends PopupWindow {

    public interface OnSelectListener {
        void onSelect(int value);
    }

    private final Activity activity;

    public DateSelectPopWindow(Activity activity, ArrayList<Integer> values, int kind, int selected, OnSelectListener listener) {
        super(activity);
        this.activity = activity;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int value : values) {
            TextView item = new TextView(activity);
            // kind 0 appends 年 and any other kind appends 月; the number is printed as is, so 3
            // shows "3月".
            item.setText(value + (kind == 0 ? "年" : "月"));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(15);
            // Only a value equal to selected is orange; if selected is not in the list, no row is
            // highlighted.
            item.setTextColor(activity.getResources().getColor(value == selected ? R.color.main_cheng : R.color.text_333333));
            item.setOnClickListener(v -> {
                listener.onSelect(value);
                dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 44)));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 264dp is six 44dp rows: seven or more values scroll, while six or fewer size to their
        // content.
        setHeight(values.size() > 6 ? DisplayUtil.dip2px(activity, 264) : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with a background drawable let a tap outside
        // the window or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        backgroundAlpha(activity, 0.6f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(activity, 0.6f);
    }

    /** Sets the activity window's alpha (1f = normal). */
    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
