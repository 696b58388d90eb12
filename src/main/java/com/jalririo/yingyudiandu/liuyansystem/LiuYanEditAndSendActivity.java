/*
 * Lets the user write a message to another user, identified by the "other_uid" intent extra, and
 * sends it with a GET request. initView sets up the input box so that newlines, emoji and text
 * past 200 characters are refused. onResume opens the soft keyboard after a short delay, and the
 * send button leads to sendMsg. The server's code decides the outcome: the screen closes after
 * flagging the message lists for refresh, a toast is shown, or a login dialog appears. Choosing
 * login starts LoginActivityNew for request code 1, and onActivityResult then resends the current
 * text.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.MyLengthFilter;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 编辑留言并发送
 */

public class LiuYanEditAndSendActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_liuyan;
    private String other_uid;
    private TextView tvSave;
    /**
     * Holds the login prompt while it is open, so showExitLoginDialog can refuse to stack a second
     * one; both dialog buttons reset it to null.
     */
    private AlertDialog logindialog = null;

    /**
     * Created once per activity. onResume schedules on it and onDestroy cancels and nulls it, so
     * no pending keyboard task outlives the screen.
     */
    private Timer timer = new Timer();

    /**
     * error() covers the content with the nonetlayout1 view configured in onCreate, and success()
     * restores the normal content.
     */
    private MultiStatePageManager multiStatePageManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liu_yan_edit_and_send);

        // Registered with the application like the other message-system screens; the login
        // dialog's cancel button calls the matching exit_liuyansystem.
        MyApplication.getInstance().addActivity_liuyansystem(this);



        // Recipient id, sent unchanged as "uid_to" by every sendMsg call; it stays null if the
        // extra is absent.
        other_uid = getIntent().getStringExtra("other_uid");

        multiStatePageManager = com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager.inject(this.mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        initView();

    }

    private void initView() {
        tvSave = findViewById(R.id.tv_save);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_movekuang_back);

        tvSave.setText("发送");
        tvTitle.setText("编辑留言");

        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        edit_liuyan = findViewById(R.id.edit_liuyan);

        edit_liuyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects line breaks. If the whole text now contains "\n", the range just
                // inserted, start to start+count, is deleted. Example: pressing Enter at position
                // 5 inserts one character, so 5..6 is removed and the text is back as it was.
                if (s.toString().contains("\n")) {
                    edit_liuyan.getText().delete(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 创建过滤Emoji的InputFilter
        InputFilter emojiFilter = new InputFilter() {

            // Compiled once per filter instance and reused for every edit. A single match anywhere
            // in an inserted chunk is enough to reject the chunk.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]|[\uD83E\uDD10-\uD83E\uDD2f]|[\uD83E\uDD10-\uD83E\uDD6f]|[\uD83E\uDDD0-\uD83E\uDDD5]|[\uD83E\uDDC0]|[\uD83E\uDDE0-\uD83E\uDDE6]|[\uD83E\uDD80-\uD83E\uDD97]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            // Under the InputFilter contract, returning "" drops the whole inserted source and
            // returning null accepts it unchanged. Pasting "hi" followed by an emoji therefore
            // drops the "hi" as well.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showShort(getApplicationContext(),"不支持输入表情");
                    return "";
                }
                return null;
            }
        };

        // 创建最大长度为200的InputFilter
        MyLengthFilter maxLengthFilter = new MyLengthFilter(200,() -> {
            // Callback handed to MyLengthFilter together with the limit 200; it only shows the
            // toast.
            ToastUtil.showShort(getApplicationContext(), "留言内容最多200字");

        });

        // 将InputFilter设置给EditText
        edit_liuyan.setFilters(new InputFilter[]{emojiFilter, maxLengthFilter});

        // 获取焦点
        edit_liuyan.setFocusable(true);
        edit_liuyan.setFocusableInTouchMode(true);
        edit_liuyan.requestFocus();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once, 200 ms after each resume, on the Timer's own thread rather than the UI
        // thread. initView has already requested focus for the box, which showSoftInput relies on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) edit_liuyan.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(edit_liuyan, 0);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The null check guards against the field having already been cleared; cancel also
        // discards a keyboard task that has not run yet.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Sends content to other_uid together with the stored uid and key. The reply decides between
     * closing, toasting and the login dialog, and a failure shows the error page. Callers pass
     * text that has already been trimmed.
     */
    private void sendMsg(String content) {

        // Disabled until either callback runs, so repeated taps cannot send the same message twice
        // while a request is pending.
        tvSave.setEnabled(false);

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("uid_to", other_uid);
        params.put("content", content);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.LIUYAN_SENDMSG;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Re-enabled so the user can send again once the error page is dismissed
                        // or retried.
                        tvSave.setEnabled(true);

                        multiStatePageManager.error();
                        ViewGroup view = findViewById(android.R.id.content);
                        hideKeyboard(view);
                        setStatusBar();
                        // Retry resends the same captured content, but only when
                        // SystemUtil.isFastClick(0) returns true.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            if (SystemUtil.isFastClick(0)) {

                                sendMsg(content);
                            }
                        });

                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Every reply, whatever its code, re-enables sending and clears any error
                        // page left by an earlier failure.
                        tvSave.setEnabled(true);

                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();
                        MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                        int code = bean.getCode();
                        // Only code 2000 closes the screen. 2099 and 1001 both log out through
                        // HttpUtils.AgainLogin2 and differ only in the dialog text. Any other code
                        // keeps the screen and shows the server's msg.
                        if (code == 2000) {


                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                            // Writes "1" under two shared-preference keys, one for each message
                            // list, so those lists can tell that they should reload.
                            SharepUtils.setString_info(mContext, "1", "liuyanlistneedref");
                            SharepUtils.setString_info(mContext, "1", "liuyanlistneedref_home");

                            finish();

                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");

                        } else if (code == 1001) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录");
                        } else {

                            ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the login dialog's confirm button. resultCode is ignored,
        // so returning from the login screen resends the current text whenever that text is
        // non-empty after trimming.
        switch (requestCode) {

            case 1:
                String trim = edit_liuyan.getText().toString().trim();
                if (StringUtils.isNotEmptypro(trim)) {
                    sendMsg(trim);
                }

                break;
            default:

                break;
        }
    }

    //显示需要退出登录弹窗
    private void showExitLoginDialog(Context context, String tips) {

        // A second login-required reply while the dialog is open is ignored rather than stacking
        // another dialog.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }

        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, tips)

                .show();
        // Not cancelable, so only its two buttons can close it.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {

            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);

            // Started for a result so that onActivityResult case 1 can retry the send afterwards;
            // the extras mark the login screen to finish and refresh.
            startActivityForResult(intent, 1);

            logindialog.dismiss();
            logindialog = null;


        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {

            logindialog.dismiss();
            logindialog = null;
            // Cancel leaves the whole message system through MyApplication instead of just
            // finishing this screen.
            MyApplication.getInstance().exit_liuyansystem();

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_movekuang_back:
                finish();
                break;
            case R.id.tv_save:

                String trim = edit_liuyan.getText().toString().trim();

                // The text is read and trimmed before the guard. Nothing happens when
                // SystemUtil.isFastClick() returns false, and whitespace-only input gets the
                // "enter content" toast.
                if (SystemUtil.isFastClick()) {

                    if (StringUtils.isNotEmpty(trim)) {
                        hideKeyboard(edit_liuyan);
                        sendMsg(trim);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "请输入留言内容");
                    }

                }
                break;

        }
    }
}
