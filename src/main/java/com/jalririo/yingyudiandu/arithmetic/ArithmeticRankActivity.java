/*
 * Shows a paged leaderboard for the exercise named by the launch extras. It has a daily tab and an
 * all-time tab, plus a header with the current user's rank, accuracy, time and a points-claim
 * button. Every load goes through getRankList, which reads the page number and the is_today flag
 * ("1" daily, "0" all-time) held by rankAdapter. Tab clicks and pull-to-refresh clear the adapter
 * and reset it to page 1, and load-more increments the page. The tabs are disabled while a request
 * is out, and the main-thread handler re-enables them 500 ms after it ends. Login failures open a
 * dialog that starts the login screen for request code 1, and onActivityResult then reloads or
 * finishes.
 */
package com.jalririo.yingyudiandu.arithmetic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticRankAdapter;
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticRankBean;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ArithmeticRankActivity extends ShareBaseActivity {
    /**
     * Taken from the "id" extra and left empty if it is absent. It is sent as "pid" when kind is
     * "1" and as "cid" otherwise, in both the rank request and the points request.
     */
    private String cid = "";
    /**
     * Defaults to "1" when the "kind" extra is missing. It is passed through to the server and
     * only decides which parameter name carries cid.
     */
    private String kind = "1";
    /**
     * Reassigned with a new dialog on every tab click. The handler always closes whichever dialog
     * this field holds when its delayed message arrives.
     */
    private Dialog loadingDialog;
    private ArithmeticRankAdapter rankAdapter;
    private TextView tvRankDay;
    private TextView tvRankAll;
    private TextView tvRight;
    private TextView tvTime;
    private TextView tvRankName;
    private TextView tvRankCount;
    private TextView tvRankCount2;
    private TextView tvJiFen;
    private TextView tvSave;
    private LinearLayout btnJiFen;
    private MultiStatePageManager multiStatePageManager;
    private ImageView ivRankPhoto;
    private ImageView ivLevelPhoto;
    private RelativeLayout layoutRank;
    private RelativeLayout layoutRank2;
    private RelativeLayout llEnd;
    /**
     * Created in initView so it can reach the local recyclerView and emptyView. It stays null
     * until then, so getRankList cannot run before initView.
     */
    private SetRecyclerViewState setRecyclerViewState;

    private interface SetRecyclerViewState {
        void setNoMore();

        void setEmpty();

        void refreshComplete(int baseNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arithmetic_rank);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("id")) {
                cid = extras.getString("id");
            }
            if (extras.containsKey("kind")) {
                kind = extras.getString("kind");
            }
        }
        // Injected before initView because initView starts the first request, and its callbacks
        // call error() or success() on this manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initView();
    }

    private void initTitle() {
        // Registers this screen with the application so the close button's exit_arithmetic call
        // can finish it along with the other screens registered the same way.
        MyApplication.getInstance().addActivity_arithmetic(this);
        TextView home_title = findViewById(R.id.tv_home_title);
        home_title.setText("排行榜");
        ImageView iv_move_webviewoff = findViewById(R.id.tv_web_off);
        ImageView iv_move_webviewback = findViewById(R.id.iv_web_back);
        iv_move_webviewoff.setVisibility(View.VISIBLE);
        iv_move_webviewback.setVisibility(View.VISIBLE);
        ImageView share = findViewById(R.id.iv_ceping_home_share);
        share.setVisibility(View.VISIBLE);
        ConstraintLayout mainContent = (ConstraintLayout) findViewById(R.id.layout_parent);
        share.setOnClickListener((View.OnClickListener) view -> initSharePopupWindow(mainContent));
        iv_move_webviewback.setOnClickListener((View.OnClickListener) view -> finish());
        iv_move_webviewoff.setOnClickListener((View.OnClickListener) view -> MyApplication.getInstance().exit_arithmetic());
    }


    private void initView() {
        // Covers the first load started by recyclerView.refresh() at the end of this method; the
        // handler closes it after the response.
        loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        ivRankPhoto = findViewById(R.id.iv_ceping_photo);
        ivLevelPhoto = findViewById(R.id.iv_me_photo_dengji);
        tvRankName = findViewById(R.id.tv_rank_name);
        tvRankCount = findViewById(R.id.tv_rank_count);
        tvRankCount2 = findViewById(R.id.tv_rank_count2);

        tvJiFen = findViewById(R.id.tv_jifen);
        btnJiFen = findViewById(R.id.bt_lingjifen);
        tvSave = findViewById(R.id.tv_save);
        // The claim flag is stored per user id. "0" means the points were already claimed, so the
        // button starts greyed out. getJiFen writes "0" to the same key after a claim.
        String arithmetic_jifenlingqu = SharepUtils.getString_info(getApplicationContext(), "arithmetic_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
        if ("0".equals(arithmetic_jifenlingqu)) {
            btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        btnJiFen.setOnClickListener(view -> getJiFen());
        tvRight = findViewById(R.id.tv_right);
        tvTime = findViewById(R.id.tv_time);
        RelativeLayout rlTouxiang = findViewById(R.id.rl_touxiang);
        // Opens the profile screen for the signed-in user, passing the user's own id as other_uid.
        rlTouxiang.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            //关于ta
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
            startActivity(intent);
        });
        LRecyclerView recyclerView = (LRecyclerView) findViewById(R.id.recyclerview_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rankAdapter = new ArithmeticRankAdapter(mContext);
        // The wrapper adds the pull-to-refresh header and the load-more footer around rankAdapter.
        // Data is still added to and cleared from rankAdapter directly.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置下拉刷新是否可见
        recyclerView.setPullRefreshEnabled(true);

        //设置头部加载颜色
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);

        //设置底部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        //设置底部加载文字提示
        recyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        LinearLayout emptyView = findViewById(R.id.empty_view);
        TextView tv_empty_content = findViewById(R.id.tv_empty_content);
        tv_empty_content.setText("还没有人练习过哦~");
        setRecyclerViewState = new SetRecyclerViewState() {
            @Override
            public void setNoMore() {
                recyclerView.setNoMore(true);
            }

            @Override
            public void setEmpty() {
                emptyView.setVisibility(View.VISIBLE);
            }

            // Shows the empty view whenever the adapter holds no rows after a load. baseNum is
            // passed to the list unchanged: the number of rows just added on success, or 20 on the
            // empty-first-page and error-code paths.
            @Override
            public void refreshComplete(int baseNum) {
                if (rankAdapter.getDataList().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                recyclerView.refreshComplete(baseNum);
            }
        };
        recyclerView.addItemDecoration(new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height).setColorResource(R.color.background_hui).build());
        llEnd = findViewById(R.id.ll_end);
        layoutRank = findViewById(R.id.layout_rank);
        layoutRank2 = findViewById(R.id.layout_rank2);
        // These summary panels stay hidden until a page-1 response decides which of them match the
        // user's score and the selected tab.
        llEnd.setVisibility(View.GONE);
        layoutRank.setVisibility(View.GONE);
        layoutRank2.setVisibility(View.GONE);
        // 设置下拉刷新监听
        recyclerView.setOnRefreshListener(() -> {
            //清空Adapter数据
            rankAdapter.clear();
            //对页数进行初始化
            rankAdapter.setPage(1);
            //调用接口获取数据
            getRankList(rankAdapter, setRecyclerViewState);
        });

        // The daily board records at most 20 entries, which is one page at pagesize 20, so
        // load-more starts off. The all-time tab turns it on.
        recyclerView.setLoadMoreEnabled(false);
        // Only advances the page and keeps the rows already shown; getRankList appends the new
        // page to them.
        recyclerView.setOnLoadMoreListener(() -> {
            //Adapter页数+1
            rankAdapter.setPage(rankAdapter.getPage() + 1);
            //调用接口获取数据
            getRankList(rankAdapter, setRecyclerViewState);
        });

        tvRankDay = findViewById(R.id.tv_rank_day);
        tvRankAll = findViewById(R.id.tv_rank_all);
        RelativeLayout rvDay = findViewById(R.id.rv_day);
        RelativeLayout rvAll = findViewById(R.id.rv_all);
        // This initial styling marks the daily tab as selected.
        tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
        tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
        tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
        tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
        rvDay.setVisibility(View.VISIBLE);
        rvAll.setVisibility(View.INVISIBLE);
        TextView tvPrompt = findViewById(R.id.tv_prompt);
        tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
        // Does nothing if the daily board is already selected, or while SystemUtil.isFastClick
        // returns false. The flag is set to "1" before refresh(), so the refresh listener's
        // getRankList call requests the daily board.
        tvRankDay.setOnClickListener(v -> {
            if ("1".equals(rankAdapter.getToadyRank())) {
                return;
            }
            if (!SystemUtil.isFastClick()) {
                return;
            }
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            //每日排行榜
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
            rvDay.setVisibility(View.VISIBLE);
            rvAll.setVisibility(View.INVISIBLE);
            tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
            rankAdapter.setToadyRank("1");
            rankAdapter.clear();
            //对页数进行初始化
            rankAdapter.setPage(1);
            recyclerView.setLoadMoreEnabled(false);
            // Clears any no-more footer state left by the last page of the all-time board. Without
            // it, load-more could stay blocked after switching back.
            recyclerView.setNoMore(false);
            recyclerView.refresh();
        });
        // The same flow as the daily tab, but the flag is set to "0". The "update daily" hint is
        // shown on every switch unless the user chose not to see it again.
        tvRankAll.setOnClickListener(v -> {
            if ("0".equals(rankAdapter.getToadyRank())) {
                return;
            }
            if (!SystemUtil.isFastClick()) {
                return;
            }
            String dian_du_rank_tishi = SharepUtils.getString_info(mContext, "ARITHMETIC_RANK_TISHI");
            if (!"1".equals(dian_du_rank_tishi)) {
                showAlertDialog();
            }
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            //全服排行榜
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild5);
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild6);
            rvAll.setVisibility(View.VISIBLE);
            rvDay.setVisibility(View.INVISIBLE);
            tvPrompt.setText("排行榜只记录前100名的成绩~正确率低于60%不上榜");
            rankAdapter.setToadyRank("0");
            rankAdapter.clear();
            //对页数进行初始化
            rankAdapter.setPage(1);
            // The all-time board keeps up to 100 entries, which is up to five pages of 20, so
            // load-more is enabled here.
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setNoMore(false);
            recyclerView.refresh();
        });
        // Fires the refresh listener, which clears the adapter, sets page 1 and runs the first
        // getRankList.
        recyclerView.refresh();
    }

    /**
     * A dialog the user must answer. Its "不再提示" button stores "1" under ARITHMETIC_RANK_TISHI,
     * which the all-time tab checks before showing the dialog again.
     */
    public void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "我知道了").setText(R.id.buyactivity_cancel, "不再提示").setText(R.id.buyactivity_sure_aler_tv1, "总榜每天更新一次，不会实时更新哦~").show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharepUtils.setString_info(mContext, "1", "ARITHMETIC_RANK_TISHI");
                dialog.dismiss();

            }
        });
    }

    /**
     * Any message re-enables both tabs and closes the loading dialog. Every finished or failed
     * rank request posts one with a 500 ms delay, and the message's what value is not read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvRankDay.setClickable(true);
            tvRankAll.setClickable(true);
            DialogWhiteUtils.closeDialog(loadingDialog);
        }
    };

    /**
     * The page and flag are read from the adapter when the request is made. The page is kept in a
     * local that the callback captures, so the response is handled for the page actually requested
     * even if the adapter's page changes meanwhile.
     */
    private void getRankList(ArithmeticRankAdapter rankAdapter, SetRecyclerViewState setRecyclerViewState) {
        tvRankDay.setClickable(false);
        tvRankAll.setClickable(false);
        int page = rankAdapter.getPage();
        String toadyRank = rankAdapter.getToadyRank();
        String url = NetConfig.ARITHMETIC_GET_RANK;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("kind", kind);
        // The same id goes under a different key depending on kind: "pid" when kind is "1", "cid"
        // otherwise.
        if (kind.equals("1")) {
            map.put("pid", cid);
        } else {
            map.put("cid", cid);
        }
        map.put("page", page + "");
        map.put("pagesize", "20");
        map.put("is_today", toadyRank);
        OkHttpUtils.get().url(url).tag("getRankList").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error page replaces the content. Its retry reruns the same page,
                // while its finish action closes the screen. The two setListener calls register
                // listeners of different types, so the second one does not replace the first.
                handler.sendEmptyMessageDelayed(1, 500);
                multiStatePageManager.error();
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getRankList(rankAdapter, setRecyclerViewState);
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ArithmeticRankBean rankBean = gson.fromJson(response, ArithmeticRankBean.class);
                // 2000 is the success code. The other codes handled below are 2099 (signed in on
                // another device), 1001 (not signed in), and any other value, whose message is
                // shown as a toast.
                if (rankBean.getCode() == 2000) {
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    List<ArithmeticRankBean.Rankinfo> rankinfo = rankBean.getData().getRankinfo();
                    // The user's own header is filled only from the first page, so loading more
                    // pages never overwrites it.
                    if (page == 1) {
                        GlideTry.loadHeader(mContext, ivRankPhoto, rankBean.getData().getAvatar(), ivLevelPhoto, rankBean.getData().getLevel());
                        tvRankName.setText(rankBean.getData().getName());
                        tvRankCount.setText(rankBean.getData().getUser_rank());
                        tvRankCount2.setText(rankBean.getData().getUser_rank());
                        int get_integral = rankBean.getData().getGet_integral();
                        int is_on = rankBean.getData().getIs_on();
                        tvJiFen.setText(String.valueOf(get_integral));
                        // When is_on is 0 the claim button is hidden; any other value shows it.
                        if (is_on == 0) {
                            btnJiFen.setVisibility(View.GONE);
                        } else {
                            btnJiFen.setVisibility(View.VISIBLE);
                        }
                        int score = rankBean.getData().getScore();
                        // With a score of 0, the daily tab shows layoutRank and llEnd, while the
                        // all-time tab shows only layoutRank2. With a nonzero score, layoutRank
                        // and llEnd show on either tab.
                        if (score == 0) {
                            if ("1".equals(toadyRank)) {
                                llEnd.setVisibility(View.VISIBLE);
                                layoutRank.setVisibility(View.VISIBLE);
                                layoutRank2.setVisibility(View.GONE);
                            } else {
                                llEnd.setVisibility(View.GONE);
                                layoutRank.setVisibility(View.GONE);
                                layoutRank2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llEnd.setVisibility(View.VISIBLE);
                            layoutRank.setVisibility(View.VISIBLE);
                            layoutRank2.setVisibility(View.GONE);
                        }
                        // The score is shown as a percentage, so 85 becomes "85%". The times value
                        // goes through TimerUtil.convertSecToTimeString for display.
                        tvRight.setText(score + "%");
                        tvTime.setText(TimerUtil.convertSecToTimeString(rankBean.getData().getTimes()));
                    }
                    // An empty first page shows the empty view, releases the tabs and returns
                    // before addAll. An empty later page falls through: nothing is added and
                    // refreshComplete(0) is called.
                    if (rankinfo.size() == 0) {
                        if (page == 1) {
                            setRecyclerViewState.setEmpty();
                            setRecyclerViewState.refreshComplete(20);
                            handler.sendEmptyMessageDelayed(1, 500);
                            return;
                        }
                    }
                    rankAdapter.addAll(rankinfo);
                    setRecyclerViewState.refreshComplete(rankinfo.size());
                    if (rankinfo.size() < 20) {
                        setRecyclerViewState.setNoMore();
                    }
                } else if (rankBean.getCode() == 2099) {
                    //其他设备上线
                    setRecyclerViewState.refreshComplete(20);
                    // Another device has signed in to the account. The stored login is dropped
                    // through HttpUtils.AgainLogin2 before the re-login dialog is shown.
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (rankBean.getCode() == 1001) {
                    setRecyclerViewState.refreshComplete(20);
                    showExitLoginDialog("请先登录");
                } else {
                    setRecyclerViewState.refreshComplete(20);
                    ToastUtil.showShort(getApplicationContext(), rankBean.getMsg());
                }
                // Reached by every path except the empty-first-page return, which posts its own
                // message.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The request is cancelled only when the screen is finishing, so a pause caused by the
        // login screen or the share sheet leaves it running.
        if (isFinishing()) {
            OkHttpUtils.getInstance().cancelTag("getRankList");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the login dialog. Result 1 reloads page 1 directly without
        // going through refresh(); any other result closes the leaderboard.
        if (requestCode == 1) {
            if (resultCode == 1) {
                rankAdapter.clear();
                //对页数进行初始化
                rankAdapter.setPage(1);
                getRankList(rankAdapter, setRecyclerViewState);
            } else {
                finish();
            }
        }
    }

    /**
     * The dialog cannot be cancelled. "去登录" starts the login screen for a result, and the cancel
     * button closes both the dialog and this screen.
     */
    private void showExitLoginDialog(String text) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_sure_aler_tv1, text).show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
            finish();
        });
    }

    /**
     * Claims points for this exercise, putting cid under the same key as getRankList does. Any
     * code other than 2099 or 1001 counts as claimed: the button is greyed out, "0" is stored
     * under the per-user key read in initView, and the server's message is shown.
     */
    private void getJiFen() {
        String url = NetConfig.ARITHMETIC_GET_INTEGRAL;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("kind", kind);
        if (!kind.equals("1")) {
            map.put("cid", cid);
        } else {
            map.put("pid", cid);
        }
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                int code = myDataBean.getCode();
                if (2099 == code) {
                    //其他设备上线
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (code == 1001) {
                    showExitLoginDialog("请先登录");
                } else {
                    btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                    tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    SharepUtils.setString_info(getApplicationContext(), "0", "arithmetic_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
                    ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                }
            }
        });
    }
}
