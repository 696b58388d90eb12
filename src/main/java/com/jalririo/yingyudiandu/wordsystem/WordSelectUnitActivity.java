/*
 * Shows the unit list of one word book and sends a tapped unit through a result-returning screen
 * before opening its word content. onCreate reads the book id and a fallback title from the
 * intent, builds the views and adapter in initView, then fetches the units with getBookList. The
 * adapter callback saves the chosen unit in fields, because onActivityResult needs it after the
 * round trip. A network failure switches the page to its error state with retry and finish hooks,
 * and the response code chooses between the list, the empty view or a toast.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSelectUnitListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WordSelectUnitActivity extends ShareBaseActivity implements View.OnClickListener{

    private RecyclerView rv_unitlist;
    private MultiStatePageManager multiStatePageManager;
    private ProgressBar progressbar;
    private WordSelectUnitListAdapter wordSelectUnitListAdapter;
    private LinearLayout empty_view;
    private TextView empty_view_content;
    /**
     * Set by the adapter callback just before the result screen starts and read back in
     * onActivityResult; together with englishword_title it stays null until a unit is tapped.
     */
    private String class_id;
    /**
     * Fallback heading, used whenever the response code is not 2000; onCreate overwrites it with
     * the intent extra, which is null if that extra is absent.
     */
    private String title = "";
    private String englishword_title;
    private TextView tv_home_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select_unit);
        // Joins the activity group that exit_englishword in onClick closes all at once.
        MyApplication.getInstance().addActivity_englishword(this);
        Intent intent = getIntent();
        String bookid = intent.getStringExtra("bookid");
        title = intent.getStringExtra("title");
        initView();
        // bookid goes straight into the request parameters, so a missing extra sends a null value.
        getBookList(bookid);
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // The spinner is hidden only in onResponse; onError leaves it as it is and switches the
        // page to the error state.
        progressbar.setVisibility(View.VISIBLE);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        empty_view_content = (TextView) findViewById(R.id.empty_view_content);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        rv_unitlist = (RecyclerView) findViewById(R.id.rv_unitlist);
        rv_unitlist.setLayoutManager(new LinearLayoutManager(this));
        // Every tap stores the unit, then starts LoginActivityNew with request code 1 and string
        // extras isfinish and is_need_resfresh set to "1"; WordContentActivity opens only later,
        // from onActivityResult.
        wordSelectUnitListAdapter = new WordSelectUnitListAdapter(mContext,(class_id, englishword_title) -> {
            this.class_id = class_id;
            this.englishword_title = englishword_title;
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish","1");
            bundle.putString("is_need_resfresh","1");
            intent.putExtras(bundle);
            startActivityForResult(intent,1);
        });
        rv_unitlist.setAdapter(wordSelectUnitListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 1 continues. RESULT_OK is -1 and a cancel is 0, so
        // neither opens the word content and the user stays on the unit list.
        if (requestCode == 1){
            if (resultCode == 1){
                Intent intent = new Intent(mContext, WordContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from","1");
                // The class id and title come from the fields captured at tap time, with from
                // fixed to "1".
                bundle.putString("class_id",class_id);
                bundle.putString("title",englishword_title);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Sends the saved uid and key with bookid; the retry hook calls this again with the same
     * bookid.
     */
    private void getBookList(String bookid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        params.put("bookid",bookid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key","APP-Secret");
        headers.put("APP-Secret","APP-Secret");
        String url = NetConfig.WORD_UNITLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup contentViewGroup = findViewById(android.R.id.content);
                        hideKeyboard(contentViewGroup);
                        setStatusBar();
                        // Both listeners are set again on every failure. The retry repeats the
                        // request only when SystemUtil.isFastClick returns true, so other retry
                        // events do nothing.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            if (!SystemUtil.isFastClick()) {
                                return;
                            }
                            getBookList(bookid);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        progressbar.setVisibility(View.INVISIBLE);
                        WordUnitBean wordUnitBean = new Gson().fromJson(response,WordUnitBean.class);
                        int code = wordUnitBean.getCode();
                        // 2000 fills the adapter and uses the server's top_title as the heading.
                        // Every other code keeps the intent title: 2001 replaces the list with the
                        // empty view and the server message, and any other code only toasts the
                        // message, leaving the list unchanged.
                        if (code == 2000){
                            wordSelectUnitListAdapter.setDataList(wordUnitBean.getData().getList());
                            tv_home_title.setText(wordUnitBean.getData().getTop_title());
                        }else {
                            tv_home_title.setText(title);
                            if (code == 2001){
                                rv_unitlist.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view_content.setText(wordUnitBean.getMsg());
                            }else {
                                ToastUtil.showShort(getApplicationContext(),wordUnitBean.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // tv_web_off closes the whole english-word group, back closes only this screen, and share
        // opens the popup anchored on re_unit_recite.
        switch (view.getId()){
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_englishword();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.re_unit_recite));
                break;
        }
    }
}
