/*
 * Runs a timed practice session for one content id: it downloads the question list, builds one
 * content page per question plus a final result page in a ViewPager2, and shows a seconds counter
 * on screen. Question audio is queued in the StarrySky player under song ids equal to the question
 * index, so player callbacks and fragment replay requests map straight back to pages. Fragments
 * talk back through the shared PractiseViewModel: a roll-to-next-page value moves the pager, and a
 * message triggers a login check. When the server accepts the login, the answered list, elapsed
 * time and ids go to PractiseReportActivity and this screen finishes.
 */
package com.jalririo.yingyudiandu.practise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.drake.interval.Interval;
import com.drake.interval.IntervalStatus;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.practise.adapter.ViewPagerAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseContentFragment;
import com.jalririo.yingyudiandu.practise.fragment.PractiseResultFragment;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Implements the fragments' playback callbacks, so every page shares the one player queue built in
 * initPage.
 */
public class PractiseContentActivity extends BaseActivity implements PractiseContentFragment.PlayMusicByActivity {
    /**
     * Question pages in list order followed by exactly one PractiseResultFragment; a question
     * page's index equals its song id, which initSky relies on.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private PractiseViewModel viewModel;
    private TextView textViewTime;
    private MultiStatePageManager multiStatePageManager;
    private ConstraintLayout layoutControl;
    /**
     * Count-up timer for the whole session; after a pause it is replaced rather than resumed, so
     * the time spent away is counted.
     */
    private Interval allInterval;
    private PractiseListBean practiseListBean;
    /**
     * Second timestamp string taken in onPause when the timer was running, otherwise null;
     * onResume restarts the timer only when it is set.
     */
    private String pauseTime;
    /**
     * Both the start value of every new interval and the elapsed figure handed to the report.
     */
    private long time = 0L;//单位秒
    private String cid = "";
    /**
     * Holds the msg field of the successful list response and is passed on unchanged to the
     * report.
     */
    private String signStr = "";
    /**
     * Only questions with an audio url get an entry, so this list can be shorter than the page
     * list.
     */
    private final ArrayList<SongInfo> songInfoArrayList = new ArrayList<>();
    private String title = "练习";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_content);
        // Registers with the application so the close button's exit_practise call can reach this
        // screen.
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        layoutControl = findViewById(R.id.layout_control);
        // Must run before initTitle and getPractiseList, because they read title and cid filled in
        // from the extras.
        initData();
        initTitle();
        // The pager, timer and view model are set up only once this request succeeds.
        getPractiseList();
        // The listeners are registered before any audio is queued; they only fire once playback
        // starts.
        initSky();
    }

    /**
     * Shows a bottom-anchored hint dialog on the first visit; the session timer is held back until
     * the user closes it.
     */
    private void guideDialog(TextView textViewTime){
        final AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.dialog_practisetishi);
        mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params =mDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ImageView view = (ImageView) mDialog.getWindow().findViewById(R.id.dialog_view);
        view.setOnClickListener(v -> mDialog.dismiss());
        // Every way of closing (image tap, back, outside touch) ends here, so the guide is marked
        // as seen and the timer starts in all cases.
        mDialog.setOnDismissListener(dialog -> {
            SharepUtils.setString_info(mContext,"1","practise_yindao_show");
            intervalStart(textViewTime);
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or keys leave the field defaults untouched.
        if (bundle != null) {
            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
        }
    }

    private void initTitle() {
        TextView tv_title = findViewById(R.id.tv_home_title);
        tv_title.setText(title);
        ImageView iv_off = findViewById(R.id.tv_web_off);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        ImageView iv_share = findViewById(R.id.iv_ceping_home_share);

        iv_share.setVisibility(View.INVISIBLE);
        iv_off.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        // The close icon asks the application to end the practice screens it registered, while
        // back only finishes this one.
        iv_off.setOnClickListener(v -> {
            MyApplication.getInstance().exit_practise();
        });
        iv_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Needs fragments filled and viewModel created by initPage first; it is called only from the
     * successful list response.
     */
    private void initView() {
        textViewTime = findViewById(R.id.textview_time);
        String b = SharepUtils.getString_info(mContext, "practise_yindao_show");
        // A non-empty flag means the guide was already seen, so the timer starts at once.
        if (StringUtils.isNotEmptypro(b)) {
            intervalStart(textViewTime);
        } else {
            guideDialog(textViewTime);
        }
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
        // The limit is the page count minus one (at least one, as the pager requires), asking the
        // pager to keep every other page alive.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        ImageView iconFlag = findViewById(R.id.icon_flog);
        TextView textViewPage = findViewById(R.id.textview_page);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The last position is the result page, which gets no counter. Example: 5
                // questions give 6 pages; position 2 shows 3/5 with only the 3 in main_color, and
                // position 5 hides the flag and counter.
                if (position < fragments.size() - 1) {
                    iconFlag.setVisibility(View.VISIBLE);
                    textViewPage.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(String.valueOf(position + 1));
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append("/");
                    spannableStringBuilder.append(String.valueOf(fragments.size() - 1));
                    textViewPage.setText(spannableStringBuilder);
                } else {
                    iconFlag.setVisibility(View.GONE);
                    textViewPage.setVisibility(View.GONE);
                }
            }
        });
        // Fragments post the target index to the view model and the pager scrolls there with
        // animation.
        viewModel.getRollToNextPage().observe(this, integer -> {
            viewPager.setCurrentItem(integer, true);
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only a running timer is paused and stamped; otherwise pauseTime is cleared so onResume
        // does nothing.
        if (allInterval != null && allInterval.getState() == IntervalStatus.STATE_ACTIVE) {
            allInterval.pause();
            pauseTime = TimerUtil.getSecondTimestampTwo(new Date());
        } else {
            pauseTime = null;
        }
        // When leaving for good, playback stops and the listeners tagged audio_practise are
        // dropped, since they index into this activity's fragments.
        if(isFinishing()){
            StarrySky.with().stopMusic();
            StarrySky.with().removePlayerEventListener("audio_practise");
            StarrySky.with().removeProgressListener("audio_practise");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts from the stored total plus the seconds spent paused. Example: time 45, paused
        // at stamp 100, resumed at 130: time becomes 75 and a new interval counts on from 75.
        if (allInterval != null && allInterval.getState() == IntervalStatus.STATE_PAUSE && StringUtils.isNotEmptypro(pauseTime)) {
            int nowPauseTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
            long newTime = nowPauseTime - Integer.parseInt(pauseTime);
            pauseTime = null;
            // The old interval is cancelled and a new one built, because the new start value has
            // to include the paused span.
            allInterval.cancel();
            time += newTime;
            intervalStart(textViewTime);
        }
    }

    private void intervalStart(TextView textViewTime) {
        // Counts from the current time once per second with no initial delay; each tick is stored
        // back into time, so pauses and the report always see the latest count.
        allInterval = new Interval(-1L, 1L, TimeUnit.SECONDS, time, 0L);
        allInterval.subscribe((interval, infinite) -> {
            time = infinite;
            textViewTime.setText(TimerUtil.convertSecToTimeString(time));
            return null;
        }).start();
    }


    /**
     * 获取练习列表
     */
    private void getPractiseList() {
        String url = NetConfig.PRACTISE_GET_CONTENT_LIST;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);
        // The request carries the stored user id and key plus this session's cid.
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hides the answer controls and swaps in the error page; retry repeats
                        // this request and the finish action closes the screen.
                        layoutControl.setVisibility(View.GONE);
                        multiStatePageManager.error();
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        // The casts pick which setListener overload is used, one for retry and one
                        // for finish.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getPractiseList());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () ->finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        practiseListBean = new Gson().fromJson(response, PractiseListBean.class);
                        // Any other code shows the empty view with a content-in-production message
                        // instead of pages.
                        if (practiseListBean.getCode() == 2000) {
                            signStr = practiseListBean.getMsg();
                            layoutControl.setVisibility(View.VISIBLE);
                            // initPage must run before initView, since it fills fragments and
                            // creates the viewModel that initView observes.
                            initPage(practiseListBean);
                            initView();
                        } else {
                            layoutControl.setVisibility(View.GONE);
                            LinearLayout layout = findViewById(R.id.empty_view);
                            TextView tv_text = findViewById(R.id.tv_empty_content);
                            tv_text.setText("内容正在制作中~");
                            layout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 提交前检查登录信息
     */
    private void checkLogin() {
        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");//添加header
        headers.put("APP-Secret", "APP-Secret");//添加
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder builder = OkHttpUtils.get().url(url).tag(getLocalClassName());
        builder
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        layoutControl.setVisibility(View.GONE);
                        multiStatePageManager.error();
                        // Retry is guarded by isFastClick, so only clicks that pass it re-run the
                        // check.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            if (SystemUtil.isFastClick()) {
                                checkLogin();
                            }
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () ->finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        layoutControl.setVisibility(View.VISIBLE);
                        CheckLoginBean bean = new Gson().fromJson(response, CheckLoginBean.class);
                        // On 2000 the session moves on to the report; on 2099
                        // HttpUtils.AgainLogin2 runs and a dialog asks for a new login. Other
                        // codes leave the screen as it is.
                        if (bean.getCode() == 2000) {
                            jumpToReportActivity();
                        }else if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                        }
                    }
                });
    }

    /**
     * Non-cancelable prompt whose confirm button opens the login screen with request code 1, which
     * onActivityResult uses to continue to the report.
     */
    private void showExitLoginDialog(String content){
        com.jalririo.yingyudiandu.utils.mdialog.AlertDialog alertDialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v3 -> {
            alertDialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result code 1 continues the submission; any other result leaves
        // the user in the practice.
        if (requestCode == 1 && resultCode == 1) {
            jumpToReportActivity();
        }
    }

    private void jumpToReportActivity() {
        // Freezes the counter so time holds the final elapsed seconds put in the extras.
        allInterval.stop();
        Intent intent = new Intent(this, PractiseReportActivity.class);
        // The list carries the answers through the ResultBean attached to each item in initPage;
        // if it is null, the report starts without extras.
        List<PractiseListBean.Data> list = viewModel.getPractiseListBeansLivedata().getValue();
        if (list != null) {
            String ss = new Gson().toJson(list);
            Bundle bundle = new Bundle();
            bundle.putString("data", ss);
            bundle.putLong("time", time);
            bundle.putString("title", title);
            bundle.putString("cid", cid);
            bundle.putString("signStr", signStr);
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing makes the next onPause see isFinishing true, which stops audio and removes the
        // player listeners.
        finish();
    }

    /**
     * 将练习列表分页
     * 音频播放列表
     */
    private void initPage(PractiseListBean practiseListBean) {
        List<PractiseListBean.Data> practiseList = practiseListBean.getData();
        for (int i = 0; i < practiseList.size(); i++) {
            // Each question gets a ResultBean with order index + 1, its id and type, and an empty
            // option list.
            ResultBean resultBean = new ResultBean();
            resultBean.setId(practiseList.get(i).getId());
            resultBean.setOrder(i + 1);
            resultBean.setOptionId(new ArrayList<>());
            resultBean.setType(practiseList.get(i).getType());
            practiseList.get(i).setResultBean(resultBean);
            PractiseContentFragment fragment = new PractiseContentFragment(i);
            // The activity becomes the fragment's playback callback, answered by stopMusic and
            // playMusicAgain.
            fragment.setOnDataChangeListener(this);
            fragments.add(fragment);

            // The song id is the question index, not a count of audio items: if only questions 0
            // and 2 have audio, the queue holds ids 0 and 2, which still match their pages.
            if (StringUtils.isNotEmptypro(practiseList.get(i).getAudio_url())) {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId("" + i);
                //设置播放地址
                songInfo.setSongUrl(practiseList.get(i).getAudio_url());
                songInfoArrayList.add(songInfo);
            }
        }
        StarrySky.with().updatePlayList(songInfoArrayList);
        PractiseResultFragment resultFragment = new PractiseResultFragment();
        // The result page is always added last, after every question, which the page counter in
        // initView assumes.
        fragments.add(resultFragment);

        // The view model is created only here, after the list arrives; initView and
        // jumpToReportActivity both read it.
        viewModel = new ViewModelProvider(this).get(PractiseViewModel.class);
        viewModel.setPractiseListBeansLivedata(practiseList);
        // A fragment message starts submission: a fast-click guard drops repeats, then a login
        // type of 999 goes to the server check and anything else prompts for login.
        viewModel.getMessageFromFragment().observe(this, s -> {
            if (SystemUtil.isFastClick()) {
                String type = SharepUtils.isLogin2(PractiseContentActivity.this);
                if (type.equals("999")) {
                    checkLogin();
                }else {
                    showExitLoginDialog("请先登录");
                }
            }

        });
    }


    private void initSky(){
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().setOnPlayProgressListener((currProgress, maxProgress) -> {
            // The now-playing song id is parsed back to a page index, valid because initPage used
            // the index as the id; it never points at the result page, which has no song.
            String currentId = StarrySky.with().getNowPlayingSongId();
            PractiseContentFragment fragment = (PractiseContentFragment) fragments.get(Integer.parseInt(currentId));
            fragment.onPlayProgress(currProgress,maxProgress);
        },"audio_practise");
        StarrySky.with().addPlayerEventListener(stage -> {
            String currentId = StarrySky.with().getNowPlayingSongId();
            // Same id-to-page mapping as the progress listener, forwarding the player stage to the
            // page that owns the audio.
            PractiseContentFragment fragment = (PractiseContentFragment) fragments.get(Integer.parseInt(currentId));
            fragment.onPlayStatus(stage);
        },"audio_practise");
    }

    @Override
    public void stopMusic() {
        // Stops the shared player, whichever page started it.
        StarrySky.with().stopMusic();
    }

    @Override
    public void playMusicAgain(int position) {
        // position must be a question index whose item had an audio url, since only those were
        // queued under that id.
        StarrySky.with().playMusicById(Integer.toString(position));
    }
}
