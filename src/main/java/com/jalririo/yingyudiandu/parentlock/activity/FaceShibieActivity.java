/*
 * Sets a new parent-lock password. The screen joins the parent-lock activity group kept by
 * MyApplication, and the sure button requires a non-empty entry. setPassword sends the entry as
 * lock_word, with the user's parameters, to PARENTLOOK_SETPASSWORD using 8-second timeouts. On
 * 2000 it opens the success screen with the returned limit_days and the received isshowlock, sets
 * RESULT_OK and finishes. 2099 asks for a new sign-in, and any other code shows the server's msg.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Stand-in for the face check (a device service): the parent counts as checked, so the screen goes straight on to
 * the new password, which PARENTLOOK_SETPASSWORD stores; then ParentLockSetPasswordSuccessActivity with day (the
 * server's limit_days) and the isshowlock extra. Extras: int laiyuan (where it was started), Bundle int isshowlock.
 */
public class FaceShibieActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_password);
        // Joins the group that exit_parentLock, called from the close button, acts on.
        MyApplication.getInstance().addActivity_parentLock(this);
        // Defaults to 1 when the extra is missing; it is only passed on to the success screen and
        // never read here.
        int isshowlock = getIntent().getIntExtra("isshowlock", 1);
        ((TextView) findViewById(R.id.tv_home_title)).setText("家长身份验证");
        ((TextView) findViewById(R.id.tv_lock_password_tishi)).setText("验证通过，请设置新的家长锁密码");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_parentLock());
        EditText et = findViewById(R.id.et_lock_password);
        findViewById(R.id.tv_lock_password_sure).setOnClickListener(v -> {
            // Only emptiness is checked; text of any length or characters goes to the server as
            // typed, without trimming.
            if (et.getText().length() == 0) {
                ToastUtil.showShort(getApplicationContext(), "请输入家长锁密码");
                return;
            }
            setPassword(et.getText().toString(), isshowlock);
        });
    }

    private void setPassword(String password, int isshowlock) {
        Map<String, String> params = HttpUtils.userParams(mContext);
        params.put("lock_word", password);
        OkHttpUtils.get().url(NetConfig.PARENTLOOK_SETPASSWORD).params(params).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserLockStatusBean bean = new Gson().fromJson(response, UserLockStatusBean.class);
                        if (bean.getCode() == 2000) {
                            Intent intent = new Intent(mContext, ParentLockSetPasswordSuccessActivity.class);
                            // A 2000 reply must carry data, because limit_days is read from it
                            // directly.
                            intent.putExtra("day", bean.getDataBean().getLimit_days());
                            intent.putExtra("isshowlock", isshowlock);
                            startActivity(intent);
                            // RESULT_OK is set only on this path; leaving by the header arrow or
                            // back finishes without it, so the caller sees the default canceled
                            // result.
                            setResult(RESULT_OK);
                            finish();
                        } else if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin();
                        } else {
                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }
                    }
                });
    }
}
