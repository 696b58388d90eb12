/*
 * Drives a timed listening-choice exam screen: it loads an ordered list of question ids, then the
 * detail of one question, and walks the user through a fixed sequence of stages. The stages are
 * instructions audio, a reading countdown, two plays of the recording (each preceded by a short
 * prompt sound), a start prompt, an answering countdown, a stop prompt, and finally the results
 * view. Each stage ends in a media completion callback or delayed message that starts the next
 * one, so the order comes from that chain rather than from one controller. One shared
 * java.util.Timer ticks once a second into updateUIText, whose stage number is kept in timetype
 * for pause, resume and skip. Cpostion indexes stringList, and nexTTitle tears down timers,
 * messages and audio before loading another question.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.listeningexam.adapter.Evaluation_1_new_mainAdapter;
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_1_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 说明：答题类页面
 */

public class Evaluation_1_New_Activity extends BaseActivity implements View.OnClickListener {

    private LRecyclerView mRecyclerView = null;
    private Evaluation_1_new_mainAdapter mDataAdapter = null;
    /**
     * Seconds left in the reading countdown. nexTTitle resets it to 10, a loaded question replaces
     * it with ten seconds per small problem, and each stage-2 tick decrements it.
     */
    private int read_time = 10;
    /**
     * Seconds left in the answering countdown, set the same way as read_time and decremented by
     * each stage-6 tick.
     */
    private int answer_time = 10;
    private TextView tv_evaluation_bottom_time, tv_evaluation_bottom_title, tv_evaluation_bottom_time_1;
    private ImageView iv_evaluation_submit;
    private ImageView iv_evaluation_jump;
    private ImageView iv_evaluation_status;
    /**
     * Stage number last passed to updateUIText, from 1 (instructions) to 7 (stop). onClick reads
     * it to restart the right timer after a pause and to choose which stage a skip jumps past.
     */
    private int timetype = 0;
    private String demand;
    private String demand_audio;
    private String origin_text;
    private String sound_record;
    /**
     * Id of the question now loaded. It is set from stringList in getList and from the requested
     * id in getBubjectInfo, and the picker compares against it so choosing the current question
     * does nothing.
     */
    private String title_id;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Ordered question ids from the list request. Cpostion indexes it, and it stays null until
     * that request succeeds, so the navigation handlers depend on getList having completed.
     */
    private List<String> stringList;
    private LinearLayout re_main_header;
    private TextView tv_ealuation_top_dao, tv_ealuation_top_header;
    private ImageView iv_ealuation_top_dao;
    private String type = "1";
    private EvaluationPopWindowNew mPopwindow;
    /**
     * Zero-based index of the current question in stringList. It is shown as Cpostion + 1 over
     * totalList, so index 2 of 12 questions reads 3/12.
     */
    private int Cpostion = 0;
    private int totalList = 0;
    private String title;
    private TextView tv_empty_content;
    private View mEmptyView;
    /**
     * Parsed detail response of the current question; nexTTitle sets it back to null when moving
     * on.
     */
    private Evaluation_1_New_MainBean packlist;
    private View bottom;
    private View bottom1;
    /**
     * The single timer behind every stage's one-second tick. timeUtils cancels any existing one
     * before creating a new one, and each stage exit cancels and nulls it.
     */
    private Timer mTimer;
    /**
     * True while the user has paused through the status button. The skip branches treat a paused
     * stage like a playing one, and a skip during answering restarts the timer if this is set.
     */
    private Boolean zanting = false;
    private View ViewBg;
    private TextView resultTextViewContent;
    private LinearLayout resultLinearlayoutScore;
    private TextView resultTextViewTotalScore;
    /**
     * Wait dialog shown while a question loads. It is held in a field so repeated loads reuse one
     * dialog and mHandler2 can close it.
     */
    private Dialog mDialog;

