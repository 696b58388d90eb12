/*
 * Shows the word books of one grade and opens the chosen book's unit list. onCreate reads gradeid
 * and title from the intent, builds the grid in initView, and only then calls getBookList, since
 * both callbacks use the progress bar, adapter and state manager set up there. A successful
 * response fills WordBookListAdapter; a tapped book logs an analytics event with grade, edition
 * and book name and starts WordSelectUnitActivity with that book's id and title. A network failure
 * shows a page-wide error view whose retry repeats the request with the same gradeid.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordBookListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WordSelectBookActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Grade name from the previous screen; it heads the page and prefixes the book name in the
     * analytics map. getStringExtra replaces the empty default and yields null if the extra is
     * missing.
     */
    private String title = "";
    private MultiStatePageManager multiStatePageManager;
    private WordBookListAdapter wordBookListAdapter;
    /**
     * Made visible in initView and hidden in either callback, so it spans exactly one request.
     */
    private ProgressBar progressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select_book);
        MyApplication.getInstance().addActivity_englishword(this);
        Intent intent = getIntent();
        String gradeid = intent.getStringExtra("gradeid");
        title = intent.getStringExtra("title");
        initView();
        getBookList(gradeid);
    }

    private void initView() {

        // Page-wide state manager used only for the network-error view and its retry.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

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

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);

        LRecyclerView rv_mybooklist = (LRecyclerView) findViewById(R.id.rv_mybooklist);
        rv_mybooklist.setPullRefreshEnabled(false);
        // Five columns on tablets, three on phones.
        rv_mybooklist.setLayoutManager(SystemUtil.isTablet(mContext) ? new GridLayoutManager(this, 5) :
                new GridLayoutManager(this, 3));
        wordBookListAdapter = new WordBookListAdapter(mContext);
        LRecyclerViewAdapter LRecyclerViewAdapter = new LRecyclerViewAdapter(wordBookListAdapter);
        rv_mybooklist.setAdapter(LRecyclerViewAdapter);
        // position indexes the adapter's data list directly; the same item is read for the
        // analytics map, the log and the intent.
        LRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            // Taps pass only when SystemUtil.isFastClickTime(500) returns true; other taps do
            // nothing.
            if (SystemUtil.isFastClickTime(500)) {

                Map<String, String> map = new HashMap<>();
                map.put("NianJi", title);
                map.put("BanBen", wordBookListAdapter.getDataList().get(position).getEdition_name());
                // ShuMing joins grade and book title without a separator, e.g. "Grade 3" and "Book
                // A" give "Grade 3Book A".
                map.put("ShuMing", title + wordBookListAdapter.getDataList().get(position).getTitle());
                LogU.Le("word", "title=" + title);
                LogU.Le("word", "BanBen=" + wordBookListAdapter.getDataList().get(position).getEdition_name());
                LogU.Le("word", "ShuMing=" + title + wordBookListAdapter.getDataList().get(position).getTitle());
                //统计 用户点击
                MobclickAgent.onEventObject(mContext, "Word", map);

                Intent intent = new Intent(this, WordSelectUnitActivity.class);
                // Appending "" turns bookid and title into Strings, whatever type the bean
                // returns.
                intent.putExtra("bookid", wordBookListAdapter.getDataList().get(position).getBookid() + "");
                intent.putExtra("title", wordBookListAdapter.getDataList().get(position).getTitle() + "");
                startActivity(intent);
            }

        });
    }

    /**
     * Sends uid, key and the grade id as a GET with 8000 ms connect and read timeouts.
     */
    private void getBookList(String gradeid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("grade", gradeid);

        //APPkey应用认证
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.WORD_BOOKLIST;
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
                // Error view with two listeners: retry re-runs the same grade after the debounce
                // check, and close finishes this screen.
                multiStatePageManager.error();
                ViewGroup view = findViewById(android.R.id.content);
                hideKeyboard(view);
                setStatusBar();
                //点击重试
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    //防抖动
                    if (!SystemUtil.isFastClick()) return;
                    getBookList(gradeid);
                });
                //点击关闭
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());


            }

            @Override
            public void onResponse(String response, int id) {
                progressbar.setVisibility(View.INVISIBLE);
                // Overlay cleared before the code check, so a failure code still shows the normal,
                // empty grid.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                com.google.gson.Gson gson = new Gson();
                WordBookBean wordBookBean = gson.fromJson(response, WordBookBean.class);
                // Code 2000 fills the grid; any other code toasts the server's msg and leaves the
                // grid as it was.
                if (wordBookBean.getCode() == 2000) {
                    wordBookListAdapter.setDataList(wordBookBean.getData());
                } else {
                    ToastUtil.showShort(getApplicationContext(), wordBookBean.getMsg());
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_web_off:
                // Closes the whole word section through the application's activity list, while
                // iv_web_back closes only this screen.
                MyApplication.getInstance().exit_englishword();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // Opens the share popup anchored to the rec_layout view.
                initSharePopupWindow(findViewById(R.id.rec_layout));
                break;
        }
    }
}
