/*
 * Shows one page image of a reading book in a zoomable horizontal list, with a tap-to-read
 * (DIANDU) mode and a continuous-read (LIANDU) mode; the adapter drives both, and StarrySky plays
 * the audio. onCreate wires the title, then the views, then the data. Page content is fetched once
 * by pid and pic_main_id, parsed with Gson into NotePicContentBean, and handed to the adapter as a
 * one-item list. A collect button sends the page to the user's collection, and success marks it
 * collected by copying pic_main_id into old_pic_main_id. Playback progress feeds a seek bar that
 * appears only for audio longer than ten seconds.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.englishreading.adapter.ReadingViewImageAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SkyUtilsKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.CustomSeekBar;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressLint("SetTextI18n")
public class ReadingViewLargeImageActivity extends BaseActivity {

    private TextView textviewCollect, textviewReading;
    private MultiStatePageManager multiStatePageManager;
    private ProgressBar progressBar;
    /**
     * pid and pic_main_id identify the page on both requests. old_pic_main_id holds the id already
     * collected, and the page counts as collected only when the two ids are equal.
     */
    private String pid, picUid, pic, bookId, pic_main_id, old_pic_main_id;
    /**
     * While true, tapping the collect button sends no request.
     */
    private boolean isCollect = false;
    private ReadingViewImageAdapter readingViewImageAdapter;
    private TextView textviewHomeTitle;
    private NotePicContentBean content;
    private ImageView iv_diandu_pause;
    private LinearLayout ll_controlplay;
    private CustomSeekBar customSeekBar;

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_reading_view_large_image);
        MyApplication.getInstance().addActivity_read_english(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();

        initView();
        // Must run after initView, because setCollectStatus writes to textviewCollect and the
        // response fills readingViewImageAdapter, both of which initView creates.
        initData();
        // When the flag is true and the activity is finishing, the adapter is torn down and the
        // listeners tagged "reading_view_large_image" are removed. When the flag is false, the
        // listeners are registered again under that same tag so the later removal matches them.
        // The lambda returns null to satisfy the Kotlin function type.
        SkyUtilsKt.changeSkyListener(this, isForeground -> {
            if (isForeground) {
                if (isFinishing()) {
                    readingViewImageAdapter.destroy();
                    readingViewImageAdapter.stopAllRead();
                    StarrySky.with().removePlayerEventListener("reading_view_large_image");
                    StarrySky.with().removeProgressListener("reading_view_large_image");
                }
            } else {
                readingViewImageAdapter.setSongListener();
                StarrySky.with().setOnPlayProgressListener((pos, bufferedPosition) -> {
                    // Every progress tick resets the button to icon_play, so that icon shows while
                    // audio advances; icon_pause appears only after a manual pause.
                    iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
                    // Durations are in milliseconds, so 12500 ms gives 12 and shows the bar, while
                    // 9000 ms gives 9 and hides it. INVISIBLE keeps the bar's layout space.
                    if (StarrySky.with().getDuration() / 1000 > 10) {
                        ll_controlplay.setVisibility(View.VISIBLE);
                        customSeekBar.setMaxProgress((int) StarrySky.with().getDuration() / 1000);
                        // Converts the millisecond position to whole seconds; adding 0.4 before
                        // truncation rounds fractions of .6 and above upward. For example, 4600 ms
                        // becomes 5.0, giving 5, while 4500 ms becomes 4.9, giving 4.
                        customSeekBar.progress((int) (pos / 1000.0f + 0.4));
                        customSeekBar.cacheProgress((int) (StarrySky.with().getBufferedPosition() / 1000));
                    } else {
                        ll_controlplay.setVisibility(View.INVISIBLE);
                    }
                }, "reading_view_large_image");
            }
            return null;
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        textviewHomeTitle = findViewById(R.id.tv_home_title);
        ImageView ivBack = findViewById(R.id.iv_web_back);
        ImageView ivClose = findViewById(R.id.tv_web_off);

        ivBack.setOnClickListener(v -> {
            finish();
        });
        ivClose.setOnClickListener(v -> MyApplication.getInstance().exit_read_english());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        iv_diandu_pause = findViewById(R.id.iv_diandu_pause);
        ll_controlplay = findViewById(R.id.ll_controlplay);
        // Stays hidden until the progress listener finds long audio or the adapter calls
        // customSeekBar(true).
        ll_controlplay.setVisibility(View.INVISIBLE);
        customSeekBar = findViewById(R.id.customseekbar);
        customSeekBar.setProgressBarHeight(2.3f);
        customSeekBar.setCacheProgressBarHeight(2.3f);
        customSeekBar.setProgressBarColor(R.color.main_color99);
        customSeekBar.setplayBarColor(R.color.main_color);
        customSeekBar.setCacheProgressBarColor(R.color.transparent);

        customSeekBar.setTextBgColor(R.color.main_color);
        customSeekBar.setTextColor(R.color.maincolor_bg_white);
        customSeekBar.setTextSize(12);
        // The seek bar works in whole seconds, so a drag to 7 seeks to 7000 ms.
        customSeekBar.setProgressListener(progress -> {
            StarrySky.with().seekTo(progress * 1000L, false);
        });
        // Toggles playback, telling the adapter through pauseSky before StarrySky changes state.
        // If audio is neither playing nor paused, the tap does nothing.
        iv_diandu_pause.setOnClickListener(v -> {
            if (StarrySky.with().isPlaying()) {
                readingViewImageAdapter.pauseSky(true);
                StarrySky.with().pauseMusic();
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_pause));
            } else if (StarrySky.with().isPaused()) {
                readingViewImageAdapter.pauseSky(false);
                StarrySky.with().restoreMusic();
                iv_diandu_pause.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.icon_play));
            }
        });

        ZoomRecycleView zoomRecyclerView = findViewById(R.id.zoomRecyclerView);
        // Allows pinch scaling from the natural size up to 2.5 times.
        zoomRecyclerView.initZoom(ReadingViewLargeImageActivity.this, 1.0f, 2.5f);
        zoomRecyclerView.setCanZoom(true);
        zoomRecyclerView.setScrolling(false);
        zoomRecyclerView.setItemAnimator(null);
        zoomRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReadingViewLargeImageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        zoomRecyclerView.setLayoutManager(linearLayoutManager);
        // showProgress uses progressBar, which is assigned only after the adapter is built, so the
        // adapter must not call that callback during construction.
        readingViewImageAdapter = new ReadingViewImageAdapter(mContext, new ReadingViewImageAdapter.SetReadMode() {
            @Override
            public void setReadMode(ReadingViewImageAdapter.ReadMode readMode) {
                ReadingViewLargeImageActivity.this.setReadMode(readMode);
            }

            @Override
            public void showProgress(boolean showProgress) {
                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void customSeekBar(boolean showseekbar) {
                if (showseekbar) {
                    ll_controlplay.setVisibility(View.VISIBLE);
                } else {
                    // GONE here removes the bar's space, unlike the INVISIBLE used elsewhere.
                    ll_controlplay.setVisibility(View.GONE);
                }
            }
        });
        zoomRecyclerView.setAdapter(readingViewImageAdapter);
        progressBar = findViewById(R.id.progressBar);
        LinearLayout linearLayout_reading = findViewById(R.id.linearLayout_reading);
        // Acts as a toggle: in LIANDU mode it stops all reading; in any other mode it starts
        // continuous reading.
        linearLayout_reading.setOnClickListener(v -> {
            if (readingViewImageAdapter.readMode == ReadingViewImageAdapter.ReadMode.LIANDU) {
                readingViewImageAdapter.stopAllRead();
            } else {
                readingViewImageAdapter.beginLianDu();
            }
        });
        textviewReading = findViewById(R.id.textview_reading);
        textviewReading.setCompoundDrawablePadding(AppUtils.dp2px(2.0f));
        textviewCollect = findViewById(R.id.textview_collect);
        textviewCollect.setOnClickListener(v -> {
            if (isCollect) {

            } else {
                // Returns early whenever isFastClick reports false for this view's hash code,
                // dropping rapid repeated taps.
                if (!SystemUtil.isFastClick(textviewCollect.hashCode())) {
                    return;
                }
                collectPage(pid, pic_main_id, pic, bookId);
            }
        });

        // Every open starts in DIANDU mode.
        setReadMode(ReadingViewImageAdapter.ReadMode.DIANDU);
    }

    /**
     * 设置阅读的模式
     *
     * @param readMode
     */
    private void setReadMode(ReadingViewImageAdapter.ReadMode readMode) {
        // The adapter's mode is written first, and the label then names the mode a tap would
        // switch to. LIANDU shows "点读" and hides the pause button, while DIANDU shows "连读" and
        // shows it. The icon goes in the right-hand drawable slot.
        readingViewImageAdapter.readMode = readMode;
        if (readMode == ReadingViewImageAdapter.ReadMode.LIANDU) {
            iv_diandu_pause.setVisibility(View.GONE);
            textviewReading.setText("点读");
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.icon_diandu);
            textviewReading.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
        } else {
            iv_diandu_pause.setVisibility(View.VISIBLE);
            textviewReading.setText("连读");
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.icon_liandu);
            textviewReading.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without a "pid" extra nothing loads, and the page and collect fields stay null.
        if (bundle != null && bundle.containsKey("pid")) {
            pid = bundle.getString("pid");
            picUid = bundle.getString("uid");
            pic = bundle.getString("pic");
            bookId = bundle.getString("bookId");
            old_pic_main_id = bundle.getString("old_pic_main_id");
            pic_main_id = bundle.getString("pic_main_id");

            // Calls pic_main_id.equals, so the "pic_main_id" extra must be present whenever "pid"
            // is.
            setCollectStatus();
            initDataByPageId(pid, pic_main_id);
        }
    }

    /**
     * 获取书的具体页面内容
     *
     * @param pid
     */
    private void initDataByPageId(String pid, String pic_main_id) {

        // Besides the page ids, the user id and key stored in shared preferences are sent with the
        // request.
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("pid", pid);
        paramsMap.put("pic_main_id", pic_main_id);
        paramsMap.put("uid", SharepUtils.getUserUSER_ID(mContext));
        paramsMap.put("key", SharepUtils.getUserUSER_KEY(mContext));
        final String url = NetConfig.DIANDUSHU_NOTEPICCONTENT;
        OkHttpUtils.get().url(url).tag(getLocalClassName()).params(paramsMap).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request switches to the error page. Retry repeats the same request with
                // the captured ids, and finish closes the screen.
                multiStatePageManager.error();
                ViewGroup viewGroup = ((ViewGroup) findViewById(android.R.id.content));
                hideKeyboard(viewGroup);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> initDataByPageId(pid, pic_main_id));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                setStatusBar_mainColor();
                multiStatePageManager.success();
                Gson gson = new Gson();
                // Kept in the content field; code 2000 means success, and any other code shows msg
                // as a toast.
                ReadingViewLargeImageActivity.this.content = gson.fromJson(response, NotePicContentBean.class);
                int code = ReadingViewLargeImageActivity.this.content.getCode();
                String msg = ReadingViewLargeImageActivity.this.content.getMsg();
                if (code == 2000) {
                    String unit_name = ReadingViewLargeImageActivity.this.content.getData().getUnit_name();
                    String class_name = ReadingViewLargeImageActivity.this.content.getData().getClass_name();
                    // The title changes only when both names are non-empty; otherwise the layout's
                    // own title stays.
                    if (StringUtils.isNotEmptypro(unit_name) && StringUtils.isNotEmptypro(class_name)) {
                        textviewHomeTitle.setText(unit_name + " " + class_name);
                    }
                    // The adapter takes a list, but this screen always supplies exactly one page.
                    ArrayList<NotePicContentBean.Data> list = new ArrayList<>();
                    list.add(ReadingViewLargeImageActivity.this.content.getData());
                    readingViewImageAdapter.setDataList(list);
                } else {
                    ToastUtil.showShort(getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * 收藏
     *
     * @param pid_str
     * @param pic_main_id_str
     */
    private void collectPage(String pid_str, String pic_main_id_str, String pic_str, String bookId_str) {
        // Final copies are captured by the retry lambda in onError, so a retry resends the same
        // values.
        final String paid = pid_str;
        final String pic_main_id = pic_main_id_str;
        final String pic = pic_str;
        final String bookId = bookId_str;

        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("pid", pid_str);
        paramsMap.put("pic", pic);
        paramsMap.put("bookid", bookId);
        paramsMap.put("pic_main_id", pic_main_id);
        paramsMap.put("uid", SharepUtils.getUserUSER_ID(mContext));
        paramsMap.put("key", SharepUtils.getUserUSER_KEY(mContext));
        final String url = NetConfig.DIANDUSHU_ADDCOLLECT;
        OkHttpUtils.get().url(url).tag(getLocalClassName()).params(paramsMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                ViewGroup viewGroup = ((ViewGroup) findViewById(android.R.id.content));
                hideKeyboard(viewGroup);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> collectPage(paid, pic_main_id, pic, bookId));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                setStatusBar_mainColor();
                multiStatePageManager.success();
                Gson gson = new Gson();
                MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                int code = myDataBean.getCode();
                String msg = myDataBean.getMsg();
                // Code 2099 clears the login through AgainLogin2 and then asks the user to log in
                // again. Codes 1001 and 1002 ask the user to log in, and 2000 is success. Anything
                // else shows msg as a toast.
                if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(ReadingViewLargeImageActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else if (code == 1001 || code == 1002) {
                    HttpUtils.showExitLoginDialog(ReadingViewLargeImageActivity.this, "请先登录", 1);
                } else if (code == 2000) {
                    // Making the two ids equal lets setCollectStatus switch the button to its
                    // collected look.
                    old_pic_main_id = pic_main_id;
                    setCollectStatus();
                    AlertDialog alertDialog = createAlertDialog();
                    alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        alertDialog.dismiss();
                        // "立即查看" returns result 1 and closes the screen. "我知道了" sets result 2 with
                        // pic_main_id but stays open, so the caller receives that result when the
                        // user later leaves.
                        setResult(1);
                        finish();
                    });
                    alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        alertDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("pic_main_id", pic_main_id);
                        setResult(2, intent);
                    });
                } else {
                    ToastUtil.showShort(getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * 提示对话框
     *
     * @return
     */
    private AlertDialog createAlertDialog() {
        // The builder's show() returns the already visible dialog, and the caller attaches the
        // button listeners afterward.
        return new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "立即查看")
                .setText(R.id.buyactivity_cancel, "我知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "收藏成功，请在自制点读书里查看！")
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request code 1 re-reads the user id and recomputes the collected state.
        if (requestCode == 1) {
            setCollectStatus();
        }
    }

    /**
     * 设置图片是否收藏
     */
    private void setCollectStatus() {
        // Stores the current user id in the inherited uid field, which the check below reads.
        uid = SharepUtils.getUserUSER_ID(mContext);
        // Collected needs both matching ids and a non-empty user id. For example, with pic_main_id
        // and old_pic_main_id both "a" but no stored user id, the button still shows "收藏到我的点读书".
        if (pic_main_id.equals(old_pic_main_id) && StringUtils.isNotEmptypro(uid)) {
            isCollect = true;
            textviewCollect.setBackgroundColor(ContextCompat.getColor(mContext, R.color.diandu_viewlarge_collect));
            textviewCollect.setTextColor(ContextCompat.getColor(mContext, R.color.diandu_textcolor_collect));
            textviewCollect.setText("已收藏到我的点读书");
        } else {
            isCollect = false;
            textviewCollect.setBackgroundColor(ContextCompat.getColor(mContext, R.color.diandu_viewlarge_nocollect));
            textviewCollect.setTextColor(ContextCompat.getColor(mContext, R.color.diandu_textcolor_nocollect));
            textviewCollect.setText("收藏到我的点读书");
        }
    }
}