    /**
     * Main-thread handler for timed stage transitions: message 1 closes the wait dialog, 2 starts
     * the second-play prompt and 3 starts the answering prompt. Messages 2 and 3 are posted 3000
     * ms after a recording finishes, leaving a gap between stages. nexTTitle and a finishing
     * onPause clear its queue so a pending transition does not fire later.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
                mDialog = null;
            } else if (msg.what == 2) {
                tishi2();
            } else if (msg.what == 3) {
                tiShiYinKaishidati();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before any view is built because initView puts title on the toolbar. Any
        // exception while reading them or parsing goodInfoJson is swallowed and leaves the
        // defaults: type "1", a null title and a null dataBean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_1_new);
        // Keeps the display awake through the countdowns and playback, where the user may not
        // touch the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        try {
            if (null != bundle && bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
            if (null != bundle && bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (null != bundle && bundle.containsKey("goodInfoJson")) {
                String goods_info_json = bundle.getString("goodInfoJson");
                if (StringUtils.isNotEmptypro(goods_info_json)) {
                    Gson mGson = new Gson();
                    GoodListBean goodListBean = mGson.fromJson(goods_info_json, GoodListBean.class);
                    // dataBean holds the product that showBuyDialog turns into a purchase request.
                    dataBean = goodListBean.getData();
                }
            }
        } catch (Exception e) {
        }
        // initView must run first: initRecyclerView's adapter callback and getList's response
        // handlers use the views it looks up.
        initView();
        initRecyclerView();
        getList();
    }

    //处理【结果页】
    private void dealResultPage() {
        // Rebuilds the score area from scratch, adding one label per small problem and keeping a
        // running total. Scores pass through String.valueOf into BigDecimal so sums keep decimal
        // values exact, and stripTrailingZeros drops a trailing .0. For example, final scores 1.5
        // and 2.5 give labels 1.5 and 2.5 and a total of 4.
        int color = ContextCompat.getColor(mContext, R.color.text_333333);

        BigDecimal totalScore = new BigDecimal("0");
        // Clearing first keeps labels from an earlier result from showing beside the new ones.
        resultLinearlayoutScore.removeAllViews();
        for (int i = 0; i < mDataAdapter.getDataList().size(); i++) {

            TextView labelScore = new TextView(mContext);
            labelScore.setTextColor(color);
            labelScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            resultLinearlayoutScore.addView(labelScore);

            //多个小题
            if (mDataAdapter.getDataList().size() > 1) {
                // With more than one small problem, each label shows its own score and the
                // separate total line becomes visible.
                labelScore.setTypeface(Typeface.create("BOLD", Typeface.NORMAL));
                labelScore.setText("第" + (i + 1) + "小题得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                labelScore.setPadding(0, 0, 0, AppUtils.dp2px(16));
                resultTextViewTotalScore.setVisibility(View.VISIBLE);
            }

            //单个小题
            else {
                // With a single small problem, its label alone states the total, so the separate
                // total line is hidden.
                labelScore.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
                labelScore.setText("本题总得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                labelScore.setPadding(0, 0, 0, 0);
                resultTextViewTotalScore.setVisibility(View.GONE);
            }
            totalScore = totalScore.add(new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())));
        }

        // The total text is set even when it stays hidden for a single small problem.
        resultTextViewTotalScore.setText("本题总得分：" + totalScore.stripTrailingZeros().toPlainString());

        // The original text of the recording is shown beside the scores.
        resultTextViewContent.setText(origin_text);
    }

    /**
     * Creates the adapter with a callback that, when the adapter reports a score, reveals the
     * header and fills the result page. The adapter is wrapped in LRecyclerViewAdapter so a header
     * view with the question prompt can sit above the small problems. Pull refresh and load more
     * are turned off because only getBubjectInfo fills the list.
     */
    private void initRecyclerView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        mDataAdapter = new Evaluation_1_new_mainAdapter(mContext, score -> {

            //显示标题
            re_main_header.setVisibility(View.VISIBLE);

            //显示并处理【结果页】
            dealResultPage();
            resultTextViewContent.setText(origin_text);

        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //RecyclerView必须设置。默认有LinearLayoutManager、GridLayoutManager、StaggeredGridLayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(23);//样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);//样式
        //禁止加载更多和下拉刷新
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // The header holds tv_ealuation_top_header, which the detail response fills with the
        // question number, the demand and the score breakdown.
        RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_evaluation_1_header, null);
        tv_ealuation_top_header = (TextView) headerView.findViewById(R.id.tv_ealuation_top_header);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        mRecyclerView.refresh();//自动刷新列表
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Teardown runs only when the activity is finishing. It releases the player, drops both
        // handlers' pending messages and cancels the timer, so no stage callback runs after the
        // screen closes. An ordinary pause leaves the session running.
        if (isFinishing()) {
            MediaManagerNew.pause();
            MediaManagerNew.release();
            DialogWhiteUtils.closeDialog(mDialog);
            handler.removeCallbacksAndMessages(null);
            mHandler2.removeCallbacksAndMessages(null);
            mDialog = null;
            // 销毁计时器
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    private void initView() {
        ViewBg = findViewById(R.id.ViewBg);
        resultTextViewContent = findViewById(R.id.resultTextViewContent);
        resultLinearlayoutScore = findViewById(R.id.resultLinearlayoutScore);
        resultTextViewTotalScore = findViewById(R.id.resultTextViewTotalScore);

        re_main_header = (LinearLayout) findViewById(R.id.re_main_header);
        // The header stays hidden until a result is shown, and getBubjectInfo hides it again for
        // each new question.
        re_main_header.setVisibility(View.GONE);
        tv_ealuation_top_dao = (TextView) findViewById(R.id.tv_ealuation_top_dao);
        /*initToolbar*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // The back arrow only finishes; onPause then does the teardown because isFinishing is
        // true.
        toolbar.setNavigationOnClickListener((View v) -> {
            finish();
        });
        //底部工具栏
        mEmptyView = findViewById(R.id.empty_view);
        tv_evaluation_bottom_title = (TextView) findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = (TextView) findViewById(R.id.tv_evaluation_bottom_time);
        // The bottom bar starts in its instructions state: the countdown text is gone, submit is
        // hidden and skip is visible.
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        iv_evaluation_submit = (ImageView) findViewById(R.id.iv_evaluation_submit);
        // Submit stays invisible until the start prompt finishes in tiShiYinKaishidati.
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        iv_evaluation_status = (ImageView) findViewById(R.id.iv_evaluation_status);
        iv_evaluation_jump = (ImageView) findViewById(R.id.iv_evaluation_jump);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        ImageView lastImage = (ImageView) findViewById(R.id.iv_evaluation_last);
        ImageView againImage = (ImageView) findViewById(R.id.iv_evaluation_again);
        ImageView nextImage = (ImageView) findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = (ImageView) findViewById(R.id.iv_ealuation_top_dao);
        tv_evaluation_bottom_time_1 = (TextView) findViewById(R.id.tv_evaluation_bottom_time_1);
        RelativeLayout li_ealuation_top_dao = (RelativeLayout) findViewById(R.id.li_ealuation_top_dao);
        bottom = findViewById(R.id.bottom);
        bottom1 = findViewById(R.id.bottom1);
        //设置单击事件
        iv_evaluation_submit.setOnClickListener(this);
        iv_evaluation_status.setOnClickListener(this);
        iv_evaluation_jump.setOnClickListener(this);
        lastImage.setOnClickListener(this);
        againImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);
    }

    /***
     * 1,读题目说明====
     */
    public void tiMuShuoMing() {
        // Stage 1 plays demand_audio. A what-1 message is queued on handler for 8000 ms. If the
        // second callback, which starts playback, has not cleared it by then, showErrorDialog(1)
        // offers to retry this stage.
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        iv_evaluation_status.setVisibility(View.VISIBLE);
        iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(1, 8000);
        // When the instructions end, the timer is stopped and the reading countdown begins. The
        // player is released after yueDutimu has started its timer.
        MediaManagerNew.playSound2(demand_audio, mp -> {
            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
            /* 开始阅读计时*/
            yueDutimu();
            MediaManagerNew.release();
        }, (mp) -> {
            handler.removeCallbacksAndMessages(null);
            // Stage-1 ticks show the playback position as current/total.
            timeUtils(1);
            MediaManagerNew.start();
        });

    }

    /**
     * 显示资源加载失败
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(message -> {
        // Any message reaching this handler means an audio load did not start in time.
        // message.what names the stage (1 instructions, 2 first recording play, 3 second) and is
        // passed on so the dialog can retry the same stage. Returning false lets the Handler's own
        // handleMessage run as well.
        showErrorDialog(message.what);
        return false;
    });

    /*
     *重新加载或者取消弹框
     * */
    private void showErrorDialog(final int type) {
        // Non-cancelable dialog with two outcomes: reload restarts the stage that timed out, and
        // cancel leaves the activity. Playback through StarrySky is stopped before either choice.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "重新加载").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
        dialog.setCancelable(false);
        //停止播放控件
        StarrySky.with().stopMusic();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            //加载音频资源
            switch (type) {
                case 1:
                    //题目说明
                    tiMuShuoMing();
                    break;
                case 2:
                    // 录音第一次播放 结束
                    duYinPin1();
                    break;
                case 3:
                    //录音第二次播放结束
                    duYinPin2();
                    break;
            }
            /**
             * 关闭
             */
            dialog.dismiss();

        });
        // Cancelling closes the whole screen rather than continuing without audio.
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            //上一页
            finish();
        });
    }

    /***
     * 1,读题目阅读计时====
     */
    public void yueDutimu() {
        //思考计时
        runOnUiThread(() -> {
            // View changes go through runOnUiThread so they land on the main thread whatever
            // thread calls this. The countdown then ticks in stage 2 until read_time drops below
            // zero.
            tv_evaluation_bottom_title.setText("阅读题目");
            tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
        });
        timeUtils(2);
    }

    /***
     * 2,读第一次播放====
     */
    private void tishi1() {
        // Moves into the first play: it resets the bottom bar and hides skip and pause while the
        // short prompt sound plays. It also clears any pending load timeout on handler so an
        // earlier stage's timeout cannot raise the error dialog. The prompt's completion starts
        // duYinPin1.
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext, mp -> {
            duYinPin1();
        });


    }

    /***
     * 3,读第二次播放====
     */
    private void tishi2() {
        // Same as tishi1 for the second play. It is reached from mHandler2 message 2 or from a
        // skip during the first play, and its prompt's completion starts duYinPin2.
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext, mp -> {
            duYinPin2();
        });
    }

    /**
     * 4,播放第一次录音====
     */
    public void duYinPin1() {
        // Queues a what-2 load timeout for 8000 ms, so a recording that does not start leads to
        // showErrorDialog(2), which retries this method.
        handler.sendEmptyMessageDelayed(2, 8000);
        // sound_record is played twice, here and in duYinPin2.
        MediaManagerNew.playSound2(sound_record, mp -> {
            /* 第一次播放结束*/
            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
            // After the first play ends, the bar returns to its resting state and mHandler2 moves
            // on to tishi2 after 3000 ms.
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time_1.setVisibility(View.GONE);
            iv_evaluation_jump.setVisibility(View.INVISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
            mHandler2.sendEmptyMessageDelayed(2, 3000);


        }, mp -> {
            // When the second callback runs, the timeout is cleared, pause and skip become
            // visible, and stage-3 ticks show the playback position.
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.VISIBLE);
            timeUtils(3);
            // 时长调用

            MediaManagerNew.start();
        });
    }

    /**
     * 5,播放第二次录音====
     */
    public void duYinPin2() {
        // Mirror of duYinPin1, with timeout code 3 and stage-4 ticks. On completion it posts
        // mHandler2 message 3 after 3000 ms, which starts the answering prompt.
        handler.sendEmptyMessageDelayed(3, 8000);
        MediaManagerNew.playSound2(sound_record, mp -> {
            /* 第二次播放结束*/
            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time_1.setVisibility(View.GONE);
            iv_evaluation_jump.setVisibility(View.INVISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
            mHandler2.sendEmptyMessageDelayed(3, 3000);
        }, mp -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.VISIBLE);
            timeUtils(4);
            // 时长调用
            MediaManagerNew.start();
        });
    }

    /**
     * 6,播放开始答题提示音====
     */
    public void tiShiYinKaishidati() {
        // Stage 5 hides pause and skip and starts a timer that only sets the title. It then sets
        // the is_dati preference to "1" and plays the start prompt. When the prompt finishes,
        // submit appears and the answering countdown starts.
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        timeUtils(5);
        // 打开答题录制
        SharepUtils.setEvaluation_is_dati(mContext, "1");
        MediaManagerNew.playAssetsSound("kaishidati.mp3", mContext, mp -> {
            /*播放开始打题音结束  提示*/
            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
            iv_evaluation_submit.setVisibility(View.VISIBLE);
            iv_evaluation_jump.setVisibility(View.INVISIBLE);
            /**
             * 倒计时
             */
            daTiZhong();
        });
    }

    /**
     * 7,答题中====
     */
    public void daTiZhong() {
        // Shows the full answering time before the first tick so it is visible at once, for
        // example 30 seconds for three small problems; stage-6 ticks then count it down.
        tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(answer_time));
        timeUtils(6);
    }

    /**
     * 8,播放停止答题提示音====
     */
    public void tiShiYinTingzhidati() {
        // Stage 7 is reached when the answering countdown hits zero or from submit. It hides every
        // control so the user cannot submit again, sets is_dati to "0" and plays the stop prompt,
        // whose completion calls jieShudati.
        timeUtils(7);
        // 关闭提交按钮不让提交
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        // 关闭作答录制
        SharepUtils.setEvaluation_is_dati(mContext, "0");
        MediaManagerNew.playAssetsSound("tingzhidati.mp3", mContext, mp -> {
            /*播放停止打题音结束*/
            if (null != mTimer) {
                mTimer.cancel();
                mTimer = null;
            }
            /**
             * 结束答题
             */
            jieShudati();
        });
    }


    /**
     * 9,结束答题
     */
    public void jieShudati() {
        // 跳转结果页
        bottom.setVisibility(View.INVISIBLE);
        // Swaps the question bar for the result bar, sets the Jieguo_1 preference to "1" and then
        // redraws every row, so rows are rebound after the flag has changed.
        bottom1.setVisibility(View.VISIBLE);
        SharepUtils.setEvaluation_Jieguo_1(mContext, "1");
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 共用计时器
     */
    public void timeUtils(final int type) {

        // Only one timer exists at a time: a running one is cancelled before a new one is made, so
        // switching stages replaces the old tick instead of adding a second one.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();

        //立即执行，之后每隔一秒执行一次run方法.注意如果需要进行UI操作，runOnUiThread方法
        TimerTask mTimerTask = new TimerTask() {
            // TimerTask.run executes on the timer's own thread, so each tick posts updateUIText to
            // the main thread. type is fixed per task, which is why every stage change needs a new
            // timer.
            private Runnable updateUI = () -> {
                updateUIText(type);
            };

            @Override
            public void run() {
                runOnUiThread(updateUI);
            }
        };

        // Delay 0 and period 1000 ms: the first tick runs at once, then one runs per second.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 计时器显示时间
     */
    @SuppressLint("SetTextI18n")
    public void updateUIText(int type) {
        // Recording the stage here keeps timetype equal to the stage whose timer last ticked.
        this.timetype = type;
        switch (type) {
            case 1://题目说明
                tv_evaluation_bottom_title.setText("题目说明");
                String currentTime = TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime());
                String totalTime = TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime());
                tv_evaluation_bottom_time_1.setText("" + currentTime + "/" + totalTime);
                tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                break;
            case 2://阅读题目
                // Trace with read_time 10: the immediate first tick shows 9, the tick about nine
                // seconds later shows 0, and the next takes it to -1, which cancels the timer and
                // calls tishi1. A skip sets it to -1, so the next tick reaches -2 and ends the
                // stage the same way.
                read_time--;
                if (read_time < 0) {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tishi1();
                    // Returning skips the display update because the stage is over.
                    return;
                }
                tv_evaluation_bottom_time_1.setText("" + TimerUtil.Time_mm_ss(read_time));
                break;
            case 3://第1次播放录音
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("第1次播放录音");
                // The title shrinks to the 14 size to fit beside the position text; later stages
                // set 16 again.
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                String currentTime2 = TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime());
                String totalTime2 = TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime());
                tv_evaluation_bottom_time.setText("" + currentTime2 + "/" + totalTime2);
                break;
            case 4://第2次播放录音
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_title.setText("第2次播放录音");
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_14));
                String currentTime3 = TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime());
                String totalTime3 = TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime());
                tv_evaluation_bottom_time.setText("" + currentTime3 + "/" + totalTime3);
                break;
            case 5://开始答题
                tv_evaluation_bottom_time.setVisibility(View.GONE);
                tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
                tv_evaluation_bottom_title.setText("开始答题");
                break;
            case 6://答题中
                // With answer_time 10, the first tick shows 9 and the tenth reaches 0. That stops
                // the timer and starts the stop prompt, and the 0 is still written to the
                // countdown text afterwards.
                answer_time--;
                tv_evaluation_bottom_title.setText("答题中");
                if (answer_time <= 0) {
                    mTimer.cancel();
                    mTimer = null;
                    tiShiYinTingzhidati();
                }
                tv_evaluation_bottom_time_1.setText("" + TimerUtil.Time_mm_ss(answer_time));
                break;
            case 7://停止答题
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("停止答题");
                break;
            // Any other stage number changes nothing.
            default:
                return;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_evaluation_again:
                // Again reloads the current question from its first stage through nexTTitle.
                nexTTitle(Cpostion);
                break;
            case R.id.iv_evaluation_status:
                //播放 暂停
                if (MediaManagerNew.isplaying()) {
                    MediaManagerNew.pause();
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    iv_evaluation_status.setImageResource(R.drawable.btn_play_tingshuojikao);
                    zanting = true;
                } else {
                    zanting = false;
                    timeUtils(timetype);
                    iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
                    MediaManagerNew.start();
                }
                break;
            case R.id.iv_evaluation_jump:
                // A skip first drops any pending load timeout so the skipped stage cannot later
                // raise the error dialog.
                handler.removeCallbacksAndMessages(null);
                iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
                //跳过
                switch (timetype) {
                    case 1:  //题目说明
                        // Audio stages are skipped only while playing or paused. The skip stops
                        // the audio and the timer and calls the next stage's entry method
                        // directly.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (null != mTimer) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            yueDutimu();
                            MediaManagerNew.release();
                        }
                        break;
                    case 2://阅读题目
                        // The reading stage has no audio; setting -1 lets the next tick end it
                        // through the normal below-zero path.
                        read_time = -1;
                        break;
                    case 3://第1次播放录音
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (null != mTimer) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tishi2();
                        }
                        break;
                    case 4:     //第2次播放录音
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (null != mTimer) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tiShiYinKaishidati();
                        }
                        break;
                    case 5://开始答题
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (null != mTimer) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            iv_evaluation_submit.setVisibility(View.VISIBLE);
                            iv_evaluation_jump.setVisibility(View.INVISIBLE);
                            daTiZhong();
                        }

                        break;
                    case 6:  //答题中
                        // Same idea for answering: -1 becomes -2 on the next tick and calls
                        // tiShiYinTingzhidati. When paused no timer is running, so one is started
                        // to deliver that tick.
                        answer_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    case 7://停止答题
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (null != mTimer) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            jieShudati();
                        }

                        break;

                }
                break;
            case R.id.iv_evaluation_submit:
                //手动提交结束录制
                if (null != mTimer) {
                    mTimer.cancel();
                    mTimer = null;
                }
                tiShiYinTingzhidati();
                break;
            case R.id.iv_evaluation_last:
                // Last and next keep Cpostion between 0 and stringList.size() - 1. For example,
                // with 5 questions, next at index 4 only shows a toast.
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                } else {
                    Cpostion = Cpostion - 1;
                    nexTTitle(Cpostion);
                }
                break;
            case R.id.iv_evaluation_next:
                if (Cpostion >= stringList.size() - 1) {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                } else {
                    Cpostion = Cpostion + 1;
                    nexTTitle(Cpostion);
                }
                break;
            case R.id.li_ealuation_top_dao:
                //选择题

                if (!Util.isFastClick()) {
                    // Returns without opening the picker whenever Util.isFastClick() reports
                    // false.
                    return;
                }
                if (null == stringList) {
                    return;
                }
                iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_shouhui));
                // The picker receives the question count and reports a zero-based position.
                // Picking the question already loaded does nothing.
                mPopwindow = new EvaluationPopWindowNew(this, stringList.size(), position -> {
                    if (!title_id.equals(stringList.get(position))) {
                        Cpostion = position;
                        nexTTitle(position);
                    }
                });
                // Below API 24 the one-argument showAsDropDown is used; otherwise the offset form
                // is used with zero offsets.
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(v);
                } else {
                    mPopwindow.showAsDropDown(v, 0, 0);
                }
                // On dismiss the arrow icon flips back and the window alpha returns to 1.
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_zhankai));
                    mPopwindow.backgroundAlpha((Activity) mContext, 1f);
                });
                break;

        }
    }


    /**
     * Product parsed from the goodInfoJson extra in onCreate. It is null when the extra is missing
     * or fails to parse, and only showBuyDialog reads it.
     */
    private GoodListBean.Data dataBean = null;

    /**
     * Offers a purchase with the given message. Buying copies dataBean into a GoodsInfoBean and
     * sends it as JSON to BuyActivity with request code 2. onActivityResult then reloads the
     * current question on result 1 and finishes otherwise. Cancel also finishes.
     */
    private void showBuyDialog(String supplementary) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去购买").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, supplementary).show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, BuyActivity.class);
            Bundle bundle = new Bundle();
            GoodsInfoBean jiKaoGoodsInfoBean = new GoodsInfoBean();
            jiKaoGoodsInfoBean.setGoods_id(dataBean.getId() + "");
            jiKaoGoodsInfoBean.setGoods_famous(dataBean.getImg());
            jiKaoGoodsInfoBean.setGoods_type(7);
            jiKaoGoodsInfoBean.setGoods_lifespan(dataBean.getDays());
            jiKaoGoodsInfoBean.setGoods_price_yuan(dataBean.getPrice());
            // The price in points is the yuan price times 100 as a float string, so "10" becomes
            // "1000.0".
            jiKaoGoodsInfoBean.setGoods_price_point(Float.parseFloat(dataBean.getPrice()) * 100 + "");
            GoodsInfoBean.JiKaoInfo jiKaoInfo = new GoodsInfoBean.JiKaoInfo();
            jiKaoInfo.setName(dataBean.getName());
            jiKaoGoodsInfoBean.setJiKaoInfo(jiKaoInfo);
            bundle.putString("goods_info_json", new Gson().toJson(jiKaoGoodsInfoBean));
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v ->
        {
            dialog.dismiss();
            finish();
        });
    }

    //获取题目详情
    public void getBubjectInfo(final String Bid) {
        // Shows the wait dialog only if none is open and the activity is not finishing. On success
        // mHandler2 message 1 closes it; onError closes it directly.
        if (!this.isFinishing() && null == mDialog) {
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        }

        //隐藏标题
        re_main_header.setVisibility(View.GONE);

        // The three per-question preferences return to their starting values before the new
        // question loads: score 0, result "0" and answering "0".
        SharepUtils.setEvaluation_deifen_1(mContext, 0);
        SharepUtils.setEvaluation_Jieguo_1(mContext, "0");
        SharepUtils.setEvaluation_is_dati(mContext, "0");
        // Parameters are the stored user id and key, the question id and the exam type from the
        // intent.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", Bid);
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url_01 = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        GetBuilder getBuilder = OkHttpUtils.get().url(url_01);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the list is hidden behind the empty view with a network message, and
                // the wait dialog is closed here because this path posts nothing to mHandler2.
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setEmptyView(mEmptyView);
                mRecyclerView.setVisibility(View.GONE);
                tv_empty_content.setText("网络连接失败,请稍后再试");
                mRecyclerView.refreshComplete(10);
                DialogWhiteUtils.closeDialog(mDialog);
                mDialog = null;
            }

            /**
             * 处理本类相应
             */
            @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged"})
            @Override
            public void onResponse(String response, int id) {
                Gson mGson = new Gson();
                // Code 2000 is success, 1001 and 2099 ask the user to log in again, and any other
                // code shows the server's msg in the empty view.
                packlist = mGson.fromJson(response, Evaluation_1_New_MainBean.class);
                int code = packlist.getCode();
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                int size = 0;
                if (code == 2000) {
                    // Both countdowns scale with the number of small problems at ten seconds each,
                    // so three small problems give 30 seconds to read and 30 to answer.
                    answer_time = packlist.getData().getSmall_problem().size() * 10;
                    read_time = packlist.getData().getSmall_problem().size() * 10;
                    title_id = Bid;
                    tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                    //记录当前的序列号
                    SharepUtils.setEvaluation_Num(mContext, Cpostion);
                    demand = packlist.getData().getDemand();
                    demand_audio = packlist.getData().getDemand_audio();
                    origin_text = packlist.getData().getOrigin_text();
                    sound_record = packlist.getData().getOrigin_text_audio();
                    String score = "";
                    boolean flag = false;
                    // The loop stops at the first score that differs from the one before it and
                    // sets flag. A zero score leaves every_score at zero, so the score after it is
                    // not compared.
                    float total = 0, every_score = 0;
                    for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
                        score = packlist.getData().getSmall_problem().get(i).getScore();
                        if (every_score != 0 && every_score != Float.parseFloat(score)) {
                            flag = true;
                            break;
                        }
                        every_score = Float.parseFloat(score);
                    }

                    // Equal scores give a compact header; for example, three small problems at 2
                    // read as each 2, total 6, and BigDecimal prints 6.0 as 6. This branch reads
                    // element 0, so it relies on the list being non-empty.
                    if (!flag) {//如果每个分数是一样的
                        score = packlist.getData().getSmall_problem().get(0).getScore();
                        total = Float.parseFloat(score) * packlist.getData().getSmall_problem().size();
                        tv_ealuation_top_header.setText((Cpostion + 1) + "、" + demand + "（每个小题" + score + "分，共" + new BigDecimal(String.valueOf(total)).stripTrailingZeros().toPlainString() + "分）");

                    } else {
                        // Differing scores list every small problem; for example, scores 2 and 3
                        // build （第1小题2分，第2小题3分，共5分）.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("（");
                        for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
                            String tempScore = packlist.getData().getSmall_problem().get(i).getScore();
                            stringBuilder.append("第");
                            stringBuilder.append(i + 1);
                            stringBuilder.append("小题");
                            stringBuilder.append(tempScore);
                            stringBuilder.append("分，");
                            total = total + Float.parseFloat(tempScore);
                        }
                        stringBuilder.append("共");
                        stringBuilder.append(new BigDecimal(String.valueOf(total)).stripTrailingZeros().toPlainString());
                        stringBuilder.append("分）");

                        tv_ealuation_top_header.setText((Cpostion + 1) + "、" + demand + stringBuilder);

                    }

                    //打乱选项顺序
                    List<Evaluation_1_New_MainBean.Small_problem> smallProblemList = packlist.getData().getSmall_problem();
                    // Each small problem's options are shuffled in place, so their order differs
                    // between loads of the same question, and the adapter receives the shuffled
                    // lists.
                    for (int i = 0; i < smallProblemList.size(); i++) {
                        for (int j1 = 0; j1 < smallProblemList.get(i).getOption().size(); j1++) {
                            Collections.shuffle(smallProblemList.get(i).getOption());
                        }
                    }

                    size = smallProblemList.size();
                    // Adding the small problems and then starting the instructions audio begins
                    // the stage chain for this question.
                    mDataAdapter.addAll(smallProblemList);
                    // 音频开始
                    if (!isFinishing()) {
                        tiMuShuoMing();
                    }
                } else if (code == 1001) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(Evaluation_1_New_Activity.this, "请先登录", 1);
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(Evaluation_1_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);

                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setEmptyView(mEmptyView);
                    tv_empty_content.setText(packlist.getMsg());
                }
                // refreshComplete gets the number of rows added, which is 0 for any non-success
                // code. The wait dialog closes 500 ms later through mHandler2.
                mRecyclerView.refreshComplete(size);
                mHandler2.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 reloads title_id on result 1. Request 2, the purchase flow, reloads the id at
        // Cpostion on result 1. Any other result for either request closes the screen.
        if (requestCode == 1) {
            if (resultCode == 1) {
                getBubjectInfo(title_id);
            } else {
                finish();
            }

        } else if (requestCode == 2) {
            if (resultCode == 1) {
                getBubjectInfo(stringList.get(Cpostion));
            } else {
                finish();
            }

        }
    }


    //获取所有题目
    public void getList() {


        // Fetches the ordered question ids for type. On success the id at Cpostion (0 at start)
        // becomes the current question, the counter shows for example 1/12, and its detail is
        // requested. A non-success code only shows a toast.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url_01 = NetConfig.NEW_LISTENING_EXAM_TOPLIST;
        GetBuilder getBuilder = OkHttpUtils.get().url(url_01);
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setEmptyView(mEmptyView);
                tv_empty_content.setText("网络连接失败,请稍后再试");
                mRecyclerView.refreshComplete(10);
                DialogWhiteUtils.closeDialog(mDialog);
                mDialog = null;
            }

            @Override
            public void onResponse(String response, int id) {
                Gson mGson = new Gson();
                EvaluationTypeNew evaluationType = mGson.fromJson(response, EvaluationTypeNew.class);
                int code = evaluationType.getCode();
                mEmptyView.setVisibility(View.GONE);
                if (code == 2000) {
                    stringList = evaluationType.getData();
                    title_id = stringList.get(Cpostion);
                    SharepUtils.setEvaluation_Num(mContext, Cpostion);
                    totalList = evaluationType.getData().size();
                    tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                    getBubjectInfo(title_id);
                } else {
                    ToastUtil.showShort(getApplicationContext(), evaluationType.getMsg());
                }
            }
        });


    }


    //跳过的时候调用方法
    private void nexTTitle(int postion) {
        // Moving to another question must first stop everything tied to the old one: the timer,
        // load timeouts on handler, stage transitions on mHandler2 and the player. Otherwise a
        // late callback could start a stage of the old question on the new one.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        MediaManagerNew.release();
        // The detail request is sent before the rest of the reset. Its response later replaces
        // both countdowns with ten seconds per small problem and refills the adapter that is
        // cleared below.
        getBubjectInfo(stringList.get(postion));
        answer_time = 10;
        read_time = 10;
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
        iv_evaluation_submit.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        // The bottom bar returns to the question controls, hiding the result bar that jieShudati
        // showed.
        bottom.setVisibility(View.VISIBLE);
        bottom1.setVisibility(View.INVISIBLE);
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        packlist = null;
    }


}
