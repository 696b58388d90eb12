/*
 * Shows one question-and-answer thread from the square by its squareId and lets the viewer act on
 * it according to ownership and status. The list loads through the LRecyclerView refresh listener,
 * which calls getSquareMessageList, and that response decides which bottom bar, title, collect
 * button and rank tip to show. Rows play audio through the shared StarrySky player; a listener
 * tagged "audio_square_more" handles idle and error states, and stopAndClearAll keeps player and
 * row animation in step. Rating, collecting and urgent-rank requests each update the same dataBean
 * and isCollect state. On leaving, position, status and collect state are handed back to the
 * caller as the activity result.
 */
package com.jalririo.yingyudiandu.square;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.square.adapter.SquareContentAdapter;
import com.jalririo.yingyudiandu.square.bean.SquareContentMessageBean;
import com.jalririo.yingyudiandu.square.bean.SquareUrgentInfoBean;
import com.jalririo.yingyudiandu.square.utils.SquareScoreDialogUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SkyUtilsKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity registers itself with MyApplication and ActivityCollector in onCreate, and
 * onDestroy undoes the collector entry, the broadcast receiver and the player listener, so these
 * registrations must stay paired.
 */
public class SquareContentActivity extends BaseActivity {
    private ImageView view_yinying;
    private LinearLayout linearlayoutBottom1;
    private TextView tvTitle;
    private TextView tvSave;
    private TextView textviewUrgent; // 加急
    private LinearLayout linearlayoutBottom2; // 底部功能
    private TextView textViewTitle;  //顶部标题
    private TextView textviewTipBottom; // 底部提示
    /**
     * Kept as a field so onDestroy can unregister the same receiver that receiveAdDownload
     * registered.
     */
    private LocalBroadcastManager broadcastManager;


    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so each must
     * stay distinct.
     */
    private final int NEW_QUESTION_REQUEST_CODE = 2;
    private final int SQUARE_URGENT_CODE = 3;
    private final int LOGIN_CODE = 1;

    /**
     * Collect state as the server string "0" (not collected) or anything else (collected);
     * changeCollectButton flips it optimistically and back, and the back handlers turn it into
     * result code 0 or 1.
     */
    private String isCollect = "0";

    private SquareContentAdapter mDataAdapter = null;
    private LRecyclerView recyclerviewContent = null;

    /**
     * Question id read from the launching intent and sent as "id" in every request; empty means
     * the urgent button does nothing.
     */
    private String squareId = "";
    /**
     * List position passed in by the caller; -1 means none was given, and then no result is set on
     * leaving.
     */
    private int position = -1;
    /**
     * Assigned from every successful list response; the continue button, the rating success path
     * and both back handlers read it.
     */
    private SquareContentMessageBean.DataBean dataBean;  // 返回的数据

