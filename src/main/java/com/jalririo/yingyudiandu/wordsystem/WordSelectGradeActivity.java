/*
 * Entry screen of the word section, listing grades in a two-column grid with a search bar above.
 * onCreate takes the title from the intent, or 英语单词 when none is given, builds the views, then
 * calls getCollectList to load the grades with uid and key. A tapped grade opens
 * WordSelectBookActivity with its name and id; the search bar opens SearchWordActivity. The
 * callbacks share the progress bar, adapter and page-wide state manager set up in initView, so
 * initView has to run before the request.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordHomeAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WordSelectGradeActivity extends ShareBaseActivity implements View.OnClickListener {
    private String title;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Holds the grade list; the click listener reads name and id from it by position.
     */
    private WordHomeAdapter englishHomeAdapter;
    private ProgressBar progressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select_grade);
        MyApplication.getInstance().addActivity_englishword(this);
        Bundle extras = getIntent().getExtras();
        // The fallback applies when there are no extras or no title key; a title key present with
        // a null value still leaves title null.
        if (extras != null && extras.containsKey("title")) {
            title = extras.getString("title");
        } else {
            title = "英语单词";
        }
        initView();
        getCollectList();
    }

    private void initView() {

        multiStatePageManager = MultiStatePageManager.inject(mContext);

        LinearLayout ll_word_search = (LinearLayout) findViewById(R.id.ll_word_search);
        ll_word_search.setOnClickListener(this);

        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        LRecyclerView recyclerView = (LRecyclerView) findViewById(R.id.rl_englishword_nianji);
        recyclerView.setPullRefreshEnabled(false);
        // Fixed two columns on every device, unlike the book screen's tablet check.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        englishHomeAdapter = new WordHomeAdapter(mContext);
        LRecyclerViewAdapter LRecyclerViewAdapter = new LRecyclerViewAdapter(englishHomeAdapter);
        recyclerView.setAdapter(LRecyclerViewAdapter);

        LRecyclerViewAdapter.setOnItemClickListener((view, position) -> {

            // The tap proceeds only when SystemUtil.isFastClick() returns true, the same gate the
            // retry handler uses.
            if (SystemUtil.isFastClick()) {

                Intent intent = new Intent(this, WordSelectBookActivity.class);
                intent.putExtra("title", englishHomeAdapter.getDataList().get(position).getName());
                // Id sent as a String, which the book screen reads with getStringExtra("gradeid")
                // and sends as the grade parameter.
                intent.putExtra("gradeid", englishHomeAdapter.getDataList().get(position).getId() + "");
                startActivity(intent);
            }

        });

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Stays visible until one of the request's callbacks hides it.
        progressbar.setVisibility(View.VISIBLE);


    }

    /**
     * Loads the grade list from NetConfig.WORD_GRADELIST with 8000 ms connect and read timeouts;
     * no grade parameter is sent.
     */
    private void getCollectList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

       //APPkey应用认证
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.WORD_GRADELIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                progressbar.setVisibility(View.INVISIBLE);
                // Error view: retry repeats the whole load after the debounce check, and close
                // finishes the screen.
                multiStatePageManager.error();
                ViewGroup view = findViewById(android.R.id.content);
                hideKeyboard(view);
                setStatusBar();
                //点击重试
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    //防抖动
                    if (!SystemUtil.isFastClick()) return;
                    getCollectList();
                });
                //点击关闭
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());


            }

            @Override
            public void onResponse(String response, int id) {
                progressbar.setVisibility(View.INVISIBLE);
                // Overlay cleared before the code check, so a failure code leaves an empty grid
                // plus a toast.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                com.google.gson.Gson gson = new Gson();
                WordGradeBean wordGradeBean = gson.fromJson(response, WordGradeBean.class);
                // Code 2000 replaces the adapter's list; any other code only shows the server's
                // msg.
                if (wordGradeBean.getCode() == 2000) {
                    englishHomeAdapter.setDataList(wordGradeBean.getData());
                } else {
                    ToastUtil.showShort(getApplicationContext(), wordGradeBean.getMsg());
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        //防抖动
        if (!SystemUtil.isFastClickTime(500)) return;
        // One 500 ms gate covers every button: if SystemUtil.isFastClickTime(500) returns false,
        // the click is ignored.
        switch (view.getId()) {
            case R.id.ll_word_search:
                startActivity(new Intent(WordSelectGradeActivity.this, SearchWordActivity.class));
                break;
            case R.id.tv_web_off:
                // Closes every screen of the word section, whereas iv_web_back closes only this
                // one.
                MyApplication.getInstance().exit_englishword();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // Opens the share popup anchored to rec_layout, as the book screen does.
                initSharePopupWindow(findViewById(R.id.rec_layout));
                break;
        }
    }

}
