/*
 * Toggles the lock of one item after a local password check. onCreate reads the item kind from
 * preferences and asks GetUserLock for its status; the callback fills status and the hint, and
 * until it arrives the sure button does nothing. A matching password shows a wait dialog, and
 * setLockStatus sends 1 - status. On 2000 the new value is stored and the parent-lock group is
 * closed; 2099 asks for a new sign-in, and other codes show the server's msg.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Map;

import okhttp3.Call;

/**
 * The parent's password switches one item (pref user_parentlock_kind) between locked and open: the item's status
 * is asked first, the typed password is compared with pref "parentlock_password"+uid, then
 * PARENTLOOK_UPDATELOCKSTATUS stores the other status; the new one goes to pref parentlock_password_setlocksuccess
 * and the parent-lock flow ends.
 */
public class ParentLockUnlockActivity extends BaseActivity {

    /** 1 locked, 0 open, anything else not known yet. */
    private int status = -1;
    /**
     * Kept as a field so either callback of the request can close the dialog that the sure button
     * opened.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_password);
        MyApplication.getInstance().addActivity_parentLock(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("家长锁");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_parentLock());
        // The same kind string is used for the status query and for the update, so both act on one
        // item.
        String kind = SharepUtils.getString_info(mContext, "user_parentlock_kind");
        TextView tishi = findViewById(R.id.tv_lock_password_tishi);
        // Example: a status of 1 shows the unlock hint and is stored, so the next valid tap sends
        // 0.
        GetUserLock.getLockStatus(true, kind, mContext, MultiStatePageManager.inject(mContext), s -> {
            status = s;
            tishi.setText(s == 1 ? "输入家长锁密码，解锁本功能" : "输入家长锁密码，锁定本功能");
        });
        EditText et = findViewById(R.id.et_lock_password);
        findViewById(R.id.tv_lock_password_sure).setOnClickListener(v -> {
            // The stored password is keyed by the current uid, so each user signed in on the
            // device has their own. It is read again on every tap, so a value saved meanwhile is
            // used.
            String password = SharepUtils.getString_info(mContext, "parentlock_password" + SharepUtils.getUserUSER_ID(mContext));
            // Taps made before the status is known, or while it holds any other value, are
            // silently ignored.
            if (status != 0 && status != 1) {
                return;
            }
            // An exact comparison with no trimming; a missing stored password (null) never equals
            // the typed text.
            if (!et.getText().toString().equals(password)) {
                ToastUtil.showShort(getApplicationContext(), "密码错误，请重新输入");
                return;
            }
            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            // 1 - status flips the value: 1 (locked) becomes 0 (open), and 0 becomes 1.
            setLockStatus(kind, 1 - status);
        });
    }

    private void setLockStatus(String kind, int newStatus) {
        Map<String, String> params = HttpUtils.userParams(mContext);
        params.put("pro_kind", kind);
        // Sent as the string "0" or "1".
        params.put("status", newStatus + "");
        OkHttpUtils.get().url(NetConfig.PARENTLOOK_UPDATELOCKSTATUS).params(params).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(dialog);
                        ToastUtil.showShort(getApplicationContext(), getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed first on every reply, success or failure code, just
                        // as in onError, so it never stays up.
                        DialogWhiteUtils.closeDialog(dialog);
                        MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                        if (bean.getCode() == 2000) {
                            // Saved as the string "0" or "1" before the parent-lock group is
                            // closed.
                            SharepUtils.setString_info(mContext, newStatus + "", "parentlock_password_setlocksuccess");
                            ToastUtil.showShort(getApplicationContext(), newStatus == 0 ? "已解锁" : "本功能已锁定！");
                            MyApplication.getInstance().exit_parentLock();
                        } else if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin();
                        } else {
                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }
}
