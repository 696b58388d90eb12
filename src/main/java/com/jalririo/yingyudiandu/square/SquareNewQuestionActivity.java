/*
 * Lets the user compose a question for a teacher. The user picks a grade, ceci, subject and
 * edition through cascading bottom-popup lists loaded from the server, types up to 200 characters,
 * attaches up to three edited images and optionally records one MP3 of at most a minute. Sending
 * validates the input, then checks points in myIntegral, then compresses the images. The audio and
 * images are uploaded to OSS at the same time, while a worker thread waits on a shared lock until
 * every upload has reported back. The worker then passes the collected object paths to submitAsk.
 * When the activity is opened with a pid, the four categories are fixed and only the pid is sent.
 */
package com.jalririo.yingyudiandu.square;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.drake.interval.Interval;
import com.drake.interval.IntervalStatus;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzx.starrysky.StarrySky;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.me.adapter.SelectImgAdapter;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.square.adapter.SelectListAdapter;
import com.jalririo.yingyudiandu.square.bean.AskinfoBean;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;
import com.jalririo.yingyudiandu.square.bean.SubmitAskBean;
import com.jalririo.yingyudiandu.square.utils.PopWindowBottom;
import com.jalririo.yingyudiandu.square.utils.SquareUtilsKt;
import com.jalririo.yingyudiandu.utils.ActivityUtilsKt;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.MyLengthFilter;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PictureEditActivity;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SquareNewQuestionActivity extends BaseActivity {
    private MultiStatePageManager multiStatePageManager; // 多种状态的 View 的管理类

    /**
     * Each of these four views keeps the selected item's id in its tag. An empty string means
     * nothing is chosen yet, and "-1" marks the fixed values used when a pid was passed in.
     * checkSelect and the cascading click handlers read only these tags, not the displayed text.
     */
    private TextView textviewGrade;
    private TextView textviewCeci;
    private TextView textviewEdition;
    private TextView textviewSubject;
    private TextView textviewTips;
    private PopWindowBottom popupWindowBottom;
    private SelectImgAdapter selectImgAdapter;
    private EditText editTextContent;//输入内容
    /**
     * One adapter serves all four selection levels; getSelectList sets its type ("1" to "4")
     * before each fetch, and the popup's confirm button switches on that type to decide which view
     * receives the choice.
     */
    private SelectListAdapter selectListAdapter;
    private TextView popWindowTextviewTitle;

    /**
     * Holds the wait dialog only while an upload or submit is running; every path that ends the
     * wait closes it and sets the field back to null.
     */
    private Dialog loadingDialog = null;
    /**
     * Becomes "1" when the activity was started with a pid; it is forwarded unchanged to
     * SquareUrgentActivity after a successful submit.
     */
    private String from = "0";
    /**
     * Column count of the selection popup grid, 5 on tablets and 3 otherwise; it must be set
     * before initSelectView builds the adapter and popup, which both read it.
     */
    private int lineCount = 3;
    /**
     * Points one question costs, kept as a string because it comes straight from the chosen
     * edition's list item; "0" makes myIntegral skip the server check entirely.
     */
    private String needIntegral = "0";

    //音频
    private TextView textviewVoice, textViewRecorder;
    private RelativeLayout relativeLayoutRecorder;
    private LinearLayout linearlayoutDelete, linearlayoutSound;
    private ImageView imageViewRecorder, imageviewVoice;
    private VoiceLineView animationRecorder;
    private AnimationDrawable animationDrawable;
    //接收（题库）数据
    private String grade, ceci, subject, edition, pid;
    /**
     * Controls the audio section: missing, empty or "0" hides the recorder, and any other value
     * shows it and changes the empty-input message in saveClickToSubmit.
     */
    private String open_audio;

    //线程提交图片
    private OSS oss;
    /**
     * Every OSS upload task is kept here so onPause can cancel all of them once the activity is
     * finishing.
     */
    private final List<OSSAsyncTask<PutObjectResult>> taskList = new ArrayList<>();
    /**
     * counter counts finished uploads and errorCount failed ones; both are changed only while
     * holding lock, and the submit worker waits until their sum reaches the number of uploads
     * started.
     */
    private int counter = 0, errorCount = 0;
    /**
     * Monitor shared by the upload callbacks (which notifyAll) and the submit worker (which
     * waits), so the two counters and audioImageUrlList are seen consistently.
     */
    private final Object lock = new Object();

    /**
     * filePath is the local MP3 from the last finished recording and is empty when there is none;
     * filePathTime is its length in whole seconds, sent as audio_time; audioOssUrl is "/" plus the
     * uploaded object key.
     */
    private String filePath = "", filePathTime = "", audioOssUrl = "";
    /**
     * Holds only the uploaded image paths, one slot per image in selection order; slots are
     * pre-filled with "" so uploads finishing out of order still land at their own index.
     */
    private final ArrayList<String> audioImageUrlList = new ArrayList<>();

    /**
     * One-second ticker that drives the recording timer. Stopping it ends the recording through
     * its finish callback, and its active state is how saveClickToSubmit knows a recording is
     * still running.
     */
    private final Interval allInterval = new Interval(1, TimeUnit.SECONDS);

    /**
     * Cleans up local files when the activity is destroyed, so any recording or image written to
     * these directories does not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recording directory from getDirPath is removed with its contents, including a
        // recording that was never sent.
        File file = new File(getDirPath());
        if (file.exists())
            FileUtils.deleteDirWihtFile(file);

        // Removes the app-specific Pictures directory as a whole; it can be null when external
        // storage is unavailable, hence the check.
        File file2 = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file2 != null && file2.exists())
            FileUtils.deleteDirWihtFile(file2);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_square_new_question);
        MyApplication.getInstance().addActivity_square(this);

        // The state manager is injected before any request runs, because the offline and
        // upload-failure paths switch it to its error page.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        oss = OssUtils.initOss(this);

        // Decides the popup's column count before initSelectView, which creates the adapter with
        // lineCount.
        if (SystemUtil.isTablet(mContext)) {
            lineCount = 5;
        } else {
            lineCount = 3;
        }
        // initData must run first: initView reads open_audio and initSelectView reads pid and the
        // category names it fills in. getAskinfo runs early because it only needs the tips view it
        // looks up itself, and initSelectView must follow initRecyclerImage and initView only in
        // the sense that all views exist before any listener can fire.
        initData();
        getAskinfo();
        initTitle();
        initSky();
        initEditText();
        initRecyclerImage();
        initView();
        initSelectView();
    }

    /**
     * Builds the shared selection popup once, using the adapter created in initSelectView, so it
     * must be called after that adapter exists. The confirm button applies the selected row to the
     * level named by the adapter's type.
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_square_select, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_select);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, lineCount));
        recyclerView.setAdapter(selectListAdapter);
        int width = AppUtils.dp2px(325);
        popupWindowBottom = new PopWindowBottom(mContext, width);
        popupWindowBottom.setContentView(view);
        LinearLayout linearlayout_close = (LinearLayout) view.findViewById(R.id.linearlayout_close);
        linearlayout_close.setOnClickListener(v -> popupWindowBottom.dismiss());
        popWindowTextviewTitle = (TextView) view.findViewById(R.id.textview_title);
        TextView textview_sure = (TextView) view.findViewById(R.id.textview_sure);
        textview_sure.setOnClickListener(v -> {
            popupWindowBottom.dismiss();
            // getSelectList resets the selection to -1 before each load, so confirming without
            // tapping a row only dismisses the popup and changes nothing.
            int position = selectListAdapter.getSelectedItem();
            if (position >= 0) {
                String name = selectListAdapter.getDataList().get(position).getName();
                String id = selectListAdapter.getDataList().get(position).getId();
                // Picking a level clears every level below it to an empty tag and grey text,
                // because their lists depend on the ids above. For example, choosing a new grade
                // empties ceci, subject and edition, so the user must pick them again.
                switch (selectListAdapter.getType()) {
                    case "1":
                        textviewGrade.setTag(id);
                        textviewGrade.setText(name);
                        textviewGrade.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        textviewCeci.setTag("");
                        textviewCeci.setText("");
                        textviewCeci.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        textviewSubject.setTag("");
                        textviewSubject.setText("");
                        textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        textviewEdition.setTag("");
                        textviewEdition.setText("");
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
                        break;
                    case "2":
                        textviewCeci.setTag(id);
                        textviewCeci.setText(name);
                        textviewCeci.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        textviewSubject.setTag("");
                        textviewSubject.setText("");
                        textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));

                        textviewEdition.setTag("");
                        textviewEdition.setText("");
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
                        break;
                    case "3":
                        textviewSubject.setTag(id);
                        textviewSubject.setText(name);
                        textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));

                        textviewEdition.setTag("");
                        textviewEdition.setText("");
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
                        break;
                    // Only the edition level carries a point cost; the other cases leave
                    // needIntegral as it was.
                    case "4":
                        textviewEdition.setTag(id);
                        textviewEdition.setText(name);
                        textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                        // The cost comes from the chosen edition row. A non-empty value other than
                        // "0" shows a confirmation dialog in which "cancel" closes the whole
                        // activity, not just the dialog.
                        needIntegral = selectListAdapter.getDataList().get(position).getIntegral();
                        if (StringUtils.isNotEmptypro(needIntegral) && !"0".equals(needIntegral)) {
                            AlertDialog builder_ai = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "确认")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "提问一次需要扣除" + needIntegral + "积分，积分扣除后无法退回，请确认")
                                    .show();
                            // Confirming only closes the dialog, and only when
                            // SystemUtil.isFastClick lets the tap through; the actual points check
                            // happens later in myIntegral when sending.
                            builder_ai.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                                if (SystemUtil.isFastClick(R.id.buyactivity_sure)) {
                                    builder_ai.dismiss();
                                }
                            });
                            builder_ai.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                                finish();
                                builder_ai.dismiss();
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Continuation handed to myIntegral; it runs only when the user may be charged for the
     * question.
     */
    private interface CanSubmit {
        void canSubmit();
    }

    /**
     * Runs canSubmit at once, on the caller's thread, when the cost is "0" or empty. Otherwise it fetches
     * the user's points and continues only when they cover the cost. For example, with
     * needIntegral "5" and 8 points the home refresh flag is set and submission proceeds. With 3
     * points a recharge dialog appears, and its cancel button closes the activity. A network error
     * only shows a toast, and a response code other than 2000 does nothing.
     */
    private void myIntegral(String needIntegral, CanSubmit canSubmit) {
        if (!StringUtils.isNotEmptypro(needIntegral) || "0".equals(needIntegral)) {
            canSubmit.canSubmit();
            return;
        }
        String url = NetConfig.MAIN_USERINFO_MYINTEGRAL;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                if (bean.getCode() == 2000) {
                    // The string cost is parsed here and compared with the numeric balance; equal
                    // values pass, so 5 points cover a cost of "5".
                    if (bean.getData() >= Integer.parseInt(needIntegral)) {
                        // Marks that the home page user info should be reloaded, since this
                        // submission will change the balance.
                        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                        canSubmit.canSubmit();
                    } else {
                        AlertDialog builder_ai = new AlertDialog.Builder(mContext)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "充值")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "提问一次需要扣除" + needIntegral + "积分，您的积分不足，请先充值")
                                .show();
                        builder_ai.setOnClickListener(R.id.buyactivity_sure, v -> {
                            if (SystemUtil.isFastClick(R.id.buyactivity_sure)) {
                                Intent intents = new Intent(mContext, WXPayActivity.class);
                                startActivity(intents);
                                builder_ai.dismiss();
                            }
                        });
                        builder_ai.setOnClickListener(R.id.buyactivity_cancel, v -> {
                            finish();
                            builder_ai.dismiss();
                        });
                    }
                }
            }
        });
    }

    private void getAskinfo() {
        textviewTips = (TextView) findViewById(R.id.textview_tips);
        String url = NetConfig.ASK_GET_ASKINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            // When the tips request fails, three built-in lines are shown instead, so the notice
            // is never left blank after an error.
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
                List<String> aa = new ArrayList<>();
                aa.add("1、只能提问学习问题，每次提问，可以输入一段文字，可以添加3张图片");
                aa.add("2、提交问题后可以在“我的提问”中查看，请耐心等待老师回复，在老师没有回复前，不能再次提问。");
                aa.add("3、老师会在工作日时间（8:30-17:30）回复问题。");
                initAskinfo(aa);
            }

            @Override
            public void onResponse(String response, int id) {
                AskinfoBean bean = new Gson().fromJson(response, AskinfoBean.class);
                // Server tips replace the view text only on code 2000 with a non-empty list; any
                // other response leaves the tips view as it was.
                if (bean.getCode() == 2000 && bean.getData() != null && !bean.getData().getList().isEmpty()) {
                    List<String> aa = bean.getData().getList();
                    initAskinfo(aa);
                }
            }
        });
    }

    /**
     * Builds the tips text as the header line followed by one line per entry, each ending in a
     * newline. The whole text is grey, and then the first occurrence of the key phrase is
     * recoloured red.
     */
    private void initAskinfo(List<String> list) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start;
        String startText1 = "温馨提示：";
        ssb.append(startText1).append("\n");
        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);
            ssb.append(text).append("\n");
        }
        String startText2 = "只能提问学习问题";
        // With the built-in tips, the header plus its newline take 6 characters and "1、" takes 2
        // more, so the phrase starts at 8 and the red span covers 8 to 16, the phrase's 8
        // characters.
        start = ssb.toString().indexOf(startText2);
        // The grey span is applied to the whole range first so the later red span overrides it
        // just for the phrase.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_a8a8a8)), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 提示文字可能来自服务端，不一定包含高亮文字
        if (start >= 0) {
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF3311)), start, start + startText2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        textviewTips.setText(ssb);
    }

    /**
     * Reads the optional launch extras; only the presence of the "pid" key switches the screen
     * into fixed-category mode, with from set to "1".
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("pid")) {
                grade = bundle.getString("grade");
                ceci = bundle.getString("ceci");
                subject = bundle.getString("subject");
                edition = bundle.getString("edition");
                pid = bundle.getString("pid");
                from = "1";
            }
            if (bundle.containsKey("open_audio")) {
                open_audio = bundle.getString("open_audio");
            }
        }
    }

    /**
     * Sets up the title bar. "Back" closes only this screen, while "off" calls exit_square on the
     * application. The "send" button goes through SystemUtil.isFastClick, keyed by the view's
     * hash, before it submits.
     */
    private void initTitle() {
        TextView tv_title = findViewById(R.id.tv_home_title);
        ImageView back = findViewById(R.id.iv_web_back);
        ImageView off = findViewById(R.id.iv_web_off);
        tv_title.setText("我要问老师");
        back.setOnClickListener(v -> finish());
        off.setOnClickListener(v -> MyApplication.getInstance().exit_square());
        TextView tv_save = findViewById(R.id.tv_save);
        tv_save.setText("发送");
        tv_save.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(tv_save.hashCode())) {
                saveClickToSubmit();
            }
        });
    }

    /**
     * Validates in a fixed order (categories, recording state, content, text length, login,
     * network) and stops at the first failure. Only then does it charge points and start the
     * uploads. It is also the retry action of the error page, so a retry runs the whole sequence
     * again.
     */
    private void saveClickToSubmit() {
        if (checkSelect()) return;
        // A recording in progress blocks sending because filePath is only set by the recorder's
        // result listener after the recording stops.
        if (allInterval.getState() == IntervalStatus.STATE_ACTIVE
                || RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
            ToastUtil.showShort(getApplicationContext(), "请先停止录音");
            return;
        }
        // The filtered text is used only for the checks below; the submitted content is read
        // again, unfiltered, just before the worker starts.
        String message = StringUtilKt.filterWhitespaceAndLineBreaks(editTextContent.getText().toString());
        // Text or a recording is required; images alone are not enough. The message depends on
        // open_audio because without the recorder only text can be entered.
        if (!StringUtils.isNotEmptypro(filePath) && !StringUtils.isNotEmptypro(message)) {
            if (StringUtils.isNotEmptypro(open_audio)) {
                if ("0".equals(open_audio)) {
                    ToastUtil.showShort(getApplicationContext(), "请输入文字");
                } else {
                    ToastUtil.showShort(getApplicationContext(), "文字、音频内容至少填写一项");
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入文字");
            }
            return;
        }
        // The five-character minimum is measured on the filtered string and applies only when some
        // text is present, so a recording with no text still passes.
        if (StringUtils.isNotEmptypro(message) && message.length() < 5) {
            ToastUtil.showShort(mContext, "最少输入5个字");
            return;
        }
        // Util.IsLogin returning false stops sending without any message here.
        if (!Util.IsLogin(mContext)) return;
        // Without a network the page switches to its error state; retry re-enters this method from
        // the top, and the finish listener closes the activity.
        if (!Util.isConnect(mContext)) {
            multiStatePageManager.error();
            ViewGroup commSuccessview = findViewById(android.R.id.content);
            setStatusBar();
            hideKeyboard(commSuccessview);
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) this::saveClickToSubmit);
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) this::finish);
            return;
        }
        setStatusBar_mainColor();
        multiStatePageManager.success();

        // Everything below runs only after myIntegral allows it, which can be synchronously (cost
        // "0") or later from its network callback.
        myIntegral(needIntegral, () -> {
            // Only the success counter is reset here; errorCount is reset on the failure path
            // below.
            counter = 0;
            // Posted to the UI thread because this callback may be running from myIntegral's
            // network response rather than directly from the click.
            runOnUiThread(() -> loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true));
            // The adapter list contains a null placeholder for the "add image" cell, which must
            // not be uploaded.
            List<Uri> imageUriList = new ArrayList<>();
            for (Uri uri : selectImgAdapter.getDataList()) {
                if (uri != null) {
                    imageUriList.add(uri);
                }
            }
            // Each image is replaced in place by the BitmapUtil-processed copy at the same index.
            // If any step throws, the original URI stays in the list and is uploaded as it is.
            // This work runs on the calling thread.
            for (int i = 0; i < imageUriList.size(); i++) {
                try {
                    Bitmap bt = BitmapUtil.uriToBitmap(mContext, imageUriList.get(i));
                    bt = BitmapUtil.zoomImg(bt, 750);
                    Uri uri = BitmapUtil.bitmapZoomToUri(mContext, bt, i, 90);
                    imageUriList.set(i, uri);
                } catch (Exception e) {
                    //不处理
                }
            }
            // listSize is the number of upload callbacks to wait for, one per image plus one for
            // the recording. For example, two images and a recording give 3.
            int listSize = imageUriList.size();
            if (StringUtils.isNotEmptypro(filePath)) {
                listSize++;
            }
            if (StringUtils.isNotEmptypro(filePath)) {
                upLoadAudioOSS(filePath);
            }

            // One empty slot per image is created before any upload starts, so each success
            // callback can store its path by position.
            audioImageUrlList.clear();
            for (int i = 0; i < imageUriList.size(); i++) {
                audioImageUrlList.add("");
            }
            for (int i = 0; i < imageUriList.size(); i++) {
                upLoadImageOss(imageUriList.get(i), i);
            }

            // Content is captured here, before the worker starts, so edits made while waiting do
            // not change what is sent.
            String content = editTextContent.getText().toString();
            int finalListSize = listSize;
            // The wait happens on a pool thread, not the UI thread, because every upload callback
            // first hops to the UI thread before taking the lock. Waiting on the UI thread would
            // keep those callbacks from ever running.
            ThreadPoolWrap.getThreadPool().executeTask(() -> {
                synchronized (lock) {
                    // The loop rechecks the condition after every wake-up. With no images and no
                    // recording, finalListSize is 0 and the worker proceeds at once.
                    while (counter + errorCount < finalListSize) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Joins the image paths with commas in selection order. For example, ["/a.jpg",
                // "/b.png"] becomes "/a.jpg,/b.png", and no images gives "".
                StringBuilder sb = new StringBuilder();
                for (String audioUrl : audioImageUrlList) {
                    if (sb.length() == 0) {
                        sb.append(audioUrl);
                    } else {
                        sb.append(",").append(audioUrl);
                    }
                }
                // A single failed upload aborts the submission. Both counters are reset and the
                // error page is shown, and its retry runs saveClickToSubmit again, which
                // re-uploads every file.
                if (errorCount > 0) {
                    counter = 0;
                    errorCount = 0;
                    runOnUiThread(() -> {
                    DialogWhiteUtils.closeDialog(loadingDialog);
                    loadingDialog = null;
                    multiStatePageManager.error();
                    ViewGroup commSuccessview = findViewById(android.R.id.content);
                    setStatusBar();
                    hideKeyboard(commSuccessview);
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) this::saveClickToSubmit);
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) this::finish);
                    });
                    return;
                }
                // In pid mode these tags are all "-1", but submitAsk then sends the pid instead of
                // the four ids.
                submitAsk(textviewGrade.getTag().toString(), textviewCeci.getTag().toString(), textviewSubject.getTag().toString(), textviewEdition.getTag().toString(), content, audioOssUrl, sb.toString());
            });
        });
    }

    /**
     * Links the four category views and their cascading click handlers. Each handler checks that
     * the levels above are chosen, hands the current id to the adapter, sets the popup title and
     * fetches that level's list.
     */
    private void initSelectView() {
        textviewGrade = findViewById(R.id.textview_grade);
        textviewCeci = findViewById(R.id.textview_volume);
        textviewEdition = findViewById(R.id.textview_version);
        textviewSubject = findViewById(R.id.textview_subject);
        textviewGrade.setTag("");
        textviewCeci.setTag("");
        textviewEdition.setTag("");
        textviewSubject.setTag("");
        // With a pid, the tags get the non-empty "-1" so checkSelect passes, and the views are
        // disabled so the passed-in names cannot be changed.
        if (StringUtils.isNotEmptypro(pid)) {
            textviewGrade.setTag("-1");
            textviewCeci.setTag("-1");
            textviewEdition.setTag("-1");
            textviewSubject.setTag("-1");

            textviewGrade.setEnabled(false);
            textviewCeci.setEnabled(false);
            textviewEdition.setEnabled(false);
            textviewSubject.setEnabled(false);

            textviewGrade.setText(grade);
            textviewGrade.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            textviewCeci.setText(ceci);
            textviewCeci.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            textviewEdition.setText(edition);
            textviewEdition.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            textviewSubject.setText(subject);
            textviewSubject.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        }

        // Grade is the top level and needs no prerequisite; the popup appears only after
        // getSelectList receives a successful response.
        textviewGrade.setOnClickListener(v -> {
            popWindowTextviewTitle.setText("选择年级");
            selectListAdapter.setSelectedItemTag(textviewGrade.getTag().toString());
            getSelectList("1", null, null, null);
        });
        // Ceci requires a grade id; its list request carries that grade.
        textviewCeci.setOnClickListener(v -> {
            String gradeId = textviewGrade.getTag().toString();
            if (!StringUtils.isNotEmptypro(gradeId)) {
                ToastUtil.showShort(getApplicationContext(), "请选择年级");
                return;
            }
            selectListAdapter.setSelectedItemTag(textviewCeci.getTag().toString());
            popWindowTextviewTitle.setText("选择册次");
            getSelectList("2", textviewGrade.getTag().toString(), null, null);
        });
        textviewSubject.setOnClickListener(v -> {
            String gradeId = textviewGrade.getTag().toString();
            String ceciId = textviewCeci.getTag().toString();
            if (!StringUtils.isNotEmptypro(gradeId)) {
                ToastUtil.showShort(getApplicationContext(), "请选择年级");
                return;
            }
            if (!StringUtils.isNotEmptypro(ceciId)) {
                ToastUtil.showShort(getApplicationContext(), "请选择册次");
                return;
            }
            selectListAdapter.setSelectedItemTag(textviewSubject.getTag().toString());
            popWindowTextviewTitle.setText("选择学科");
            getSelectList("3", textviewGrade.getTag().toString(), textviewCeci.getTag().toString(), null);
        });
        textviewEdition.setOnClickListener(v -> {
            String gradeId = textviewGrade.getTag().toString();
            String ceciId = textviewCeci.getTag().toString();
            String subjectId = textviewSubject.getTag().toString();
            if (!StringUtils.isNotEmptypro(gradeId)) {
                ToastUtil.showShort(getApplicationContext(), "请选择年级");
                return;
            }
            if (!StringUtils.isNotEmptypro(ceciId)) {
                ToastUtil.showShort(getApplicationContext(), "请选择册次");
                return;
            }
            if (!StringUtils.isNotEmptypro(subjectId)) {
                ToastUtil.showShort(getApplicationContext(), "请选择学科");
                return;
            }

            selectListAdapter.setSelectedItemTag(textviewEdition.getTag().toString());
            popWindowTextviewTitle.setText("选择版本");
            getSelectList("4", textviewGrade.getTag().toString(), textviewCeci.getTag().toString(), textviewSubject.getTag().toString());
        });
        // The adapter and popup are created after the listeners are attached; this is fine because
        // the listeners use them only when clicked, after onCreate has finished.
        selectListAdapter = new SelectListAdapter(mContext, lineCount);
        initPopWindow();
    }

    /**
     * Returns true, meaning "stop", at the first empty tag, checked in the order grade, ceci,
     * subject, edition, after showing the matching toast. In pid mode every tag is "-1", so it
     * returns false.
     */
    private boolean checkSelect() {
        if (!StringUtils.isNotEmptypro(textviewGrade.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择年级");
            return true;
        }
        if (!StringUtils.isNotEmptypro(textviewCeci.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择册次");
            return true;
        }
        if (!StringUtils.isNotEmptypro(textviewSubject.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择学科");
            return true;
        }
        if (!StringUtils.isNotEmptypro(textviewEdition.getTag().toString())) {
            ToastUtil.showShort(getApplicationContext(), "请选择版本");
            return true;
        }
        return false;
    }

    /**
     * The image grid has 3 columns. The adapter reports "add" and "remove" taps through myHandler,
     * and the list starts with a single null, which is the add cell.
     */
    private void initRecyclerImage() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_image);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        selectImgAdapter = new SelectImgAdapter(this, myHandler);
        recyclerView.setAdapter(selectImgAdapter);

        List<Uri> imageUri = new ArrayList<>();
        imageUri.add(null);
        selectImgAdapter.setDataList(imageUri);
    }

    /**
     * Sets the input filters and keeps the hint overlay in step with the text.
     */
    private void initEditText() {
        editTextContent = (EditText) findViewById(R.id.editText_content);
        TextView editText_hint = (TextView) findViewById(R.id.editText_hint);

        // The filter checks only the newly inserted text. If the pattern matches anywhere in it,
        // the whole insertion is dropped, so pasting a sentence that contains one matching
        // character inserts nothing. Returning null keeps the input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            final Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd2f]|[\ud83e\udd10-\ud83e\udd6f]|[\ud83e\uddd0-\ud83e\uddd5]|[\ud83e\uddc0]|[\ud83e\udde0-\ud83e\udde6]|[\ud83e\udd80-\ud83e\udd97]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showShort(getApplicationContext(), "不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        // The emoji filter runs before the 200-character limit, and the limit's callback shows a
        // toast when input is cut.
        MyLengthFilter myLengthFilter = new MyLengthFilter(200, () -> {
            ToastUtil.showShort(getApplicationContext(), "最多输入200字");
        });
        editTextContent.setFilters(new InputFilter[]{emojiFilter, myLengthFilter});
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint view is a separate overlay, shown only while the field is empty.
                if (StringUtils.isNotEmptypro(editTextContent.getText().toString())) {
                    editText_hint.setVisibility(View.GONE);
                } else {
                    editText_hint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets up the audio section. Its visibility follows open_audio. The recorder area toggles
     * between starting and stopping a recording, and the sound bubble plays or stops the finished
     * file.
     */
    private void initView() {
        LinearLayout linearLayoutShowAudio = (LinearLayout) findViewById(R.id.linearlayoutShowAudio);
        // Only a non-empty open_audio other than "0" shows the recorder; a missing value hides it.
        if (StringUtils.isNotEmptypro(open_audio)) {
            if ("0".equals(open_audio)) {
                linearLayoutShowAudio.setVisibility(View.GONE);
            } else {
                linearLayoutShowAudio.setVisibility(View.VISIBLE);
            }
        } else {
            linearLayoutShowAudio.setVisibility(View.GONE);
        }

        // 声音
        textviewVoice = (TextView) findViewById(R.id.textview_voice);
        textViewRecorder = (TextView) findViewById(R.id.textview_recorder);
        relativeLayoutRecorder = (RelativeLayout) findViewById(R.id.relativelayout_recorder);
        relativeLayoutRecorder.setVisibility(View.VISIBLE);
        relativeLayoutRecorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.square_audio_stop));
        animationRecorder = (VoiceLineView) findViewById(R.id.animation_recorder);
        // The wave view is visible only while recording, so a tap then stops the interval, and the
        // interval's finish callback stops the recorder. Otherwise the tap asks for permission and
        // starts recording.
        relativeLayoutRecorder.setOnClickListener(v -> {
            if (animationRecorder.getVisibility() == View.VISIBLE) {
                allInterval.stop();
            } else {
                getPermissionAudio();
            }
        });

        imageviewVoice = (ImageView) findViewById(R.id.imageview_voice);
        imageviewVoice.setImageResource(R.drawable.voice_left);
        imageviewVoice.setColorFilter(ContextCompat.getColor(mContext, R.color.square_audio_sound), android.graphics.PorterDuff.Mode.MULTIPLY);
        //一定要在布局中设置后方可变量获取
        animationDrawable = (AnimationDrawable) imageviewVoice.getDrawable();

        linearlayoutDelete = (LinearLayout) findViewById(R.id.linearlayout_delete);
        imageViewRecorder = (ImageView) findViewById(R.id.imageview_recorder);
        linearlayoutSound = (LinearLayout) findViewById(R.id.linearlayout_sound);
        // The animation's running state doubles as the "playing" flag. initSky's IDLE listener
        // reloads the drawable when playback ends, so the next tap starts playback again.
        linearlayoutSound.setOnClickListener(v -> {
            if (StringUtils.isNotEmptypro(filePath)) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    StarrySky.with().stopMusic();
                } else {
                    animationDrawable.start();
                    StarrySky.with().playMusicByUrl(filePath);
                }
            }
        });
        ImageView imageViewDelete = (ImageView) findViewById(R.id.imageview_delete);
        // Playback is stopped before the file is deleted, so the player is never left pointing at
        // a removed file.
        imageViewDelete.setOnClickListener(v -> {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                StarrySky.with().stopMusic();
            }
            clearAudio();
        });
    }

    private void clearAll() {
        clearAudio();
        clearImage();
    }

    /**
     * Deletes the local recording and clears the three audio fields, so saveClickToSubmit treats
     * the question as having no audio. It also restores the recorder to its idle look.
     */
    private void clearAudio() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        filePathTime = "";
        audioOssUrl = "";

        imageViewRecorder.setImageResource(R.drawable.icon_square_begin);
        textViewRecorder.setText("请输入语音（1分钟以内）");
        relativeLayoutRecorder.setVisibility(View.VISIBLE);
        relativeLayoutRecorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.square_audio_stop));
        linearlayoutDelete.setVisibility(View.GONE);
        animationRecorder.setVisibility(View.GONE);
    }

    /**
     * Restores the grid to a single add cell and drops any collected image paths.
     */
    private void clearImage() {
        List<Uri> imageUri = new ArrayList<>();
        imageUri.add(null);
        selectImgAdapter.setDataList(imageUri);

        audioImageUrlList.clear();
    }

    /**
     * Registers a playback listener under the key "audio_square_question", which onPause removes
     * when the activity finishes.
     */
    private void initSky() {
        StarrySky.with().setRepeatMode(200, false);
        // On IDLE the image resource is set again, which creates a new, stopped drawable. That
        // drawable has to be fetched again, or the sound bubble would keep controlling the old
        // animation.
        StarrySky.with().addPlayerEventListener(playbackStage -> {
            if ("IDLE".equals(playbackStage.getStage())) {
                imageviewVoice.setImageResource(R.drawable.voice_left);
                imageviewVoice.setColorFilter(ContextCompat.getColor(mContext, R.color.text_333333), android.graphics.PorterDuff.Mode.MULTIPLY);
                //一定要在布局中设置后方可变量获取
                animationDrawable = (AnimationDrawable) imageviewVoice.getDrawable();
            }
        }, "audio_square_question");
    }

    /**
     * Recording starts only when every permission in Constant.STORAGE_TEST is granted. A permanent
     * denial leads to the settings dialog, and an ordinary denial does nothing.
     */
    private void getPermissionAudio() {
        XXPermissions.with(this).permission(Constant.STORAGE_TEST).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    imageViewRecorder.setImageResource(R.drawable.icon_square_stop);
                    textViewRecorder.setText("停止录音00:00");
                    textviewVoice.setText("0”");
                    relativeLayoutRecorder.setVisibility(View.VISIBLE);
                    relativeLayoutRecorder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.square_audio_begin));
                    linearlayoutDelete.setVisibility(View.GONE);
                    animationRecorder.setVisibility(View.VISIBLE);
                    startRecordVoice();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // `never` is true only for permanently denied permissions; those can be granted
                // only from the system settings page.
                if (never) {
                    showSettingTestDialog(permissions);
                }
            }
        });
    }

    /**
     * Opens the image picker, with the camera when every permission in Constant.STORAGE_CAMERA is
     * granted. When some are denied, the number of denied permissions decides the outcome, as the
     * messages show.
     */
    private void getPermissionImage() {
        XXPermissions.with(this).permission(Constant.STORAGE_CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    openFileChooseProcess(true);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Three denied means storage and camera, and two means storage, so both lead to
                // the settings dialog. Any other count still opens the picker, without the camera.
                if (never) {
                    if (permissions.size() == 3) {
                        showQuanXianDialog(permissions, "需要存储权限和相机权限为您提供相册和拍照服务，请您前往系统设置进行开启。");
                    } else if (permissions.size() == 2) {
                        showQuanXianDialog(permissions, "需要存储权限为您提供相册服务，请您前往系统设置进行开启。");
                    } else {
                        openFileChooseProcess(false);
                    }
                } else {
                    if (permissions.size() == 3) {
                        Toast.makeText(getApplicationContext(), "存储权限和拍照权限申请失败！", Toast.LENGTH_SHORT).show();
                    } else if (permissions.size() == 2) {
                        Toast.makeText(getApplicationContext(), "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                    } else if (permissions.size() == 1) {
                        Toast.makeText(getApplicationContext(), "相机权限申请失败！", Toast.LENGTH_SHORT).show();
                        openFileChooseProcess(false);
                    }
                }
            }
        });
    }

    /**
     * Shared settings prompt for image permissions; "go to settings" opens the system permission
     * page for exactly the denied list.
     */
    private void showQuanXianDialog(List<String> permissions, String s) {
        AlertDialog builder = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, s)
                .show();
        builder.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, v -> builder.dismiss());
    }

    /**
     * Opens the picker for a single JPEG or PNG. Captures are stored through the app's
     * FileProvider, and the result comes back with request code 0.
     */
    private void openFileChooseProcess(boolean isCamera) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)//可选的最大数
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像方向
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.ZaakmanMatisse)//主题
                .imageEngine(new MyGlideEngine())//图片加载引擎
                .capture(isCamera)//是否提供拍照功能
                .captureStrategy(new CaptureStrategy(false, "com.jalririo.yingyudiandu.FileProvider"))//存储到哪里
                .forResult(0);//请求码
    }

    /**
     * Handles three request codes. Code 0 is the picker, whose first image goes to
     * PictureEditActivity for editing. Code 1 closes this screen unless the result code is 1. Code
     * 2 is the edited image, which is added to the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                List<Uri> list = Matisse.obtainResult(data);
                Intent toPictureEditActivity = new Intent(this, PictureEditActivity.class);
                toPictureEditActivity.putExtra("image_uri", list.get(0));
                startActivityForResult(toPictureEditActivity, 2);
            }
        } else if (requestCode == 1) {
            if (resultCode != 1) {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // All null add cells are removed first; the index steps back after each removal so
                // the element that shifted into place is not skipped.
                for (int i = 0; i < selectImgAdapter.getDataList().size(); i++) {
                    if (selectImgAdapter.getDataList().get(i) == null) {
                        selectImgAdapter.getDataList().remove(i);
                        i--;
                    }
                }
                String resultPath = data.getStringExtra("result_image_save_path");
                selectImgAdapter.getDataList().add(Uri.parse(resultPath));
                // A new add cell is appended only while fewer than three images exist. For
                // example, [a, null] becomes [a, b, null], while [a, b, null] becomes [a, b, c]
                // with no add cell, which limits the question to three images.
                if (selectImgAdapter.getDataList().size() < 3) {
                    selectImgAdapter.getDataList().add(null);
                }
                selectImgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shown only after a permanent denial of the recording permissions; it opens the system
     * permission page for that denied list.
     */
    private void showSettingTestDialog(List<String> permissions) {
        AlertDialog builder = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音权限，请您前往系统设置进行开启。")
                .show();
        builder.setOnClickListener(R.id.buyactivity_sure, v -> {
            setPermission(permissions);
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, v -> builder.dismiss());
    }

    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(this, permissions);
    }

    //获取音频路径
    private String getDirPath() {
        // The recording directory lies under the app's external files directory; requireNonNull
        // throws when external storage is unavailable. onDestroy deletes this same path.
        String filePath = "/user_audio//square/";
        return Objects.requireNonNull(mContext.getExternalFilesDir(null)).getPath() + filePath;
    }

    /**
     * Ties the ticker to this activity's lifecycle and updates the button text every second with
     * the elapsed seconds. Stopping it, whether at 60 seconds, by tapping the recorder or in
     * onPause, runs the finish callback, which stops the recorder and so triggers the result
     * listener. The callbacks return null because the library expects a Kotlin Unit result.
     */
    private void intervalStart(TextView tv) {
        allInterval.life(this);
        allInterval.subscribe((interval, num) -> {
            tv.setText("停止录音" + TimerUtil.convertSecToTimeString(num));
            // The 60-second cap matches the "within 1 minute" prompt. The check also requires an
            // active recording, so an idle ticker is not stopped here.
            if (num >= 60 && RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                allInterval.stop();
            }
            return null;
        }).finish((interval, num) -> {
            if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                RecordManager.getInstance().stop();
            }
            return null;
        }).start();
    }

    /**
     * The timer starts before the recorder. The MP3 format and target directory must be set before
     * start(), and the directory is created first if it is missing.
     */
    private void startRecordVoice() {
        intervalStart(textViewRecorder);
        String dirPath = getDirPath();
        if (!FileUtils.isFileExist(dirPath)) {
            LogU.Ld("speak", String.valueOf(FileUtils.createFolder(dirPath)));
        }
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordDir(dirPath);
        RecordManager.getInstance().setRecordSoundSizeListener(decibel -> {
            if (animationRecorder.getVisibility() == View.VISIBLE) {
                animationRecorder.setVolume(decibel);
            }
        });
        // The result arrives only after the recorder stops, and it is ignored when the activity is
        // finishing or destroyed. The UI update is posted to the main thread.
        RecordManager.getInstance().setRecordResultListener(result -> {
            if (!isDestroyed() && !isFinishing()) {
                runOnUiThread(() -> {
                    // Seconds are the file length in milliseconds divided by 1000, plus one, then
                    // kept between 1 and 60. For example, 300 ms gives 1, 59,500 ms gives 60 and
                    // 60,800 ms gives 61, which is capped to 60.
                    long sec = FileUtils.getAudioFileVoiceTime(result.getPath()) / 1000 + 1;
                    if (sec == 0)
                        sec = 1;
                    if (sec > 60)
                        sec = 60;
                    filePath = result.getPath();
                    filePathTime = sec + "";
                    String tv = filePathTime + "\"";
                    textviewVoice.setText(tv);
                    // The sound bubble's width is set from the recorded seconds.
                    SquareUtilsKt.setSongViewWidth(linearlayoutSound, Integer.parseInt(filePathTime));

                    relativeLayoutRecorder.setVisibility(View.GONE);
                    animationRecorder.setVisibility(View.GONE);
                    linearlayoutDelete.setVisibility(View.VISIBLE);

                    imageViewRecorder.setImageResource(R.drawable.icon_square_begin);
                    textViewRecorder.setText("请输入语音（1分钟以内）");
                });
            }
        });
        RecordManager.getInstance().start();
    }

    /**
     * Uploads the recording under the user_ask/audio prefix, with a name built from the user id
     * and the current time. Both callbacks hop to the UI thread, update the shared state under
     * lock and call notifyAll, so the waiting submit worker rechecks its count.
     */
    private void upLoadAudioOSS(String localPath) {
        String k_ossUrl = "storage/user_ask/audio/";
        String k_ossName = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".mp3";
        String url = FileUtils.getOssPath(k_ossUrl, k_ossName);
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), url, localPath);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            //不处理
        });
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    synchronized (lock) {
                        // On success the stored audio path is "/" plus the object key; submitAsk
                        // sends this value as "audio".
                        String audioOssPath = "/" + url;
                        audioOssUrl = audioOssPath;
                        counter++;
                        lock.notifyAll();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request1, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    synchronized (lock) {
                        String message = "";
                        if (clientExcepion != null && clientExcepion.getMessage() != null) {
                            message = clientExcepion.getMessage();
                        }
                        if (serviceException != null && serviceException.getMessage() != null) {
                            message += serviceException.getMessage();
                        }
                        CrashReport.postCatchedException(new Throwable("问答广场上传失败  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + url + " message:" + message));
                        errorCount++;
                        lock.notifyAll();
                    }
                });
            }
        });
        taskList.add(task);
    }

    /**
     * Uploads one image, and its success callback stores the path at the image's own index. The
     * callbacks follow the same lock and notifyAll rules as the audio upload.
     */
    private void upLoadImageOss(Uri localUri, int position) {
        String path = localUri.getPath();
        int loc = -1;
        if (path != null) {
            loc = path.lastIndexOf(".");
        }
        // The extension comes from the text after the last "." in the URI path. For example,
        // ".../photo.png" gives "png", and a path without a dot falls back to "jpg".
        String houzhui = "jpg";
        if (loc != -1) {
            houzhui = path.substring(loc + 1);
        }
        String k_ossUrl = "storage/user_ask/image/";
        // The position is part of the name, so images uploaded within the same millisecond still
        // get distinct object keys.
        String k_ossName = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_position_" + position + "." + houzhui;
        String url = FileUtils.getOssPath(k_ossUrl, k_ossName);
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), url, localUri);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            //不处理
        });
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    synchronized (lock) {
                        final String imgPath = "/" + url;
                        audioImageUrlList.set(position, imgPath);
                        counter++;
                        lock.notifyAll();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    synchronized (lock) {
                        String message = "";
                        if (clientExcepion != null && clientExcepion.getMessage() != null) {
                            message = clientExcepion.getMessage();
                        }
                        if (serviceException != null && serviceException.getMessage() != null) {
                            message += serviceException.getMessage();
                        }
                        CrashReport.postCatchedException(new Throwable("问答广场上传失败  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + url + " message:" + message));
                        errorCount++;
                        lock.notifyAll();
                    }
                });
            }
        });
        taskList.add(task);
    }

    /**
     * Loads one level of the category list. The type, the cleared selection and the empty list are
     * set before the request, so a stale list cannot be confirmed while loading. The popup opens
     * only on a successful response.
     */
    private void getSelectList(String type, String grade, String ceci, String subject) {
        selectListAdapter.setType(type);
        selectListAdapter.setSelectedItem(-1);
        selectListAdapter.clear();
        hideKeyboard((ViewGroup) findViewById(android.R.id.content));
        String url = NetConfig.ASK_GETSELECTLIST_JOIN;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        // Only parent ids that are present are sent. For example, a type "2" request sends grade
        // but not ceci or subject.
        if (StringUtils.isNotEmptypro(grade))
            params.put("grade", grade);
        if (StringUtils.isNotEmptypro(ceci))
            params.put("ceci", ceci);
        if (StringUtils.isNotEmptypro(subject))
            params.put("subject", subject);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), mContext.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                SelectListBean bean = new Gson().fromJson(response, SelectListBean.class);
                if (bean.getCode() == 2000) {
                    popupWindowBottom.show(findViewById(R.id.parent));
                    selectListAdapter.setDataList(bean.getData());
                }
            }
        });
    }

    /**
     * Sends the question. In pid mode only pid is sent, and otherwise the four category ids. The
     * images, content, audio path and the current filePathTime are added in both cases. On a
     * network error the error page's retry calls this method again with the same arguments and
     * does not upload the files again.
     */
    private void submitAsk(String grade, String ceci, String subject, String edition, String content, String audioOss, String imgs) {
        String url = NetConfig.ASK_SUBMIT_ASK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        if (!StringUtils.isNotEmptypro(pid)) {
            params.put("grade", grade);
            params.put("ceci", ceci);
            params.put("subject", subject);
            params.put("edition", edition);
        } else {
            params.put("pid", pid);
        }
        params.put("imgs", imgs);
        params.put("content", content);
        params.put("audio", audioOss);
        // audio_time is read from the field at send time; it is empty when there is no recording.
        params.put("audio_time", filePathTime);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(() -> {
                    DialogWhiteUtils.closeDialog(loadingDialog);
                    loadingDialog = null;
                    multiStatePageManager.error();
                    ViewGroup commSuccessview = findViewById(android.R.id.content);
                    setStatusBar();
                    hideKeyboard(commSuccessview);
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> submitAsk(grade, ceci, subject, edition, content, audioOss, imgs));
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) SquareNewQuestionActivity.this::finish);
                });
            }

            @Override
            public void onResponse(String response, int id) {
                // The wait dialog and the page state are reset on the UI thread for any response,
                // before the response code is examined.
                runOnUiThread(() -> {
                    DialogWhiteUtils.closeDialog(loadingDialog);
                    loadingDialog = null;
                    setStatusBar_mainColor();
                    multiStatePageManager.success();
                });

                SubmitAskBean bean = new Gson().fromJson(response, SubmitAskBean.class);
                int code = bean.getCode();
                if (code == 2000) {
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                    // setResult(1) comes before finish() so the caller receives the result code 1.
                    // The follow-up screen is started with the new question's pid and the from
                    // value.
                    setResult(1);
                    finish();
                    Intent intent = new Intent(mContext, SquareUrgentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("squareId", bean.getData().getPid());
                    bundle.putString("title", "发送成功");
                    bundle.putString("from", from);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(SquareNewQuestionActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    /**
     * Receives messages from SelectImgAdapter on the main thread. A what value of 1 is a tap on
     * the add cell and opens the image permission flow. A what value of 2 removes the image at
     * arg1.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (SystemUtil.isFastClick()) {
                        getPermissionImage();
                    }
                    break;
                case 2:
                    selectImgAdapter.remove(msg.arg1);
                    // After a removal, an add cell is appended if the last item is an image. For
                    // example, removing index 0 from [a, b, c] leaves [b, c], which then gets a
                    // trailing null.
                    if (selectImgAdapter.getDataList().get(selectImgAdapter.getDataList().size() - 1) != null) {
                        selectImgAdapter.getDataList().add(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The screen is kept on only while this activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtilsKt.openScreenAlwaysOn(this);
    }

    /**
     * Every pause stops the ticker, which also stops an active recording through the ticker's
     * finish callback. When finishing, playback stops, the player listener is removed and every
     * pending upload is cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtilsKt.closeScreenAlwaysOn(this);
        allInterval.stop();
        // The listener and uploads are released only when the activity is finishing, so a
        // temporary pause leaves uploads in progress.
        if (isFinishing()) {
            StarrySky.with().stopMusic();
            //移除监听
            StarrySky.with().removePlayerEventListener("audio_square_question");
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i) != null) {
                    taskList.get(i).cancel();
                }
            }
        }
    }
}
