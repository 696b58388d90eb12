/*
 * Shows a paged list of either the user's own questions or their saved ones, switched by two tabs,
 * and fetches each page from one of two endpoints with OkHttp before parsing it with Gson into a
 * SquareMainAdapter that sits inside an LRecyclerViewAdapter. Pull-to-refresh resets the page to
 * 1, clears the adapter and reloads. Load-more fetches the next page only while the last response
 * code was 2000. Results from the detail, new-question and login screens come back through
 * onActivityResult, which either patches one row or triggers a refresh. The loadingDialog field
 * doubles as a busy flag: tab clicks are ignored while it is non-null, and it is cleared after
 * each response or error.
 */
package com.jalririo.yingyudiandu.square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.square.adapter.SquareMainAdapter;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.square.utils.SquareUtilsKt;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SquareMyQuestionActivity extends BaseActivity {

    /**
     * Shows the error page with retry and finish listeners when a request truly fails, and is set
     * back to success on any response.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * These request codes let onActivityResult tell the returning screens apart; LOGIN_CODE is
     * also handed to getIgnoreInfo.
     */
    private final int NEW_QUESTION_REQUEST_CODE = 2;
    private final int CANCEL_COLLECT_CODE = 3;
    private final int CHANGE_STATUS_CODE = 4;
    private final int LOGIN_CODE = 1;

    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter recyclerViewAdapter = null;
    private SquareMainAdapter mDataAdapter = null;
    /**
     * 1-based page index, reset to 1 by refresh and pre-incremented by load-more.
     */
    private int page = 1;

    /**
     * Last server code; it starts at 1, so load-more does nothing until a response with 2000
     * arrives.
     */
    private int code = 1;
    private TextView tvEmptyContent;
    private LinearLayout emptyView;
    /**
     * Selects the endpoint, the request code for item clicks, the empty-view text and whether a
     * newly posted question triggers a reload.
     */
    private boolean question = true;
    /**
     * Non-null from the start of a refresh until the handler or onError closes it; tab clicks
     * check it to avoid switching mid-load.
     */
    private Dialog loadingDialog = null; //加载进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_my_question);
        MyApplication.getInstance().addActivity_square(this);
        //1、前置工作
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Resets the shared flag on creation so that only a later "1" written elsewhere makes
        // onResume reload.
        SharepUtils.setString_info(mContext, "0", "ref_square_question_list");

        //2、初始化
        initTitle();
        initView(); //主体内容

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ref_question_list = SharepUtils.getString_info(mContext, "ref_square_question_list");
        // The constant goes first so a missing preference yields false; the flag is reset before
        // refreshing so the reload happens once per signal.
        if ("1".equals(ref_question_list)) {
            SharepUtils.setString_info(mContext, "0", "ref_square_question_list");
            mRecyclerView.refresh();
        }

    }

    private void initTitle() {
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);

        tv_home_title.setText("我的提问");
        // Back finishes only this screen; the close icon calls exit_square on the application this
        // activity registered with in onCreate.
        iv_web_back.setOnClickListener(v -> finish());
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_square());
    }


    private void initView() {
        LinearLayout linearLayout_question_bottom = (LinearLayout) findViewById(R.id.linearlayout_question_bottom);
        linearLayout_question_bottom.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(linearLayout_question_bottom.hashCode())) {
                if (Util.IsLogin(mContext)) {
                    // The new-question screen opens only through getIgnoreInfo's callback; it
                    // returns null because the Kotlin callback type expects a return value.
                    SquareUtilsKt.getIgnoreInfo(SquareMyQuestionActivity.this, LOGIN_CODE, () -> {
                        Intent intent = new Intent(mContext, SquareNewQuestionActivity.class);
                        startActivityForResult(intent, NEW_QUESTION_REQUEST_CODE);
                        return null;
                    });
                }
            }
        });

        TextView textview_question = findViewById(R.id.textview_question);
        TextView textview_collect = findViewById(R.id.textview_collect);

        textview_question.setOnClickListener(v -> {
            // Each tab first cancels requests tagged with this class name, so a late page from the
            // other list cannot be appended after refresh clears the adapter.
            if (loadingDialog == null) {
                textview_question.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
                textview_collect.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));

                mDataAdapter.isMyQuestion(true);
                // Inside the lambda, this is still the activity, so the tag matches the one set in
                // getSquareList.
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                textview_question.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild4));
                textview_collect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild7));
                question = true;
                mRecyclerView.refresh();
            }
        });

        textview_collect.setOnClickListener(v -> {
            if (loadingDialog == null) {
                textview_collect.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
                textview_question.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));

                mDataAdapter.isMyQuestion(false);
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                textview_question.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild6));
                textview_collect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild5));
                question = false;
                mRecyclerView.refresh();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen opened from the saved tab that finishes with result code 0 and a
        // position removes that row locally instead of reloading.
        if (requestCode == CANCEL_COLLECT_CODE) {//取消收藏,从详情回评论
            if (resultCode == 0) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle.containsKey("position")) {
                        int position = bundle.getInt("position");
                        mDataAdapter.remove(position);
                        // Example: 4 rows, one removed leaves 3, so the footer goes; removing the
                        // last row shows the empty view.
                        if (mDataAdapter.getDataList().size() <= 3) {
                            recyclerViewAdapter.removeFooterView();
                            if (mDataAdapter.getDataList().size() == 0) {
                                setEmptyView();
                            }
                        }
                    }
                }

            }
        } else if (requestCode == CHANGE_STATUS_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle.containsKey("position") && bundle.containsKey("status")) {
                    int position = bundle.getInt("position");
                    String status = bundle.getString("status");
                    if (!mDataAdapter.getDataList().get(position).getStatus().equals(status)) {
                        mDataAdapter.getDataList().get(position).setStatus(status);
                        mDataAdapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (requestCode == NEW_QUESTION_REQUEST_CODE) {
            // A posted question reloads only the own-questions tab; the saved list is left as it
            // is.
            if (resultCode == 1 && question) {

                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                mRecyclerView.refresh();
            }
        } else if (requestCode == LOGIN_CODE) {
            // Result 1 from login reloads the list; any other result closes this screen.
            if (resultCode == 1) { //登录成功
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                mRecyclerView.refresh();
            } else {
                finish();
            }
        }
    }

    private void initRecyclerView() {
        emptyView = findViewById(R.id.empty_view);
        tvEmptyContent = findViewById(R.id.tv_empty_content);
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerView_question);
        // Item animations are turned off, so notifyItemChanged on a status change redraws the row
        // in place without a fade.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            itemAnimator.setChangeDuration(0);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setItemAnimator(null);

        mDataAdapter = new SquareMainAdapter(mContext);
        mDataAdapter.isMyQuestion(true);
        //3、设置样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));//创建并设置布局管理者
        //4、设置数据填充器Adapter
        recyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        // The position indexes mDataAdapter's data list and travels to the detail screen, so its
        // result can address the same row.
        recyclerViewAdapter.setOnItemClickListener((view, position) -> {
            String squareId = mDataAdapter.getDataList().get(position).getId();
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("squareId", squareId);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            // The request code follows the active tab, so the result is handled as a status update
            // for own questions or as a removal for saved ones.
            if (question) {
                startActivityForResult(intent, CHANGE_STATUS_CODE);
            } else {
                startActivityForResult(intent, CANCEL_COLLECT_CODE);
            }
        });

        //5、设置更多属性

        mRecyclerView.setRefreshProgressStyle(23);//set刷新样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        // Refresh hides the empty view, shows the wait dialog that locks the tabs, then clears the
        // rows before fetching page 1.
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            runOnUiThread(() -> loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true));
            page = 1;
            mDataAdapter.clear();
            getSquareList(page, question);
        });

        mRecyclerView.setOnLoadMoreListener(() -> {
            // Pre-increment stores the new page before the call, e.g. page 1 requests and keeps 2.
            if (code == 2000) {
                getSquareList(++page, question);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.refresh();
    }

    private void setEmptyView() {
        // Ends the header or footer indicator before the empty view is shown.
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
        if (question) {
            tvEmptyContent.setText("你暂时还没有提问哦~");
        } else {
            tvEmptyContent.setText("你还没有收藏提问哦~");
        }
    }

    /**
     * Any message closes the dialog and nulls the field, which unlocks the tab buttons.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runOnUiThread(() -> {
                DialogWhiteUtils.closeDialog(loadingDialog);
                loadingDialog = null;
            });
        }
    };

    /**
     * Sends a GET with uid, key, page and a page size of 10, tagged with the class name so
     * cancelTag can drop it.
     */
    private void getSquareList(int page, boolean isQuestion) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("page", page + "");
        map.put("pagesize", "10");

        Map<String, String> headMap = new HashMap<>();

        headMap.put("APP-Key", "APP-Secret");
        headMap.put("APP-Secret", "APP-Secret");

        // The endpoint comes from the parameter, so it reflects the tab that was active when the
        // call was made.
        String url = isQuestion ? NetConfig.ASK_MYASK_LIST : NetConfig.ASK_MYCOLLECT_LIST;
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .tag(this.getLocalClassName())
                .headers(headMap)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        runOnUiThread(() -> {
                            DialogWhiteUtils.closeDialog(loadingDialog);
                            loadingDialog = null;
                        });
                        // Calls cancelled by a tab switch or refresh skip the error page; only
                        // real failures show it, with retry bound to refresh and finish bound to
                        // closing.
                        if (!call.isCanceled()) {
                            setStatusBar();
                            mRecyclerView.refreshComplete(1);
                            multiStatePageManager.error();
                            ViewGroup view = findViewById(android.R.id.content);
                            hideKeyboard(view);
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                                mRecyclerView.refresh();
                            });
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        SquareQuestionItemBean questionItemBean = gson.fromJson(response, SquareQuestionItemBean.class);
                        // The code is stored in the field before branching, so any non-2000
                        // response also stops further load-more.
                        code = questionItemBean.getCode();

                        if (code == 2000) {
                            mDataAdapter.addAll(questionItemBean.getData());
                            // Here page is the method parameter, not the field. A first page with
                            // under 5 rows reports 10 to refreshComplete, e.g. 3 rows report 10,
                            // while 7 rows report 7.
                            if (page == 1 && questionItemBean.getData().size() < 5) {
                                mRecyclerView.refreshComplete(10);
                            } else {
                                mRecyclerView.refreshComplete(questionItemBean.getData().size());
                            }
                        } else if (code == 2099) { //重新登录
                            // Code 2099 calls AgainLogin2 before showing the re-login dialog;
                            // codes 1001 and 1002 only show the dialog.
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(SquareMyQuestionActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                            mRecyclerView.refreshComplete(1);
                        } else if (code == 1001 || code == 1002) {//请重新登录
                            HttpUtils.showExitLoginDialog(SquareMyQuestionActivity.this, "请先登录", 1);
                            mRecyclerView.refreshComplete(1);
                        } else {
                            // Any other code shows the empty view on page 1; on a later page, e.g.
                            // page 3, it marks the list as having no more rows.
                            if (page == 1) {
                                setEmptyView();
                            } else {
                                mRecyclerView.refreshComplete(1);
                                mRecyclerView.setNoMore(true);
                            }
                        }

                        // Every response, whatever its branch, closes the wait dialog 500 ms later
                        // through the handler; onError closes it at once instead.
                        handler.sendEmptyMessageDelayed(0, 500);

                    }
                });
    }

}
