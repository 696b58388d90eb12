/*
 * Shows the user's points. The cached value appears at once, then every onResume asks the server
 * and, on code 2000, shows and stores the fresh value. Two explanation lines are chosen from
 * stored flags. Buttons lead to the points history, a recharge confirmation and tasks, each gated
 * by SystemUtil.isFastClick. Leaving by the toolbar arrow or the back key sets result code 3 for
 * the caller.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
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

import okhttp3.Call;

public class CreditActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_task;
    private RelativeLayout re_me_xuefen_jilu;
    private TextView tv_home_title;
    /**
     * Filled first from the cached points, then overwritten by each successful fetch.
     */
    private TextView Tvintegral;
    private Button bt_quit_chare;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_main);
        initView();
    }

    private void initView() {
        TextView tv_ex_1 = (TextView) findViewById(R.id.tv_ex_1);
        TextView tv_ex_2 = (TextView) findViewById(R.id.tv_ex_2);
        // Same flag rule as the cancellation notice: explain1 and explain2 appear only when
        // courseshownew is not "1" and vip_config is "1"; otherwise the config strings are set and
        // the second line is hidden.
        if (!"1".equals(SharepUtils.getString_info(mContext, "courseshownew"))) {
            if ("1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
                tv_ex_1.setText(getString(R.string.ceedit_integral_explain1));
                tv_ex_2.setText(getString(R.string.ceedit_integral_explain2));
            } else {
                tv_ex_1.setText(getString(R.string.ceedit_integral_explain1_config));
                tv_ex_2.setText(getString(R.string.ceedit_integral_explain2_config));
                tv_ex_2.setVisibility(View.GONE);
            }
        } else {
            tv_ex_1.setText(getString(R.string.ceedit_integral_explain1_config));
            tv_ex_2.setText(getString(R.string.ceedit_integral_explain2_config));
            tv_ex_2.setVisibility(View.GONE);
        }
        // Also hides the second line whenever its text is empty, even in the branch that would
        // show it.
        if (!StringUtils.isNotEmpty(tv_ex_2.getText().toString())) {
            tv_ex_2.setVisibility(View.GONE);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The empty title is set before setSupportActionBar, so the bar adds no title beside
        // tv_home_title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 3 here matches onBackPressed, so both exits report the same code.
                CreditActivity.this.setResult(3);
                CreditActivity.this.finish();
            }
        });
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("我的积分");

        Tvintegral = (TextView) findViewById(R.id.tv_me_integral);
        Tvintegral.setText(SharepUtils.getINTERGRAL(CreditActivity.this));

        bt_quit_chare = (Button) findViewById(R.id.bt_quit_chare);
        re_me_xuefen_jilu = (RelativeLayout) findViewById(R.id.re_me_xuefen_jilu);
        btn_task = (Button) findViewById(R.id.btn_task);
        btn_task.setOnClickListener(this);
        re_me_xuefen_jilu.setOnClickListener(this);
        bt_quit_chare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_me_xuefen_jilu://积分记录
                // The screen opens only when isFastClick returns true. The recharge case below
                // uses the inverted check with an early return, which has the same effect.
                if (SystemUtil.isFastClick()) {
                    Intent it_xuefen = new Intent(this, IntegralListActivity.class);
                    startActivity(it_xuefen);
                }
                break;
            case R.id.bt_quit_chare://充值
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                // The dialog warns that the goods are virtual and cannot be returned. Only "去充值"
                // opens WXPayActivity; either button closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(CreditActivity.this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换").setText(R.id.buyactivity_sure, "去充值")
                        .setText(R.id.buyactivity_cancel, "再想想").show();

                dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                    Intent it = new Intent(CreditActivity.this, WXPayActivity.class);
                    startActivity(it);
                    dialog.dismiss();
                });

                dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
                    dialog.dismiss();
                });
                break;
            case R.id.btn_task://做任务
                if (SystemUtil.isFastClick()) {
                    Intent gotoTask = new Intent(CreditActivity.this, TaskActivity.class);
                    startActivity(gotoTask);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are fetched on every resume, so returning from recharge or tasks shows the new
        // total.
        Getintegral();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //获取积分
    private void Getintegral() {
        LogU.Le("wangkaiisssssf", "请求");

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(CreditActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(CreditActivity.this));
        Map<String, String> headersmap = new HashMap<>();
        headersmap.put("APP-Key", "APP-Secret");
        headersmap.put("APP-Secret", "APP-Secret");

        // A GET request with uid and key as parameters and two fixed headers.
        String urlStr = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        OkHttpUtils
                .get()
                .url(urlStr)
                .params(params)
                .headers(headersmap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(CreditActivity.this, CreditActivity.this.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //解析数据
                        Gson gson = new Gson();
                        // Code 2000 shows the data and stores it, 2099 triggers a fresh login, and
                        // any other code shows the server message with "!" added.
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2000) {
                            // The data is turned into text, and the same string is cached so the
                            // next visit shows it before the fetch returns.
                            Tvintegral.setText(myDataBean.getData() + "");
                            SharepUtils.setINTERGRAL(CreditActivity.this, myDataBean.getData() + "");
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin();
                        } else {
                            Toast.makeText(CreditActivity.this, myDataBean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, so it is in place when the activity finishes.
        CreditActivity.this.setResult(3);
        super.onBackPressed();

    }
}
