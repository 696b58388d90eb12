/*
 * Shows the logged-in user's dictation records in a three-column grid loaded from
 * NetConfig.DECTATION_RECORD. The response code picks the screen state: 2000 fills the grid and
 * shows its heading, 2001 shows the empty view, and 2099 forces a login dialog. That dialog
 * launches LoginActivityNew with request code 1. onActivityResult then either reloads the records
 * (result 1) or closes this screen (result 2), so getData can run more than once per instance.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationRecordAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationRecordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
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
 * 听写记录
 */
public class DectationRecordActivity extends ShareBaseActivity {

    /**
     * Empty-state view, filled with the "您还没有听写记录" text in onCreate and shown only on response
     * code 2001.
     */
    private View userword_empty_view;
    /**
     * Receives the record list only on response code 2000.
     */
    private DectationRecordAdapter dectationRecordAdapter;
    private RecyclerView rv_dectation_jilu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dectation_record);

        // Registers this screen the same way the other dictation screens do, so the close icon's
        // exit_dectation call covers it too.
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
        iv_top_home_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup uses the layout_dectation_addword view as its anchor, the root
                // view id in this screen's layout.
                initSharePopupWindow(findViewById(R.id.layout_dectation_addword));
            }
        });
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("听写记录");
        userword_empty_view = findViewById(R.id.choose_chourse_empty_view);

        TextView tv_empty_content = findViewById(R.id.tv_empty_content);
        tv_empty_content.setText("您还没有听写记录");

        rv_dectation_jilu = (RecyclerView) findViewById(R.id.rv_dectation_jilu);
        // Despite its name this is a grid manager with three records per row.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(mContext, 3);
        rv_dectation_jilu.setLayoutManager(mLinearLayoutManager);
        dectationRecordAdapter = new DectationRecordAdapter(mContext);
        rv_dectation_jilu.setAdapter(dectationRecordAdapter);

        // The fetch runs last, after the adapter and empty view it updates are assigned.
        getData();
    }

    /**
     * Loads the records with the stored user id and key. Unlike the grade-list request, this
     * builder sets no timeouts, so OkHttpUtils defaults apply.
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        // Same fixed header pair as the other dictation requests.
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_RECORD)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                // A network failure shows only a server-error toast; this screen
                                // has no retry layout, so reloading needs the login round trip or
                                // reopening the screen.
                                ToastUtil.showShort(DectationRecordActivity.this, getResources().getString(R.string.server_error));


                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                final DectationRecordBean dectationRecordBean = gson.fromJson(response, DectationRecordBean.class);

                                // The server code selects the state; codes other than 2000, 2001
                                // and 2099 change nothing on screen.
                                int code = dectationRecordBean.getCode();
                                switch (code) {
                                    case 2000:
                                        // The record heading starts hidden in the layout and
                                        // appears only once records arrive.
                                        TextView tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
                                        tv_biaoti.setVisibility(View.VISIBLE);
                                        dectationRecordAdapter.setDataList(dectationRecordBean.getData());
                                        break;
                                    case 2001:
                                        // 2001 means no records for this user; the grid stays
                                        // empty and the empty view explains why.
                                        userword_empty_view.setVisibility(View.VISIBLE);
                                        break;
                                    case 2099:
                                        // 2099 tells the user the account was logged in on another
                                        // device. HttpUtils.AgainLogin2 runs before the dialog is
                                        // built, the same order
                                        // DectationHomeActivity.showAlertDialog uses.
                                        HttpUtils.AgainLogin2();
                                        final AlertDialog dialog = new AlertDialog.Builder(DectationRecordActivity.this).setContentView(R.layout.dialog_ai_diandu)
                                                .setText(R.id.buyactivity_sure, "去登录")
                                                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                                                .show();
                                        // Not cancelable, so back or an outside tap cannot dismiss
                                        // it; the user must pick a button.
                                        dialog.setCancelable(false);
                                        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(DectationRecordActivity.this, LoginActivityNew.class);

                                                Bundle bundle = new Bundle();
                                                bundle.putString("isfinish", "1");
                                                bundle.putString("is_need_resfresh", "1");
                                                i.putExtras(bundle);
                                                // Request code 1 routes the login result back to
                                                // onActivityResult below. The dialog is dismissed
                                                // after launching so it does not stay behind the
                                                // login screen.
                                                startActivityForResult(i, 1);
                                                dialog.dismiss();
                                            }
                                        });
                                        // The cancel button gets no label here, so its text comes
                                        // from the dialog_ai_diandu layout. Tapping it leaves the
                                        // records screen entirely instead of just closing the
                                        // dialog.
                                        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        break;

                                }

                            }
                        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //登录界面
                switch (resultCode) {
                    // Result 1 after login reloads the records with the new stored uid and key,
                    // which getData reads again on every call.
                    case 1:

                        getData();
                        break;
                    case 2:
                        // Result 2 closes this screen as well; the login screen is the one that
                        // returns this code.
                        finish();
                        break;
                }
                break;
        }
    }

}
