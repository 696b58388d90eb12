/*
 * Small app-wide checks: login status read from preferences, with a prompt that leads to the login
 * screen when absent; whether an active network is connected; and a click check passed to
 * SystemUtil.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class Util {

    /** True when a user is logged in; otherwise shows the "please log in" dialog and returns false. */
    public static boolean IsLogin(Context context) {
        // Calling equals on the constant means a null from isLogin2 simply counts as not logged
        // in.
        if (SharepUtils.LOGGED_IN.equals(SharepUtils.isLogin2(context))) {
            return true;
        }
        // The method returns false at once, without waiting for a button. The confirm button
        // dismisses the dialog and opens the login screen, while cancel only dismisses it.
        AlertDialog dialog = HttpUtils.showLoginDialog(context, context.getString(R.string.login_prompt));
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
            context.startActivity(HttpUtils.loginIntent(context));
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
        return false;
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the click is allowed (see SystemUtil.isFastClick). */
    public static boolean isFastClick() {
        return SystemUtil.isFastClick();
    }
}
