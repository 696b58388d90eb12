/*
 * Runs a timed listen-and-answer speaking exercise. It loads a list of problem ids, fetches one
 * problem at a time, and walks the learner through fixed phases: instruction audio, reading time,
 * two plays of the source recording, then for each small question its audio, a recording prompt
 * and a recorded answer. Each phase plays audio through MediaManagerNew and starts a one-second
 * Timer. Every tick calls updateUIText with a phase number that is kept in timetype, and the next
 * phase starts from a completion callback or when a countdown runs out. Each answer is saved to
 * its own wav file and scored with the iFlytek SpeechEvaluator against the question's options and
 * keyword. After the last small question is scored, a result page is built. Shared state includes
 * packlist, the adapter's current position, the single Timer, and two Handlers, one for load
 * timeouts and one for delayed phase steps.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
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
import com.jalririo.yingyudiandu.iflytek.util.record.AudioRecorder;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.listeningexam.adapter.Evaluation_3_new_mainAdapter;
import com.jalririo.yingyudiandu.listeningexam.bean.EvaluationTypeNew;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_3_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.util.JiKaoDeductUtilKt;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.listeningexam.widget.EvaluationPopWindowNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Implements OnClickListener so that one onClick method handles the pause, skip, previous, again,
 * next and problem-picker controls registered in initView.
 */
