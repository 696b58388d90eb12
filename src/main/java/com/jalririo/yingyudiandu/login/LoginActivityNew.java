/*
 * Signs a user in by account and password. onCreate either returns result 1 at once, when the
 * isfinish extra asks for it and a user is already marked signed in, or shows the form whose
 * button calls login. login posts both fields to LOGIN. A 2000 reply with data writes uid, key,
 * name, account, avatar and level to preferences, sets the signed-in mark to "999", flags the home
 * tab bar for refresh and finishes with result 1. Any other reply shows the server's msg and
 * leaves the screen open.
 */
package com.jalririo.yingyudiandu.login;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Sign-in with account and password (LOGIN). On success the user is stored and the screen
 * returns result 1. Started with isfinish "1" while a user is already signed in, it returns 1 at once.
 */
public class LoginActivityNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks are needed: isfinish "1" alone still shows the form when nobody is signed
        // in. The return keeps the rest of onCreate from inflating a layout on an activity that is
        // already finishing.
        if ("1".equals(getIntent().getStringExtra("isfinish")) && "999".equals(SharepUtils.isLogin2(this))) {
            setResult(1);
            finish();
            return;
        }
        setTitledContentView(R.layout.activity_login_new, "登录");
        EditText account = findViewById(R.id.et_login_account);
        EditText password = findViewById(R.id.et_login_password);
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        findViewById(R.id.bt_login).setOnClickListener(v ->
                login(account.getText().toString().trim(), password.getText().toString()));
    }

    private void login(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.post().url(NetConfig.LOGIN).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                LoginBean bean = new Gson().fromJson(response, LoginBean.class);
                // data may be absent even with code 2000, so both conditions guard the field reads
                // below.
                if (bean.code == 2000 && bean.data != null) {
                    SharepUtils.setUserUSER_ID(mContext, bean.data.uid);
                    SharepUtils.setUserUSER_KEY(mContext, bean.data.key);
                    SharepUtils.setUserUSER_NAME(mContext, bean.data.name);
                    SharepUtils.setUserName(mContext, account);
                    // avatar and level get defaults before they are stored, "" and "1", so neither
                    // preference receives null; uid, key and name are stored as returned.
                    SharepUtils.setAvatar(mContext, bean.data.avatar == null ? "" : bean.data.avatar);
                    SharepUtils.setUserLevel(mContext, bean.data.level == null ? "1" : bean.data.level);
                    // "999" is the value onCreate compares against to decide that a user is
                    // already signed in.
                    SharepUtils.setIsLogin2(mContext, "999");
                    SharepUtils.setString_info(mContext, "1", "home_m_tabbar_refresh"); // the home screen fetches this user's tab bar
                    ToastUtil.showShort(getApplicationContext(), "登录成功");
                    setResult(1);
                    finish();
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.msg);
                }
            }
        });
    }

    /** Reply of LOGIN. */
    static class LoginBean {
        int code;
        String msg;
        User data;
    }

    static class User {
        String uid;
        String key;
        String name;
        String avatar;
        String level;
    }
}