    private MultiStatePageManager multiStatePageManager;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_square_question_more); // 广场问题列表

        // This registration is what lets the ivOff button, through MyApplication.exit_square, act
        // on this activity together with the other square pages.
        MyApplication.getInstance().addActivity_square(this);
        ActivityCollector.addActivity(this, getClass());

        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Both extras are optional; without them squareId stays "" and position stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("squareId")) {
                squareId = bundle.getString("squareId");
            }
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
        }

        // Views must be found before initRecyclerView, because its refresh triggers the list
        // request whose callback writes into these views.
        initView();
        initTitle();
        initRecyclerView();
        initSky();

        // When the callback reports a change, playback is stopped and every player listener is
        // cleared; otherwise initSky adds this page's listener again.
        SkyUtilsKt.changeSkyListener(this, (change) -> {
            if (change) {
                stopAndClearAll();
                StarrySky.with().clearPlayerEventListener();
            } else {
                initSky();
            }
            return null;
        });

        // Registers for "fresh_square_list" broadcasts so another page can force this list to
        // reload.
        receiveAdDownload();

    }


    private void initView() {
        this.view_yinying = findViewById(R.id.view_yinying);
        this.textviewTipBottom = findViewById(R.id.textview_tip_bottom);
        this.linearlayoutBottom1 = findViewById(R.id.linearlayout_bottom_1);
        this.linearlayoutBottom2 = findViewById(R.id.linearlayout_bottom_2);
        this.textviewUrgent = findViewById(R.id.textview_urgent);
        // Opens the urgent page only when the click passes SystemUtil.isFastClick, the user is
        // logged in and squareId is set; its result returns to onActivityResult under
        // SQUARE_URGENT_CODE.
        textviewUrgent.setOnClickListener((v) -> {
            if (SystemUtil.isFastClick(textviewUrgent.hashCode())) {
                if (Util.IsLogin(mContext)) {
                    if (StringUtils.isNotEmptypro(squareId)) {
                        Intent intent = new Intent(mContext, SquareUrgentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("squareId", squareId);
                        // from "1" is passed through as the source marker; its meaning lies with
                        // SquareUrgentActivity.
                        bundle.putString("from", "1");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, SQUARE_URGENT_CODE);
                    }
                }
            }
        });

        TextView textviewContinue = findViewById(R.id.textview_continue_square); // 继续提问
        // Starts a follow-up question that copies grade, ceci, subject, edition and open_audio
        // from the loaded thread and passes its id as pid; a result of 1 reloads this list.
        textviewContinue.setOnClickListener((v) -> {
            if (SystemUtil.isFastClick(textviewContinue.hashCode())) {
                Intent intent = new Intent(this, SquareNewQuestionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("grade", dataBean.getGrade());
                bundle.putString("ceci", dataBean.getCeci());
                bundle.putString("subject", dataBean.getSubject());
                bundle.putString("edition", dataBean.getEdition());
                bundle.putString("pid", dataBean.getId()); // 跟问
                bundle.putString("open_audio", dataBean.getOpen_audio());
                intent.putExtras(bundle);
                startActivityForResult(intent, NEW_QUESTION_REQUEST_CODE);
            }
        });

        TextView textViewStop = findViewById(R.id.textview_stop_square);
        // Audio stops before the dialog opens, so nothing keeps playing while the user rates.
        textViewStop.setOnClickListener((v) -> {
            // 停止播放
            stopAndClearAll();
            SquareScoreDialogUtils.showScoreDialog(mContext, "感谢你的提问，请给老师一个评价", (score) -> {
                // The score callback is gated by the fast-click check, so a quick second tap on
                // confirm does not send a second rating.
                if (SystemUtil.isFastClick(textViewStop.hashCode())) {
                    // A score of 0 or less counts as no rating; only positive scores go to
                    // updateScoreForTeacher, as a decimal string such as 4 -> "4".
                    if (score <= 0) {
                        ToastUtil.showShort(getApplicationContext(), "请先给老师一个评价");
                    } else {
                        updateScoreForTeacher(Integer.toString(score));
                    }
                }
            });
        });
    }


    /**
     * Sends the teacher rating for this question and, on success, marks the thread finished
     * locally without reloading.
     */
    private void updateScoreForTeacher(String rate) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", squareId);
        params.put("rate", rate);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.ASK_UPDATE_RATE;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The rating dialog is closed before the error page appears; retry resends
                        // the same rate value and the finish action closes the activity.
                        SquareScoreDialogUtils.closeScoreDialog();

                        multiStatePageManager.error();
                        final ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        // setListener is overloaded, so the cast picks the retry overload; the
                        // next call picks the finish overload.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            updateScoreForTeacher(rate);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setStatusBar_mainColor();
                        multiStatePageManager.success();
                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                        final int code = myDataBean.getCode();
                        // On 2000 the local status becomes "2", which the back handlers then
                        // return to the caller, and both bottom bars are hidden, because a rated
                        // question takes no further action here.
                        if (code == 2000) {

                            dataBean.setStatus("2");
                            SquareScoreDialogUtils.closeScoreDialog();
                            linearlayoutBottom1.setVisibility(View.GONE);
                            linearlayoutBottom2.setVisibility(View.GONE);
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());

                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "检测到账号在其他设备登录，请重新登录", LOGIN_CODE);

                        } else if (code == 1001 || code == 1002) {
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "请先登录", LOGIN_CODE);

                        } else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Same result logic as the ivBack click: a result is set only when the caller passed a
     * position and the thread has loaded.
     */
    @Override
    public void onBackPressed() {
        if (position >= 0) {
            if (this.dataBean != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // status is put only when non-empty, so the caller may find no "status" key.
                if (StringUtils.isNotEmptypro(this.dataBean.getStatus())) { // 状态
                    bundle.putString("status", this.dataBean.getStatus());
                }
                intent.putExtras(bundle);
                // The result code carries the collect state: 0 when not collected, 1 otherwise,
                // for example isCollect "1" -> setResult(1).
                if ("0".equals(isCollect)) {
                    setResult(0, intent);
                } else {
                    setResult(1, intent);
                }
            }
        }

        super.onBackPressed();
    }


    private void initTitle() {
        this.tvSave = findViewById(R.id.tv_save);
        this.tvSave.setText("收藏");
        // The collect button stays hidden until the list response shows the question belongs to
        // someone else.
        this.tvSave.setVisibility(View.GONE);
        // Each tap sends an add or remove request according to the current isCollect;
        // changeCollectButton disables the button until that request ends.
        this.tvSave.setOnClickListener((v) -> {
            changeCollectStatus();
        });


        this.textViewTitle = findViewById(R.id.textView_title);

        this.tvTitle = findViewById(R.id.tv_home_title);

        ImageView ivBack = findViewById(R.id.iv_web_back);
        ImageView ivOff = findViewById(R.id.iv_web_off);
        // Mirrors onBackPressed, then finishes directly instead of going through the back-press
        // path.
        ivBack.setOnClickListener((v) -> {
            if (position >= 0) {
                if (dataBean != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    if (StringUtils.isNotEmptypro(dataBean.getStatus())) { // 状态
                        bundle.putString("status", dataBean.getStatus());
                    }
                    intent.putExtras(bundle);
                    if ("0".equals(isCollect)) {
                        setResult(0, intent);
                    } else {
                        setResult(1, intent);
                    }
                }
            }
            finish();
        });
        ivOff.setOnClickListener((v) -> {
            // Hands closing to MyApplication.exit_square rather than finishing only this activity.
            MyApplication.getInstance().exit_square();
        });

    }


    private void initSky() {
        // Repeat mode is set each time the listener is attached, because the other branch of
        // changeSkyListener may have cleared the player setup.
        StarrySky.with().setRepeatMode(200, false);
        // The listener is added under the tag "audio_square_more"; onDestroy removes it by the
        // same tag, so both strings must match.
        StarrySky.with().addPlayerEventListener((playbackStage) -> {
            String playState = playbackStage.getStage();
            // IDLE means playback ended or was stopped, so the row's playing animation is cleared
            // along with the player.
            if ("IDLE".equals(playState)) {
                stopAndClearAll();
            } else if ("ERROR".equals(playState)) {

                // The song is read after stopping, so the dialog can offer to replay the same
                // item.
                stopAndClearAll();
                // 播放出错
                final SongInfo lastSongInfo = StarrySky.with().getNowPlayingSongInfo();
                //显示遮罩
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "重新加载")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                        .show();
                // Not cancelable, so the dialog only closes through one of its two buttons.
                dialog.setCancelable(false);

                dialog.setOnClickListener(R.id.buyactivity_sure, (v) -> {
                    if (lastSongInfo != null) {
                        // The song id was set to the adapter position when playback started in
                        // initRecyclerView, so parsing it back gives the row to animate again, for
                        // example id "2" -> row 2.
                        int position = Integer.parseInt(lastSongInfo.getSongId());
                        mDataAdapter.playSongAnimation(position);
                        StarrySky.with().playMusicByInfo(lastSongInfo);
                    }
                    dialog.dismiss();
                });

                dialog.setOnClickListener(R.id.buyactivity_cancel,
                        (v) -> dialog.dismiss());
            }
        }, "audio_square_more");

    }

    /**
     * 接受广播
     */
    private void receiveAdDownload() {
        // The receiver is local to the app process and is unregistered in onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_square_list");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }


    //实现监听的广播，在里面做刷新相关操作
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取信息
            String name = intent.getExtras().getString("resource");
            // Only a "resource" value of "3" reloads this list; other values of the same broadcast
            // are meant for other pages.
            if ("3".equals(name)) {
                recyclerviewContent.refresh();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops audio before the player listener is removed, so no playback from this page
        // outlives it.
        stopAndClearAll();

        broadcastManager.unregisterReceiver(myReceiver);

        ActivityCollector.removeActivity(this);

        // Removes only this page's listener by tag and leaves others on the shared player in
        // place.
        StarrySky.with().removePlayerEventListener("audio_square_more");
    }

    private void initRecyclerView() {
        this.recyclerviewContent = findViewById(R.id.recyclerview_content);
        this.recyclerviewContent.setLayoutManager(new LinearLayoutManager(mContext));

        // Change animations are switched off and the animator is then removed, so rebinding a row
        // when the playing animation moves shows no animation.
        RecyclerView.ItemAnimator animator = recyclerviewContent.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            animator.setChangeDuration(0);
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerviewContent.setItemAnimator(null);

        // The adapter reports the tapped row; the click stops current audio, moves the animation
        // to that row and plays its URL.
        this.mDataAdapter = new SquareContentAdapter(mContext, (position) -> {

            StarrySky.with().stopMusic();

            mDataAdapter.playSongAnimation(position);
            SongInfo songInfo = new SongInfo();
            // The row position is stored as the song id, so the error dialog in initSky can map a
            // failed song back to its row.
            songInfo.setSongId(Integer.toString(position));
            songInfo.setSongUrl(mDataAdapter.getDataList().get(position).getSongUrl());
            StarrySky.with().playMusicByInfo(songInfo);
            return null;
        });

        // 刷新重连
        recyclerviewContent.setOnRefreshListener(() -> {
            stopAndClearAll();
            getSquareMessageList();
        });

        recyclerviewContent.setLayoutManager(new LinearLayoutManager(mContext));
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(mDataAdapter);
        this.recyclerviewContent.setAdapter(lAdapter);
        // The whole thread arrives in one response, so load-more is disabled.
        this.recyclerviewContent.setLoadMoreEnabled(false);
        // Starts the first load through the refresh listener above.
        this.recyclerviewContent.refresh();
    }


    /**
     * Loads the thread for squareId, then sets up ownership-based controls, the title, the collect
     * state and the list rows from the response.
     */
    private void getSquareMessageList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", squareId);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.ASK_DETAIL_LIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh spinner is ended first so the list is not left stuck while
                        // the error page shows; retry goes back through refresh().
                        recyclerviewContent.refreshComplete(1);

                        multiStatePageManager.error();
                        final ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            recyclerviewContent.refresh();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setStatusBar_mainColor();
                        multiStatePageManager.success();
                        SquareContentMessageBean myDataBean = new Gson().fromJson(response, SquareContentMessageBean.class);
                        final int code = myDataBean.getCode();
                        // dataBean is assigned only on 2000, so a failed reload keeps the
                        // previous thread data for the bottom bars and back handlers.
                        if (code == 2000) {
                            dataBean = myDataBean.getData();
                            String uid = SharepUtils.getUserUSER_ID(mContext);
                            // Without a stored user id the viewer counts as logged out and sees no
                            // collect button or bottom bars.
                            if (StringUtils.isNotEmptypro(uid)) {
                                // 根据问答列表判断，自己提的还是别人提的
                                if (uid.equals(dataBean.getAsk_uid())) { // 自己的
                                    tvSave.setVisibility(View.GONE); // 隐藏
                                    // 自己的
                                    if ("3".equals(dataBean.getStatus())) {
                                        // num_rank is the number of people ahead; 0 reads as first
                                        // in line and hides the urgent button, while "4" gives a
                                        // tip with 4 in bold and keeps the button visible.
                                        int urgent = Integer.parseInt(dataBean.getNum_rank());
                                        String msg; // 消息体
                                        if (urgent == 0) {
                                            msg = "你已经排在第 <b>1</b> 位请耐心等待回复";
                                            textviewUrgent.setVisibility(View.GONE);
                                        } else {
                                            msg = "你前面还有 <b>" + dataBean.getNum_rank() + "</b> 人在等待";
                                            textviewUrgent.setVisibility(View.VISIBLE);
                                        }
                                        // Html.fromHtml renders the <b> tags so the number shows
                                        // in bold.
                                        textviewTipBottom.setText(Html.fromHtml(msg));

                                        linearlayoutBottom1.setVisibility(View.VISIBLE);
                                        linearlayoutBottom2.setVisibility(View.GONE);

                                        view_yinying.setVisibility(View.VISIBLE);
                                    } else if ("1".equals(dataBean.getStatus())) { // 显示功能条
                                        linearlayoutBottom1.setVisibility(View.GONE);
                                        linearlayoutBottom2.setVisibility(View.VISIBLE);

                                        view_yinying.setVisibility(View.VISIBLE);
                                    } else {
                                        linearlayoutBottom1.setVisibility(View.GONE);
                                        linearlayoutBottom2.setVisibility(View.GONE);
                                        view_yinying.setVisibility(View.GONE);
                                    }
                                } else { // 其他人的,可以收藏
                                    tvSave.setVisibility(View.VISIBLE); // 显示
                                    // 隐藏底部
                                    linearlayoutBottom1.setVisibility(View.GONE);
                                    linearlayoutBottom2.setVisibility(View.GONE);
                                    view_yinying.setVisibility(View.GONE);
                                }
                            } else { // 未登陆
                                tvSave.setVisibility(View.GONE); // 隐藏
                                // 隐藏底部
                                linearlayoutBottom1.setVisibility(View.GONE);
                                linearlayoutBottom2.setVisibility(View.GONE);
                                view_yinying.setVisibility(View.GONE);
                            }


                            String nickname = dataBean.getAsk_nickname();
                            // The cut-off depends on whether the name has any character that takes
                            // more than one byte in GBK.
                            boolean isChinese = isContainChinese(nickname); // 是否存在中文

                            // Names with such characters keep at most 6 characters and others at
                            // most 12, so "abcdefghijklmno" (15) becomes "abcdefghijkl..." and
                            // then "abcdefghijkl...的提问".
                            if (isChinese) {  //根据大小判断：最多显示12个字节，超过显示“...”，
                                if (nickname.length() > 6) {
                                    nickname = nickname.substring(0, 6) + "...";
                                }
                            } else {
                                if (nickname.length() > 12) {
                                    nickname = nickname.substring(0, 12) + "...";
                                }
                            }

                            nickname = nickname + "的提问";
                            tvTitle.setText(nickname);  // 昵称显示

                            isCollect = dataBean.getHas_collect();
                            // enable true and change false only set the button text from the
                            // server value and make it clickable.
                            changeCollectButton(isCollect, true, false);


                            mDataAdapter.setDataList(dataBean.getList());
                            // The row count is passed to refreshComplete so the list can finish
                            // its refresh state.
                            recyclerviewContent.refreshComplete(dataBean.getList().size());

                            //每一年级｜每一册次  | 每一学科  |  每 一版本
                            String title = dataBean.getGrade() + " " + dataBean.getCeci() + " " + dataBean.getSubject() + " " + dataBean.getEdition();
                            textViewTitle.setText(title);


                        } else if (code == 2099) {
                            // Each failure branch resets the title to the generic one and ends the
                            // refresh so the list does not stay in its loading state.
                            tvTitle.setText("问答详情");
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "检测到账号在其他设备登录，请重新登录", LOGIN_CODE);
                            recyclerviewContent.refreshComplete(1);

                        } else if (code == 1001 || code == 1002) {
                            tvTitle.setText("问答详情");
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "请先登录", LOGIN_CODE);
                            recyclerviewContent.refreshComplete(1);

                        } else {
                            tvTitle.setText("问答详情");
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                            recyclerviewContent.refreshComplete(1);
                        }
                    }
                });
    }


    // 判断一个字符串是否含有中文
    private boolean isContainChinese(String str) {
        // GBK encodes ASCII in one byte and Chinese characters in two, so a byte count larger than
        // the character count means at least one multi-byte character, e.g. "ab中" gives 3 chars
        // and 4 bytes, so true.
        boolean firstStute = false;
        // Any exception, including a null string, leaves the result false.
        try {
            if (str.length() != str.getBytes("GBK").length) {
                firstStute = true;
            }
        } catch (Exception e) {
        }
        return firstStute;
    }


    /**
     * Reloads only the queue position after an urgent request, so the thread list is not fetched
     * again.
     */
    private void getUrgentInfo() { // 获得加急的信息
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", squareId);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.ASK_ASK_RANK_INFO;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        final ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            getUrgentInfo();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setStatusBar_mainColor();
                        multiStatePageManager.success();
                        SquareUrgentInfoBean myDataBean = new Gson().fromJson(response, SquareUrgentInfoBean.class);
                        final int code = myDataBean.getCode();
                        if (code == 2000) {

                            // Same rule as in the list response: 0 means first in line and hides
                            // the urgent button; any other number is shown in bold with the button
                            // visible.
                            int urgent = Integer.parseInt(myDataBean.getData().getNum());
                            String msg; // 消息体
                            if (urgent == 0) {
                                msg = "你已经排在第 <b>1</b> 位请耐心等待回复";
                                textviewUrgent.setVisibility(View.GONE);
                            } else {
                                msg = "你前面还有 <b>" + myDataBean.getData().getNum() + "</b> 人在等待";
                                textviewUrgent.setVisibility(View.VISIBLE);
                            }
                            textviewTipBottom.setText(Html.fromHtml(msg));

                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "检测到账号在其他设备登录，请重新登录", LOGIN_CODE);

                        } else if (code == 1001 || code == 1002) {
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "请先登录", LOGIN_CODE);

                        } else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Three modes: enable with change false only redraws from the given value; enable with change
     * true flips the field and redraws; enable false flips the field and shows the new state while
     * making the button unclickable.
     */
    private void changeCollectButton(String isCollect, boolean enable, boolean change) {
        // An empty or missing value counts as "0", so a response without has_collect shows "收藏".
        if (!StringUtils.isNotEmptypro(isCollect)) {
            isCollect = "0";
        }

        if (enable) {
            if (change) {
                if ("0".equals(isCollect)) {// 未收藏->收藏
                    isCollect = "1";
                    this.isCollect = "1";
                } else {
                    isCollect = "0";
                    this.isCollect = "0";
                }
            }

            if ("0".equals(isCollect)) { // 收藏
                tvSave.setText("收藏");
            } else {
                tvSave.setText("取消收藏");
            }

        } else {
            // When disabled, the text already shows the state the pending request aims for, e.g.
            // "0" -> "取消收藏" and field "1", before the server answers.
            if ("0".equals(isCollect)) {
                tvSave.setText("取消收藏");
                this.isCollect = "1";
            } else {
                tvSave.setText("收藏");
                this.isCollect = "0";
            }
        }

        // Clickable follows enable, so a second tap cannot start another request while one is
        // pending.
        tvSave.setClickable(enable);

    }


    // 收藏处理
    private void changeCollectStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("id", squareId);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url;
        // The endpoint is chosen from the state before the flip: "0" adds the collect and anything
        // else removes it.
        if ("0".equals(isCollect)) {
            url = NetConfig.ASK_ADD_COLLECT;
        } else {
            url = NetConfig.ASK_DELECT_COLLECT;
        }

        // Optimistic update: the field flips now; success then only re-enables the button, while
        // every failure calls with change true to flip it back.
        changeCollectButton(isCollect, false, false);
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
                        // Rollback example: isCollect was "0", became "1" before the request, and
                        // this call turns it back to "0" with the text "收藏".
                        changeCollectButton(isCollect, true, true);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                        final int code = myDataBean.getCode();
                        if (code == 2000) {

                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                            // The field already holds the new state, so change false only redraws
                            // and re-enables.
                            changeCollectButton(isCollect, true, false);

                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "检测到账号在其他设备登录，请重新登录", LOGIN_CODE);
                            changeCollectButton(isCollect, true, true);

                        } else if (code == 1001 || code == 1002) {
                            HttpUtils.showExitLoginDialog(SquareContentActivity.this, "请先登录", LOGIN_CODE);
                            changeCollectButton(isCollect, true, true);

                        } else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                            changeCollectButton(isCollect, true, true);

                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_CODE) { // 登录
            // Result 1 from the login page reloads the thread; any other result closes this page,
            // since it needs a logged-in user.
            if (resultCode == 1) {
                recyclerviewContent.refresh();
            } else {
                finish();
            }
        } else if (requestCode == NEW_QUESTION_REQUEST_CODE) {
            if (resultCode == 1) {
                recyclerviewContent.refresh();
            }
        } else if (requestCode == SQUARE_URGENT_CODE) { // 加急之后只改变位置。
            // After an urgent request only the rank tip is refreshed, through getUrgentInfo.
            if (resultCode == 1) {
                getUrgentInfo();
            }
        }
    }


    /**
     * Player stop and row animation are always cleared together, so no row shows as playing while
     * nothing plays.
     */
    private void stopAndClearAll() {
        // 无论如何都停止
        StarrySky.with().stopMusic();

        // 清除动画
        mDataAdapter.clearSongAnimation();
    }
}