public class Evaluation_3_New_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the evaluator callbacks and by the log of the text sent for scoring.
     */
    private final String TAG = "Evaluation_3_TAG";

    private ImageView iv_evaluation_status, iv_evaluation_jump, iv_ealuation_top_dao;
    private TextView tv_evaluation_bottom_title, tv_evaluation_bottom_time, tv_evaluation_bottom_time_1, tv_ealuation_top_header, tv_ealuation_top_dao;

    /**
     * Exam category sent as the type parameter to both the list request and the content request.
     * It stays "1" when the launching intent has no type extra.
     */
    private String type = "1";
    /**
     * Only one phase timer exists at a time. timeUtils cancels the old one before creating a new
     * one, and every phase change cancels it, so ticks from an old phase never update the next
     * phase.
     */
    private Timer mTimer;
    //时间
    private Evaluation_3_New_MainBean packlist;

    /**
     * Reading-countdown seconds. Each time a problem loads it is reset to ten times the number of
     * small questions, and phase 2 lowers it by one per tick.
     */
    private int read_time = 10;
    //答题时间
    private int answer_time = 10;
    /**
     * Phase of the most recent tick: 1 instructions, 2 reading, 3 and 4 the two source plays, 5
     * small-question audio, 6 recording. The pause and skip buttons read it to resume or leave the
     * right phase.
     */
    private int timetype = 0;
    /**
     * Wait dialog used for loading and scoring. getBubjectInfo shows a new one only while this
     * field is null or its dialog is no longer showing.
     */
    private Dialog mDialog;
    /**
     * Values copied from the loaded problem. demand_audio plays in the instruction phase,
     * sound_record plays twice as the source recording, origin_text appears on the result page and
     * demand in the header. title comes from the intent and labels the toolbar.
     */
    private String origin_text, demand_audio, sound_record, demand, title;
    private View mEmptyView;
    //题目几到几
    private int Cpostion = 0;
    /**
     * Number of problem ids returned by getList, shown as the denominator of the position label.
     */
    private int totalList = 0;

    private LRecyclerView mRecyclerView = null;
    private Evaluation_3_new_mainAdapter mDataAdapter = null;

    /**
     * True while the user has paused playback or a countdown with the status button. The skip
     * handlers treat a paused phase like a playing one. A skip during a paused countdown restarts
     * the timer so that the expired value gets noticed.
     */
    private Boolean zanting = false;


    private EvaluationPopWindowNew mPopwindow;
    /**
     * Value taken from the loaded problem's data and passed unchanged to the purchase check before
     * the first recording.
     */
    private int v = 0;
    /**
     * Problem ids from getList, indexed by Cpostion. It stays null until that request succeeds.
     */
    private List<String> stringList;

    /**
     * Reads the optional extras, builds the views and the list, takes the shared AudioRecorder
     * instance, then starts the chain getList, then getBubjectInfo, which loads the first problem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_3_new);
        // Keeps the screen on for the whole timed exercise, since the user may go long stretches
        // without touching the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        // Any failure while reading the extras is swallowed, which leaves type at "1", title null
        // and dataBean null. dataBean is set only when goodInfoJson is non-empty.
        try {
            if (bundle != null && bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
            if (bundle != null && bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle != null && bundle.containsKey("goodInfoJson")) {
                String jsonList = bundle.getString("goodInfoJson");
                if (StringUtils.isNotEmptypro(jsonList)) {
                    dataBean = new Gson().fromJson(jsonList, GoodListBean.class).getData();
                }
            }

        }catch (Exception e){

        }

        // The views must exist before getList runs, because its callbacks write the position label
        // and fill the adapter.
        initView();
        initRecyclerView();
        // audioRecorder must be assigned before any recording phase, because initRecorder1 uses it
        // without a null check.
        audioRecorder = AudioRecorder.getInstance();


        getList();
    }


    private LinearLayout resultLinearlayoutAnswer, resultLinearlayoutScore, re_main_header;
    private TextView resultTextViewContent;
    private TextView resultTextViewTotalScore;
    private View bottom, bottom1;

    /**
     * Binds the bottom control bar, the result-page containers and the problem-position control,
     * and routes every button click to onClick. re_main_header stays hidden until dealResultPage
     * fills it.
     */
    private void initView() {
        tv_ealuation_top_dao = findViewById(R.id.tv_ealuation_top_dao);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        resultLinearlayoutScore = findViewById(R.id.resultLinearlayoutScore);
        resultLinearlayoutAnswer = findViewById(R.id.resultLinearlayoutAnswer);
        resultTextViewContent = findViewById(R.id.resultTextViewContent);
        resultTextViewTotalScore = findViewById(R.id.resultTextViewTotalScore);
        re_main_header = findViewById(R.id.re_main_header);
        re_main_header.setVisibility(View.GONE);

        mEmptyView = findViewById(R.id.empty_view);
        tv_evaluation_bottom_title = findViewById(R.id.tv_evaluation_bottom_title);
        tv_evaluation_bottom_time = findViewById(R.id.tv_evaluation_bottom_time);
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("题目说明");
        // The unit argument 0 is TypedValue.COMPLEX_UNIT_PX, because getDimension already returns
        // pixels. The same pattern is used wherever the title size changes.
        tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
        iv_evaluation_status = findViewById(R.id.iv_evaluation_status);
        iv_evaluation_jump = findViewById(R.id.iv_evaluation_jump);
        iv_evaluation_jump.setVisibility(View.VISIBLE);

        ImageView iv_evaluation_last = findViewById(R.id.iv_evaluation_last);
        ImageView iv_evaluation_again = findViewById(R.id.iv_evaluation_again);
        ImageView iv_evaluation_next = findViewById(R.id.iv_evaluation_next);
        iv_ealuation_top_dao = findViewById(R.id.iv_ealuation_top_dao);
        tv_evaluation_bottom_time_1 = findViewById(R.id.tv_evaluation_bottom_time_1);
        RelativeLayout li_ealuation_top_dao = findViewById(R.id.li_ealuation_top_dao);
        // bottom holds the playback controls during the exercise. bottom1 takes its place once the
        // results are shown.
        bottom = findViewById(R.id.bottom);
        bottom1 = findViewById(R.id.bottom1);
        iv_evaluation_status.setOnClickListener(this);
        iv_evaluation_jump.setOnClickListener(this);
        iv_evaluation_last.setOnClickListener(this);
        iv_evaluation_again.setOnClickListener(this);
        iv_evaluation_next.setOnClickListener(this);
        li_ealuation_top_dao.setOnClickListener(this);

    }

    private TextView tv_empty_content;

    /**
     * Wraps the small-question adapter in an LRecyclerViewAdapter so the problem statement can sit
     * as a header above the list. Pull refresh and load-more are turned off, because only
     * getBubjectInfo replaces the list.
     */
    private void initRecyclerView() {

        mRecyclerView = findViewById(R.id.list);
        tv_empty_content = findViewById(R.id.tv_empty_content);

        // The item click callback is empty. The current small question is chosen by the adapter's
        // positioning value, which the evaluator listener moves forward, not by taps.
        mDataAdapter = new Evaluation_3_new_mainAdapter(mContext, position -> {
        });
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置下拉刷新样式
        mRecyclerView.setRefreshProgressStyle(23); //通过代码设置下拉刷新的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow); //通过代码设置下拉刷新箭头
        //设置加载更多样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);


        // This header TextView shows the numbered demand plus the score breakdown built in
        // getBubjectInfo.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_evaluation_1_header, null);
        tv_ealuation_top_header = inflate.findViewById(R.id.tv_ealuation_top_header);
        lRecyclerViewAdapter.addHeaderView(inflate);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.refresh();

    }


    /**
     * Phase 1 plays the instruction audio. On completion it stops the timer, starts reading time,
     * and releases the player.
     */
    public void tiMuShuoMing() {

        tv_evaluation_bottom_time.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        iv_evaluation_status.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tv_evaluation_bottom_title.setText("题目说明");

        // An 8-second timeout is posted before playback. onPrepared removes it, so only audio that
        // never prepares brings up the reload dialog. The message what tells showErrorDialog which
        // phase to retry: 1 is this method, 2 and 3 are the two source plays, 4 is the
        // small-question audio.
        mHandler.sendEmptyMessageDelayed(1, 1000 * 8);
        MediaManagerNew.playSound2(demand_audio, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                yueDutimu();
                MediaManagerNew.release();
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clears every pending message on mHandler. At this point the only one is the load
                // timeout.
                mHandler.removeCallbacksAndMessages(null);
                // Timer phase 1 refreshes the elapsed and total time each second while the
                // instruction audio plays.
                timeUtils(1);
                MediaManagerNew.start();
            }
        });

    }

    // 音频准备超时后提示重新加载
    private Handler mHandler = new Handler(message -> {
        // Handler was built with the activity on the main thread, so this callback runs on the UI
        // thread and can show the dialog.
        showErrorDialog(message.what);
        return false;
    });

    /**
     * Removes all other pending timeouts so that only one dialog appears, stops StarrySky
     * playback, and blocks dismissal by back. Reload reruns the phase named by position. Cancel
     * closes the activity.
     */
    private void showErrorDialog(int position) {
        mHandler.removeCallbacksAndMessages(null);
        AlertDialog show = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        show.setCancelable(false);
        StarrySky.with().stopMusic();

        show.setOnClickListener(R.id.buyactivity_sure, view -> {
            switch (position) {
                case 1:
                    tiMuShuoMing();
                    break;
                case 2:
                    duYinPin1();
                    break;
                case 3:
                    duYinPin2();
                    break;
                case 4:
                    diYiXiaoti();
                    break;
                default:
            }

            show.dismiss();
        });
        show.setOnClickListener(R.id.buyactivity_cancel, view -> {
            show.dismiss();
            finish();
        });
    }

    /**
     * 阅读题目
     */
    public void yueDutimu() {

        // Posted to the UI thread because a media completion callback also calls this method. The
        // status button is hidden because nothing plays during reading time.
        runOnUiThread(() -> {
            tv_evaluation_bottom_title.setText("阅读题目");
            tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
            iv_evaluation_status.setVisibility(View.INVISIBLE);
        });

        // Phase 2 lowers read_time once per tick. With three small questions read_time is 30: the
        // label shows 29 at once, and tishi1 runs on the tick where the value drops to -1, about
        // 30 seconds later.
        timeUtils(2);//倒计时
    }

    /**
     * Plays the bundled prompt before the first source play, with both buttons hidden so the
     * prompt can't be skipped or paused, then moves on to duYinPin1.
     */
    private void tishi1() {
        tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第1次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        // Clears any leftover load timeout before the local asset starts.
        mHandler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi1.mp3", mContext, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                duYinPin1();
            }
        });
    }


    /**
     * Works like tishi1 but leads into the second play of the source recording.
     */
    private void tishi2() {
        tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
        tv_evaluation_bottom_title.setText("第2次播放录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        mHandler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("tishi2.mp3", mContext, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                duYinPin2();
            }
        });
    }


    /**
     * 读音频1。录音1
     */

    public void duYinPin1() {

        // Phase 3 is the first play of the source recording. Load-timeout message 2 maps back to
        // this method.
        mHandler.sendEmptyMessageDelayed(2, 1000 * 8);
        MediaManagerNew.playSound2(sound_record, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
                tv_evaluation_bottom_title.setText("第1次播放录音");
                tv_evaluation_bottom_time.setVisibility(View.GONE);
                tv_evaluation_bottom_time_1.setVisibility(View.GONE);
                iv_evaluation_jump.setVisibility(View.INVISIBLE);
                iv_evaluation_status.setVisibility(View.INVISIBLE);

                // After a 3-second pause, mHandler2 message 2 calls tishi2. Removing mHandler2's
                // messages in nexTTitle or onPause cancels this step.
                mHandler2.sendEmptyMessageDelayed(2, 3000);
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mHandler.removeCallbacksAndMessages(null);
                // The buttons become visible only once the audio is prepared, so pause and skip
                // always act on a phase that is really playing.
                iv_evaluation_status.setVisibility(View.VISIBLE);
                iv_evaluation_jump.setVisibility(View.VISIBLE);
                timeUtils(3);
                MediaManagerNew.start();
            }
        });


    }

    /**
     * 读音频2
     */

    public void duYinPin2() {

        // Phase 4 is the second play. Its completion leads, through mHandler2 message 3, to the
        // first small question 3 seconds later.
        mHandler.sendEmptyMessageDelayed(3, 1000 * 8);
        MediaManagerNew.playSound2(sound_record, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
                tv_evaluation_bottom_title.setText("第2次播放录音");
                tv_evaluation_bottom_time.setVisibility(View.GONE);
                tv_evaluation_bottom_time_1.setVisibility(View.GONE);
                iv_evaluation_jump.setVisibility(View.INVISIBLE);
                iv_evaluation_status.setVisibility(View.INVISIBLE);
                mHandler2.sendEmptyMessageDelayed(3, 3000);
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mHandler.removeCallbacksAndMessages(null);
                iv_evaluation_status.setVisibility(View.VISIBLE);
                iv_evaluation_jump.setVisibility(View.VISIBLE);
                timeUtils(4);
                MediaManagerNew.start();
            }
        });

    }


    /**
     * 播放当前小题
     */
    public void diYiXiaoti() {
        // Each small question gets a fresh 10-second answer window here, replacing the count-based
        // value set in getBubjectInfo. From 10 the ticks show 9 down to 0, and recording stops on
        // the eleventh tick, about 10 seconds in.
        answer_time = 10;
        // Closes the scoring dialog that pingfening left open when the previous small question was
        // scored.
        DialogWhiteUtils.closeDialog(mDialog);

        // The adapter's playing flag is set here and cleared again in jieShuQuanbu and
        // getBubjectInfo. The full refresh redraws every row.
        mDataAdapter.setPlaying(true);
        mDataAdapter.notifyDataSetChanged();

        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        iv_evaluation_status.setVisibility(View.VISIBLE);
        tv_evaluation_bottom_title.setVisibility(View.VISIBLE);
        iv_evaluation_jump.setImageResource(R.drawable.btn_skip_tsjk);
        iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);
        tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_16));
        // The title is 1-based, so positioning 0 shows as the first small question.
        tv_evaluation_bottom_title.setText("第" + (mDataAdapter.getPositioning() + 1) + "小题");


        mHandler.sendEmptyMessageDelayed(4, 1000 * 8);
        // The audio comes from the small question at the adapter's positioning, which the
        // evaluator listener advances after each score. Timeout message 4 retries this method.
        MediaManagerNew.playSound2(packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).getAudio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                tiShiYin1();
            }
        }, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mHandler.removeCallbacksAndMessages(null);
                timeUtils(5);
                MediaManagerNew.start();
            }
        });


    }

    /**
     * Sleeps 500 ms on the calling thread, then plays the start-recording prompt with both buttons
     * hidden. On the first recording of a loaded problem, completion runs the purchase check with
     * the problem's buy, free and count values, and recording starts only if the check agrees.
     * Later small questions of the same problem go straight to recording.
     */
    public void tiShiYin1() {
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (Exception e) {
        }
        tv_evaluation_bottom_title.setText("开始录音");
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        iv_evaluation_status.setVisibility(View.INVISIBLE);
        mHandler.removeCallbacksAndMessages(null);
        MediaManagerNew.playAssetsSound("kaishiluyin.mp3", mContext, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                Evaluation_3_New_MainBean.Data data = packlist.getData();
                // getBubjectInfo sets firstDeduct back to true on every successful load, so the
                // check runs once per loaded problem, not once per small question.
                if (firstDeduct) {
                    firstDeduct = false;
                    JiKaoDeductUtilKt.determinePurchase(mContext, data.getIs_buy(), data.getIs_free(), data.getTotal_free_count(), data.getFree_count(),
                            dataBean, v, stringList.get(Cpostion), agree -> {
                                if (agree) {
                                    ruYinZhong1();
                                }
                                return null;
                            });
                } else {
                    ruYinZhong1();
                }

            }
        });
    }

    // 语音识别对象
    private SpeechEvaluator mIse;

    /**
     * Phase 6 creates a fresh evaluator for this answer and starts the answer countdown. It also
     * replaces the skip button with an animated recording indicator, 35 dp high with no end
     * margin, and starts writing the answer wav file.
     */
    public void ruYinZhong1() {
        mHandler.removeCallbacksAndMessages(null);
        // 初始化识别对象
        mIse = SpeechEvaluator.createEvaluator(mContext, null);
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
        timeUtils(6);

        GlideTry.glideTry(mContext,R.drawable.iv_evluation_gif_4, iv_evaluation_jump);

        // These layout changes are undone in tiShiZanTing1 and nexTTitle, which restore
        // wrap-content height and a 10 dp end margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_evaluation_jump.getLayoutParams();
        lp.height = AppUtils.dp2px(35);
        lp.setMarginEnd(0);

        iv_evaluation_status.setVisibility(View.GONE);
        iv_evaluation_jump.setVisibility(View.VISIBLE);
        // The countdown timer starts before recording, so the first countdown label appears at
        // once.
        initRecorder1();

    }

    /**
     * Runs after updateUIText has stopped the recorder. It restores the skip button layout, hides
     * the controls, plays the stop-recording prompt, and starts scoring once the prompt ends.
     */
    public void tiShiZanTing1() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_evaluation_jump.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.setMarginEnd(AppUtils.dp2px(10));

        iv_evaluation_status.setVisibility(View.INVISIBLE);
        iv_evaluation_jump.setVisibility(View.INVISIBLE);
        tv_evaluation_bottom_time.setVisibility(View.GONE);
        tv_evaluation_bottom_time_1.setVisibility(View.GONE);
        tv_evaluation_bottom_title.setText("停止录音");
        MediaManagerNew.playAssetsSound("jieshuluyin.mp3", mContext, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pingfening();
            }
        });
    }


    /**
     * Stores the wait dialog in mDialog so that diYiXiaoti or jieShuQuanbu can close it, then
     * hands the saved recording to the evaluator.
     */
    private void pingfening() {
        tv_evaluation_bottom_title.setText("评分中");
        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        Evaluation_score();
    }


    /**
     * Main-looper handler for delayed steps. Message 1 closes the loading dialog 500 ms after a
     * problem response, 2 moves from the first source play to tishi2, and 3 moves from the second
     * play to the first small question.
     */
    private Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog);

            } else if (msg.what == 2) {
                tishi2();

            } else if (msg.what == 3) {
                diYiXiaoti();

            }
        }
    };

    /**
     * Called once the last small question is scored. It marks all questions answered, ends the
     * playing state, swaps the bottom bar for bottom1, and builds the result page.
     */
    public void jieShuQuanbu() {
        mDataAdapter.setAnsAll(true);
        mDataAdapter.setPlaying(false);
        mDataAdapter.notifyDataSetChanged();
        DialogWhiteUtils.closeDialog(mDialog);
        bottom.setVisibility(View.INVISIBLE);
        bottom1.setVisibility(View.VISIBLE);
        dealResultPage();
    }

    /**
     * Rebuilds the score and answer sections from scratch for every small question. Each final
     * score is computed from the evaluator result, and the scores are summed with BigDecimal.
     */
    private void dealResultPage() {
        int textTitle = ContextCompat.getColor(mContext, R.color.text_333333);
        int textRemind = ContextCompat.getColor(mContext, R.color.text_a8a8a8);

        BigDecimal tsalScore = new BigDecimal("0");
        re_main_header.setVisibility(View.VISIBLE);
        // removeAllViews prevents repeated visits from adding duplicate rows.
        resultLinearlayoutScore.removeAllViews();
        resultLinearlayoutAnswer.removeAllViews();
        for (int i = 0; i < mDataAdapter.getDataList().size(); i++) {

            //Score
            TextView tWho = new TextView(mContext);
            tWho.setTextColor(textTitle);
            tWho.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (i == mDataAdapter.getDataList().size() - 1) {
                tWho.setPadding(0, 0, 0, 0);
            } else {
                tWho.setPadding(0, 0, 0, AppUtils.dp2px(16));
            }
            if (mDataAdapter.getDataList().size() > 1) {
                tWho.setText("(" + (i + 1) + ")" + mDataAdapter.getDataList().get(i).getContent());
            } else {
                tWho.setText(mDataAdapter.getDataList().get(i).getContent());
            }

            // Every item must already hold a Result. The evaluator listener stores one for each
            // small question, with total_score 0 when the result is empty or scoring fails.
            float score11 = mDataAdapter.getDataList().get(i).getPingceresult().total_score;
            if (score11 > 0) {
                // The evaluator's total_score is divided by 5 and scaled by the item's points. For
                // example, total_score 4.2 with a score of "2" gives 1.68, which "#.0" formats as
                // "1.7" and which is stored as 1.7.
                float score = (score11 / 5f) * Float.parseFloat(mDataAdapter.getDataList().get(i).getScore());
                String format = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(score);
                float score_final = (float) Double.parseDouble(format);
                mDataAdapter.getDataList().get(i).setFinalScore(score_final);


            } else {
                // A total_score of zero or below stores 0 without formatting.
                mDataAdapter.getDataList().get(i).setFinalScore(0);

            }

            //我的回答
            TextView tWho2 = new TextView(mContext);
            tWho2.setTextColor(textTitle);
            tWho2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tWho2.setGravity(Gravity.CENTER);
            tWho2.setText("我的回答");
            Drawable right = ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_my_voice);
            tWho2.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null);
            tWho2.setCompoundDrawablePadding(AppUtils.dp2px(4));
            // Copy of the loop index for the click lambda. pos selects the wav file for that small
            // question, the same path Evaluation_score reads.
            final int pos = i;
            tWho2.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, Evaluation_4_video_New_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("context_audio", mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/tinghouhuida" + pos + ".wav");
                bundle.putString("title", "我的回答");
                intent.putExtras(bundle);
                startActivity(intent);
            });


            TextView tWho3 = new TextView(mContext);
            tWho3.setGravity(Gravity.CENTER_VERTICAL);
            tWho3.setTextColor(textTitle);
            tWho3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Zero width with weight 1 lets the score text fill the row, while the "my answer"
            // button keeps its natural width on the right.
            tWho3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tWho2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(tWho3);
            linearLayout.addView(tWho2);
            resultLinearlayoutScore.addView(linearLayout);


            // With several small questions, each row gets a numbered score, the answer list gets
            // numbered headings, and the summed total is shown. A single question shows its own
            // score as the total and hides the separate total line.
            if (mDataAdapter.getDataList().size() > 1) {
                tWho3.setTypeface(Typeface.create("BOLD", Typeface.NORMAL));
                // Building the BigDecimal from String.valueOf keeps the label free of float noise,
                // and stripTrailingZeros turns 2.0 into "2".
                tWho3.setText("第" + (i + 1) + "小题得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());

                tWho3.setPadding(0, 0, 0, AppUtils.dp2px(16));
                TextView textViewIndex = new TextView(mContext);
                textViewIndex.setTextColor(textTitle);
                textViewIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textViewIndex.setText("第" + (i + 1) + "小题：");
                if (i == 0) {
                    textViewIndex.setPadding(0, 0, 0, AppUtils.dp2px(4));
                } else {
                    textViewIndex.setPadding(0, AppUtils.dp2px(8), 0, AppUtils.dp2px(4));
                }
                resultLinearlayoutAnswer.addView(textViewIndex);
                resultTextViewTotalScore.setVisibility(View.VISIBLE);

            } else {
                tWho3.setText("本题总得分：" + new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())).stripTrailingZeros().toPlainString());
                tWho3.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
                tWho3.setPadding(0, 0, 0, 0);
                resultTextViewTotalScore.setVisibility(View.GONE);
            }

            // Summing in BigDecimal from the string form keeps 1.7 + 1.2 at exactly 2.9.
            tsalScore = tsalScore.add(new BigDecimal(String.valueOf(mDataAdapter.getDataList().get(i).getFinalScore())));

            //Answer
            TextView tWhat = new TextView(mContext);
            tWhat.setTextColor(textRemind);
            tWhat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            StringBuilder stringBuilder = new StringBuilder();
            // The reference answers are read from packlist by the same index as the adapter list,
            // so both lists must match in order and length.
            List<Evaluation_3_New_MainBean.Option> option = packlist.getData().getSmall_problem().get(i).getOption();
            for (int i1 = 0; i1 < option.size(); i1++) {
                // No newline is added after the last option, so the block ends without a blank
                // line.
                if (i1 == option.size() - 1) {
                    stringBuilder.append("答案").append(i1 + 1).append("：").append(option.get(i1).getContent());
                } else {
                    stringBuilder.append("答案").append(i1 + 1).append("：").append(option.get(i1).getContent()).append("\n");
                }

            }
            tWhat.setText(stringBuilder.toString());
            resultLinearlayoutAnswer.addView(tWhat);
        }

        // Set even when the single-question case has hidden the view.
        resultTextViewTotalScore.setText("本题总得分：" + tsalScore.stripTrailingZeros().toPlainString());
        resultTextViewContent.setText(origin_text);

    }


    /**
     * Replaces the current timer with one that fires at once and then every second.
     * updateUIText(type) is posted to the UI thread because a TimerTask runs on the Timer's own
     * thread.
     */
    public void timeUtils(int type) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // 每次触发时在主线程刷新界面
        TimerTask timerTask = new TimerTask() {
            private Runnable updateUI = () -> updateUIText(type);

            @Override
            public void run() {
                runOnUiThread(updateUI);
            }

        };
        // 启动定时器，每隔1秒触发一次任务
        mTimer.schedule(timerTask, 0, 1000);
    }


    /**
     * Records the phase in timetype and refreshes the bottom bar for it. Phases 2 and 6 are
     * countdowns that also decide when the phase ends. The other phases only show the media
     * position.
     */
    public void updateUIText(int type) {
        timetype = type;
        switch (type) {
            case 1:
                tv_evaluation_bottom_title.setText("题目说明");
                tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));
                tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);

                break;
            case 2:
                // Reading countdown. When the lowered value falls below zero, the timer is
                // cancelled before tishi1 is called, so no further tick enters this case.
                int read_num = read_time - 1;
                read_time = read_num;
                if (read_time < 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    tishi1();
                } else {
                    tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(read_num));
                }
                break;
            case 3:
                // The source-play phases switch from the countdown label to the elapsed/total
                // label in a smaller text size.
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setText("第1次播放录音");
                tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));

                break;
            case 4:
                tv_evaluation_bottom_time.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_title.setText("第2次播放录音");
                tv_evaluation_bottom_time_1.setVisibility(View.INVISIBLE);
                tv_evaluation_bottom_title.setTextSize(0, getResources().getDimension(R.dimen.txt_size_14));
                tv_evaluation_bottom_time.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));


                break;
            case 5:
                tv_evaluation_bottom_time.setVisibility(View.GONE);
                tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(MediaManagerNew.getCuTime()) + "/" + TimerUtil.Time_mm_ss(MediaManagerNew.getTotalTime()));

                break;
            case 6:
                // Answer countdown. Below zero, the recorder is stopped first, and scoring begins
                // only after the end prompt has finished playing.
                int answer_num = answer_time - 1;
                answer_time = answer_num;
                tv_evaluation_bottom_title.setText("录音中 ...");
                if (answer_time < 0) {
                    mTimer.cancel();
                    mTimer = null;
                    audioRecorder.stopRecord(mContext);

                    tiShiZanTing1();
                } else {
                    tv_evaluation_bottom_time.setVisibility(View.GONE);
                    tv_evaluation_bottom_time_1.setVisibility(View.VISIBLE);
                    tv_evaluation_bottom_time_1.setText(TimerUtil.Time_mm_ss(answer_time));
                }
                break;


        }

    }

    /**
     * Result code 1 means continue, and any other code closes the activity. Request 1 reloads the
     * current problem; it is the same number passed to showExitLoginDialog above. Request 2 marks
     * the problem as bought locally before starting the recording prompt. Request 3 only starts
     * the prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                getBubjectInfo(stringList.get(Cpostion));

            } else {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                packlist.getData().setIs_buy(1);
                tiShiYin1();
            } else {
                finish();
            }
        }else if (requestCode == 3) {
            if (resultCode == 1) {
                tiShiYin1();
            } else {
                finish();
            }
        }
    }

    /**
     * Fetches one problem by id and resets the stored evaluation score, result and answered flag.
     * On code 2000 it sets the reading time to ten seconds per small question and builds the
     * header. It then loads the small questions into the adapter at position 0 and asks the
     * purchase check whether to start. Codes 1001 and 2099 ask the user to log in again. Any other
     * code shows the server message in the empty view.
     */
    public void getBubjectInfo(String problem_id) {
        // Shows the wait dialog only if none is showing and the activity is not finishing. The
        // onError path and mHandler2 message 1 close it.
        if (!this.isFinishing() && (mDialog == null || !mDialog.isShowing())) {
            mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
        }
        SharepUtils.setEvaluation_deifen_1(mContext, 0);
        SharepUtils.setEvaluation_Jieguo_1(mContext, "0");
        SharepUtils.setEvaluation_is_dati(mContext, "0");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", problem_id);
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
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                        DialogWhiteUtils.closeDialog(mDialog);
                        mDialog = null;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // problemNum stays 0 for non-success codes, so refreshComplete reports an
                        // empty load.
                        int problemNum = 0;
                        Gson gson = new Gson();
                        // A newly loaded problem always starts unpaused.
                        zanting = false;
                        packlist = gson.fromJson(response, Evaluation_3_New_MainBean.class);
                        int code = packlist.getCode();
                        if (code == 2000) {
                            firstDeduct = true;
                            // diYiXiaoti replaces this answer_time with 10 before any recording
                            // starts.
                            answer_time = packlist.getData().getSmall_problem().size() * 10;
                            read_time = packlist.getData().getSmall_problem().size() * 10;//朗读时间

                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);

                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            v = packlist.getData().getV();

                            demand = packlist.getData().getDemand();
                            demand_audio = packlist.getData().getDemand_audio();
                            origin_text = packlist.getData().getOrigin_text();
                            sound_record = packlist.getData().getOrigin_text_audio();


                            // Score description. If every small question has the same points it
                            // reads "each small question X points, total Y"; otherwise every
                            // question is listed. For scores "2", "2", "3" the loop meets 3 at
                            // index 2, lists all three, and totals 7.
                            float tsalNum = 0;
                            float first = 0;
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < packlist.getData().getSmall_problem().size(); i++) {
                                String score1 = packlist.getData().getSmall_problem().get(i).getScore();
                                // first == 0 means no score has been seen yet.
                                if (first == 0 || first == Float.parseFloat(score1)) {
                                    first = Float.parseFloat(score1);
                                } else {
                                    // 各小题分值不同时逐题列出
                                    stringBuilder.append("（");
                                    for (int j = 0; j < packlist.getData().getSmall_problem().size(); j++) {
                                        String score = packlist.getData().getSmall_problem().get(j).getScore();
                                        stringBuilder.append("第").append(j + 1).append("小题").append(score).append("分，");
                                        tsalNum += Float.parseFloat(score);
                                    }
                                    stringBuilder.append("共").append(new BigDecimal(String.valueOf(tsalNum)).stripTrailingZeros().toPlainString()).append("分）");
                                    break;
                                }

                            }

                            // An empty builder means all scores matched. Four questions worth
                            // "2.5" give 10.0, and stripTrailingZeros with toPlainString prints it
                            // as "10".
                            if (stringBuilder.length() == 0) {
                                String data = packlist.getData().getSmall_problem().get(0).getScore();
                                float score = Float.parseFloat(data);
                                stringBuilder.append("（").append("每个小题").append(data)
                                        .append("分，共").append(new BigDecimal(String.valueOf(score * packlist.getData().getSmall_problem().size()))
                                                .stripTrailingZeros().toPlainString()).append("分）");
                            }


                            // The header uses the 1-based problem position, followed by the demand
                            // and the score description.
                            tv_ealuation_top_header.setText((Cpostion + 1) + "、" + demand + stringBuilder);

                            List<Evaluation_3_New_MainBean.Small_problem> problemList = packlist.getData().getSmall_problem();
                            problemNum = problemList.size();
                            mDataAdapter.setAnsAll(false);
                            mDataAdapter.setPlaying(false);
                            // Every loaded problem starts from its first small question.
                            mDataAdapter.setPositioning(0);
                            mDataAdapter.setDataList(problemList);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);


                            // Nothing plays until the purchase check agrees. Agreement shows the
                            // controls and requests permissions, which starts the instruction
                            // phase. If the check declines, both bottom bars stay hidden and the
                            // exercise does not start.
                            JiKaoDeductUtilKt.determinePurchaseStart(mContext, packlist.getData().getIs_buy(),packlist.getData().getIs_free(), dataBean, agree -> {

                                if(agree){
                                    bottom.setVisibility(View.VISIBLE);
                                    bottom1.setVisibility(View.INVISIBLE);
                                    checkPermission();
                                }else {
                                    bottom.setVisibility(View.INVISIBLE);
                                    bottom1.setVisibility(View.INVISIBLE);
                                }
                                return null;
                            });

                        } else if (code == 1001) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_3_New_Activity.this, "请先登录", 1);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(Evaluation_3_New_Activity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        } else {
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText(packlist.getMsg());
                        }

                        mRecyclerView.refreshComplete(problemNum);
                        // Closes the loading dialog half a second after any response, whether it
                        // succeeded or not.
                        mHandler2.sendEmptyMessageDelayed(1, 500);
                    }
                });


    }

    private AudioRecorder audioRecorder;

    /**
     * Starts a new recording only when the recorder is idle, and names the file by small-question
     * index, such as tinghouhuida0 for the first question. Each answer therefore gets its own
     * file. If the recorder is busy, it is stopped instead and no new recording starts.
     */
    private void initRecorder1() {
        if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
            String fileName = "tinghouhuida" + mDataAdapter.getPositioning();
            audioRecorder.createDefaultAudio(fileName);
            audioRecorder.startRecord(null, mContext);
        } else {
            audioRecorder.stopRecord(mContext);
        }
    }

    private void stopBusyRecorder() {
        if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
            audioRecorder.stopRecord(mContext);
        }
    }

    /**
     * Cleanup runs only when the activity is finishing, so sending it to the background keeps
     * audio, timers and handlers alive. Finishing releases the player and dialog, clears both
     * handlers' pending steps, and cancels the timer and evaluator.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            MediaManagerNew.pause();
            MediaManagerNew.release();
            DialogWhiteUtils.closeDialog(mDialog);
            mHandler.removeCallbacksAndMessages(null);
            mHandler2.removeCallbacksAndMessages(null);
            mDialog = null;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mIse != null) {
                mIse.destroy();
                mIse = null;
            }
            stopBusyRecorder();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_evaluation_status:
                // Pause/resume toggle. Pausing cancels the timer, so countdowns freeze at their
                // current value. Resuming restarts the timer for timetype, and its immediate tick
                // continues from that value.
                if (MediaManagerNew.isplaying()) {
                    MediaManagerNew.pause();
                    if (mTimer != null) {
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
                // A skip first cancels any pending load timeout.
                mHandler.removeCallbacksAndMessages(null);
                switch (timetype) {
                    // Skipping in phase 1 stops the instruction audio and goes straight to reading
                    // time. The 500 ms sleep spaces the stop from the next phase.
                    case 1:
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            MediaManagerNew.release();
                            try {
                                TimeUnit.MILLISECONDS.sleep(500);
                            } catch (Exception e) {
                            }
                            yueDutimu();
                        }

                        break;
                    case 2:
                        // Setting read_time to -1 makes the next tick, at most a second away,
                        // lower it below zero and call tishi1. A paused countdown has no timer, so
                        // one is restarted here.
                        read_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        // falls through
                    case 3:
                        // Skipping in phase 3 stops the first source play and goes to the second
                        // play's prompt.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();

                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            try {
                                TimeUnit.MILLISECONDS.sleep(500);
                            } catch (Exception e) {
                            }
                            tishi2();
                        }

                        break;
                    case 4:

                        // Skipping in phase 4 stops the second play and starts the small question
                        // at the current position.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();

                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            try {
                                TimeUnit.MILLISECONDS.sleep(500);
                            } catch (Exception e) {

                            }
                            diYiXiaoti();
                        }
                        break;

                    case 5:

                        // Skipping in phase 5 stops the small-question audio and moves to the
                        // recording prompt.
                        if (MediaManagerNew.isplaying() || zanting) {
                            MediaManagerNew.stop();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            tiShiYin1();
                        }

                        break;
                    case 6:
                        iv_evaluation_status.setVisibility(View.INVISIBLE);
                        // Ends the answer early in the same way: the next tick finds answer_time
                        // below zero and stops the recorder.
                        answer_time = -1;
                        if (zanting) {
                            timeUtils(timetype);
                            zanting = false;
                        }
                        break;
                    default:
                }

                // After any skip, the status button is reset to its pause image.
                iv_evaluation_status.setImageResource(R.drawable.btn_pause_tingshuojikao);

                break;
            case R.id.iv_evaluation_last:
                // Previous is blocked at index 0. Previous, again and next all reload through
                // nexTTitle, which tears down the running phase first.
                if (Cpostion < 1) {
                    ToastUtil.showShort(mContext, "已经是第一题了");
                } else {
                    Cpostion--;
                    nexTTitle(Cpostion);
                }
                break;
            case R.id.iv_evaluation_again:
                if (stringList == null) {
                    break;
                }
                nexTTitle(Cpostion);
                break;
            case R.id.iv_evaluation_next:
                if (stringList == null) {
                    break;
                }
                if (Cpostion < stringList.size() - 1) {
                    Cpostion++;
                    nexTTitle(Cpostion);
                } else {
                    ToastUtil.showShort(mContext, "已经是最后一题了");
                }
                break;
            case R.id.li_ealuation_top_dao:
                // The picker opens only when Util.isFastClick returns true.
                if (!Util.isFastClick() || stringList == null) {
                    return;
                }
                iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_shouhui));
                mPopwindow = new EvaluationPopWindowNew(Evaluation_3_New_Activity.this, stringList.size(), position -> {
                    // Picking the problem already shown does nothing. Problems are compared by
                    // their id strings.
                    if (!stringList.get(Cpostion).equals(stringList.get(position))) {
                        Cpostion = position;
                        nexTTitle(Cpostion);
                    }
                });
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(v);
                } else {
                    mPopwindow.showAsDropDown(v, 0, 0);
                }
                mPopwindow.setOnDismissListener(() -> {
                    iv_ealuation_top_dao.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_evaluation_zhankai));
                    // Dismissing the picker restores the arrow icon and full window alpha.
                    mPopwindow.backgroundAlpha((Activity) mContext, 1f);
                });

                break;

        }
    }

    /**
     * Sets up the evaluator for US English simple-expression scoring with a complete result, no
     * voice activity detection and no speech timeout. Audio source -1 matches Evaluation_score,
     * which feeds the recorded file through writeAudio instead of capturing live audio.
     */
    private void setParams() {
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_enable", "0");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("result_level", "complete");
        mIse.setParameter("sub", "ise");
        mIse.setParameter("language", "en_us");
        mIse.setParameter("ent", "en_vip");
        mIse.setParameter("plev", "0");
        mIse.setParameter("category", "simple_expression");
        mIse.setParameter("audio_source", "-1");

    }


    /**
     * Fetches the ordered problem id list for type and loads the problem at Cpostion. On any code
     * other than 2000 it only shows the server message and loads nothing.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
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
                        EvaluationTypeNew jieXiData = new Gson().fromJson(response, EvaluationTypeNew.class);
                        if (jieXiData.getCode() == 2000) {
                            stringList = jieXiData.getData();
                            SharepUtils.setEvaluation_Num(mContext, Cpostion);
                            totalList = jieXiData.getData().size();
                            tv_ealuation_top_dao.setText((Cpostion + 1) + "/" + totalList);
                            //获取题目
                            getBubjectInfo(stringList.get(Cpostion));
                        } else {
                            ToastUtil.showShort(getApplicationContext(), jieXiData.getMsg());
                        }

                    }
                });
    }

    /**
     * Purchase info parsed from the goodInfoJson extra. It is null when the extra is absent and is
     * passed unchanged to both purchase checks.
     */
    private GoodListBean.Data dataBean = null;
    /**
     * True until the first recording prompt of the loaded problem has run the purchase check.
     */
    private boolean firstDeduct = true;

    /**
     * Stops everything tied to the current problem: the evaluator, the timer, pending handler
     * steps and the media player. It then restores the skip button layout, hides the controls and
     * result header, and loads the problem at the given index. The parameter shadows the field, so
     * callers update the field first.
     */
    private void nexTTitle(int Cpostion) {
        if (mIse != null) {
            mIse.destroy();
            mIse = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_evaluation_jump.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.setMarginEnd(AppUtils.dp2px(10));

        iv_evaluation_jump.setVisibility(View.GONE);
        iv_evaluation_status.setVisibility(View.GONE);
        re_main_header.setVisibility(View.GONE);

        mHandler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        MediaManagerNew.release();
        stopBusyRecorder();
        getBubjectInfo(stringList.get(Cpostion));
    }

    /**
     * 本地评测
     */
    private void Evaluation_score() {
        // Parameters must be set on the evaluator created in ruYinZhong1 before startEvaluating is
        // called.
        setParams();
        int positioning = mDataAdapter.getPositioning();


        String demand = getString1(positioning);
        LogU.Ld(TAG, "评测文本：" + demand);
        // 开始评测
        int ret = mIse.startEvaluating(demand, null, mEvaluatorListener);
        // A non-zero start code shows a toast and counts the answer as zero so that the exercise
        // still moves on.
        if (ret != 0) {
            ToastUtil.showShort(mContext, "识别失败,错误码：" + ret);
            skipCurrentScore();
        } else {
            // The whole wav answer is read into memory and written in one call, then
            // stopEvaluating marks the end of the audio. Results arrive in mEvaluatorListener.
            byte[] fileContent = FucUtil.readAudioMp3File(mContext, mContext.getExternalFilesDir(null).getPath() + "/beisu100/wav/tinghouhuida" + positioning + ".wav");
            if (null != fileContent) {
                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e) {

                }
                mIse.writeAudio(fileContent, 0, fileContent.length);
                mIse.stopEvaluating();
            } else {
                ToastUtil.showShort(mContext, "录音获取失败");
                mIse.cancel();
                skipCurrentScore();
            }
        }


    }

    /** Counts the current small question as zero and moves on to the next one, or ends after the last. */
    private void skipCurrentScore() {
        Result result = new Result();
        result.total_score = 0;
        packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).setPingceresult(result);
        if (mDataAdapter.getPositioning() == packlist.getData().getSmall_problem().size() - 1) {
            jieShuQuanbu();
        } else {
            mDataAdapter.setPositioning(mDataAdapter.getPositioning() + 1);
            diYiXiaoti();
        }
    }


    private String getString1(int i1) {
        StringBuilder stringBuilder = new StringBuilder();
        List<Evaluation_3_New_MainBean.Option> option = packlist.getData().getSmall_problem().get(i1).getOption();
        String keyword = packlist.getData().getSmall_problem().get(i1).getKeyword();
        for (int i = 0; i < option.size(); i++) {

            stringBuilder.append(i + 1).append(". ").append(option.get(i).getContent()).append("\n");
        }

        return "[choice]" + "\n" +
                stringBuilder +
                "[keywords]" + "\n" +
                keyword;
    }


    /**
     * Every final callback stores a Result on the current small question and moves on. After the
     * last question the exercise ends; otherwise positioning advances and the next question's
     * audio plays.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override

        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.e(TAG, "onResult：" + result.getResultString());

            // Only the final chunk is parsed. Earlier chunks are just logged.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    // dealResultPage later scales the parsed total_score to the item's points.
                    Result result1 = resultParser.parse2(builder.toString());

                    packlist.getData().getSmall_problem().get(mDataAdapter.getPositioning()).setPingceresult(result1);
                    if (mDataAdapter.getPositioning() == packlist.getData().getSmall_problem().size() - 1) {
                        jieShuQuanbu();
                    } else {
                        mDataAdapter.setPositioning(mDataAdapter.getPositioning() + 1);
                        diYiXiaoti();
                    }
                } else {
                    // An empty result counts as a zero score so that the exercise still moves on.
                    skipCurrentScore();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "onError：" + error.getErrorCode());

            // Errors also count as zero and move on, so one failed scoring never blocks the
            // remaining questions.
            ToastUtil.showShort(getApplicationContext(), "评测出错：" + error.getErrorCode());
            skipCurrentScore();
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.e(TAG, "onEvent");
        }
    };


    /**
     * 申请权限
     */
    public void checkPermission() {
        // Requests the STORAGE_AUDIO permissions, and the instruction phase starts only when all
        // of them are granted. A permanent denial offers the settings dialog. A normal denial
        // shows a toast, and the exercise stays idle.
        XXPermissions.with(this)
                .permission(Constant.STORAGE_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all && !isFinishing()) {
                            tiMuShuoMing();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showSettingDialog(permissions);
                        } else {
                            Toast.makeText(mContext, "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Confirm opens the permission settings page for the denied permissions, and cancel just
     * closes the dialog.
     */
    private void showSettingDialog(List<String> permissionList) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(mContext, permissionList);
            alertDialog.dismiss();

        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            alertDialog.dismiss();
        });
    }
}
