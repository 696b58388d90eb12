/*
 * Confirms a successful password change and offers to lock the chosen item right away. The day
 * extra fills the hint, and isshowlock decides whether the lock-now controls appear. Tapping
 * lock-now checks login, shows a wait dialog and calls setLockStatus with the kind saved by the
 * home list. The reply either ends the parent-lock flow, asks the user to log in again, or shows
 * the server's message. A network error switches the page to its error state, with a retry that
 * repeats the same request.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description: 类作用描述 家长锁修改密码成功提示
 */
public class ParentLockSetPasswordSuccessActivity extends ShareBaseActivity implements View.OnClickListener {

    private MultiStatePageManager multiStatePageManager;
    /**
     * Kept so showExitLoginDialog never stacks two login dialogs; set back to null when either of
     * its buttons closes it.
     */
    private AlertDialog logindialog = null;
    /**
     * Wait dialog shown before each lock request and closed in both callbacks.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_set_password_success);
        Intent intent = getIntent();
        String msg = intent.getStringExtra("day");
        // Defaults to 1, which shows the lock-now controls; 0 hides them.
        int isshowlock = intent.getIntExtra("isshowlock",1);
        TextView tv_lock_success_tishi = findViewById(R.id.tv_lock_success_tishi);
        tv_lock_success_tishi.setText("家长锁密码"+msg+"天只能修改一次");

        ImageView iv_off = findViewById(R.id.tv_web_off);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        ImageView iv_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_title = findViewById(R.id.tv_home_title);
        tv_title.setText("家长锁");
        iv_off.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.VISIBLE);
        //  进入app
        iv_off.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        MyApplication.getInstance().addActivity_parentLock(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        multiStatePageManager
                .getConfig()
                .errorView(R.layout.nonetlayout1);

        TextView tv_backnolock = findViewById(R.id.tv_backnolock);
        tv_backnolock.setOnClickListener((View view)->{
            MyApplication.getInstance().exit_parentLock();
        });

        TextView tv_lock_or_unlock = findViewById(R.id.tv_lock_or_unlock);
        TextView tv_locknow = findViewById(R.id.tv_locknow);
        // With the lock controls hidden, the back-without-lock button becomes the main action and
        // takes the filled background and white text; otherwise it takes the outlined style.
        if(isshowlock == 0){
            tv_backnolock.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_22dp_maincolor));
            tv_backnolock.setTextColor(getResources().getColor(R.color.white_content_bg));

            tv_locknow.setVisibility(View.GONE);
            tv_lock_or_unlock.setVisibility(View.GONE);
        }else{
            tv_backnolock.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuankong_22dp_maincolor));
            tv_backnolock.setTextColor(getResources().getColor(R.color.recite_share_text));

            tv_locknow.setVisibility(View.VISIBLE);
            tv_lock_or_unlock.setVisibility(View.VISIBLE);
        }
        tv_locknow.setOnClickListener((View view)->{
            // Only a login state of "999" counts as logged in; any other value opens the login
            // dialog and sends no request.
            if(!SharepUtils.isLogin2(mContext).equals("999")){
                showExitLoginDialog(mContext,"请先登录");
                return;
            }
            dialog = DialogWhiteUtils.showWaitDialog2(mContext,true,false);
            setLockStatus(SharepUtils.getString_info(mContext,"user_parentlock_kind"));
        });
    }

    /**
     * 设置锁状态
     */
    private void setLockStatus(String pro_kind){
        // Sends uid, key, the item kind and status "1" as GET parameters with 8-second connect and
        // read timeouts. The caller must show dialog first, since both callbacks close it.
        String url;
        GetBuilder getBuilder;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("pro_kind", pro_kind);
        params.put("status", "1");

        url = NetConfig.PARENTLOOK_UPDATELOCKSTATUS;
        getBuilder = OkHttpUtils.get().url(url);
        getBuilder
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //关闭dialog
                        DialogWhiteUtils.closeDialog(dialog);
                        //设置多状态布局
                        multiStatePageManager.error();
                        // The keyboard is hidden from the content root and the status bar reset
                        // before the error page takes over.
                        ViewGroup decor = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                        hideKeyboard(decor);
                        setStatusBar();
                        // The casts pick which listener type is being set. Retry reopens the wait
                        // dialog and repeats the request with the same kind, while finish returns
                        // the page to its normal state.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                            setLockStatus(pro_kind);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            multiStatePageManager.success();
                            ((BaseActivity) mContext).setStatusBar_mainColor();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //关闭dialog
                        DialogWhiteUtils.closeDialog(dialog);
//            关闭多状态布局
                        multiStatePageManager.success();
                        ((BaseActivity) mContext).setStatusBar_mainColor();
                        // 解析data  json格式
                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);

                        // Code 2000 means the lock took effect: a "1" flag is stored under
                        // parentlock_password_setlocksuccess and the parent-lock flow ends. Code
                        // 2099 means the account was signed in elsewhere: HttpUtils.AgainLogin2 is
                        // called and the login dialog shown. Any other code shows the server's
                        // message and leaves the screen open.
                        if (myDataBean.getCode() == 2000) {
                            ToastUtil.showShort(getApplicationContext(),"本功能已锁定！");
                            SharepUtils.setString_info(mContext,"1","parentlock_password_setlocksuccess");
                            MyApplication.getInstance().exit_parentLock();
                        } else if (myDataBean.getCode() == 2099) { // 重新登录
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                        } else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    /**
     * The mContext parameter hides the field of the same name. The dialog cannot be cancelled by
     * back or an outside touch, so the user must pick one of its two buttons.
     */
    private void showExitLoginDialog(Context mContext, String msg) {
        if (null != logindialog) {
            if (logindialog.isShowing()) {
                return;
            }
        }
        logindialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        logindialog.setCancelable(false);

        logindialog.setOnClickListener(R.id.buyactivity_sure, (v) -> {
            // Opens the login screen with isfinish and is_need_resfresh both set to "1", then
            // clears the reference so a later call can build a new dialog.
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            logindialog.dismiss();
            logindialog = null;
        });

        // Cancelling does not stay on this screen; it ends the parent-lock flow.
        logindialog.setOnClickListener(R.id.buyactivity_cancel, (v) -> {
            logindialog.dismiss();
            logindialog = null;
            MyApplication.getInstance().exit_parentLock();
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes only this screen; the close icon ends the flow through exit_parentLock with
        // no finish here.
        switch (v.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_parentLock();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.mainlock_layout));
                break;
        }
    }
}
