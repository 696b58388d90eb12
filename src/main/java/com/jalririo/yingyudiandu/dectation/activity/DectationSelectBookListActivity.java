/*
 * Shows the books for one grade in a grid. The grade number and its display name ("nianji") come
 * from the launching Intent's extras. initData must run before initView because the title and
 * adapter take nianji, and the fetch sends grade as a query parameter. The request result either
 * fills the adapter (code 2000) or, on network failure, shows a retry layout whose button reruns
 * the same fetch.
 */
package com.jalririo.yingyudiandu.dectation.activity;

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
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectBookListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationBookBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DectationSelectBookListActivity extends ShareBaseActivity {


    /**
     * Grade number sent to the server; Bundle.getInt yields 0 when the "grade" extra is absent.
     */
    private int grade;
    /**
     * Grade display name, used as the toolbar title and handed to the adapter.
     */
    private String nianji;
    private RecyclerView rv_mybooklist;
    private DectationSelectBookListAdapter dectationSelectBookListAdapter;
    /**
     * Last parsed book-list response, replaced on every fetch.
     */
    private DectationBookBean dectationBookBean;
    private ProgressBar progressbar;
    private LinearLayout errorlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_booktingxie);
        initData();
        initView();
        getBookList();
    }

    private void initView() {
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
        // The share popup is anchored on the layout_dectation_selectbooklist root view.
        iv_top_home_share.setOnClickListener(view -> initSharePopupWindow(findViewById(R.id.layout_dectation_selectbooklist)));
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        // nianji is set only by initData, which onCreate calls first; otherwise the title would be
        // null.
        tv_home_title.setText(nianji);

        //加载失败布局
        errorlayout = findViewById(R.id.ly_main_loding);
        // Hidden until onError, so only network failures show the retry button.
        errorlayout.setVisibility(View.INVISIBLE);
        //点击重新加载事件
        findViewById(R.id.bt_main_again).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the loading state before refetching, mirroring the grade screen's
                // retry.
                progressbar.setVisibility(View.VISIBLE);
                errorlayout.setVisibility(View.INVISIBLE);
                getBookList();
            }
        });

        rv_mybooklist = (RecyclerView) findViewById(R.id.rv_mybooklist);
        GridLayoutManager mGridLayoutManager = null;
        // SystemUtil.isTablet picks the column count: 5 books per row on tablets, 3 on phones.
        if (SystemUtil.isTablet(mContext)) {//平板显示灯片为5个
            mGridLayoutManager = new GridLayoutManager(this, 5);
        } else {//手机上显示灯片是3个
            mGridLayoutManager = new GridLayoutManager(this, 3);
        }
        rv_mybooklist.setLayoutManager(mGridLayoutManager);
        // The adapter also receives nianji along with the book data.
        dectationSelectBookListAdapter = new DectationSelectBookListAdapter(mContext, nianji);
        rv_mybooklist.setAdapter(dectationSelectBookListAdapter);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Visible from startup until either fetch callback hides it.
        progressbar.setVisibility(View.VISIBLE);
    }


    private void initData() {

        // getExtras returns null when the Intent has no extras, so this screen must be launched
        // with a bundle carrying "grade" and "nianji".
        Bundle bundle = getIntent().getExtras();
        grade = bundle.getInt("grade");
        nianji = bundle.getString("nianji");
    }

    /**
     * 书籍列表
     */
    private void getBookList() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // The int becomes a string parameter; grade 3 is sent as "3", and a missing extra as "0".
        params.put("grade", "" + grade);

        Map<String, String> headers = new HashMap<>();
        // Same fixed header pair as the other dictation requests.
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        // No timeouts are set, so OkHttpUtils defaults apply, unlike the 8000 ms used for the
        // grade list.
        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_BOOKLIST)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        errorlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        dectationBookBean = gson.fromJson(response, DectationBookBean.class);
                        // Hidden for every response; only code 2000 fills the grid, and other
                        // codes leave it empty without showing the retry layout.
                        progressbar.setVisibility(View.INVISIBLE);
                        if (dectationBookBean.getCode() == 2000) {
                            dectationSelectBookListAdapter.setDataList(dectationBookBean.getData());
                        }
                    }
                });
    }
}
