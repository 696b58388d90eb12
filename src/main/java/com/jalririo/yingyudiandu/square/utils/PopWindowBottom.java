/*
 * Builds a bottom-anchored PopupWindow whose height follows its content. The popup closes on an
 * outside tap or the back key.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Popup of a fixed width that rises at the bottom of the parent view. */
public class PopWindowBottom extends PopupWindow {

    public PopWindowBottom(Context context, int width) {
        super(context);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background is set so that outside touches reach the window and dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
