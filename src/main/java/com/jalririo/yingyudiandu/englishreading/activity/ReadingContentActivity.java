/*
 * Shows a textbook lesson as a horizontal, page-snapping RecyclerView driven by ContentAdapter,
 * and switches to the previous or next lesson when the user pulls the refresh layout at either
 * end. Lesson pages come from a network call keyed by lesson id, and the book directory is fetched
 * on every onStart and flattened into list_quanshu, which getNextId and getPretId walk to find
 * neighbouring lessons. Four static flags hold the reading mode; setStateOfReading sets them
 * together, and the touch, scroll and pull listeners branch on them. Network callbacks post
 * numbered messages to the static MyHandler, which runs follow-up steps such as title refresh,
 * starting continuous reading and placing the ad. Settings and the current page are saved in the
 * "english_dian" SharedPreferences.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentAdapter;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitBean;
import com.jalririo.yingyudiandu.englishreading.bean.YuanBean;
import com.jalririo.yingyudiandu.englishreading.utils.DT_TextView;
import com.jalririo.yingyudiandu.englishreading.utils.DeviceScreenListener;
import com.jalririo.yingyudiandu.englishreading.utils.MyClassicsFooter;
import com.jalririo.yingyudiandu.englishreading.utils.MyClassicsHeader;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.speech.bean.Ad;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ReadingContentActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener{

    /**
     * Mode flags. After setStateOfReading with a known name, exactly one of the four is true.
     * Being static, they keep their values across instances, so onCreate resets them through
     * initView's setStateOfReading("diandu").
     */
    public static boolean DIANDU = true;// 点读标志
    public static boolean FUDU = false;// 复读标志
    public static boolean GENDU = false;// 跟读标志
    public static boolean LIANDU = false;// 连读标志
    /**
     * 1-based index of the page in view: onScrolled stores findFirstVisibleItemPosition() + 1, so
     * the current page is list.get(position_now - 1).
     */
    public static int position_now;//当前播放索引
    /**
     * id is the lesson id from the "cid" extra. id_lian_next is the lesson being shown or loaded;
     * initData, getNextId, getPretId and message 2 all overwrite it.
     */
    private int id, id_lian_next;//cid，即 kid
    /**
     * True while the side menu rl_mulu is expanded; only then does settling on a page re-query the
     * page resources.
     */
    private boolean show = true;//目录展开关闭
    /**
     * Replaced by each new instance in onCreate; onDestroy clears its queue so delayed messages do
     * not reach a finished activity.
     */
    public static MyHandler handler;
    /**
     * JSON of the current page's follow-reading items, rebuilt by Tiao and handed to
     * IfiytekMainActivity by the follow button.
     */
    private String json_gendu; // 跟读数据
    private LinearLayout ll_temp;
    DeviceScreenListener deviceScreenListener;
    /**
     * 顶部标题
     */
    private TextView tv_home_title;
    private ContentAdapter mDataAdapter;
    private ProgressBar progressBar;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ImageView lianxi, yuxi, tingxie, donghua, jiaofu, mulu, iv_exit, iv_show, tv_web_off;
    private RelativeLayout rl_yuanquan, view_alpha, rl_temp;
    private Button again, follow, link, setting, exit, btn_close, jian, jia;
    private Switch aswitch_showkuang, aswitch_play_again, liandu_ke, liandu_shu, liandu_page, liandu_danyuan;
    private LinearLayout rl_mulu, ll_back;
    private UnitAdapter madapter;
    private Toast toast;
    private View mEmptyView, read_shezhi;
    private TextView tv_empty_content, beisu;
    /**
     * Directory units from getmuluData; getDataIdList flattens their lessons into list_quanshu.
     */
    private List<HomeUnitBean.DataBean> list_mulu;
    private List<HomeUnitBean.DataBean.ClassesBean> list_quanshu;
    /**
     * Pages of the lesson in view. initData swaps in a new empty list before each request, so it
     * is empty until a response arrives.
     */
    private List<DianduCepingData.DataBean> list;
    private List<DianduData> data;
    private RecyclerView mRecyclerView, recylcerview_mulu;
    private NestedScrollView scrollview;
    private RefreshLayout refreshLayout;
    private View view_mulu;
    private PopupWindow popupWindow;
    private SeekBar seekBar;
    /**
     * Guide images still to show; each tap on the guide image removes and shows the head of the
     * list.
     */
    private List<Integer> yindao;
    /**
     * Resource URLs for the current page, set by checkYuanquan. show() uses them to choose icon
     * visibility, and three click cases open them in X5WebActivity.
     */
    private String ting, lian, yu, jiao, dong;
    private Toolbar toolbar;
    private ImageView iv_top_home_share;
    private DT_TextView tv_paoma;//跑马灯
    private String id_keben;
    private String unit_name;
    private String ke_name;
    /**
     * While true in FUDU mode, the touch listener consumes touches so the pager cannot be swiped.
     * Message 6 sets it; exit, back and onDestroy clear it.
     */
    public static boolean fu_hua = false;
    private RecyclerView lrv_books;
    ViewGroup bannerContainer;
    NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Screen size in pixels, read once in initView and used to size the popups.
     */
    private int height;
    private int width;
    private LinearLayout bottom;
    /**
     * Height of ll_temp, read in a post() after the first layout pass; posOfAd uses it to place
     * the banner.
     */
    private int temp_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_english_content);
        MyApplication.getInstance().addActivity_read_english(this);
        MyApplication.getInstance().addActivity_read_english_2(this);
        // Book id, sent as "bid" by getmuluData to fetch the directory.
        id_keben = getIntent().getStringExtra("bid");
        LogU.Le("bid", "bid=" + id_keben);
        MyApplication.getInstance().addADActivity(this);
        // The handler must exist before initData, because its callbacks post to it.
        handler = new MyHandler();
        // initView must run first: it loads preferences, sets id from the intent and finds every
        // view that initData and listener use.
        initView();
        initData(id, 2);
        listener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The directory is reloaded whenever the activity becomes visible again, so list_quanshu
        // and the title stay current after returning from another screen.
        getmuluData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("zjq-a","onRestart");
    }

    public void onResume() {
        super.onResume();
        Log.e("zjq-a","onResume");
        // Keeps the screen on while reading; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPageStart("英语点读详情页");
        MobclickAgent.onResume(this);
    }

    /**
     *
     * @return 三条随机数据
     */
    private List<Ad.DataBean.ContentBean> getContentBeans(List<Ad.DataBean.ContentBean> contentBeans) {
        // Draws random indexes and repeats a round (i--) whenever an index was already taken. For
        // example, draws 2, 2, 5, 0 yield items 2, 5, 0. The list needs at least three items: with
        // fewer, no new index can be found and the loop does not end, and with none, nextInt
        // throws.
        Random random = new Random();
        List<Integer> selectedIndexes = new ArrayList<>();
        List<Ad.DataBean.ContentBean> selectedStrings = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int randomIndex = random.nextInt(contentBeans.size());
            if (!selectedIndexes.contains(randomIndex)) {
                selectedIndexes.add(randomIndex);
                selectedStrings.add(contentBeans.get(randomIndex));
            } else {
                i--;
            }
        }
        return selectedStrings;
    }

    /**
     * 获取广告展示大小
     */
    private ADSize getMyADSize() {
        // 返回展示广告view的宽高，单位是dp，这里展示给用户的广告view默认宽度和页面宽度一致，高度根据屏幕进行调整
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);// 注意：返回值只有是 ADSize.FULL_WIDTH 或正数时广告才合法
    }

    private void refreshAd() {
        LogU.Le("ReadingContentActivity","refreshAdrefreshAd");
        // Registers this activity as the listener, so the result arrives in onADLoaded or onNoAD.
        // loadAD(1) asks for a single ad.
        nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        // 注意：如果您在联盟平台上新建原生模板广告位时，选择了支持视频，那么可以进行个性化设置（可选）
        // 请注意：播放视频前，请确认用户在当前网络环境下可以播放视频，不会产生流量费用
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)// 设置什么网络环境下可以自动播放视频
                .setAutoPlayMuted(true)// 设置自动播放视频时，是否静音
                .build()); // setVideoOption是可选的，开发者可根据需要选择是否配置
        nativeExpressAD.loadAD(1);
    }

    /**
     * 检查并且请求权限
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Below API 23, permissions are granted at install time, so the ad loads at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // API level 低于 23(Android 6.0) 时无需动态申请权限
            refreshAd();
            return;
        }
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            refreshAd();
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The request code 1024 is matched in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because only READ_PHONE_STATE can be requested. If it
        // is denied, no ad is loaded.
        if (requestCode == 1024 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshAd();
        }
    }
    /**
     * A single MyListener serves every click and dispatches on the view id.
     */
    private void listener() {
        MyListener l = new MyListener();
        deviceScreenListener = new DeviceScreenListener(this);
        tv_web_off.setOnClickListener(l);
        setting.setOnClickListener(l);
        again.setOnClickListener(l);
        follow.setOnClickListener(l);
        link.setOnClickListener(l);
        aswitch_showkuang.setOnClickListener(l);
        aswitch_play_again.setOnClickListener(l);
        jian.setOnClickListener(l);
        jia.setOnClickListener(l);
        btn_close.setOnClickListener(l);
        exit.setOnClickListener(l);
        liandu_page.setOnClickListener(l);
        liandu_ke.setOnClickListener(l);
        liandu_danyuan.setOnClickListener(l);
        liandu_shu.setOnClickListener(l);
        ll_back.setOnClickListener(l);
        iv_exit.setOnClickListener(l);
        iv_show.setOnClickListener(l);
        mulu.setOnClickListener(l);
        tingxie.setOnClickListener(l);
        donghua.setOnClickListener(l);
        jiaofu.setOnClickListener(l);
        lianxi.setOnClickListener(l);
        yuxi.setOnClickListener(l);
        iv_top_home_share.setOnClickListener(l);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    default:
                        break;
                }
                // Returning true consumes the touch and stops the pager from scrolling. Swiping is
                // always blocked in LIANDU, and blocked in FUDU while fu_hua is true.
                if (ReadingContentActivity.LIANDU) {//连读状态拦截滑动
                    return true;
                } else if (ReadingContentActivity.FUDU) {
                    return ReadingContentActivity.fu_hua;
                } else return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging to another page in point-reading mode stops whatever is playing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//手指拖动
                    if (DIANDU) {
                        if (mDataAdapter.playerControl.isPlaying()) {
                            mDataAdapter.playerControl.stopMusic();
                        }
                    }
                }
                // When a page has settled, page-dependent state is refreshed: bottom bar,
                // resources, follow button, the saved 0-based page "ye" and the follow data. For
                // example, settling on the third of four pages gives position_now 3, saves "ye" as
                // 2 and calls Tiao(2). The bound check keeps position_now - 1 a valid index into
                // list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position_now <= list.size()) { //停止状态
                    checkBottom();
                    if (show) {
                        checkYuanquan();
                    }
                    GenShowOrNo();
                    editor.putInt("ye", position_now-1);
                    editor.apply();
                    data.clear();
                    Tiao(position_now-1);
                }
                // Runs on every scroll-state change, not only on settling, so the page counter in
                // the title follows the drag.
                setMyTitle(id_lian_next);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll callback; once PagerSnapHelper settles, the first
                // visible item is the page in view.
                position_now = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() + 1;
                if (FUDU) {
                    if (dx == 0) setMyTitle(id_lian_next);
                }
                mDataAdapter.setpage();
                if (LIANDU) {
                    // Continuous reading keeps the enclosing scroll view pinned to its top.
                    scrollview.scrollTo(0, 0);
                }
            }
        });
        // Pulling down past the top loads the previous lesson.
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                /*上一课*/
                StopAll();
                // Closes the pull indicator at once. DataIsWhat(1) finishes the refresh again once
                // the previous lesson arrives.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                }
                // Repeat reading stays in the current lesson and snaps back to the current page.
                if (FUDU) {
                    ToastUtil.show_center(ReadingContentActivity.this, "暂时只支持本课内复读");
                    refreshLayout.finishRefresh();
                    mRecyclerView.scrollToPosition(position_now - 1);
                } else {
                    // getPretId returns 0 on the first lesson and otherwise also moves
                    // id_lian_next back, so initData(pre_id, 1) opens that lesson at its last
                    // page.
                    int pre_id = getPretId(id_lian_next);
                    if (pre_id != 0)
                        initData(pre_id, 1);
                    else {
                        ToastUtil.show_center(ReadingContentActivity.this, "这是第一课！");
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
        refreshLayout.setEnableScrollContentWhenLoaded(false);//是否在加载完成时滚动列表显示新的内容
        // Pushing up past the end loads the next lesson; how depends on the continuous-reading
        // mode.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                /*下一课*/
                StopAll();
                if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                if (FUDU) {
                    ToastUtil.show_center(ReadingContentActivity.this, "暂时只支持本课内复读");
                    refreshLayout.finishLoadMore();
                    mRecyclerView.scrollToPosition(position_now - 1);
                } else {
                    // getNextId also advances id_lian_next, and its return value can be a code (0,
                    // 1, -1, 999) instead of an id.
                    final int id=getNextId(id_lian_next);
                    if (LIANDU) {
                        // Unit mode. 0 ends the reading and returns to point reading. 1 means
                        // getNextId already stored the unit's first lesson in id_lian_next, so
                        // that lesson is reloaded. For example, with lessons 11, 12, 13 and replay
                        // on, finishing 13 reloads 11. Any other value is the next lesson's id.
                        if (getLianDuState() == 3) {//单元连读
                            if (id == 0) {
                                mDataAdapter.playerControl.stopMusic();
                                refreshLayout.finishLoadMore();
                                setDianDu();
                                ToastUtil.show_center(ReadingContentActivity.this, "本单元已经读完啦~");
                            } else if (id == 1) {
                                refreshLayout.finishLoadMore();
                                initData(id_lian_next, 2);
                            } else {
                                initData(id, 2);
                            }
                        } else if (getLianDuState() == 4) {
                            if (id == 0) {
                                mDataAdapter.playerControl.stopMusic();
                                refreshLayout.finishLoadMore();
                                setDianDu();
                                ToastUtil.show_center(ReadingContentActivity.this, "本书已经读完啦~");
                            }else {
                                Log.e("zjq-aaa-bb", "else");
                                initData(id, 2);
                            }
                        }
                    }else {
                        // At the last lesson, getNextId returns -1 instead of
                        // an id. That value is how this branch detects the end of the book.
                        if (id == -1){
                            ToastUtil.show_center(ReadingContentActivity.this, "已经是最后一单元了！");
                            refreshLayout.finishLoadMore();
                        }else if (id == 999 || id != -1){
                            initData(id, 2);
                        }
                    }
                }
            }
        });
        // Maps progress 0–100 to a speed of progress/100 rounded to one decimal plus 0.5. For
        // example, 50 gives "0.5" and then 1.0X, and 100 gives 1.5X. The comma replace is needed
        // because txfloat formats with the default locale, which may use a comma as the decimal
        // mark. The speed and the raw progress are both saved so the settings popup can restore
        // them.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float beisu = (float) (Float.parseFloat(txfloat(i, 100).replace(',', '.')) + 0.5);
                ReadingContentActivity.this.beisu.setText(beisu + "X");
                editor.putFloat("x_yusu", beisu);
                editor.putInt("progress", i);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // On unlock during continuous or repeat reading, the scroll view returns to the top and
        // the translation of the item playing is shown again. Any exception there is ignored.
        deviceScreenListener.register(new DeviceScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                Log.e("zjq","屏幕点亮");
            }

            @Override
            public void onScreenOff() {
                Log.e("zjq","屏幕锁定");
            }

            @Override
            public void onUserPresent() {
                try{
                    if (LIANDU || FUDU) {
                        scrollview.scrollTo(0,0);
                        mDataAdapter.showFanYi(mDataAdapter.playerControl.getNowPlayingSongInfo());
                    }
                }catch (Exception e){

                }
                Log.e("zjq","屏幕解锁且可以正常使用");
            }
        });
        // Each of the four switches stores its mode number (1–4) under "liandu" when checked, and
        // CheckLianduState then unchecks the other three. A checked switch is disabled so it
        // cannot be turned off directly; it is enabled again when another switch unchecks it. This
        // keeps exactly one mode chosen.
        liandu_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu", 1);
                    editor.apply();
                    CheckLianduState();
                    liandu_page.setEnabled(false);
                } else {
                    liandu_page.setEnabled(true);
                }
            }
        });
        liandu_ke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu", 2);
                    editor.apply();
                    CheckLianduState();
                    liandu_ke.setEnabled(false);
                } else {
                    liandu_ke.setEnabled(true);
                }
            }
        });
        liandu_danyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu", 3);
                    editor.apply();
                    CheckLianduState();
                    liandu_danyuan.setEnabled(false);
                } else {
                    liandu_danyuan.setEnabled(true);
                }
            }
        });
        liandu_shu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putInt("liandu", 4);
                    editor.apply();
                    CheckLianduState();
                    liandu_shu.setEnabled(false);
                } else {
                    liandu_shu.setEnabled(true);
                }
            }
        });

        // Saves the outline setting, then asks the adapter to redraw every page so the change
        // shows at once.
        aswitch_showkuang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    editor.putBoolean("switch_show", false);
                } else {
                    editor.putBoolean("switch_show", true);
                }
                editor.apply();
                mDataAdapter.notifyallitem();
            }
        });

        // This switch also has MyListener as its click listener; both handlers write the same
        // "again_play" value and call PlayMode.
        aswitch_play_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    editor.putBoolean("again_play", false);
                } else {
                    editor.putBoolean("again_play", true);
                }
                editor.apply();
                mDataAdapter.PlayMode();
            }
        });
    }
    /**
     * Positions the banner in pixels. When page content, bottom bar and a 20 px gap fit inside
     * ll_temp, the banner is pushed down to fill the rest; otherwise it sits 20 px below. For
     * example, temp_height 1600, rl_temp 1000 and bottom 200 give a top margin of 1600 - 1000 -
     * 200 - 20 = 380. rl_temp must already be measured, which message 15 waits for.
     */
    private void posOfAd() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        if (rl_temp.getHeight()+bottom.getHeight() + 20 < temp_height) {
            Log.e("zjq-h-pp","小");
            params.setMargins(0, temp_height-rl_temp.getHeight()-bottom.getHeight()-20, 0, 0);
        }else {
            Log.e("zjq-h-pp","大");
            params.setMargins(0, 20, 0, 0);
        }
        bannerContainer.setLayoutParams(params);
    }
    private void checkBottom() {
        // A page with no regions hides the bottom bar and shows a short notice. In repeat reading
        // the bar is left hidden.
        if (list.get(position_now - 1).getPic_part().size() == 0) {
            bottom.setVisibility(View.INVISIBLE);
            if (toast == null) {
                toast = Toast.makeText(this, "此页无点读", Toast.LENGTH_LONG);
                // showMyToast keeps its own reference to the toast, so clearing the field right
                // after does not stop it.
                showMyToast(toast, 500);
                toast = null;
            } else {
                toast.cancel();
                toast = null;
            }
        } else {
            if (!FUDU) {
                bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the follow button when every region on the page has empty English. A page with no
     * regions also hides it, because the count 0 equals the size 0.
     */
    private void GenShowOrNo() {
        DianduCepingData.DataBean dataBean = list.get(position_now - 1);
        int english_null = 0;
        for (int i = 0; i < dataBean.getPic_part().size(); i++) {
            if (TextUtils.isEmpty(list.get(position_now - 1).getPic_part().get(i).getEnglish())) {
                english_null = english_null + 1;
            }
        }
        if (english_null == dataBean.getPic_part().size()){
            follow.setVisibility(View.GONE);
        }else{
            follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first timer shows the toast at once and again every 3000 ms; the second timer cancels
     * both the toast and the first timer after cnt ms. With cnt 500 the toast shows once and is
     * cut off after half a second.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    /**
     * Finds the lesson whose id matches in list_quanshu and writes "unit-lesson page/total" into
     * the title, for example a third page of eight gives "… 3/8". It also saves the lesson's unit
     * index as "MuLu_p" so the directory can scroll to it. Before the directory has loaded, it
     * falls back to the names from the intent and a fixed page 1.
     */
    private void setMyTitle(int id) {
        String unit_name=null,ke_name=null;
        if (list_quanshu != null && list_quanshu.size() != 0) {
            for (int i = 0; i < list_quanshu.size(); i++) {
                if (id == list_quanshu.get(i).getId()) {
                    unit_name = list_quanshu.get(i).getUnit_name();
                    ke_name = list_quanshu.get(i).getkeName();
                    editor.putInt("MuLu_p", list_quanshu.get(i).getNumber());
                    editor.apply();
                    tv_home_title.setText(unit_name + "-" + ke_name
                            + " " + position_now + "/" + mDataAdapter.getDataList().size());
                }
            }
        } else {
            unit_name = this.unit_name;
            ke_name = this.ke_name;
            tv_home_title.setText(this.unit_name + "-" + this.ke_name
                    + " " + 1 + "/" + list.size());
        }
        // Saves id_lian_next rather than the id argument. If no lesson matched, the names saved
        // are null.
        saveId(id_lian_next, unit_name, ke_name);
    }

    /**
     * Queries the resources for the current lesson (cid) and page (pid). Code 2000 stores the five
     * URLs and updates the icons, another code shows the server message, and parse errors are
     * ignored, leaving the icons as they were.
     */
    private void checkYuanquan() {//根据YuanBean.class文件中的键值对，查看资源是否存在，若存在则加载显示
        String url = NetConfig.EList_Of_Yuan;
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        params.put("cid", id_lian_next + "");
        params.put("pid", list.get(position_now - 1).getId() + "");
        OkHttpUtils.get().url(url).params(params)
                .headers(headers).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(mContext, "请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    YuanBean cepingData = gson.fromJson(response, YuanBean.class);
                    if (cepingData.getCode() == 2000) {
                        dong = cepingData.getData().getAnimation_url();
                        ting = cepingData.getData().getTing_url();
                        lian = cepingData.getData().getAnswer_url();
                        jiao = cepingData.getData().getTeaching_url();
                        yu = cepingData.getData().getYuxike_url();
                        show();
                    } else {
                        ToastUtil.show_center(mContext, cepingData.getMsg());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void show() {
        // The first four icons need a URL longer than 15 characters; yuxi only needs a non-empty
        // one.
        if (ting != null && !ting.equals("") && ting.length() > 15) {
            tingxie.setVisibility(View.VISIBLE);
        } else {
            tingxie.setVisibility(View.GONE);
        }
        if (dong != null && !dong.equals("") && dong.length() > 15) {
            donghua.setVisibility(View.VISIBLE);
        } else {
            donghua.setVisibility(View.GONE);
        }
        if (jiao != null && !jiao.equals("") && jiao.length() > 15) {
            jiaofu.setVisibility(View.VISIBLE);
        } else {
            jiaofu.setVisibility(View.GONE);
        }
        if (lian != null && !lian.equals("") && lian.length() > 15) {
            lianxi.setVisibility(View.VISIBLE);
        } else {
            lianxi.setVisibility(View.GONE);
        }
        if (yu != null && !yu.equals("")) {
            yuxi.setVisibility(View.VISIBLE);
        } else {
            yuxi.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens units into one ordered lesson list. Each lesson gets its unit's name and index, and
     * the first and last lesson of each unit is marked. For example, unit A with two lessons and
     * unit B with one give [A1 first, A2 last, B1 first and last], with unit numbers 0, 0, 1.
     * getNextId relies on these marks for unit mode.
     */
    private void getDataIdList() {
        list_quanshu = new ArrayList<>();
        for (int i = 0; i < list_mulu.size(); i++) {
            for (int j = 0; j < list_mulu.get(i).getClasses().size(); j++) {
                HomeUnitBean.DataBean.ClassesBean bean = list_mulu.get(i).getClasses().get(j);
                bean.setUnit_name(list_mulu.get(i).getName());
                bean.setNumber(i);
                bean.setkeName(bean.getkeName());
                if (j == list_mulu.get(i).getClasses().size()-1){
                    bean.setLast(true);
                }
                if (j == 0){
                    bean.setFirst(true);
                }
                list_quanshu.add(bean);
            }
        }
    }

    /**
     * Returns the next lesson id and also moves id_lian_next forward when there is a next lesson.
     * The return value is a code as well as an id: 0 means stop (end reached and replay is off), 1
     * means the unit should replay from id_lian_next, and 999 means the id is not in list_quanshu.
     * Outside continuous reading, the last lesson returns -1, and callers read
     * that value as "no next lesson".
     */
    private int getNextId(int id) {
        for (int i = 0; i < list_quanshu.size(); i++) {
            if (id == list_quanshu.get(i).getId()) {
                // Outside continuous reading the walk crosses unit boundaries freely.
                if (!LIANDU) {
                    if (i == list_quanshu.size()-1){
                        return -1;
                    }else {
                        id_lian_next = list_quanshu.get(i + 1).getId();
                        return id_lian_next;
                    }
                } else {
                    // In continuous modes 1 and 2 no branch returns, so the loop runs to its end
                    // and 999 is returned.
                    if (getLianDuState() == 3) {//单元
                        if (!list_quanshu.get(i).isLast()) {
                            id_lian_next = list_quanshu.get(i + 1).getId();
                            return id_lian_next;
                        } else if (list_quanshu.get(i).isLast()) {
                            // In unit mode, reaching the last lesson with replay on goes back to
                            // the unit's first lesson, found by scanning backwards for isFirst. Its
                            // id is stored in id_lian_next and 1 is returned. A unit with a single
                            // lesson is both first and last, and returns 1 directly.
                            if (mDataAdapter.playAgain()) {
                                if (list_quanshu.get(i).isFirst() && list_quanshu.get(i).isLast()){
                                    return 1;
                                }
                                for (int j = i;j>=0;j--){
                                    if (list_quanshu.get(j).isFirst()){
                                        id_lian_next = list_quanshu.get(j).getId();
                                        return 1;
                                    }
                                }
                            }
                            else return 0;
                        }
                    } else if (getLianDuState() == 4) {//全本
                        // At the end of the book with replay on, the first lesson's id is returned
                        // without updating id_lian_next; onLoadMore passes it to initData, which
                        // stores it.
                        if (i != list_quanshu.size() - 1) {
                            id_lian_next = list_quanshu.get(i + 1).getId();
                            return id_lian_next;
                        } else if (i == list_quanshu.size() - 1) {
                            if (mDataAdapter.playAgain()) {
                                return list_quanshu.get(0).getId();
                            } else return 0;
                        }
                    }
                }
            }
        }
        return 999;
    }

    /**
     * Uses the same flat list as getNextId, so the previous lesson can belong to the previous
     * unit. Returns 0 on the first lesson and 999 when the id is absent; otherwise it also moves
     * id_lian_next back.
     */
    private int getPretId(int id) {
        for (int i = 0; i < list_quanshu.size(); i++) {
            if (id == list_quanshu.get(i).getId()) {
                if (i == 0) {
                    return 0;
                }else {
                    id_lian_next = list_quanshu.get(i - 1).getId();
                    return id_lian_next;
                }
            }
        }
        return 999;
    }


    /**
     * Formats beisu / d with one decimal in the default locale. For example, (30, 100) gives
     * "0.3".
     */
    public String txfloat(int beisu, int d) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
        float f = (float) beisu;
        String p = decimalFormat.format(f / d);//format 返回的是字符串
        return p;
    }

    /**
     * Returns to point reading. The link label set to "连读" is also what the link click case reads
     * to decide the next mode. Leaving pure scroll mode re-enables pulling to switch lessons.
     */
    private void setDianDu() {
        ReadingContentActivity.setStateOfReading("diandu");
        link.setText("连读");
        refreshLayout.setEnablePureScrollMode(false);
    }

    /**
     * Returns group 1 of the first match, or "" when nothing matches. The pattern needs at least
     * one capture group, or group(1) throws.
     */
    public static String getSubUtilSimple(String soap, String rgex) {
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * Request code 1 is the follow-reading screen. On return, point reading is restored and the
     * current pages are handed back to the adapter, whatever the result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                setDianDu();
                mDataAdapter.setSongInfoList(list);
                break;
        }
    }

    /**
     * Share callbacks only give feedback; onStart warns when the chosen target app is not
     * installed.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (!UMShareAPI.get(ReadingContentActivity.this).isInstall(ReadingContentActivity.this, platform)) {
                Toast.makeText(ReadingContentActivity.this, "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ReadingContentActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ReadingContentActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ReadingContentActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens the share board with a web card carrying a fixed title, description and the launcher
     * icon as thumbnail, limited to the four targets in setDisplayList.
     */
    private void initPopupWindow(String url) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE, 5);
        config.setCancelButtonVisibility(false);
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        UMImage image = new UMImage(this, R.drawable.ic_launcher);
        final UMWeb web = new UMWeb(url);
        web.setTitle("爱点读");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("同步课本点读，英语口语评测，提分不用愁！");//描述
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }

    /**
     * Only stops the adapter's player; the reading mode flags are left unchanged.
     */
    private void StopAll() {
        mDataAdapter.playerControl.stopMusic();
    }

    private int getLianDuState() {
        // 1–4 match the switches liandu_page, liandu_ke, liandu_danyuan and liandu_shu. If the
        // value was never saved, 4 (whole book) is the default.
        return preferences.getInt("liandu", 4);
    }

    /**
     * Makes the four switches mirror the stored mode. setChecked fires the checked listeners only
     * when a state actually changes, so unchecking the others re-enables them without rewriting
     * "liandu". Value 0 leaves the switches untouched.
     */
    private void CheckLianduState() {
        switch (getLianDuState()) {
            case 0:
                break;
            case 1:
                liandu_page.setChecked(true);
                liandu_ke.setChecked(false);
                liandu_danyuan.setChecked(false);
                liandu_shu.setChecked(false);
                break;
            case 2:
                liandu_page.setChecked(false);
                liandu_ke.setChecked(true);
                liandu_danyuan.setChecked(false);
                liandu_shu.setChecked(false);
                break;
            case 3:
                liandu_page.setChecked(false);
                liandu_ke.setChecked(false);
                liandu_danyuan.setChecked(true);
                liandu_shu.setChecked(false);
                break;
            case 4:
                liandu_page.setChecked(false);
                liandu_ke.setChecked(false);
                liandu_danyuan.setChecked(false);
                liandu_shu.setChecked(true);
                break;
        }
    }

    /**
     * An unknown flag leaves all four flags unchanged.
     */
    public static void setStateOfReading(String flag) {
        if (flag.equals("diandu")) {
            DIANDU = true;
            FUDU = false;
            GENDU = false;
            LIANDU = false;
        } else if (flag.equals("fudu")) {
            DIANDU = false;
            FUDU = true;
            GENDU = false;
            LIANDU = false;
        } else if (flag.equals("gendu")) {
            DIANDU = false;
            FUDU = false;
            GENDU = true;
            LIANDU = false;
        } else if (flag.equals("liandu")) {
            DIANDU = false;
            FUDU = false;
            GENDU = false;
            LIANDU = true;
        }
    }

    /**
     * Runs on every onStart. On code 2000 it fills the directory, builds the flat lesson list, and
     * then refreshes the title through message 9. Failures show a notice.
     */
    private void getmuluData() {
        Map<String, String> params = new HashMap<>();
        params.put("bid", id_keben);
        String url = NetConfig.HOME_UNIT;
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(ReadingContentActivity.this, "请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    HomeUnitBean homeUnitBean = gson.fromJson(response, HomeUnitBean.class);
                    if (homeUnitBean.getCode() == 2000) {
                        list_mulu = homeUnitBean.getData();
                        madapter.addAll(list_mulu);
                        getDataIdList();
                        handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {
                    ToastUtil.show_center(ReadingContentActivity.this, "请稍后再试");
                }
            }
        });
    }


    /**
     * Dims the activity window behind a popup; passing 1 restores it on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Sizes the popup from the screen: width is always 4/5 of the screen, and f == 1 (the
     * directory) also gets 2/3 of the height. The reused view is detached from any earlier popup
     * parent first, because a view can have only one parent.
     */
    private void popwindow(View v, int f) {
        backgroundAlpha(0.5f);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 取得焦点
        if (f == 1) {
            popupWindow.setHeight(height * 2 / 3);
        }
        popupWindow.setWidth(width * 4 / 5);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        if (v != null && v.getParent() != null) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(iv_show, Gravity.CENTER, 0, 0);
        }
        // Scrolls the directory list to "p_item" when that value has been saved.
        if (preferences.getInt("p_item", -1) != -1)
            lrv_books.smoothScrollToPosition(preferences.getInt("p_item", -1));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
                // On dismiss, the directory adapter is given the unit list again so it redraws
                // from the loaded data.
                if (list_mulu != null) madapter.setDataList(list_mulu);
            }
        });
    }

    /**
     * Full-screen guide overlay anchored on the pager, dimmed to 0.3 and restored on dismiss.
     */
    private void popwindow_yindao(View v) {
        backgroundAlpha(0.3f);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);//取得焦点

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        if (v != null && v.getParent() != null) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.removeAllViews();
        }
        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Only one ad view is kept: the previous one is destroyed and the container emptied before
        // the new one is added and rendered. loadAD(1) asked for one ad, so only the first entry
        // is used.
        if (nativeExpressADView != null){
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        nativeExpressADView=adList.get(0);
        bannerContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogU.Le("ReadingContentActivity","onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        // The scroll view goes back to the top once the ad has rendered.
        scrollview.scrollTo(0, 0);
    }

    /**
     * Every step that must run on the main thread after a network reply, a delay or an adapter
     * event goes through these message codes; the what value selects the step.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    /*第一次进入详情 设置引导页面*/
                    if (preferences.getInt("yindao", 0) != 1) {
                        yindao = new ArrayList<>();
                        yindao.add(R.drawable.yidao2);
                        yindao.add(R.drawable.yindao3);

                        View v = LayoutInflater.from(ReadingContentActivity.this).inflate(R.layout.activity_read_english_yindao, null);
                        final Button btn_diss = (Button) v.findViewById(R.id.btn_diss);
                        final ImageView iv_yindao = (ImageView) v.findViewById(R.id.iv_yindao);
                        btn_diss.bringToFront();
                        iv_yindao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (yindao.size() != 0) {
                                    iv_yindao.setImageResource(yindao.get(0));
                                    yindao.remove(0);
                                } else {
                                    popupWindow.dismiss();
                                    yindao.clear();
                                }
                            }
                        });
                        btn_diss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        popwindow_yindao(v);
                        editor.putInt("yindao", 1);
                        editor.apply();
                    }
                    break;
                case 2:
                    /*mulu item click*/
                    popupWindow.dismiss();
                    // arg1 carries the picked lesson id. If the directory was opened during
                    // continuous reading ("mulu_liandu"), the new lesson continues in that mode.
                    id_lian_next = msg.arg1;
                    if (preferences.getBoolean("mulu_liandu", false)) {
                        setStateOfReading("liandu");
                    }
                    if (mDataAdapter.playerControl.isPlaying()) {
                        mDataAdapter.playerControl.stopMusic();
                    }
                    initData(id_lian_next, 2);
                    break;
                case 3:
                    if (LIANDU) {
                        scrollview.scrollTo(0, 0);
                    }
                    if (show) {
                        checkYuanquan();
                    }
                    checkBottom();
                    GenShowOrNo();
                    break;
                // Sets the link label for the current mode. In continuous reading it turns off
                // pull-to-switch and starts from the first page. If that page has no regions, the
                // adapter is told to move on through its own message 4.
                case 4:
                    if (LIANDU) {
                        link.setText("点读");
                    } else if (DIANDU) link.setText("连读");
                    if (LIANDU) {
                        refreshLayout.setEnablePureScrollMode(true);
                        if (list.get(0).getPic_part().size() == 0)
                            mDataAdapter.handler.sendEmptyMessage(4);
                        else {
                            mDataAdapter.BeginLianDuOfIndex(0);
                        }
                    }
                    break;
                case 5:
                    // position_now is 1-based, so passing it as an adapter position scrolls to the
                    // following page before playback continues.
                    mRecyclerView.smoothScrollToPosition(position_now);
                    mDataAdapter.playerControl.playMusic();
                    break;
                case 6:
                    tv_paoma.setText("开始复读");
                    fu_hua = true;
                    break;
                case 7:
                    tv_paoma.setVisibility(View.INVISIBLE);
                    view_alpha.setVisibility(View.INVISIBLE);
                    break;
                case 8:
                    mRecyclerView.scrollToPosition(preferences.getInt("ye", 0));//recyclerview刷新后滚动到指定位置
                    break;
                case 9:
                    // Sent once the directory has loaded: lesson switching by pulling is enabled
                    // and the title can use unit and lesson names.
                    refreshLayout.setEnablePureScrollMode(false);
                    setMyTitle(id_lian_next);
                    break;
                case 10:
                    tv_paoma.setText("第二步：请点击红色框选择复读终点区域");
                    break;
                case 12:
                    // Sent 500 ms after DataIsWhat to reveal the pages once the adapter has its
                    // new list.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 13:
                    initData(id_lian_next, 2);
                    break;
                case 14:
                    progressBar.setVisibility(View.INVISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    // Polls every 100 ms until rl_temp has been laid out, then loads the ad and
                    // places the banner. removeMessages keeps only one pending poll.
                    if (rl_temp.getHeight() == 0){
                        handler.removeMessages(15);
                        handler.sendEmptyMessageDelayed(15, 100);
                    }else{
                        checkAndRequestPermission();
                        posOfAd();
                    }
                    break;
                case 16://请求失败处理
                    progressBar.setVisibility(View.INVISIBLE);
                    bannerContainer.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    rl_yuanquan.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    ToastUtil.show_center(ReadingContentActivity.this, "请检查您的网络");
                    break;
            }
        }
    }

    /**
     * Loads lesson id_lian_next; f = 1 opens it at its last page and f = 2 at its first. The id is
     * stored and recorded as "id_mulu" before the request, so they hold the requested lesson even
     * if the load fails.
     */
    private void initData(final int id_lian_next, final int f) {
        progressBar.setVisibility(View.VISIBLE);
        this.id_lian_next = id_lian_next;
        RecordOfMulu(this.id_lian_next);
        list = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("cid", "" + id_lian_next);
        String url = NetConfig.HOME_NEIRONG;
        OkHttpUtils.get().url(url)
                .params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                progressBar.setVisibility(View.INVISIBLE);
                bannerContainer.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
                rl_yuanquan.setVisibility(View.INVISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                // On failure with a connection, the empty view reports the content as not ready;
                // with no connection, a network notice is shown instead.
                if (!Util.isConnect(ReadingContentActivity.this)) {
                    ToastUtil.show_center(ReadingContentActivity.this, "请检查您的网络");
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    tv_empty_content.setText("内容正在制作中~");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("zjq-res-1", response);
                try {
                    Gson gson = new Gson();
                    DianduCepingData cepingData = gson.fromJson(response, DianduCepingData.class);
                    if (cepingData.getCode() == 2000) {
                        list = cepingData.getData();
                        // An empty data list with code 2000 ends the pull gesture, hides the
                        // pages and shows a notice.
                        if (list.size() != 0) {
                            // Items must be numbered before the adapter receives them. The steps
                            // after that set the pages, show the guide, reset the position, title
                            // and page UI, and build follow data for the first page. Continuous
                            // reading restarts after 1 s.
                            MakeDataOfRead();
                            mDataAdapter.setSongInfoList(list);
                            handler.sendEmptyMessage(1);
                            DataIsWhat(f);
                            setMyTitle(ReadingContentActivity.this.id_lian_next);
                            if (LIANDU)
                                handler.sendEmptyMessageDelayed(4, 1000);
                            handler.sendEmptyMessage(3);
                            Tiao(0);
                        } else {
                            over();
                            progressBar.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            ToastUtil.show_center(ReadingContentActivity.this, "内容正在制作中~");
                        }
                    } else {
                        // A code other than 2000, or a parse failure, only ends the pull gestures;
                        // the previous pages stay in the adapter.
                        over();
                    }
                } catch (Exception e) {
                    Log.e("zjq-ee",e.getMessage());
                    over();
                }
            }
        });
    }

    /**
     * 1：上一课（刷新） 2：下一课（加载）
     *
     * @param f
     */
    private void DataIsWhat(int f) {
        // f == 1 (previous lesson) shows its last page: with 6 pages it scrolls to index 5, sets
        // position_now to 6 and "ye" to 5. f == 2 (next lesson) hides the pages, jumps to the
        // first one and saves "ye" 0. In both cases message 12 reveals the pages after 500 ms, and
        // message 15 starts ad placement.
        if (f == 1) {
            mDataAdapter.setDataList(list);
            progressBar.setVisibility(View.INVISIBLE);
            refreshLayout.finishRefresh();
            mRecyclerView.scrollToPosition(list.size() - 1);
            position_now = mDataAdapter.getDataList().size();
            editor.putInt("ye", position_now - 1);
        } else if (f == 2) {
            refreshLayout.finishLoadMore();
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            scrollview.setVisibility(View.INVISIBLE);
            mDataAdapter.setDataList(list);
            mRecyclerView.scrollToPosition(0);
            editor.putInt("ye", 0);
            editor.apply();
            position_now = 1;
        }
        handler.sendEmptyMessageDelayed(12,500);
        handler.sendEmptyMessage(15);
    }

    /**
     * Numbers every region. song_id runs across the whole lesson from 0, and page_id restarts at 1
     * on each page. For example, pages with 2 and 3 regions give song ids 0,1 | 2,3,4 and page ids
     * 1,2 | 1,2,3.
     */
    private void MakeDataOfRead() {
        int id = 0;
        int page_id = 0;
        for (int i = 0; i < list.size(); i++) {
            page_id = 1;
            for (int j = 0; j < list.get(i).getPic_part().size(); j++) {
                list.get(i).getPic_part().get(j).setSong_id(id + "");
                list.get(i).getPic_part().get(j).setPage_id(page_id + "");
                id++;
                page_id++;
            }
        }
    }

    /**
     * Ends both pull gestures so neither indicator stays open after a failed or empty load.
     */
    private void over() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * Builds follow-reading items for page index, skipping regions without English text.
     * json_gendu is rewritten only when at least one item exists; otherwise it keeps the value
     * from an earlier page. index must be a valid page index.
     */
    private void Tiao(int index) {
        data = new ArrayList<>();
        List<DianduCepingData.DataBean.PicPartBean> list_gen = list.get(index).getPic_part();
        for (int i = 0; i < list_gen.size(); i++) {
            if (StringUtils.isNotEmpty(list_gen.get(i).getEnglish())) {
                DianduData dData = new DianduData(list_gen.get(i).getId(),
                        list_gen.get(i).getWidth(), list_gen.get(i).getHeight(), list_gen.get(i).getLeft(),
                        list_gen.get(i).getTop(), list_gen.get(i).getAudiooss(),
                        list_gen.get(i).getAudiooss(),
                        list_gen.get(i).getSpoken_type(),
                        list_gen.get(i).getEnglish(),
                        list_gen.get(i).getChinese(),
                        list_gen.get(i).getOrder());
                data.add(dData);
            }
        }
        if (data.size() > 0) {
            Gson gson = new Gson();
            json_gendu = gson.toJson(data);
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Result code 1 is set up front, so the caller receives it however this screen finishes.
        setResult(1);
        Intent intent = getIntent();
        setStateOfReading("diandu");
        preferences = getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
        /**
         * 对应的课本的mulu点
         */
        id = intent.getIntExtra("cid", 0);
        unit_name = intent.getStringExtra("unit_name");
        ke_name = intent.getStringExtra("ke_name");
        // The lesson from the intent is saved and becomes the first lesson to load.
        saveId(id, unit_name, ke_name);
        id_lian_next = id;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        ll_temp = (LinearLayout) findViewById(R.id.ll_temp);
        rl_temp = (RelativeLayout) findViewById(R.id.rl_temp);
        // The height is only known after layout, so it is read in a post().
        ll_temp.post(new Runnable() {
            @Override
            public void run() {
                temp_height = ll_temp.getHeight();
            }
        });
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("");
        iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_mulu);
        frameLayout.bringToFront();
        setting = (Button) findViewById(R.id.setting);
        again = (Button) findViewById(R.id.again);
        follow = (Button) findViewById(R.id.follow);
        link = (Button) findViewById(R.id.link);
        rl_yuanquan = (RelativeLayout) findViewById(R.id.rl_yuanquan);
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        // Turning off change animations lets the notify calls redraw pages without cross-fading.
        animator.setSupportsChangeAnimations(false);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setEnableNestedScroll(true);

        refreshLayout.setReboundDuration(0);//回弹动画时长（毫秒）
        // Starts in pure scroll mode, so pulls do not switch lessons until message 9 or setDianDu
        // turns this off.
        refreshLayout.setEnablePureScrollMode(true);//是否启用纯滚动模式
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setRefreshHeader(new MyClassicsHeader(this));
        refreshLayout.setRefreshFooter(new MyClassicsFooter(this));
        refreshLayout.setHeaderHeight(10);//下拉开始刷新高度
        refreshLayout.setFooterHeight(10);//底部刷新高度
        refreshLayout.setDragRate(0.8f);//触摸滚动灵敏度
        refreshLayout.setEnableAutoLoadMore(false);//是否开启自动加载下一页的功能

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        // The adapter gets these views directly so it can change the mode button, the pull layout,
        // the menu toggle and the progress bar itself.
        mDataAdapter = new ContentAdapter(this, mRecyclerView, link, refreshLayout, iv_show, progressBar, rl_temp);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.setAdapter(mDataAdapter);
        bannerContainer = ((ViewGroup) this.findViewById(R.id.bannerContainer));
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snapping makes each fling settle on exactly one page, which position_now relies on.
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);

        /**
         * 目录
         */
        view_mulu = LayoutInflater.from(this).inflate(R.layout.read_mulu, null);
        lrv_books = (RecyclerView) view_mulu.findViewById(R.id.lrv_books);
        ll_back = (LinearLayout) view_mulu.findViewById(R.id.ll_back);
        iv_exit = (ImageView) view_mulu.findViewById(R.id.iv_exit);
        recylcerview_mulu = (RecyclerView) view_mulu.findViewById(R.id.lrv_books);
        recylcerview_mulu.setLayoutManager(new LinearLayoutManager(this));
        madapter = new UnitAdapter(this, 2);
        recylcerview_mulu.setAdapter(madapter);

        read_shezhi = LayoutInflater.from(this).inflate(R.layout.read_shezhi, null);
        tv_paoma = (DT_TextView) findViewById(R.id.tv_paoma);
        view_alpha = (RelativeLayout) findViewById(R.id.view_alpha);
        aswitch_showkuang = (Switch) read_shezhi.findViewById(R.id.switch_show);
        aswitch_play_again = (Switch) read_shezhi.findViewById(R.id.again_play);
        seekBar = (SeekBar) read_shezhi.findViewById(R.id.seekbar_yusu);
        beisu = (TextView) read_shezhi.findViewById(R.id.beisu);
        jian = (Button) read_shezhi.findViewById(R.id.jian);
        jia = (Button) read_shezhi.findViewById(R.id.jia);
        btn_close = (Button) read_shezhi.findViewById(R.id.btn_close);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        rl_mulu = (LinearLayout) findViewById(R.id.rl_mulu);
        exit = (Button) findViewById(R.id.exit);
        liandu_page = (Switch) read_shezhi.findViewById(R.id.liandu_page);
        liandu_ke = (Switch) read_shezhi.findViewById(R.id.liandu_ke);
        liandu_danyuan = (Switch) read_shezhi.findViewById(R.id.liandu_danyuan);
        liandu_shu = (Switch) read_shezhi.findViewById(R.id.liandu_shu);

        mulu = (ImageView) findViewById(R.id.mulu);
        tingxie = (ImageView)findViewById(R.id.tingxie);
        donghua = (ImageView) findViewById(R.id.donghua);
        jiaofu = (ImageView) findViewById(R.id.jiaofu);
        lianxi = (ImageView) findViewById(R.id.lianxi);
        yuxi = (ImageView) findViewById(R.id.yuxi);
    }


    /**
     * Saves the lesson last requested under "id_mulu".
     */
    private void RecordOfMulu(int id) {
        editor.putInt("id_mulu", id);
        editor.apply();
    }

    /**
     * Saves the lesson id and names under "ke_id", "unit_name" and "ke_name".
     */
    private void saveId(int id,String unit_name,String ke_name) {
        editor.putInt("ke_id", id);
        editor.putString("unit_name", unit_name);
        editor.putString("ke_name", ke_name);
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语点读详情页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The handler is static, so pending messages are dropped here before they can touch this
        // instance's views. Audio, the swipe block and the screen listener are released as well.
        handler.removeCallbacksAndMessages(null);
        StopAll();
        fu_hua = false;
        deviceScreenListener.unregister();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Audio is stopped and the swipe block cleared after the default back handling finishes
        // the activity.
        super.onBackPressed();
        StopAll();
        fu_hua = false;
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onNoAD(AdError error) {
        // Failures to get an ad are only logged, and the banner container keeps its current
        // visibility.
        LogU.Le(
                "AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }


    /**
     * Dispatches every registered click by view id. Several cases stop audio and return to point
     * reading before leaving the current mode.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top_home_share:/*分享*/
                    initPopupWindow("https://app.example/api/site/jump/id/6");
                    break;
                case R.id.btn_close:
                    popupWindow.dismiss();
                    break;
                case R.id.iv_exit:
                    popupWindow.dismiss();
                    break;
                case R.id.exit:
                    /*退出单元复读*/
                    StopAll();
                    mDataAdapter.setSongInfoList(list);
                    mDataAdapter.chose = true;
                    mDataAdapter.begin = 0;
                    handler.sendEmptyMessage(7);
                    fu_hua = false;
                    setDianDu();
                    iv_show.setVisibility(View.VISIBLE);
                    rl_mulu.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.VISIBLE);
                    mDataAdapter.first = true;
                    exit.setVisibility(View.INVISIBLE);
                    mDataAdapter.playerControl.stopMusic();
                    mDataAdapter.b = false;
                    mDataAdapter.notifyallitem();
                    refreshLayout.setEnablePureScrollMode(false);
                    break;
                case R.id.again:
                    /*单元复读*/
                    StopAll();
                    setStateOfReading("fudu");
                    iv_show.setVisibility(View.INVISIBLE);
                    rl_mulu.setVisibility(View.INVISIBLE);
                    bottom.setVisibility(View.INVISIBLE);
                    tv_paoma.setText("第一步：请点击红色框选择复读起始区域");
                    tv_paoma.setVisibility(View.VISIBLE);
                    view_alpha.setVisibility(View.VISIBLE);
                    mDataAdapter.setpage();
                    exit.setVisibility(View.VISIBLE);
                    mDataAdapter.b = true;
                    mDataAdapter.notifyallitem();
                    break;
                case R.id.follow:
                    /*跟读*/
                    setStateOfReading("gendu");
                    StopAll();
                    Intent intent = new Intent(ReadingContentActivity.this, IfiytekMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dianduData", json_gendu);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.jia:
                    // Each step is 10 progress, which is 0.1X on the speed scale; the SeekBar
                    // keeps the value within its range.
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    break;
                case R.id.jian:
                    seekBar.setProgress(seekBar.getProgress() - 10);
                    break;
                // Also reached through the switch's checked listener; both write the same setting.
                case R.id.again_play:
                    if (!aswitch_play_again.isChecked()) {
                        editor.putBoolean("again_play", false);
                    } else {
                        editor.putBoolean("again_play", true);
                    }
                    editor.apply();
                    mDataAdapter.PlayMode();
                    break;
                case R.id.link:/*连读*/
                    StopAll();
                    // The link label doubles as mode state: "点读" means continuous reading is on
                    // and the tap stops it. "连读" starts it from the first region of the page in
                    // view, which must have at least one region.
                    if (link.getText().equals("点读")) {
                        setDianDu();
                        mDataAdapter.setSongInfoList(list);
                    } else if (link.getText().equals("连读")) {
                        link.setText("点读");
                        setStateOfReading("liandu");
                        refreshLayout.setEnablePureScrollMode(true);
                        mDataAdapter.setSongInfoList(list);
                        DianduCepingData.DataBean.PicPartBean picPartBean = list.get(position_now - 1).getPic_part().get(0);
                        mDataAdapter.BeginLianDu(picPartBean.getSong_id());
                    }
                    break;
                case R.id.mulu:/*目录*/
                    // Remembers whether continuous reading was on, so message 2 can resume it
                    // after a lesson is picked.
                    if (list_mulu != null) madapter.notifyItemRangeChanged(0, list_mulu.size());
                    popwindow(view_mulu, 1);
                    if (popupWindow.isShowing()) {
                        recylcerview_mulu.smoothScrollToPosition(preferences.getInt("MuLu_p", 0));
                    }
                    if (ReadingContentActivity.LIANDU) {
                        editor.putBoolean("mulu_liandu", true);
                    } else editor.putBoolean("mulu_liandu", false);
                    editor.apply();
                    break;
                case R.id.setting:/*设置*/
                    // Loads saved values into the controls before showing them. Defaults are
                    // outline off, replay off, progress 50 and speed 1.
                    aswitch_showkuang.setChecked(preferences.getBoolean("switch_show", false));
                    aswitch_play_again.setChecked(preferences.getBoolean("again_play", false));
                    CheckLianduState();
                    seekBar.setProgress(preferences.getInt("progress", 50));
                    beisu.setText(preferences.getFloat("x_yusu", 1) + "X");
                    popwindow(read_shezhi, 2);
                    break;
                case R.id.ll_back:
                    // Both exits close groups of activities through the app object; each group was
                    // registered in onCreate.
                    MyApplication.getInstance().exit_read_english_2();
                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();
                    break;
                // These two icons only stop audio and return to point reading.
                case R.id.yuxi:
                    StopAll();
                    setDianDu();
                    break;
                case R.id.donghua:/*动画*/
                    StopAll();
                    setDianDu();
                    break;
                case R.id.tingxie:/*听写*/
                    StopAll();
                    setDianDu();
                    // Opens the resource URL in the web screen. If starting it throws, the pager
                    // scrolls back to the page in view.
                    try {
                        Intent tingxie = new Intent(ReadingContentActivity.this, X5WebActivity.class);
                        Bundle b = new Bundle();
                        b.putString("URL", ting);
                        tingxie.putExtras(b);
                        startActivity(tingxie);
                    } catch (Exception e) {
                        mRecyclerView.smoothScrollToPosition(position_now - 1);
                    }

                    break;
                case R.id.jiaofu:/*教辅*/
                    StopAll();
                    setDianDu();
                    try {
                        Intent jiaofu = new Intent(ReadingContentActivity.this, X5WebActivity.class);
                        Bundle b = new Bundle();
                        b.putString("URL", jiao);
                        jiaofu.putExtras(b);
                        startActivity(jiaofu);
                    } catch (Exception e) {
                        mRecyclerView.smoothScrollToPosition(position_now - 1);
                    }

                    break;
                case R.id.lianxi:/*练习*/
                    StopAll();
                    setDianDu();
                    try {
                        Intent lianxi = new Intent(ReadingContentActivity.this, X5WebActivity.class);
                        Bundle b = new Bundle();
                        b.putString("URL", lian);
                        lianxi.putExtras(b);
                        startActivity(lianxi);
                    } catch (Exception e) {
                        mRecyclerView.smoothScrollToPosition(position_now - 1);
                    }

                    break;
                case R.id.iv_show:/*目录展开/收起*/
                    // Slides rl_mulu left by its own width to hide it, or back to 0 to show it,
                    // over 500 ms. The resource query runs first in both cases.
                    int width = rl_mulu.getWidth();
                    checkYuanquan();
                    if (show) {
                        iv_show.setImageResource(R.drawable.menu_btn_open);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_mulu, "translationX", 0, -width);
                        animator.setDuration(500);
                        animator.start();
                        show = false;
                    } else {
                        iv_show.setImageResource(R.drawable.menu_btn_close);
                        mulu.setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_mulu, "translationX", -width, 0);
                        animator.setDuration(500);
                        animator.start();
                        show = true;
                    }
                    break;
            }
        }
    }

}
