package com.jalririo.yingyudiandu.parentlock.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockSetPasswordSuccessActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The signed-in user's parent lock for one kind of content (pref user_parentlock_kind: "1" message board,
 * "3" answer books...), asked from PARENTLOOK_GETLOCKSTATUS (uid, key, pro_kind) whose reply is
 * {code, msg, data:{lock_word, lastday, limit_days, status}}: lock_word the password ("" or "0" when none is set),
 * lastday the days left before the password may be set again, limit_days that period, status 1 when the kind is
 * locked and 0 when it is open. A failed request shows the manager's error page; its retry asks again.
 */
public class GetUserLock {

    public interface OnLockInfo {
        void onLockInfo(String json);
    }

    public interface OnLockStatus {
        void onLockStatus(int status);
    }

    private interface OnReply {
        void onReply(int code, JsonObject reply, String text);
    }

    /** Lock info of kind: a 2000 reply stores limit_days under parentlock_limit_day and is handed on as text. */
    public static void getUserLock(String kind, Context context, MultiStatePageManager manager, OnLockInfo callback) {
        request(kind, context, manager, true, () -> getUserLock(kind, context, manager, callback), (code, reply, text) -> {
            if (code == 2000) {
                SharepUtils.setString_info(context, data(reply).get("limit_days").getAsString(), "parentlock_limit_day");
                callback.onLockInfo(text);
            } else if (code == 2099 || code == 1001) {
                HttpUtils.AgainLogin();
            } else {
                ToastUtil.showShort(context, reply.get("msg").getAsString());
            }
        });
    }

    /**
     * Lock status of kind: 0 open, 1 locked, -1 unknown (not signed in, other codes, or no network when showError
     * is false; with showError a failure shows the error page instead).
     */
    public static void getLockStatus(boolean showError, String kind, Context context, MultiStatePageManager manager,
                                     OnLockStatus callback) {
        request(kind, context, manager, showError, () -> getLockStatus(showError, kind, context, manager, callback),
                (code, reply, text) -> callback.onLockStatus(code == 2000 ? data(reply).get("status").getAsInt() : -1));
    }

    /**
     * A locked action was tapped (lockStatus: the status the caller last stored, 999 none; the fresh reply decides).
     * No password yet: set one (ParentLockMainActivity from 0, then the lock can be switched on). Locked: the
     * unlock screen (ParentLockUnlockActivity from 1) with the kind and password stored where it reads them.
     * Open: the screen that locks it again (ParentLockSetPasswordSuccessActivity).
     */
    public static void getParentLockInfo(String kind, Context context, MultiStatePageManager manager, int lockStatus) {
        getUserLock(kind, context, manager, json -> {
            JsonObject data = data(JsonParser.parseString(json).getAsJsonObject());
            String lockWord = data.get("lock_word").getAsString();
            int status = data.get("status").getAsInt();
            SharepUtils.setString_info(context, kind, "user_parentlock_kind");
            SharepUtils.setString_info(context, status + "", "parentlock_password_setlocksuccess");
            Bundle bundle = new Bundle();
            Class<?> screen;
            if (lockWord.isEmpty() || "0".equals(lockWord)) {
                screen = ParentLockMainActivity.class;
                bundle.putInt("from", 0);
                bundle.putInt("lastday", data.get("lastday").getAsInt());
                bundle.putInt("isshowlock", 1);
            } else if (status == 1) {
                screen = ParentLockUnlockActivity.class;
                SharepUtils.setString_info(context, lockWord, "parentlock_password" + SharepUtils.getUserUSER_ID(context));
                bundle.putInt("from", 1);
            } else {
                screen = ParentLockSetPasswordSuccessActivity.class;
                bundle.putString("day", data.get("limit_days").getAsString());
                bundle.putInt("isshowlock", 1);
            }
            context.startActivity(new Intent(context, screen).putExtras(bundle));
        });
    }

    private static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }

    private static void request(String kind, Context context, MultiStatePageManager manager, boolean showError,
                                Runnable retry, OnReply onReply) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        params.put("pro_kind", kind);
        OkHttpUtils.get().url(NetConfig.PARENTLOOK_GETLOCKSTATUS).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!showError) {
                    onReply.onReply(-1, null, null);
                    return;
                }
                manager.error();
                manager.setListener((MultiStatePageManager.OnRetryEventListener) retry::run);
                manager.setListener((MultiStatePageManager.OnFinishEventListener) ((Activity) context)::finish);
            }

            @Override
            public void onResponse(String response, int id) {
                manager.success();
                JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
                onReply.onReply(reply.get("code").getAsInt(), reply, response);
            }
        });
    }
}
