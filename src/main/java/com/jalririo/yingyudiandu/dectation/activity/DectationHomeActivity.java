/*
 * Shows the dictation entry screen: a two-column grid of grades fetched from
 * NetConfig.DECTATION_GRADELIST, plus a link to the dictation record screen that requires login.
 * onCreate builds the views first and then starts the fetch, whose callback fills the adapter or
 * shows a retry layout. The record link checks login through ReadingIsLogin; when the user is not
 * logged in, a dialog opens LoginActivityNew with request code 1. A result code of 1 from that
 * screen sends the user on to DectationRecordActivity.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationHomeAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationGradeBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//听写
public class DectationHomeActivity extends ShareBaseActivity {


    /**
     * Grade grid; its adapter is filled only from the grade-list response.
     */
    private RecyclerView rl_dectation_nianji;
    private DectationHomeAdapter dectationHomeAdapter;
    /**
     * Holds the most recent parsed response; every fetch, including a retry, replaces it.
     */
    private DectationGradeBean dectationGradeBean;
    /**
     * Shown from the end of initView until a response or error arrives; the retry button shows it
     * again.
     */
    private ProgressBar progressbar;

    /**
     * Failure layout. It is hidden at start and shown only by onError or an unreadable reply, and
     * it holds the retry button.
     */
    private LinearLayout errorlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dectation_home);

        // initView must run before the fetch because the callbacks and retry handler use
        // progressbar, errorlayout and dectationHomeAdapter, which initView assigns.
        initView();
        getCollectList();
    }

    /**
     * Prompts for login with the given message. "去登录" opens the login screen for a result and "取消"
     * just closes the dialog. HttpUtils.AgainLogin2 runs each time before the dialog is built.
     */
    public void showAlertDialog(String text) {
        HttpUtils.AgainLogin2();
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, text)
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            // Request code 1 pairs this launch with the requestCode 1 branch in onActivityResult.
            // The two string extras are passed as "1" for LoginActivityNew to read.
            Intent i = new Intent(DectationHomeActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            i.putExtras(bundle);
            startActivityForResult(i, 1);
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the login screen) is handled, and within it only result code 1. Any
        // other result leaves the user on this screen.
        switch (requestCode) {
            case 1:
                //登录界面
                switch (resultCode) {
                    case 1:
                        // After a successful login from the prompt, the user goes straight to the
                        // record screen they originally tapped for.
                        Intent intent2 = new Intent(mContext, DectationRecordActivity.class);
                        startActivity(intent2);
                        break;
                }
                break;
        }
    }

    /**
     * Returns true only when SharepUtils.isLogin2 yields "999". Any other value shows the login
     * dialog with text and returns false, so callers proceed only on true.
     */
    public Boolean ReadingIsLogin(String text) {

        if (SharepUtils.isLogin2(this).equals("999")) {
            return true;
        } else {
            showAlertDialog(text);
            return false;
        }
    }

    private void initView() {
        // Registers this screen through addActivity_dectation; the close icon below calls
        // exit_dectation on the same MyApplication instance.
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        // The share popup is anchored on the root layout_dectation_home view.
        iv_top_home_share.setOnClickListener(view -> initSharePopupWindow(findViewById(R.id.layout_dectation_home)));
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("听写");

        //加载失败布局
        errorlayout = findViewById(R.id.ly_main_loding);
        // Hidden until a request fails, so it never overlaps the grid on first load.
        errorlayout.setVisibility(View.INVISIBLE);
        //点击重新加载事件
        findViewById(R.id.bt_main_again).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry restores the loading state before refetching, so the error layout and
                // spinner are never both visible.
                progressbar.setVisibility(View.VISIBLE);
                errorlayout.setVisibility(View.INVISIBLE);
                getCollectList();
            }
        });

        findViewById(R.id.tv_top).setOnClickListener(view -> {
            // Opens the record screen only when logged in. Otherwise ReadingIsLogin has already
            // shown the "请先登录" dialog.
            if (ReadingIsLogin("请先登录")) {
                Intent intent = new Intent(this, DectationRecordActivity.class);
                startActivity(intent);
            }
        });


        rl_dectation_nianji = (RecyclerView) findViewById(R.id.rl_dectation_nianji);

        // Two grades per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        rl_dectation_nianji.setLayoutManager(mGridLayoutManager);
        dectationHomeAdapter = new DectationHomeAdapter(mContext);
        rl_dectation_nianji.setAdapter(dectationHomeAdapter);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Visible from startup; both fetch callbacks hide it.
        progressbar.setVisibility(View.VISIBLE);

    }


    /**
     * 请求年级列表
     */
    private void getCollectList() {

        Map<String, String> params = new HashMap<String, String>();

        // The stored user id and key identify the user to the grade-list endpoint.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        // Same fixed header pair as the other dictation requests in this package.
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_GRADELIST)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On network failure the spinner is swapped for the retry layout.
                        progressbar.setVisibility(View.INVISIBLE);
                        errorlayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onResponse(String response, int id) {


                        Gson gson = new Gson();
                        try {
                            dectationGradeBean = gson.fromJson(response, DectationGradeBean.class);
                        } catch (JsonParseException e) {
                            dectationGradeBean = null;
                        }
                        if (dectationGradeBean == null) {
                            progressbar.setVisibility(View.INVISIBLE);
                            errorlayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        int code = dectationGradeBean.getCode();

                        // Hidden for every response code. Only code 2000 fills the grid; any other
                        // code leaves the grid empty with no error layout and so no retry button.
                        progressbar.setVisibility(View.INVISIBLE);

                        switch (code) {
                            case 2000:

                                dectationHomeAdapter.setDataList(dectationGradeBean.getData());
                                break;
                        }

                    }
                });
    }
}
