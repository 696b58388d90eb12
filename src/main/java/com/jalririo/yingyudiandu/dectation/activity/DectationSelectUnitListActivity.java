/*
 * Shows the units of one book for dictation practice and sends the chosen unit on to word
 * selection. onCreate reads the book id, builds the views, then calls getBookList, which fetches
 * the unit list over HTTP, parses it with Gson and hands it to the adapter. Tapping a unit saves
 * its cid, tag and name in fields and opens the login screen for a result. Only a result code of 1
 * from that screen opens DectationSelectWordActivity. A shared-preference flag set at that point
 * makes later onResume calls reload the list.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectUnitListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择单元
 */
public class DectationSelectUnitListActivity extends ShareBaseActivity {
    /**
     * Comes only from the launching intent's extras and is sent as the "bid" query parameter on
     * every load.
     */
    private int bookid;

    /**
     * Holds the most recently parsed response; each load replaces it.
     */
    private DectationUnitBean dectationUnitBean;

    private TextView tv_title;
    private LinearLayout errorlayout;
    private ProgressBar progressbar;
    private DectationSelectUnitListAdapter dectationSelectUnitListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_unit_list);
        // initData and initView must run before getBookList, which reads bookid and writes to the
        // progress bar, adapter and title view.
        initData();
        initView();
        getBookList();//获取单元列表
   }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so if the flag is already "1" the list is
        // requested twice. Nothing in this class clears the flag, so once set it reloads on every
        // resume.
        String isrefdectationunitlist = SharepUtils.getString_info(mContext,"isrefdectationunitlist");
        if("1".equals(isrefdectationunitlist)){
            getBookList();
        }
    }

    private void initData() {
        // getExtras() must not be null or this throws; a missing "bookid" key gives 0.
        bookid = getIntent().getExtras().getInt("bookid");
    }

    private void initView() {
        MyApplication.getInstance().addActivity_dectation(this);
        ((ImageView) findViewById(R.id.tv_web_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon calls exit_dectation on the same MyApplication instance this
                // activity was added to above.
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> finish());

        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            initSharePopupWindow(findViewById(R.id.re_unit_recite));
        });
        tv_title = (TextView) findViewById(R.id.tv_home_title);

        errorlayout = (LinearLayout) findViewById(R.id.ly_main_loding);
        errorlayout.setVisibility(View.INVISIBLE);
        // Retry hides the error layout and shows the spinner again before reloading. progressbar
        // is assigned later in initView, but it is set before any click can occur.
        findViewById(R.id.bt_main_again).setOnClickListener(v -> {
            progressbar.setVisibility(View.VISIBLE);
            errorlayout.setVisibility(View.INVISIBLE);
            getBookList();
        });

        RecyclerView rv_unitlist = (RecyclerView) findViewById(R.id.rv_unitlist);
        rv_unitlist.setLayoutManager(new LinearLayoutManager(this));
        // The callback only stores the unit's values and opens login. The word screen is opened
        // later, in onActivityResult, from these stored fields.
        dectationSelectUnitListAdapter = new DectationSelectUnitListAdapter(mContext, (cid, tag, name) -> {
            dectation_cid = cid;
            dectation_tag = tag;
            //选择单元,跳转登录页
            DectationSelectUnitListActivity.this.name = name;
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent,1);
        });
        rv_unitlist.setAdapter(dectationSelectUnitListAdapter);


        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Written by the adapter callback and read back in onActivityResult, so they carry the chosen
     * unit across the login round trip.
     */
    private int dectation_cid, dectation_tag;
    private String name;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1. Any other result, such as backing
        // out of login, opens nothing.
        if(requestCode==1&&resultCode==1){
            // Stores the "1"/"isrefdectationunitlist" pair that onResume checks, so returning here
            // later reloads the units.
            SharepUtils.setString_info(mContext,"1","isrefdectationunitlist");
            Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cid",dectation_cid);
            bundle.putInt("tag",dectation_tag);
            bundle.putString("name",name);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // Appending "" turns the int into the string form the params map needs, e.g. 12 becomes
        // "12".
        params.put("bid", bookid+"");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.DECTATION_COURSELIST)
                .params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network failure the spinner is swapped for the error layout, whose button
                // retries.
                progressbar.setVisibility(View.INVISIBLE);
                errorlayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                // The response is parsed before any check, and the spinner is hidden whatever code
                // comes back.
                dectationUnitBean = gson.fromJson(s, DectationUnitBean.class);
                int code = dectationUnitBean.getCode();
                progressbar.setVisibility(View.INVISIBLE);
                LogU.Le("AAAAAAAASAADWSDSZFDDSEEEEEE","CODE:"+code);
                // The list and title are updated only when the code is 2000. For any other code
                // the spinner disappears and the previous contents stay.
                if (code == 2000) {
                    dectationSelectUnitListAdapter.setDataList(dectationUnitBean.getData().getList());
                    tv_title.setText(dectationUnitBean.getData().getTop_title());
                }
            }
        });

    }


}
