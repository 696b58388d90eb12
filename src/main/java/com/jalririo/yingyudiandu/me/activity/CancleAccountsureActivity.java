/*
 * Confirms an account cancellation. It shows the stored user name, takes the password and requires
 * the agreement tick, then shows a dialog before sending the cancel request. The is_agree flag is
 * shared by the checkbox image and a clickable span over the start of the agreement text, so both
 * flip the flag and the icon together. A "2000" reply signs the user out and opens the success
 * screen, whose result code 1 is relayed upward. A network failure puts the page into an error
 * state whose retry repeats the same request.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CancleAccountsureActivity extends BaseActivity {

    /**
     * The password is read twice: once in the empty check, and again in zhuxiao when the request
     * is built, so the value sent is whatever the field holds when the dialog is confirmed or
     * retry is pressed.
     */
    private EditText editText;
    /**
     * This flag must always match the icon on imageView5 (icon_tongyi when true, icon_butongyi
     * when false).
     */
    private boolean is_agree = false;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_accountsure);

        // Set up before any request, because zhuxiao's callbacks call error(), success() and
        // setListener on it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> finish());

        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("注销");

        TextView textView9 = (TextView) findViewById(R.id.textView9);
        String phone = SharepUtils.getUserName(CancleAccountsureActivity.this);
        textView9.setText(phone);

        editText = (EditText) findViewById(R.id.editText10);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        ImageView imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView5.setImageResource(R.drawable.icon_butongyi);
        // Reset together with the unticked icon so the state and the image agree on every create.
        is_agree = false;
        imageView5.setOnClickListener(view -> {
            if (is_agree) {
                imageView5.setImageResource(R.drawable.icon_butongyi);
                is_agree = false;
            } else {
                imageView5.setImageResource(R.drawable.icon_tongyi);
                is_agree = true;
            }
        });

        TextView tv_tongyi = findViewById(R.id.tv_tongyi);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The span offsets below are computed against this layout text, so it must contain
        // 《账号注销协议》 and be at least 7 characters long; otherwise indexOf gives -1 or the range runs
        // past the end and setSpan throws.
        String str_content = String.valueOf(tv_tongyi.getText());
        spannableStringBuilder.append(str_content);
        // This span covers the agreement title. A tap opens the web screen with the agreement URL
        // from the shared host configuration, and the title is drawn without an underline.
        ClickableSpan yinsi = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(CancleAccountsureActivity.this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "账号注销协议");
                String content = GetHostBean.Urls.getInstance().getK_appDelXieyi();
                bundle.putString("URL", content);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi));
                ds.setUnderlineText(false);
            }
        };

        // Characters 0 to 6 act as a second tap target for the checkbox, repeating the imageView5
        // toggle so the flag and the icon stay in step.
        ClickableSpan weixin = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (is_agree) {
                    imageView5.setImageResource(R.drawable.icon_butongyi);
                    is_agree = false;
                } else {
                    imageView5.setImageResource(R.drawable.icon_tongyi);
                    is_agree = true;
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(R.color.text_999999));
            }
        };


        // The title is 8 characters, counting both brackets, so the span covers [index, index+8).
        // For example, a start at 7 links characters 7 to 14.
        int yinsi_int = str_content.indexOf("《账号注销协议》");
        spannableStringBuilder.setSpan(yinsi, yinsi_int, yinsi_int + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(weixin, 0, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A colour span over the same range as the agreement link; it is added after the
        // ClickableSpan.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.main_cheng));
        spannableStringBuilder.setSpan(foregroundColorSpan1, yinsi_int, yinsi_int + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The highlight colour
        // has alpha 00, so a pressed span shows no background.
        tv_tongyi.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tongyi.setHighlightColor(Color.parseColor("#00ffffff"));
        tv_tongyi.setText(spannableStringBuilder);

        TextView tv_surezhuxiao = (TextView) findViewById(R.id.tv_surezhuxiao);
        tv_surezhuxiao.setOnClickListener(view -> {
            // The checks run in order, empty password first and agreement tick second, so each tap
            // shows at most one toast and sends nothing.
            if (!StringUtils.isNotEmptypro(editText.getText().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请输入密码");
                return;
            }
            String bianhao = phone;
            if (!is_agree) {
                ToastUtil.showShort(getApplicationContext(), "请阅读并勾选《账号注销协议》");
                return;
            }
            // The dialog cannot be cancelled, so the user must press confirm or cancel. Confirm
            // sends the request with the user name read at create time, then closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "确认注销")
                    .setText(R.id.buyactivity_sure_aler_tv1, "账号将在30天后注销，如果期间有登录使用，将自动取消注销").show();
            dialog.setCancelable(false);
            dialog.setOnClickListener(R.id.buyactivity_sure, view12 -> {
                zhuxiao(bianhao);
                dialog.dismiss();
            });

            dialog.setOnClickListener(R.id.buyactivity_cancel, view1 -> dialog.dismiss());
        });
    }

    /**
     * Sends the cancel request as a POST with uid, key, username and password in the form body (so
     * the password stays out of the URL) plus two fixed headers. On failure it shows a toast,
     * switches the page to its error state, and registers retry and finish handlers. On any
     * response it first restores the normal page, then checks the code.
     */
    private void zhuxiao(String phone) {
        String urlStr = NetConfig.CLOSE_ACCOUNT;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> paramss = new HashMap<String, String>();
        paramss.put("uid", SharepUtils.getUserUSER_ID(this));
        paramss.put("key", SharepUtils.getUserUSER_KEY(this));
        paramss.put("username", phone);
        paramss.put("password", editText.getText().toString());

        OkHttpUtils
                .post()
                .url(urlStr)
                .params(paramss)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //服务器出现异常，弹框提示
                        ToastUtil.showShort(mContext, "网络连接失败，请稍后再试");
                        multiStatePageManager.error();
                        setStatusBar();

                        // The cast selects the retry listener type. Retry calls zhuxiao with the
                        // same name but reads the password field again.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> zhuxiao(phone));

                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            setStatusBar_mainColor();
                            multiStatePageManager.success();
                            JSONObject res_jsonObject = new JSONObject(response);
                            // The code is read as a string and compared to "2000". Any other code
                            // shows the server's "msg" text centred.
                            String code = res_jsonObject.getString("code");
                            if (code.equals("2000")) {
                                // The user is signed out locally and in analytics before the
                                // success screen opens. Request code 1 and the result handler
                                // below let this screen close when that screen returns.
                                HttpUtils.AgainLogin2();
                                MobclickAgent.onProfileSignOff();
                                Intent intent = new Intent(CancleAccountsureActivity.this, CancleAccountSuccess.class);
                                CancleAccountsureActivity.this.startActivityForResult(intent, 1);
                            } else {
                                ToastUtil.show_center(mContext, res_jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the success screen is passed upward, so CancleAccountActivity also closes.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {

        //清理Webview存储、Cookie及缓存数据库
        try {
            // If clearing web storage, cookies or the two databases throws, the error is only
            // logged and the directory deletion below still runs.
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            FileUtils.deleteFile(webviewCacheDir);
        }
        //删除webview 缓存缓存目录
        if (appCacheDir.exists()) {
            FileUtils.deleteFile(appCacheDir);
        }
    }
}
