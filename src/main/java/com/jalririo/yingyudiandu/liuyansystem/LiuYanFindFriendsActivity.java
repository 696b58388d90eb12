/*
 * Searches for another user by nickname and, on a match, opens that user's page in
 * LiuYanAboutTaActivity. findFriend runs from either the keyboard's search action or the search
 * icon. The clear icon empties the box and hides the no-result layout, and the icon shows only
 * while the box has text. The reply opens the profile, shows the empty layout, toasts, or raises a
 * login dialog whose confirm button starts LoginActivityNew for request code 1; onActivityResult
 * then repeats the search. A network failure shows the error page, whose retry repeats the same
 * nickname.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanFriendBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 留言系统-找朋友
 */

public class LiuYanFindFriendsActivity extends BaseActivity implements View.OnClickListener {


    private EditText ed_seachefriend;


    /**
     * No-result view. Shown for reply code 2001 and hidden by a successful match or by the clear
     * icon.
     */
    private ConstraintLayout empty_layout;
    /**
     * Holds the open login prompt so showExitLoginDialog does not stack a second one; both buttons
     * reset it to null.
     */
    private AlertDialog logindialog = null;

    private MultiStatePageManager multiStatePageManager;//页面状态管理器


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liu_yan_find_friends);

        // Registered with the application like the other message-system screens; the close icon
        // and the dialog's cancel button call exit_liuyansystem.
        MyApplication.getInstance().addActivity_liuyansystem(this);

        multiStatePageManager = com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        ImageView tvWebOff = findViewById(R.id.tv_web_off);
        ImageView ivWebBack = findViewById(R.id.iv_web_back);
        TextView tvTitle_search = findViewById(R.id.tv_home_title);
        tvTitle_search.setText("找朋友");


        tvWebOff.setVisibility(View.VISIBLE);
        ivWebBack.setVisibility(View.VISIBLE);

        tvWebOff.setOnClickListener(this);
        ivWebBack.setOnClickListener(this);

        ImageView iv_search_clear = findViewById(R.id.iv_search_clear);
        ImageView iv_search = findViewById(R.id.iv_search);


        iv_search_clear.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        empty_layout = findViewById(R.id.empty_layout);

        ed_seachefriend = (EditText) findViewById(R.id.ed_seachefriend);

        ed_seachefriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear icon as soon as the box is empty, whether that happened by
                // typing or through the clear icon's setText("").
                if (s.toString().length() == 0) {
                    iv_search_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_search_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Returns true only when a search was started, which marks the action as handled. An empty
        // box, or any other action, returns false after the toast so the default editor handling
        // still applies.
        ed_seachefriend.setOnEditorActionListener((v, actionId, event) -> {
            //点击搜索的时候隐藏软键盘
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Passed to findFriend exactly as typed, without trimming, so spaces around the
                // nickname are sent to the server.
                String trim = ed_seachefriend.getText().toString();
                if (StringUtils.isNotEmpty(trim)) {

                    hideKeyboard(ed_seachefriend);


                    findFriend(trim);

                    return true;
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }

            }
            return false;
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取焦点
        ed_seachefriend.setFocusable(true);
        ed_seachefriend.setFocusableInTouchMode(true);
        ed_seachefriend.requestFocus();
    }

    /**
     * Looks up nickname together with the stored uid and key. Nothing is disabled while the
     * request is pending, so each trigger sends its own request and each reply is handled
     * independently.
     */
    private void findFriend(String nickname) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("nickname", nickname);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.LIUYAN_FINDFRIEND;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        multiStatePageManager.error();
                        ViewGroup view = findViewById(android.R.id.content);
                        hideKeyboard(view);
                        setStatusBar();
                        // Unlike the send screen, retry calls findFriend again with no fast-click
                        // check.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {

                            findFriend(nickname);

                        });

                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        // Every reply clears an error page left by an earlier failure before the
                        // code is examined.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();

                        LiuYanFriendBean bean = gson.fromJson(response, LiuYanFriendBean.class);
                        int code = bean.getCode();
                        // Code 2000 opens the matched user's page with "from" set to "2" and
                        // "title" set to "找朋友"; this screen stays on the stack underneath. 2001
                        // only shows the empty layout. 2099 and 1001 log out and show the dialog
                        // with different text. Any other code shows the server's msg.
                        if (code == 2000) {

                            empty_layout.setVisibility(View.GONE);
                            Intent intent = new Intent(LiuYanFindFriendsActivity.this, LiuYanAboutTaActivity.class);
                            intent.putExtra("other_uid", bean.getData().getUid());
                            intent.putExtra("title", "找朋友");
                            intent.putExtra("from", "2");

                            startActivity(intent);

                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");

                        } else if (code == 1001) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录");
                        } else if (code == 2001) {
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {

                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the login dialog. resultCode is ignored, and the search
        // is rerun with the box's current text, even an empty one, because this path has no empty
        // check.
        switch (requestCode) {

            case 1:

                String nickname = ed_seachefriend.getText().toString();

                findFriend(nickname);

                break;
            default:

                break;
        }
    }

    //显示需要退出登录弹窗
    private void showExitLoginDialog(Context context, String tips) {

        // A second login-required reply while the dialog is open is ignored.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }

        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, tips)

                .show();
        // Not cancelable, so only its two buttons close it.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {


            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);

            // Started for a result so onActivityResult case 1 can repeat the search after login.
            startActivityForResult(intent, 1);

            logindialog.dismiss();
            logindialog = null;


        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {

            logindialog.dismiss();
            logindialog = null;
            // Cancel leaves the whole message system through MyApplication, the same call as the
            // close icon.
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_search:
                String s = ed_seachefriend.getText().toString();
                // Same check and behaviour as the keyboard search action: the untrimmed text is
                // searched, and an empty box gets a toast.
                if (StringUtils.isNotEmpty(s)) {
                    hideKeyboard(ed_seachefriend);
                    findFriend(s);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }

                break;

            case R.id.iv_search_clear:

                // Clearing the text also hides the clear icon through the TextWatcher; the empty
                // layout has to be hidden here directly.
                ed_seachefriend.setText("");
                empty_layout.setVisibility(View.GONE);
                break;

            case R.id.tv_web_off:
                // Close exits the whole message system, while back only finishes this screen.
                MyApplication.getInstance().exit_liuyansystem();
                break;
            case R.id.iv_web_back:
                finish();
                break;

        }
    }
}
