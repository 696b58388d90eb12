/*
 * Runs one short-passage read-aloud test question at a time, moving each question through a fixed
 * series of stages, each stage started by the previous stage's audio callback or timer. The
 * question id list comes from getList, then spokenTextInfo loads one question and checks purchase
 * state and permissions. The stages are: instruction audio, a 60-second familiarization countdown,
 * and optionally two playbacks of the model reading. After that come a start prompt, a purchase
 * check, a recording of up to 90 seconds, an end prompt and iFlytek scoring, whose listener fills
 * the result panel. The stage code in timetype is shared by a one-second Timer and the pause and
 * skip buttons. Two Handlers carry state: one raises an audio-load error after 8 seconds, the
 * other schedules the next stage after delays.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.util.FucUtil;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.iflytek.util.record.AudioRecorder;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_4_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.JiKaoDeductUtilKt;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 短文朗读评测
 */
public class Evaluation_4_New_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Evaluation_4_Activity";
    private TextView tv_evaluation_4_content;//内容
    private ImageView iv_evaluation_status_4;//播放，暂停
    private ImageView iv_evaluation_jump_4;//点我跳过
    private NestedScrollView sl_ealuation_3;//滚动布局
    private TextView tv_ealuation_top_header, tv_ealuation_top_dao;
    private ImageView iv_ealuation_top_dao;
    private RelativeLayout re_main_header;
    //popupwindow试题
    private EvaluationPopWindowNew mPopwindow;

    //讯飞语音评测
    private SpeechEvaluator mIse;
    AudioRecorder audioRecorder;

    /**
     * Response for the current question; replaced on every spokenTextInfo response and read by
     * every later stage (audio URLs, score, purchase fields).
     */
    private Evaluation_4_New_MainBean packlist;

    private TextView resultTextViewTotalScore;//本题总得分
    private TextView resultTextViewContent;//单词得分

    /**
     * Question ids from getList; Cpostion indexes into it, so it must be non-null before any
     * navigation click or onActivityResult reload.
     */
    private List<String> stringList;
    /**
     * Sent as the "type" parameter of both requests; it keeps "1" unless the launching Intent
     * supplies another value.
     */
    private String type = "1";  //试题类型
    /**
     * Familiarization countdown in seconds, reset to 60 for each loaded question; the skip button
     * forces it to -1 so the next tick ends the stage.
     */
    private int read_time = 60;//读题结束时间
    /**
     * Recording countdown in seconds, reset to 90 per question; the stop button forces it to -1.
     */
    private int answer_time = 90;//回答结束时间
    /**
     * Written only inside updateUIText, so it changes on the first tick of a newly scheduled
     * timer, not when timeUtils is called; the pause and skip buttons branch on it.
     */
    private int timetype = 0;//当前倒计时类型，1为播放读题音频，2为读题结束倒计时，3播放题目音频， 4为答题录音倒计时 5第一次播放录音，6第二次播放录音
    /**
     * Zero-based index into stringList; the header shows it plus one, e.g. index 2 of 10 displays
     * "3/10".
     */
    private int Cpostion = 0;//当前试题的位置
    private int totalList = 0;//试题总数量
    private String title;//试题的大标题
    private String context_audio;
    private String context_text;
    //倒计时
    private Timer mTimer;
    /**
     * Seconds spent recording; reset in kaiShiPinCe and incremented on each stage-4 tick.
     */
    private int time = 0;

    private TextView tv_evaluation_bottom_time, tv_evaluation_bottom_title, tv_evaluation_bottom_time2;
    private View bottom1, bottom2;
    /**
     * Server flag read per question: 1 sends the flow through the two model playbacks after
     * familiarization, any other value goes straight to the recording prompt.
     */
    private int is_listen = 1;
    /**
     * True while the user has paused the current stage; the skip handler uses it to restart a
     * timer that pause had cancelled.
     */
    private Boolean zanting = false;
    //付费信息
    private GoodListBean.Data dataBean = null;
    /**
     * Value from the question data forwarded unchanged to the purchase check before recording.
     */
    private int v = 0;
    /**
     * Shared wait dialog, opened by spokenTextInfo and pingfening and closed by the network
     * callbacks, the evaluator listener, mHandler2 and onPause.
     */
    private Dialog mDialog;
    /**
     * Delayed stage steps on the main looper: 1 closes the wait dialog, 2 starts the
     * second-playback prompt, 3 starts the recording prompt; nexTTitle and onPause clear its queue
     * so an old question's steps cannot fire later.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);
            } else if (msg.what == 2) {
                tishi2();
            } else if (msg.what == 3) {
                tiShiYin1();
            }
        }
    };

    /**
     * Reads optional launch extras, builds the views, then starts the chain with the id list
     * request; any parse failure in the extras is swallowed so defaults stay in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_4_new);
        //禁止手机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // goodInfoJson is decoded with Gson into dataBean, which stays null when the extra is
        // missing or empty and is later passed to both purchase checks.
        Bundle extras = getIntent().getExtras();
        try {
            if (extras != null && extras.containsKey("type")) {
                type = extras.getString("type");
            }
            if (extras != null && extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras != null && extras.containsKey("goodInfoJson")) {
                String json = extras.getString("goodInfoJson");
                if (StringUtils.isNotEmptypro(json)) {
                    GoodListBean infoBean = new Gson().fromJson(json, GoodListBean.class);
                    dataBean = infoBean.getData();
                }
            }
        } catch (Exception e) {

        }
        // Views must exist before getList, because its response writes to tv_ealuation_top_dao and
        // calls spokenTextInfo.
        initView();

        // One AudioRecorder instance is used by kaiShiPinCe, jieShudati and onPause.
        audioRecorder = AudioRecorder.getInstance();

        getList();
    }

    private void initView() {


        tv_ealuation_top_dao = findViewById(R.id.tv_ealuation_top_dao);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // Toolbar back finishes the activity; cleanup then happens in onPause because
        // isFinishing() is true.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        resultTextViewTotalScore = findViewById(R.id.resultTextViewTotalScore);

        TextView resultTextViewShiFan = findViewById(R.id.resultTextViewShiFan);
        TextView resultTextViewWode = findViewById(R.id.resultTextViewWode);

        resultTextViewContent = findViewById(R.id.resultTextViewContent);
        re_main_header = findViewById(R.id.re_main_header);
        // The score header stays hidden until a result or error arrives from the evaluator.
        re_main_header.setVisibility(View.GONE);

        tv_evaluation_bottom_title = findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = findViewById(R.id.tv_evaluation_bottom_time);
        tv_evaluation_bottom_time2 = findViewById(R.id.tv_evaluation_bottom_time2);
        iv_evaluation_status_4 = findViewById(R.id.iv_evaluation_status_4);
        iv_evaluation_jump_4 = findViewById(R.id.iv_evaluation_jump_4);
        tv_evaluation_4_content = findViewById(R.id.tv_evaluation_4_content);

        tv_ealuation_top_header = findViewById(R.id.tv_ealuation_top_header);
        ImageView iv_evaluation_last = findViewById(R.id.iv_evaluation_last);
        ImageView iv_evaluation_again = findViewById(R.id.iv_evaluation_again);
        ImageView iv_evaluation_next = findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = findViewById(R.id.iv_ealuation_top_dao);
        RelativeLayout li_ealuation_top_dao = findViewById(R.id.li_ealuation_top_dao);
        sl_ealuation_3 = findViewById(R.id.sl_ealuation_3);
        bottom1 = findViewById(R.id.bottom);
        bottom2 = findViewById(R.id.bottom2);

        iv_evaluation_status_4.setOnClickListener(this);
        iv_evaluation_jump_4.setOnClickListener(this);
        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);

        resultTextViewShiFan.setOnClickListener(this);
        resultTextViewWode.setOnClickListener(this);

    }

    /**
     * Stage 1: plays the instruction audio with a pause and a skip control visible, then hands
     * over to the familiarization countdown when playback completes.
     */
    public void tiMuShuoMing() {
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("题目说明");
        tv_evaluation_bottom_time.setText("");
        iv_evaluation_status_4.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump_4.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        // Watchdog: if the prepared callback has not cleared this within 8 seconds, handler shows
        // the load-error dialog with retry type 1.
        handler.sendEmptyMessageDelayed(1, 8000);
        // playSound2 takes a completion listener first and a prepared listener second; playback
        // starts only in the prepared listener via MediaManagerNew.start().
        MediaManagerNew.playSound2(packlist.getData().getDemand_audio(), mediaPlayer -> {
            //播放结束
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
            tv_evaluation_bottom_title.setText("熟悉短文");
            tv_evaluation_bottom_time.setText("00:00");
            timeUtils(2);
        }, (MediaPlayer.OnPreparedListener) mp -> {
            // Preparation succeeded, so the pending watchdog is dropped before progress ticks
            // (type 1) begin.
            handler.removeCallbacksAndMessages(null);
            timeUtils(1);
            MediaManagerNew.start();
            tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 开始录音提示音
     */
    public void tiShiYin1() {
        // Blocks the calling thread for half a second before switching the bar to the recording
        // prompt; interruption is ignored.
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception ex) {
        }
        tv_evaluation_bottom_title.setText("开始录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        // After the prompt audio ends, the purchase check decides whether recording starts; if it
        // reports false, the flow stays on this screen.
        MediaManagerNew.playAssetsSound("kaishiluyin.mp3", mContext, mp -> {
            Evaluation_4_New_MainBean.Data data = packlist.getData();
            // determinePurchase receives the question's purchase and free-count fields plus
            // dataBean, v and the question's id, and reports a boolean through the callback.
            JiKaoDeductUtilKt.determinePurchase(
                    mContext, data.getIs_buy(), data.getIs_free(), data.getTotal_free_count(),
                    data.getFree_count(), dataBean, v, stringList.get(Cpostion), isBu -> {
                        if (isBu) {
                            kaiShiPinCe();
                        }
                        // The callback is a Kotlin function type returning Unit, so Java returns
                        // null.
                        return null;
                    });
        });
    }

    /**
     * 第一次播放录音 提示音
     */
    private void tishi1() {
        // First of the two playback prompts; its asset sound chains into diYiCiBoFang when
        // finished.
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        // Clears any pending watchdog from the previous stage so no stale error dialog appears.
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext, mp -> diYiCiBoFang());
    }

    /**
     * 第二次播放录音 提示音
     */
    private void tishi2() {
        tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext, mp -> diErCiBoFang());
    }

    /**
     * Stage 5: first playback of the model reading, tracked on the second time label as
     * current/total.
     */
    public void diYiCiBoFang() {
        // Watchdog with retry type 2 for this playback.
        handler.sendEmptyMessageDelayed(2, 8000);
        MediaManagerNew.playSound2(packlist.getData().getOrigin_text_audio(), mediaPlayer -> {
            //播放结束
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.GONE);
            iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);

            // Waits 3 seconds after the first playback ends, then mHandler2 message 2 runs tishi2.
            mHandler2.sendEmptyMessageDelayed(2, 3000);
        }, (MediaPlayer.OnPreparedListener) mp -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status_4.setVisibility(View.VISIBLE);
            iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
            iv_evaluation_jump_4.setVisibility(View.VISIBLE);
            tv_evaluation_bottom_title.setText("第1次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.VISIBLE);
            timeUtils(5);
            MediaManagerNew.start();
        });

    }

    /**
     * Stage 6: second playback of the same model audio; afterwards mHandler2 message 3 leads to
     * the recording prompt.
     */
    public void diErCiBoFang() {
        // Half-second pause on the calling thread before the second playback is requested.
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception ex) {
        }
        // Watchdog with retry type 3 for this playback.
        handler.sendEmptyMessageDelayed(3, 8000);
        MediaManagerNew.playSound2(packlist.getData().getOrigin_text_audio(), mediaPlayer -> {
            //播放结束
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            tv_evaluation_bottom_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_16));
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.GONE);
            iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
            mHandler2.sendEmptyMessageDelayed(3, 3000);
        }, (MediaPlayer.OnPreparedListener) mp -> {
            handler.removeCallbacksAndMessages(null);
            iv_evaluation_status_4.setVisibility(View.VISIBLE);
            iv_evaluation_jump_4.setVisibility(View.VISIBLE);
            iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
            tv_evaluation_bottom_title.setText("第2次播放录音");
            tv_evaluation_bottom_time.setVisibility(View.GONE);
            tv_evaluation_bottom_time2.setVisibility(View.VISIBLE);
            timeUtils(6);
            MediaManagerNew.start();
        });

    }

    /**
     * Receives only the watchdog messages; msg.what (1, 2 or 3) picks which stage the error
     * dialog's retry button reruns.
     */
    private final Handler handler = new Handler(m -> {
        showErrorDialog(m.what);
        return false;
    });

    /**
     * Non-cancelable dialog: retry reruns the failed stage, cancel closes the activity.
     */
    private void showErrorDialog(int type) {
        // Drops any other pending watchdog so a second error dialog is not stacked on this one.
        handler.removeCallbacksAndMessages(null);
        AlertDialog show = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        show.setCancelable(false);
        // Stops StarrySky playback while the dialog is shown.
        StarrySky.with().stopMusic();
        show.setOnClickListener(R.id.buyactivity_sure, v -> {
            // 1 reruns the instructions, 2 the first playback, 3 the second playback; any other
            // value only dismisses the dialog.
            switch (type) {
                case 1:
                    tiMuShuoMing();
                    break;
                case 2:
                    diYiCiBoFang();
                    break;
                case 3:
                    diErCiBoFang();
                    break;
            }
            show.dismiss();
        });

        show.setOnClickListener(R.id.buyactivity_cancel, v -> {
            show.dismiss();
            finish();
        });
    }

    /**
     * Stage 4: starts the 90-second recording countdown and turns the skip button into an animated
     * stop button that ends recording early through the skip handler.
     */
    public void kaiShiPinCe() {
        handler.removeCallbacksAndMessages(null);
        tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_time2.setVisibility(View.GONE);
        iv_evaluation_jump_4.setVisibility(View.VISIBLE);
        timeUtils(4);
        // While recording, the skip button shows a GIF and is resized to 35 dp with no end margin;
        // tiShiYin2 and nexTTitle put the layout back.
        GlideTry.glideTry(mContext, R.drawable.iv_evluation_gif_4, iv_evaluation_jump_4);
        // The layout params are changed in place, without a setLayoutParams call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams.height = AppUtils.dp2px(35);
        layoutParams.setMarginEnd(0);
        iv_evaluation_status_4.setVisibility(View.GONE);

        // A new evaluator is created and configured for every recording; nexTTitle and onPause
        // destroy it.
        time = 0;
        // The evaluator gets its parameters here, but scoring starts only in Evaluation_score,
        // after recording ends.
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
        setParams();
        // Starts a fresh recording under the name "duanwenlangdu" only when the recorder is idle;
        // otherwise the call stops the recorder instead.
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.createDefaultAudio("duanwenlangdu");
            audioRecorder.startRecord(null, mContext);
        } else {
            audioRecorder.stopRecord(mContext);
        }
    }

    /**
     * Undoes the 35 dp stop-button layout from kaiShiPinCe, then plays the end-of-recording sound,
     * which leads to scoring.
     */
    public void tiShiYin2() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(AppUtils.dp2px(10));
        tv_evaluation_bottom_title.setText("停止录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        MediaManagerNew.playAssetsSound("jieshuluyin.mp3", mContext, mp -> pingfening());
    }

    /**
     * Shows the wait dialog; the evaluator listener closes it when a result or an error arrives.
     */
    private void pingfening() {
        tv_evaluation_bottom_title.setText("评分中");
        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        Evaluation_score();
    }

    /**
     * @param tiMuShuoMing 1为播放读题音频，2为读题结束倒计时，3播放题目音频， 4为答题录音倒计时 5第一次播放录音，6第二次播放录音
     */
    public void timeUtils(final int tiMuShuoMing) {
        // Only one Timer runs at a time: scheduling a new stage always cancels the previous
        // stage's ticks first.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            public void run() {
                // TimerTask runs on a background thread, so each tick is posted to the UI thread
                // before touching views.
                runOnUiThread(() -> updateUIText(tiMuShuoMing));
            }
        };
        // The zero delay makes the first tick immediate; a countdown stage therefore drops by one
        // as soon as it starts.
        mTimer.schedule(mTimerTask, 0, 1000);  //每秒一次
    }

    /**
     * @param tiMuShuoMing 1为播放读题音频，2为读题结束倒计时，3播放题目音频， 4为答题录音倒计时 5第一次播放录音，6第二次播放录音
     */
    public void updateUIText(int tiMuShuoMing) {
        // Recording the stage here lets pause, resume and skip act on whichever stage is currently
        // ticking.
        this.timetype = tiMuShuoMing;
        switch (tiMuShuoMing) {
            case 1:
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
            case 2:
                // Example: starting from 60, ticks show 59 down to 0, and the 61st tick makes it
                // -1 and leaves the stage.
                read_time--;
                // Once below zero, the timer stops and is_listen picks the path: 1 goes to the
                // first playback prompt, otherwise straight to the recording prompt.
                if (read_time < 0) {
                    //读题倒计时结束
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // is_listen comes from the question data and is refreshed in spokenTextInfo.
                    if (is_listen == 1) {
                        tishi1();
                    } else {
                        tiShiYin1();
                    }
                } else {
                    tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(read_time));
                }
                break;
            case 3:
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()));
                break;
            case 4:
                // Each tick counts one recorded second up and one remaining second down; 90 ticks
                // reach 0 and end recording.
                time++;
                answer_time--;
                tv_evaluation_bottom_title.setText("录音中 ...");
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(answer_time));
                // The null check means jieShudati runs only once, on the tick that finds the timer
                // still set.
                if (answer_time <= 0) {
                    //答题时间结束
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        jieShudati();
                    }
                }
                break;
            // Stage 5 has no break, so it continues into stage 6, which writes the same
            // current/total text again.
            case 5:
                tv_evaluation_bottom_time2.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
            case 6:
                tv_evaluation_bottom_time2.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                break;
        }
    }

    /**
     * Ends the recording stage: stops the timer and the recorder, hides the playback controls,
     * then plays the end prompt.
     */
    public void jieShudati() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The recording must be stopped before scoring, because Evaluation_score reads the
        // recorded file.
        audioRecorder.stopRecord(mContext);
        iv_evaluation_status_4.setVisibility(View.INVISIBLE);
        iv_evaluation_jump_4.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tiShiYin2();
    }

    /**
     * Handles results from other screens: request 1 reloads the current question, 2 marks it
     * bought and goes to the recording prompt, 3 goes to the recording prompt; any result code
     * other than 1 closes the activity.
     */
    @Override
    protected void onActivityResult(final int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Reloading uses stringList, so this path needs getList to have succeeded earlier.
        if (reqCode == 1) {
            if (resultCode == 1) {
                spokenTextInfo(stringList.get(Cpostion));
            } else {
                finish();
            }
        } else if (reqCode == 2) {
            if (resultCode == 1) {
                // Setting is_buy locally means later purchase checks for this question see it as
                // bought without refetching.
                packlist.getData().setIs_buy(1);
                tiShiYin1();
            } else {
                finish();
            }
        } else if (reqCode == 3) {
            if (resultCode == 1) {
                tiShiYin1();
            } else {
                finish();
            }
        }
    }

    //评分
    private void Evaluation_score() {
        // The scored text is the passage as currently displayed, preceded by a "[content]" line.
        String text = "[content]\n" + tv_evaluation_4_content.getText().toString();
        // A non-zero return means evaluation did not start; the code is shown and no audio is
        // sent.
        int ret = mIse.startEvaluating(text, null, mEvaluatorListener);
        if (ret != 0) {
            ToastUtil.showShort(mContext, "识别失败,错误码：" + ret);
            DialogWhiteUtils.closeDialog(mDialog);
            bottom2.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.INVISIBLE);
        } else {
            // Reads the same file that the "my answer" button plays.
            byte[] audioData = FucUtil.readAudioMp3File(mContext, mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/duanwenlangdu.wav");
            if (null != audioData) {
                // Pauses the current thread for one second before sending audio; Thread.sleep is
                // static, so the new Thread object is never started.
                try {
                    Thread thr = new Thread();
                    thr.sleep(1000);
                } catch (InterruptedException e) {
                }
                // The whole recording is written in one call, then stopEvaluating asks for the
                // final result, which arrives in mEvaluatorListener.
                mIse.writeAudio(audioData, 0, audioData.length);
                mIse.stopEvaluating();
            } else {
                ToastUtil.showShort(mContext, "录音获取失败");
                DialogWhiteUtils.closeDialog(mDialog);
                bottom2.setVisibility(View.VISIBLE);
                bottom1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Must run after createEvaluator and before startEvaluating; since each recording gets a fresh
     * evaluator, these values are applied again every time.
     */
    private void setParams() {
        // text_encoding，字符编码
        mIse.setParameter("text_encoding", "utf-8");
        // VAD_ENABLE表示是否启动前后端点检测的参数
        mIse.setParameter("vad_enable", "0");

        mIse.setParameter("speech_timeout", "-1");
        // RESULT_LEVEL表示评测结果的详细程度
        mIse.setParameter("result_level", "complete");
        // sub表示测评类型，ise：语音评测
        mIse.setParameter("sub", "ise");
        //language:设置评测语种
        mIse.setParameter("language", "en_us");
        mIse.setParameter("ent", "en_vip");
        mIse.setParameter("plev", "0");
        //category：题型：句子朗读
        mIse.setParameter("category", "read_sentence");

        // 设置音频输入流为麦克风
        mIse.setParameter("audio_source", "-1");
    }

    /**
     * Turns the final evaluator result into the score panel; intermediate results with isLast
     * false are ignored.
     */
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            if (isLast) {
                Log.e(TAG, "onResult:" + result.getResultString());

                StringBuilder builder = new StringBuilder();
                // Every is_rejected="true" is rewritten to "false", so the text given to
                // XmlResultParser never marks the result as rejected.
                builder.append(result.getResultString().replace("is_rejected=\"true\"", "is_rejected=\"false\""));
                if (!TextUtils.isEmpty(builder)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    Result result1 = resultParser.parse(builder.toString(), false);
                    // Sentence score is read from the parsed result's text form and then scaled to
                    // the question's points below.
                    int sentenceScore = Utils.SentenceScore(result1.toString());
                    TextView textviewDefen = findViewById(R.id.textviewDefen);
                    re_main_header.setVisibility(View.VISIBLE);
                    // A positive score shows the per-word breakdown; zero or less shows only the
                    // "please read correctly" prompt.
                    if (sentenceScore > 0) {//是否有单词得分
                        String zuitishi = result1.toString();
                        // Drops everything before the word-score marker; the marker itself, five
                        // characters long, stays at the start of the text.
                        String substring = zuitishi.substring(0, zuitishi.indexOf("单词评分："));
                        zuitishi = zuitishi.substring(substring.length());
                        zuitishi = zuitishi.replace("系统检测到【增读】，您有多读的单词~", "")
                                .replace("系统检测到【漏读】，某些单词没有读~", "")
                                .replace("系统检测到【回读】，某些单词有重复读的情况~", "")
                                .replace("系统检测到【替换】，某些单词错读成其它单词~", "");
                        // The styled word scores are built from the text after the four detection
                        // notices are removed.
                        SpannableStringBuilder msp = Utils.Sentence3(zuitishi);
                        // Removes the first five characters, the length of the marker kept by the
                        // substring above.
                        msp.replace(0, 5, "");
                        resultTextViewContent.setText(msp);

                        textviewDefen.setVisibility(View.VISIBLE);
                        textviewDefen.setText("单词得分：");
                        resultTextViewContent.setVisibility(View.VISIBLE);
                    } else {
                        textviewDefen.setVisibility(View.VISIBLE);
                        textviewDefen.setText("请正确朗读");
                        resultTextViewContent.setVisibility(View.GONE);
                    }
                    // The "#.#" pattern keeps at most one decimal and drops a trailing ".0".
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    // Example: a sentence score of 86 on a 5-point question gives 0.86 × 5 = 4.3,
                    // shown as "4.3"; 80 on 10 points gives 8.0, shown as "8".
                    String format = decimalFormat.format(sentenceScore / 100F * (Float.parseFloat(packlist.getData().getScore())));
                    resultTextViewTotalScore.setText("本题总得分: " + (format));

                    // Result shown: close the scoring dialog and swap the stage bar for the result
                    // bar.
                    DialogWhiteUtils.closeDialog(mDialog);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.INVISIBLE);
                }
            }
        }

        // On failure the error code is toasted and the same result layout appears with a total of
        // 0.
        @Override
        public void onError(SpeechError error) {
            ToastUtil.showShort(getApplicationContext(), "评测出错：" + error.getErrorCode());
            Log.e(TAG, "error:" + error.getErrorCode());
            DialogWhiteUtils.closeDialog(mDialog);
            bottom2.setVisibility(View.VISIBLE);
            bottom1.setVisibility(View.INVISIBLE);

            // No score is computed here, so the total is fixed at 0 whatever the question's
            // points.
            resultTextViewTotalScore.setText("本题总得分: " + (0));

            TextView textviewDefen = findViewById(R.id.textviewDefen);
            textviewDefen.setVisibility(View.VISIBLE);
            resultTextViewContent.setVisibility(View.GONE);
            textviewDefen.setText("请正确朗读");
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e(TAG, "evaluator stoped");
        }

        // Logs only the length of each audio chunk.
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };


    /**
     * Cleanup runs only when the activity is really finishing, not on an ordinary pause, so
     * leaving the app in the background keeps its state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pending handler messages are removed so no stage step or error dialog fires after
        // finishing.
        if (isFinishing()) {
            MediaManagerNew.pause();
            MediaManagerNew.release();
            DialogWhiteUtils.closeDialog(mDialog);
            handler.removeCallbacksAndMessages(null);
            mHandler2.removeCallbacksAndMessages(null);
            mDialog = null;

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // The recorder is stopped only when it is not idle.
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            } else {
                audioRecorder.stopRecord(mContext);
            }
            // The evaluator is destroyed and set to null so nothing uses it after finish.
            if (mIse != null) {
                mIse.destroy();
                mIse = null;
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Question navigation, the question list popup, pause/resume, per-stage skip, and replay
        // of either the model audio or the user's recording.
        switch (v.getId()) {
            // Restarts the current question from its first stage and scrolls the passage to the
            // top.
            case R.id.iv_evaluation_again:
                nexTTitle(Cpostion);
                sl_ealuation_3.scrollTo(0, 0);
                break;

            case R.id.iv_evaluation_next:
                // Next and previous stay within 0 to size − 1; the index is changed before
                // nexTTitle loads it.
                if (stringList == null) {
                    break;
                }
                if (Cpostion >= (stringList.size()) - 1) {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                } else {
                    ++Cpostion;
                    nexTTitle(Cpostion);
                }
                break;

            case R.id.iv_evaluation_last:
                // At index 0 the previous button only shows a toast.
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                } else {
                    --Cpostion;
                    nexTTitle(Cpostion);
                }
                break;
            case R.id.li_ealuation_top_dao:
                // The popup opens only when Util.isFastClick() returns true.
                if (!Util.isFastClick()) {
                    return;
                }
                if (stringList == null) {
                    break;
                }
                iv_ealuation_top_dao.setImageResource(R.drawable.iv_evaluation_zhankai);
                // The popup's callback receives the chosen position as num.
                mPopwindow = new EvaluationPopWindowNew(Evaluation_4_New_Activity.this, stringList.size(), num -> {
                    // Positions are compared by id, so choosing the question already shown does
                    // nothing.
                    if (!stringList.get(Cpostion).equals(stringList.get(num))) {
                        Cpostion = num;
                        nexTTitle(num);
                    }
                });
                // The three-argument showAsDropDown overload is used only from Android N on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mPopwindow.showAsDropDown(v);
                } else {
                    mPopwindow.showAsDropDown(v, 0, 0);
                }
                // On dismiss the arrow image is set again and the window background alpha goes
                // back to 1.
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageResource(R.drawable.iv_evaluation_zhankai);
                    mPopwindow.backgroundAlpha((Activity) mContext, 1f);
                });
                break;
            case R.id.iv_evaluation_status_4:
                // In the familiarization countdown no audio is playing, so pause just cancels the
                // timer and resume reschedules it, keeping the remaining read_time.
                if (timetype == 2) {
                    if (!zanting) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_play_tingshuojikao);
                        zanting = true;
                    } else {
                        timeUtils(timetype);
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                        zanting = false;
                    }
                } else {
                    // In audio stages the player state decides between pause and resume; the timer
                    // is stopped or restarted alongside.
                    if (MediaManagerNew.isplaying()) {
                        MediaManagerNew.pause();
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_play_tingshuojikao);
                        zanting = true;
                    } else {
                        zanting = false;
                        timeUtils(timetype);
                        iv_evaluation_status_4.setImageResource(R.drawable.btn_pause_tingshuojikao);
                        if (timetype != 2) {
                            MediaManagerNew.start();
                        }
                    }
                }
                break;
            case R.id.iv_evaluation_jump_4:
                // Skipping also drops a pending audio-load watchdog so it cannot raise an error
                // for a stage already left.
                handler.removeCallbacksAndMessages(null);
                switch (timetype) {
                    case 1:
                        // Instructions are skipped only while playing or paused; it then goes
                        // straight into the familiarization countdown, just as completion would.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            iv_evaluation_status_4.setVisibility(View.INVISIBLE);
                            tv_evaluation_bottom_title.setText("熟悉短文");
                            tv_evaluation_bottom_time.setText("00:00");
                            timeUtils(2);
                        }
                        break;
                    case 2:
                        // Forces the next tick below zero, which ends familiarization; if paused,
                        // the timer is restarted so that tick happens.
                        read_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    case 4:
                        // Forcing -1 makes the next recording tick hit the end condition and run
                        // jieShudati; this is how the stop button ends recording early.
                        answer_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    case 5:
                        // Skipping the first playback jumps to the second-playback prompt.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }

                            tishi2();
                        }
                        break;
                    case 6:
                        // Skipping the second playback jumps to the recording prompt.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }

                            tiShiYin1();
                        }
                        break;
                }
                break;
            // Opens the player with the model audio and passage from the current question.
            case R.id.resultTextViewShiFan:
                Intent intent = new Intent(mContext, Evaluation_4_video_old_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("context_audio", context_audio);
                bundle.putString("context_text", context_text);
                bundle.putString("title", "示范读音");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.resultTextViewWode:
                Intent intent2 = new Intent(mContext, Evaluation_4_video_old_Activity.class);
                Bundle bundle2 = new Bundle();
                // Opens the same player on the user's last recording, using the path that
                // Evaluation_score reads.
                bundle2.putString("context_audio", mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/duanwenlangdu.wav");
                bundle2.putString("context_text", context_text);
                bundle2.putString("title", "我的回答");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Fetches the question ids for this type; on success it shows the count and loads the question
     * at Cpostion, which is 0 at startup.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        // The same fixed headers are sent as in spokenTextInfo.
        String url = NetConfig.NEW_LISTENING_EXAM_TOPLIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        EvaluationTypeNew evaluationType = gson.fromJson(response, EvaluationTypeNew.class);
                        // Only code 2000 is accepted; any other code shows the server message and
                        // leaves the screen without a question.
                        if (evaluationType.getCode() == 2000) {
                            stringList = evaluationType.getData();
                            // Stores the current index, as spokenTextInfo does again after each
                            // load.
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            totalList = evaluationType.getData().size();
                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                            // The list must hold at least one id, since it is indexed at Cpostion
                            // right away.
                            spokenTextInfo(stringList.get(Cpostion));
                        } else {
                            ToastUtil.showShort(getApplicationContext(), evaluationType.getMsg());
                        }
                    }
                });
    }

    /**
     * Tears down every part of the current question's flow before loading another one; callers set
     * Cpostion first.
     */
    private void nexTTitle(int num) {
        if (mIse != null) {
            mIse.destroy();
            mIse = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord(mContext);
        }
        // Restores the skip button size and margin that kaiShiPinCe changes for recording.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_evaluation_jump_4.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.setMarginEnd(AppUtils.dp2px(10));
        iv_evaluation_jump_4.setVisibility(View.GONE);
        iv_evaluation_status_4.setVisibility(View.GONE);
        re_main_header.setVisibility(View.GONE);
        // Both handler queues are cleared so a pending watchdog or a stage step from the old
        // question cannot run on the new one.
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        // Releases the player so old question audio stops before the new one loads.
        MediaManagerNew.release();
        spokenTextInfo(stringList.get(num));
    }

    /**
     * 获取试题内容
     */
    public void spokenTextInfo(final String question_id_list) {
        // Opens the wait dialog only if none is showing; mHandler2 message 1 closes it half a
        // second after the response.
        if (!isFinishing() && (mDialog == null || !mDialog.isShowing())) {
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", question_id_list);
        params.put("type", type);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_CONTENT_LIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                        mDialog = null;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Pause state and both countdowns are reset before parsing, so every
                        // loaded question starts at 60 and 90 seconds.
                        zanting = false;
                        read_time = 60;
                        answer_time = 90;
                        packlist = gson.fromJson(response, Evaluation_4_New_MainBean.class);
                        int code = packlist.getCode();
                        if (code == 2000) {
                            // Header shows the one-based number, the instructions and the
                            // question's points.
                            tv_ealuation_top_header.setText((Cpostion + 1) + "、" + packlist.getData().getDemand() + "（本题" + packlist.getData().getScore() + "分）");
                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                            tv_evaluation_bottom_title.setText("题目说明");
                            // Stores the current index after a successful load.
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            tv_evaluation_4_content.setText(packlist.getData().getOrigin_text());
                            context_audio = packlist.getData().getOrigin_text_audio();
                            context_text = packlist.getData().getOrigin_text();
                            is_listen = packlist.getData().getIs_listen();
                            v = packlist.getData().getV();

                            //检测购买状态
                            JiKaoDeductUtilKt.determinePurchaseStart(mContext, packlist.getData().getIs_buy(), packlist.getData().getIs_free(), dataBean, istrue -> {
                                // Only when the start check passes are the stage bar and the
                                // permission request shown; otherwise both bottom bars stay
                                // hidden.
                                if (istrue) {
                                    bottom2.setVisibility(View.INVISIBLE);
                                    bottom1.setVisibility(View.VISIBLE);
                                    checkPermission();
                                } else {
                                    bottom2.setVisibility(View.INVISIBLE);
                                    bottom1.setVisibility(View.INVISIBLE);
                                }
                                return null;
                            });

                        } else if (code == 1001) {
                            // Code 1001 and 2099 both end with the login prompt, differing only in
                            // the message.
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_4_New_Activity.this, "请先登录", 1);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_4_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        } else {
                            ToastUtil.showShort(mContext, packlist.getMsg());
                        }
                        // Posted for every response code, so the wait dialog closes after half a
                        // second even on failures.
                        mHandler2.sendEmptyMessageDelayed(1, 500);
                    }
                });
    }

    /**
     * Storage and audio permissions gate the first stage: tiMuShuoMing runs only when every
     * requested permission is granted.
     */
    public void checkPermission() {
        XXPermissions.with(this)
                .permission(Constant.STORAGE_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant neither starts the flow nor shows any message.
                        if (allGranted && !isFinishing()) {
                            tiMuShuoMing();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        // When the system will no longer ask, the user is offered the app settings
                        // screen instead of a toast.
                        if (doNotAskAgain) {
                            showSettingDialog(permissions);
                        } else {
                            Toast.makeText(mContext, "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Confirm opens the system permission screen for the denied permissions; no result from it is
     * handled here.
     */
    private void showSettingDialog(List<String> permissions) {
        AlertDialog show = new AlertDialog.Builder(mContext).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        show.setOnClickListener(R.id.buyactivity_sure, v -> {
            // Granting permissions in the settings screen does not restart the flow.
            XXPermissions.startPermissionActivity(mContext, permissions);
            show.dismiss();
        });
        show.setOnClickListener(R.id.buyactivity_cancel, v -> show.dismiss());
    }


}
