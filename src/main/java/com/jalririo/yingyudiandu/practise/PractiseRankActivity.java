/*
 * Shows the practice leaderboard for one course id, switching between a today ranking and an
 * overall ranking. The mode ("1" for today, "0" for overall) and the page number both live in
 * rankAdapter. Tab clicks and pull-to-refresh reset the adapter to page 1 and go through
 * getRankList. getRankList fetches 20 rows per page, fills the user's header from page 1, and
 * appends the rows. A main-looper Handler re-enables the tabs and closes the loading dialog 500 ms
 * after every answer, so a new tab request cannot start while one is in flight. Login failures
 * open a dialog that starts login for a result, and onActivityResult reloads or closes the screen.
 */
package com.jalririo.yingyudiandu.practise;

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
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.practise.adapter.RankAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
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

/**
 * 练习排行榜界面
 */
public class PractiseRankActivity extends ShareBaseActivity {
    /**
     * Course id from the intent extras, sent with every rank and points request; it stays an empty
     * string when the extra is missing.
     */
    private String cid = "";
    private MultiStatePageManager multiStatePageManager;
    private ImageView ivRankPhoto;
    private ImageView ivLevelPhoto;
    private TextView tvRankName;
    private TextView tvRankCount;
    private TextView tvRankCount2;
    private TextView tvJiFen;
    private LinearLayout btnJiFen;
    private TextView tvRight;
    private TextView tvTime;
    private RankAdapter rankAdapter;
    /**
     * Callbacks through which getRankList drives the list and the empty view; they are built in
     * initView because they capture views that are local there.
     */
    private SetRecyclerViewState setRecyclerViewState;
    /**
     * Replaced by a new dialog on each tab click; the handler always closes whichever dialog is
     * stored here at that moment.
     */
    private Dialog loadingDialog;
    /**
     * These three panels stay hidden until a page-1 response picks which of them to show, from the
     * score and the current mode.
     */
    private RelativeLayout llEnd;
    private RelativeLayout layoutRank;
    private RelativeLayout layoutRank2;
    private TextView tvRankDay;
    private TextView tvRankAll;
    private TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_rank);
        // Registers with MyApplication's practise group, which the close button's exit_practise
        // call acts on.
        MyApplication.getInstance().addActivity_practise(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("cid")) {
            cid = extras.getString("cid");
        }
        // Must exist before initView runs, because initView's final refresh leads to getRankList,
        // whose error path uses this manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // initView ends by calling refresh(), so the first request starts from here.
        initTitle();
        initView();

    }

    private void initTitle() {
        TextView tvHomeTitle = findViewById(R.id.tv_home_title);
        tvHomeTitle.setText("排行榜");
        ImageView ivWebOff = findViewById(R.id.tv_web_off);
        ImageView ivWebBack = findViewById(R.id.iv_web_back);
        ivWebOff.setVisibility(View.VISIBLE);
        ivWebBack.setVisibility(View.VISIBLE);
        ImageView ivCepingShare = findViewById(R.id.iv_ceping_home_share);
        ivCepingShare.setVisibility(View.VISIBLE);
        ConstraintLayout layoutParent = findViewById(R.id.layout_parent);
        // Opens the share popup anchored to the root layout.
        ivCepingShare.setOnClickListener(v -> initSharePopupWindow(layoutParent));
        ivWebBack.setOnClickListener(v -> finish());
        // Back only finishes this screen, while the close button calls exit_practise on the whole
        // practise group.
        ivWebOff.setOnClickListener(v -> MyApplication.getInstance().exit_practise());
    }

    private void initView() {
        // Shown before the first refresh; the handler closes it after the first response.
        loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);


        ivRankPhoto = findViewById(R.id.iv_ceping_photo);
        ivLevelPhoto = findViewById(R.id.iv_me_photo_dengji);
        tvRankName = findViewById(R.id.tv_rank_name);
        tvRankCount = findViewById(R.id.tv_rank_count);
        tvRankCount2 = findViewById(R.id.tv_rank_count2);
        tvJiFen = findViewById(R.id.tv_jifen);
        btnJiFen = findViewById(R.id.bt_lingjifen);
        tvSave = findViewById(R.id.tv_save);
        // The flag key adds the user id, so each account on the device has its own claim state. A
        // stored "0" is written only by getJiFen and greys the button; any other value, or no
        // value, keeps the default style.
        String lingqu = SharepUtils.getString_info(getApplicationContext(), "practise_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
        if ("0".equals(lingqu)) {
            btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // The click always sends the claim request; the stored flag changes only the button's
        // look.
        btnJiFen.setOnClickListener(v -> {
            getJiFen();
        });

        tvRight = findViewById(R.id.tv_right);
        tvTime = findViewById(R.id.tv_time);


        RelativeLayout relativeLayout = findViewById(R.id.rl_touxiang);
        // Opens the profile page with the current user's own id as other_uid.
        relativeLayout.setOnClickListener(v -> {
            //点击跳转到个人资料页面
            Intent aboutta = new Intent(mContext, LiuYanAboutTaActivity.class);
            aboutta.putExtra("title", "关于ta");
            aboutta.putExtra("from", "2");
            aboutta.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
            startActivity(aboutta);
        });


        LRecyclerView recyclerview_rank = findViewById(R.id.recyclerview_rank);


        recyclerview_rank.setLayoutManager(new LinearLayoutManager(mContext));
        rankAdapter = new RankAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(rankAdapter);
        // LRecyclerViewAdapter wraps rankAdapter to supply the pull-refresh header and the
        // load-more footer.
        recyclerview_rank.setAdapter(lRecyclerViewAdapter);

        //设置头部加载颜色
        recyclerview_rank.setPullRefreshEnabled(true);
        recyclerview_rank.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载颜色
        recyclerview_rank.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        recyclerview_rank.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        LinearLayout emptyView = findViewById(R.id.empty_view);
        TextView tvEmptyContent = findViewById(R.id.tv_empty_content);
        tvEmptyContent.setText("还没有人练习过哦~");

        setRecyclerViewState = new SetRecyclerViewState() {
            @Override
            public void setNoMore() {
                recyclerview_rank.setNoMore(true);
            }

            @Override
            public void setEmpty() {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void refreshComplete(int size) {
                // Uses the adapter's total row count, not the size of the last page. For example,
                // if page 2 returns 0 rows while 20 are already held, the empty view stays hidden.
                if (rankAdapter.getDataList().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The size is passed on so LRecyclerView can end its refresh or load-more state.
                recyclerview_rank.refreshComplete(size);
            }
        };


        //设置分隔线的样式
        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.background_hui)
                .build();

        recyclerview_rank.addItemDecoration(divider);

        llEnd = findViewById(R.id.ll_end);
        layoutRank = findViewById(R.id.layout_rank);
        layoutRank2 = findViewById(R.id.layout_rank2);

        llEnd.setVisibility(View.GONE);
        layoutRank.setVisibility(View.GONE);
        layoutRank2.setVisibility(View.GONE);

        // Reloads page 1 in whatever mode the adapter currently holds.
        recyclerview_rank.setOnRefreshListener(() -> {
            //清空Adapter
            rankAdapter.clear();
            rankAdapter.setPage(1);
            getRankList(rankAdapter, setRecyclerViewState);
        });
        // Off at start because the today tab is styled as selected; only the overall tab turns
        // paging on.
        recyclerview_rank.setLoadMoreEnabled(false);
        recyclerview_rank.setOnLoadMoreListener(() -> {
            // The page is raised before the fetch, so the request and the later page checks use
            // the new number.
            rankAdapter.setPage(rankAdapter.getPage() + 1);
            getRankList(rankAdapter, setRecyclerViewState);
        });

        tvRankDay = findViewById(R.id.tv_rank_day);
        tvRankAll = findViewById(R.id.tv_rank_all);
        RelativeLayout rvDay = findViewById(R.id.rv_day);
        RelativeLayout rvAll = findViewById(R.id.rv_all);
        // Initial styling marks the today tab as selected and shows its rv_day marker.
        tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
        tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
        tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
        tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
        rvDay.setVisibility(View.VISIBLE);
        rvAll.setVisibility(View.INVISIBLE);


        TextView tvPrompt = findViewById(R.id.tv_prompt);
        tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
        tvRankDay.setOnClickListener(v -> {
            // A click on the tab that is already active does nothing; SystemUtil.isFastClick must
            // also return true before the switch goes on.
            if ("1".equals(rankAdapter.getToadyRank())) {
                return;
            }
            if (!SystemUtil.isFastClick()) return;
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
            rvDay.setVisibility(View.VISIBLE);
            rvAll.setVisibility(View.INVISIBLE);
            tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
            // The mode is set before clear and refresh, because refresh() fires the refresh
            // listener, which reads the mode from the adapter.
            rankAdapter.setToadyRank("1");
            rankAdapter.clear();
            rankAdapter.setPage(1);
            // The today list is a single page, so paging is turned off. setNoMore(false) clears
            // any end state left over from the overall list.
            recyclerview_rank.setLoadMoreEnabled(false);
            recyclerview_rank.setNoMore(false);
            recyclerview_rank.refresh();
        });

        tvRankAll.setOnClickListener(v -> {
            if ("0".equals(rankAdapter.getToadyRank())) {
                return;
            }
            if (!SystemUtil.isFastClick()) return;
            // The notice shows every time unless PRACTISE_RANK_TISHI is "1". Only the notice's
            // "不再提示" button writes that value.
            String tishi = SharepUtils.getString_info(mContext, "PRACTISE_RANK_TISHI");
            if (!"1".equals(tishi)) {
                showAlertDialog();
            }
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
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
            rankAdapter.setPage(1);
            // The overall list pages by 20. The no-more state is reset so a list that ended
            // earlier can load again.
            recyclerview_rank.setLoadMoreEnabled(true);
            recyclerview_rank.setNoMore(false);
            recyclerview_rank.refresh();
        });
        // Goes through the refresh listener, so the first fetch is page 1 in the adapter's current
        // mode.
        recyclerview_rank.refresh();
    }

    public void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "我知道了")
                .setText(R.id.buyactivity_cancel, "不再提示")
                .setText(R.id.buyactivity_sure_aler_tv1, "总榜每天更新一次，不会实时更新哦~")
                .show();
        // Cannot be cancelled, so one of the two buttons must be tapped to close it.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            // Value comes first and key second, the same order getJiFen uses for its flag.
            SharepUtils.setString_info(mContext, "1", "PRACTISE_RANK_TISHI");
            dialog.dismiss();
        });
    }

    /**
     * Every message is treated the same, whatever its what value. Each one re-enables both tabs
     * and closes the current loading dialog.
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

    private void getRankList(RankAdapter rankAdapter, SetRecyclerViewState setRecyclerViewState) {
        // The tabs stay disabled until the handler message that each result path sends 500 ms
        // later.
        tvRankDay.setClickable(false);
        tvRankAll.setClickable(false);

        // Page and mode are read once and captured by the callback, so the page-1 checks below use
        // the page that was requested.
        int page = rankAdapter.getPage();
        String toadyRank = rankAdapter.getToadyRank();

        String url = NetConfig.PRACTISE_GET_RANK_LIST;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("cid", cid);
        map.put("page", page + "");
        // The page size of 20 matches the "fewer than 20 rows" end check in the response.
        map.put("pagesize", "20");
        map.put("is_today", toadyRank);

        // The tag lets onPause cancel this request when the activity finishes.
        OkHttpUtils.get().url(url).tag("getRankList")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                // The tabs are unblocked even on failure, then the page switches to its error
                // state.
                handler.sendEmptyMessageDelayed(1, 500);

                multiStatePageManager.error();
                setStatusBar();
                // Retry re-requests the same page and mode, and only when isFastClick allows it.
                // The finish listener closes the screen.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getRankList(rankAdapter, setRecyclerViewState);
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    finish();
                });
            }

            @Override
            public void onResponse(String s, int i) {
                PractiseRankBean practiseRankBean = new Gson().fromJson(s, PractiseRankBean.class);
                // 2000 is success, 2099 means the account is logged in on another device, and
                // every other code prompts a fresh login.
                if (practiseRankBean.getCode() == 2000) {
                    multiStatePageManager.success();
                    setStatusBar_mainColor();

                    List<PractiseRankBean.Rankinfo> rankinfoList = practiseRankBean.getData().getRankinfo();
                    //第一页
                    if (page == 1) {
                        GlideTry.loadHeader(mContext, ivRankPhoto, practiseRankBean.getData().getAvatar(), ivLevelPhoto, practiseRankBean.getData().getLevel());
                        tvRankName.setText(practiseRankBean.getData().getName());
                        tvRankCount.setText(practiseRankBean.getData().getUser_rank());
                        tvRankCount2.setText(practiseRankBean.getData().getUser_rank());
                        int get_integral = practiseRankBean.getData().getGet_integral();
                        int is_on = practiseRankBean.getData().getIs_on();
                        tvJiFen.setText(String.valueOf(get_integral));
                        // is_on 0 hides the points button; any other value shows it.
                        if (is_on == 0) {
                            btnJiFen.setVisibility(View.GONE);
                        } else {
                            btnJiFen.setVisibility(View.VISIBLE);
                        }
                        int score = practiseRankBean.getData().getScore();
                        // With score 0, the today mode shows llEnd and layoutRank, while the
                        // overall mode shows only layoutRank2. Any non-zero score shows llEnd and
                        // layoutRank in both modes.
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
                        // For example, a score of 85 shows as "85%". times is given in seconds and
                        // converted by TimerUtil.
                        tvRight.setText(score + "%");
                        tvTime.setText(TimerUtil.convertSecToTimeString(practiseRankBean.getData().getTimes()));
                    }
                    if (rankinfoList.size() == 0) {
                        // An empty first page shows the empty view and ends the refresh. It sends
                        // its own unblock message because the return skips the one at the end.
                        if (page == 1) {  //第一页没有数据就显示空布局
                            setRecyclerViewState.setEmpty();
                            setRecyclerViewState.refreshComplete(20);
                            handler.sendEmptyMessageDelayed(1, 500);
                            return;
                        }
                        setRecyclerViewState.setNoMore();
                    } else {
                        // A short later page ends paging. For example, if page 3 returns 7 rows,
                        // setNoMore is called and the 7 rows are still appended. A short page 1
                        // does not call setNoMore.
                        if (rankinfoList.size() < 20) {//如果到底了
                            if (page != 1) {//如果不是第一页
                                setRecyclerViewState.setNoMore();
                            }
                        }
                    }
                    // An empty later page reaches here too; it adds nothing and ends loading with
                    // size 0.
                    rankAdapter.addAll(rankinfoList);
                    setRecyclerViewState.refreshComplete(rankinfoList.size());
                } else if (practiseRankBean.getCode() == 2099) {
                    // Ends the header spinner before the login dialog appears.
                    setRecyclerViewState.refreshComplete(20);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else {
                    setRecyclerViewState.refreshComplete(20);
                    showExitLoginDialog("请先登录");
                }
                // Sent on every path that reaches here, so the tabs and the loading dialog are
                // always released.
                handler.sendEmptyMessageDelayed(1, 500);

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels only while finishing, so a request started before moving to another screen, such
        // as the profile page, still completes.
        if (isFinishing()) {//activity finish才去真正取消请求
            OkHttpUtils.getInstance().cancelTag("getRankList");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 comes from the login started in showExitLoginDialog.
            case 1:
                // Result 1 reloads page 1 in the current mode by calling getRankList directly. Any
                // other result closes the leaderboard.
                if (resultCode == 1) {
                    rankAdapter.clear();
                    rankAdapter.setPage(1);
                    getRankList(rankAdapter, setRecyclerViewState);
                } else {
                    finish();
                }
                break;
        }
    }

    private void showExitLoginDialog(String str) {
        // The cancel button's text is not set here. Its handler closes both the dialog and this
        // activity.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle b = new Bundle();
            b.putString("isfinish", "1");
            b.putString("is_need_resfresh", "1");
            intent.putExtras(b);
            // Started for a result, so onActivityResult can decide whether to reload or close.
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            finish();
        });
    }

    /**
     * Decouples getRankList from the list and empty views, which are local to initView.
     */
    private interface SetRecyclerViewState {
        void setNoMore();

        void setEmpty();

        void refreshComplete(int size);
    }

    /**
     * Claims points for this course with the user's uid and key. The button stays clickable after
     * a claim.
     */
    private void getJiFen() {
        String url = NetConfig.PRACTISE_GET_INTEGRAL;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("cid", cid);
        OkHttpUtils.get().url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        MyDataBean infolist = new Gson().fromJson(response, MyDataBean.class);
                        int code = infolist.getCode();
                        // 2099 and 1001 lead to the login dialog and leave the button style and
                        // the stored flag unchanged.
                        if (2099 == code) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                            return;
                        } else if (code == 1001) {
                            showExitLoginDialog("请先登录");
                            return;
                        }

                        // Every other code greys the button and stores "0" under the per-user key
                        // read in initView. The server's message is then shown as a toast.
                        btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                        tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        SharepUtils.setString_info(getApplicationContext(), "0", "practise_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));

                        ToastUtil.showShort(getApplicationContext(), infolist.getMsg());

                    }
                });
    }

}
