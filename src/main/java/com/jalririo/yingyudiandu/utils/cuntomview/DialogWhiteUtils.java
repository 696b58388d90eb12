package com.jalririo.yingyudiandu.utils.cuntomview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

/** The small spinner dialog shown while a request runs. */
public class DialogWhiteUtils {

    /** Spinner with "加载中…"; flags: back key closes it, a touch outside closes it. */
    public static Dialog showWaitDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        return show(context, R.string.wait_loading, cancelable, cancelOnTouchOutside);
    }

    /** Spinner with "请稍候…" for longer work (scoring, saving); same flags. */
    public static Dialog showWaitDialog2(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        return show(context, R.string.wait_please, cancelable, cancelOnTouchOutside);
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Dialog show(Context context, int text, boolean cancelable, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wait);
        ((TextView) dialog.findViewById(R.id.dialog_wait_text)).setText(text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
