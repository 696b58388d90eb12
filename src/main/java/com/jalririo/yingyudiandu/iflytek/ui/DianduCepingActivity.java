/*
 * Lists the chapters of one book, picked by the bid extra, with the title extra as heading and the
 * type extra passed to the row adapter. Load-more is off, so each pull-to-refresh clears the rows,
 * calls GetVersionInfo for the whole chapter list and shows a wait dialog. mHandler2 closes that
 * dialog after 8 seconds if no response has closed it yet. A code-0 response fills the adapter,
 * while any other code or a network error swaps in the empty view with a message. onDestroy drops
 * the pending timeout and closes the dialog.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.iflytek.adapter.DianduCepingAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingChapter;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DianduCepingActivity extends BaseActivity{

    private com.github.jdsjlzx.recyclerview.LRecyclerView mRecyclerView = null;
    private DianduCepingAdapter mDataAdapter = null;

    private Toolbar toolbar;
    private TextView tv_home_title;

    private View mEmptyView;
    private TextView tv_empty_content;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private List<DianduCepingChapter.DataBean> itemList = new ArrayList<>();
    private List<DianduCepingChapter.DataBean.ClassesBean> mGoodsList = new ArrayList<>();

    private Dialog mDialog;

    /**
     * "0" is sent as bid when the intent has no bid extra.
     */
    private String bid = "0";
    private String title;

    /**
     * Defaults to "1" and is given to DianduCepingAdapter when it is built, so reassigning this
     * field later does not reach the adapter.
     */
    private String type="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianduceping_chapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("bid")) {
            bid = extras.getString("bid");
        }

        if (extras != null && extras.containsKey("title")) {
            title = extras.getString("title");
        }

        if (extras != null&&extras.containsKey("type")) {
            type = extras.getString("type");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();

            }
        });
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content=(TextView)findViewById(R.id.tv_empty_content);
        tv_home_title=(TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(false);

        mDataAdapter = new DianduCepingAdapter(this,type);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Only pull-to-refresh is active; GetVersionInfo requests the whole chapter list at once,
        // with no page parameter.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // The request starts before the dialog is shown; the response callbacks and the
                // delayed handler message both close mDialog, whichever comes first.
                GetVersionInfo();
                mDialog = DialogWhiteUtils.showWaitDialog(DianduCepingActivity.this, true, true);
                // close the wait dialog after 8 seconds at the latest
                mHandler2.sendEmptyMessageDelayed(1, 8 * 1000);
            }
        });
        // Runs the refresh listener above, which does the first load as the screen opens.
        mRecyclerView.refresh();

    }


    public void GetVersionInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bid", bid+"");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        OkHttpUtils
                .get()
                .url(com.jalririo.yingyudiandu.utils.constant.NetConfig.API + "chapters")
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(DianduCepingActivity.this, "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);

                        // A network failure hides the list behind the empty view with the failure
                        // text, and still ends the refresh so the header stops spinning.
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        DianduCepingChapter item = gson.fromJson(response, DianduCepingChapter.class);
                        int code = item.getCode();
                        // Clearing again on arrival makes each response replace the rows rather
                        // than add to them, even when two refreshes overlap.
                        mDataAdapter.clear();
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        // Only code 0 counts as success; any other code shows the empty view with
                        // a "content in production" message.
                        if (code == 0) {
                            itemList = new ArrayList<>();
                            itemList = item.getData();
                            mDataAdapter.addAll(itemList);
                        } else {
                            mRecyclerView.setEmptyView(mEmptyView);
                            mRecyclerView.setVisibility(View.INVISIBLE);

                            tv_empty_content.setText("内容正在制作中");
                        }
                        // The same value, 10, is passed on every path, whatever number of chapters
                        // arrived.
                        mRecyclerView.refreshComplete(10);
                        DialogWhiteUtils.closeDialog(mDialog);
                    }
                });
    }
    /**
     * Timeout fallback: message 1, posted 8 seconds after each refresh starts, closes the wait
     * dialog in case neither network callback has done so.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps the delayed close from running after the screen is gone,
        // and the dialog is closed here as well so it is not left on a destroyed activity.
        mHandler2.removeCallbacksAndMessages(null);
        DialogWhiteUtils.closeDialog(mDialog);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page span; the name must match the one used in onPause.
        MobclickAgent.onPageStart("英语口语列表"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语口语列表");
        MobclickAgent.onPause(this);
    }
}
