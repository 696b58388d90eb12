package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** Login-state handling and the app-wide requests that belong to no screen. */
public class HttpUtils {

    public interface OnSuccess {
        void onSuccess(String response);
    }

    public interface OnError {
        void onError(Call call, Exception e, int id);
    }

    /** Login screen that closes itself after success and tells its starter to refresh. */
    static Intent loginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivityNew.class);
        intent.putExtra("isfinish", "1");
        intent.putExtra("is_need_resfresh", "1");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The stored login is no longer valid: forget the user; the caller tells the user. */
    public static void AgainLogin2() {
        SharepUtils.clearUser(MyApplication.getContext());
    }

    /** The stored login is no longer valid: forget the user and open the login screen. */
    public static void AgainLogin() {
        AgainLogin2();
        Context context = MyApplication.getContext();
        ToastUtil.showShort(context, context.getString(R.string.relogin_tip));
        context.startActivity(loginIntent(context));
    }

    /**
     * "Log in" dialog: the login button opens the login screen for result with requestCode (result
     * 1 = logged in); cancel closes the calling screen, which cannot work without a login.
     */
    public static void showExitLoginDialog(Activity activity, String msg, int requestCode) {
        AlertDialog dialog = showLoginDialog(activity, msg);
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
            activity.startActivityForResult(loginIntent(activity), requestCode);
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            activity.finish();
        });
    }

    /** Dialog with msg and the buttons "log in" (buyactivity_sure) and "cancel" (buyactivity_cancel). */
    static AlertDialog showLoginDialog(Context context, String msg) {
        return new AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .setText(R.id.buyactivity_sure, context.getString(R.string.login_go))
                .setText(R.id.buyactivity_cancel, context.getString(R.string.dialog_cancel))
                .show();
    }

    /** Fetches the current notice (GET_UPDATE_NOTICE) and hands the reply text to ok. */
    public static void GetUpdateNotice(Context context, OnSuccess ok, OnError err) {
        OkHttpUtils.get().url(NetConfig.GET_UPDATE_NOTICE).params(userParams(context)).headers(headers())
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        err.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ok.onSuccess(response);
                    }
                });
    }

    /** Reports one span of app use, start and end in epoch seconds (USER_USETIME). */
    public static void dealUserDate(String startSec, String endSec, String uid) {
        Map<String, String> params = userParams(MyApplication.getContext());
        params.put("uid", uid);
        params.put("start_time", startSec);
        params.put("end_time", endSec);
        OkHttpUtils.get().url(NetConfig.USER_USETIME).params(params).headers(headers())
                .build().execute(ignore());
    }

    /** Uploads the cached spans of app use as a JSON array of {begin, end} (USER_USETIME_LIST, form POST). */
    public static void saveUserData(String uid, List<UserRecord.UserTime> list) {
        Map<String, String> params = userParams(MyApplication.getContext());
        params.put("uid", uid);
        params.put("data", JSON.toJSONString(list));
        OkHttpUtils.post().url(NetConfig.USER_USETIME_LIST).params(params).headers(headers())
                .build().execute(ignore());
    }

    /** uid and key of the signed-in user, the params every request carries. */
    public static Map<String, String> userParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        return params;
    }

    /** The app's key headers every request carries. */
    public static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        return headers;
    }

    /** A callback for requests whose answer nobody reads. */
    public static StringCallback ignore() {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        };
    }
}
