/*
 * Acts as the process-wide Application: it keeps a static context and instance, starts third-party
 * SDKs, configures the in-app update checker, tracks foreground time per user, and holds
 * per-feature lists of activities so a whole flow can be closed at once. onCreate runs after
 * attachBaseContext and fills the static context that every static helper here reads, so those
 * helpers must not run before it. Privacy-sensitive SDKs start either from initPrivacySdk, which
 * also writes the consent flag, or from onCreate on later launches once that flag is already "1".
 * The lifecycle callbacks are registered only in the main process. They count started activities
 * to detect foreground and background switches, reset daily counters and prune the activity lists
 * when an activity is destroyed.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.multidex.MultiDex;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.lzx.starrysky.StarrySkyInstall;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.base.upload.Update2Activity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.upload.OkHttp3Connection;
import com.jalririo.yingyudiandu.utils.upload.UpdateModel;
import com.youjingjiaoyu.upload.model.UpdateConfig;
import com.youjingjiaoyu.upload.utils.AppDownLoadUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;
import com.zlw.main.recorderlib.RecordManager;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

/**
 * The state is split in two. Static fields are shared with the static helpers, and instance fields
 * such as the activity lists are reached through getInstance().
 */
public class MyApplication extends Application{
    /**
     * Set to true when the last visible activity stops and to false when one starts again from
     * zero. It is read through AppIsInBackground().
     */
    private static boolean appIsInBackground=false;
    /**
     * Holds the application context assigned in onCreate and is null until then.
     * getDayTimeInMillis, the SDK init methods, bugly and initX5 all read it, so they depend on
     * onCreate having run.
     */
    private static Context context;
    private static MyApplication instance;
    private final String TAG =
            MyApplication.class.getSimpleName();
    /**
     * Stays true until the first update-info callback arrives. That first result only updates the
     * badge flag, and later callbacks may show a toast. exitApp sets it back to true.
     */
    private static boolean first_url=true;
    private static String startTime="";

    /**
     * Holds the last activity passed to onActivityStarted. It is not cleared when that activity
     * stops or is destroyed.
     */
    private Activity activity;
    /**
     * Counts activities that have started and not yet stopped, so 0 means no screen of the app is
     * visible.
     */
    private int activityCount = 0;
    /**
     * Records whether the most recently stopped activity stopped because of a configuration change
     * such as rotation. While it is true, the drop to zero and the next start are not treated as
     * leaving or returning to the app.
     */
    private boolean changingConfig = false;

    //跨天时重置当天的计数和标记
    public static void getDayTimeInMillis() {
        // The user id is appended to most keys so each account on the device keeps its own daily
        // state. The report count and notification flag use keys without the id and are shared.
        String userId = SharepUtils.getUserUSER_ID(context);
        // Today's date as yyyyMMdd, compared as a plain string with the stored day. Any
        // difference, not only a later day, triggers the reset below.
        String currentTimeByPattern = Utils.getCurrentTimeByPattern("yyyyMMdd");
        String string = SharepUtils.getString_info(context,"dayTimeInMillis"+userId);
        if(!string.equals(currentTimeByPattern)){
            // setString_info takes the value before the key, getString_info takes only the key,
            // and setInt takes the key before the value. Keep these argument orders when adding
            // more resets here.
            SharepUtils.setString_info(MyApplication.getContext(),"0","liuyan_report_count");
            SharepUtils.setInt(context,"user_jubao_time"+userId,0);
            SharepUtils.setInt(context,"user_seek_book_time"+userId,0);
            SharepUtils.setBoolean(context,"user_appusetime_secondday",true);
            // Resets the accumulated foreground seconds that onActivityStopped adds to, so the
            // stored total covers one day per user.
            SharepUtils.setString_info_online(context,"0","onlinetime"+userId);

            // Saves today's day string under the per-user key, so this block runs once per day per
            // user id until the date string changes again.
            SharepUtils.setString_info(MyApplication.getContext(),currentTimeByPattern,"dayTimeInMillis"+userId);

            //重置听写讲解次数
            SharepUtils.setBoolean(context, "ifiytektaskfinish"+ userId,false);
            //重置课程查看次数
            SharepUtils.setBoolean(context, "coursetaskfinish"+ userId,false);
            //每日以前未打开前先改为不可打开
            SharepUtils.setBoolean(MyApplication.getContext(),"me_notification_authority",false);

            // Each daily points flag is set back to "1" at rollover, and the points code elsewhere
            // reads these per-user keys.
            SharepUtils.setString_info(MyApplication.getContext(),"1","shengzi_jifenlight"+userId);
            SharepUtils.setString_info(MyApplication.getContext(),"1","gendu_jifenlight"+userId);
            SharepUtils.setString_info(MyApplication.getContext(),"1","beisong_jifenlight"+userId);
            //听写每天的积分领取
            SharepUtils.setString_info(MyApplication.getContext(),"1","tingxie_jifenlingqu"+userId);
            //练字每天的积分领取
            SharepUtils.setString_info(MyApplication.getContext(),"1","practise_jifenlingqu"+userId);
            //计算每天的积分领取
            SharepUtils.setString_info(MyApplication.getContext(),"1","arithmetic_jifenlingqu"+userId);
            SharepUtils.setString_info(MyApplication.getContext(),"1","practise_jifenlingqu"+userId);

            // Clears the per-user counter that the self-book error code keeps for the day.
            SharepUtils.setInt(MyApplication.getContext(),"self_book_error_count_tag"+userId,0);
        }

    }
    /**
     * Returns the instance stored by onCreate. The lifecycle callbacks use it to record the
     * current activity, and feature screens use it to reach the activity lists.
     */
    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }


    /**
     * Initializes GDTAdSdk with the shared context and an app id string, then starts it. The
     * listener receives the start result. This needs onCreate to have run, because the context
     * comes from getContext().
     */
    public static void gdtAdInit(GDTAdSdk.OnStartListener onStartListener) {
        GDTAdSdk.initWithoutStart(MyApplication.getContext(), "YOUR_GDT_APP_ID");
        GDTAdSdk.start(onStartListener);
    }

    /**
     * Initializes TTAdSdk with the app id and name taken from GetHostBean.Urls, so that host data
     * must already be loaded. The numeric builder options are passed to the SDK unchanged.
     */
    public static void ttAdInit(TTAdSdk.Callback initCallback) {
        TTAdSdk.init(
                getContext(),
                new TTAdConfig.Builder()
                        .appId(GetHostBean.Urls.getInstance().getK_gromoreappid_Android())
                        .appName(GetHostBean.Urls.getInstance().getK_gromorename_Android())
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .useMediation(true)
                        .customController(new TTCustomController() {
                            @Override
                            public boolean alist() {
                                return false;
                            }
                        })//注入自定义配置
                        .customController(new TTCustomController() {
                            @Override
                            public boolean alist() {
                                return false;
                            }
                        })
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build());
        // init only hands over the configuration, and start is what reports success or failure to
        // the caller's callback, so the two must be called in this order.
        TTAdSdk.start(initCallback);
    }

    /**
     * Uses the same configuration as ttAdInit, but its controller denies Wi-Fi state, external
     * writes, location and phone state, and supplies null for IMEI, OAID and location. It is the
     * variant to use when the ad SDK must not read those.
     */
    public static void ttAdPrivacyInit(TTAdSdk.Callback initCallback) {
        TTAdSdk.init(
                context,
                new TTAdConfig.Builder()
                        .appId(GetHostBean.Urls.getInstance().getK_gromoreappid_Android())
                        .appName(GetHostBean.Urls.getInstance().getK_gromorename_Android())
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .useMediation(true)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .customController(new TTCustomController(){
                            @Override
                            public boolean isCanUseWifiState() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getDevImei() {
                                return null;
                            }

                            @Override
                            public String getDevOaid() {
                                return null;
                            }

                            @Override
                            public TTLocation getTTLocation() {
                                return null;
                            }
                        })
                        .build());
        TTAdSdk.start(initCallback);
        // Runs after start and asks the ad manager to request any runtime permissions it still
        // needs, using the application context.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
    }

    /**
     * Meant for the moment the user accepts the privacy prompt. It stores "1" under
     * home_yinsi_yindao so that onCreate starts speech, crash reporting and X5 directly on later
     * launches. It then starts push, speech, crash reporting and the X5 web kernel for the current
     * run.
     */
    public static void initPrivacySdk() {
        SharepUtils.setString_info(context,"1","home_yinsi_yindao");
        initUmengSdk();
        // SpeechUtility receives the app id from the app_id string resource, formatted as "appid="
        // followed by the id.
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
        Setting.setShowLog(false);
        bugly();
        initX5();
    }

    /**
     * Only pre-initializes push through PushHelper.preInit. The full push setup is done by
     * initUmengSdk.
     */
    public static void initPrivacyUmengSdk() {
        PushHelper.preInit(context);
    }

    /**
     * Runs PushHelper.init on the shared thread pool so the calling thread, often the main thread,
     * does not wait for push setup to finish.
     */
    public static void initUmengSdk() {
        Runnable initPushRunnable = () -> PushHelper.init(context);
        ThreadPoolWrap.getThreadPool().executeTask(initPushRunnable);
    }

    /**
     * The startup counterpart of initPrivacySdk, used by onCreate when consent was given earlier.
     * It neither initializes push nor rewrites the consent flag.
     */
    private void initSdk() {
        SpeechUtility.createUtility(MyApplication.this, "appid=" + getString(R.string.app_id));
        Setting.setShowLog(false);


        bugly();

        initX5();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context and instance are set before anything else because every static helper
        // and callback below reads them.
        context = getApplicationContext();
        instance = this;

        LogU.setEnableLog(false);
        // Resets the static start time for this process, since static values live as long as the
        // process does.
        startTime="";
        // Initializes AjLatexMath once per process with the application, before any activity is
        // created.
        AjLatexMath.init(this);
        //渠道获取
        String appChannelVersion = SystemUtil.getAppChannelVersion();
        // The channel is saved so other code can read it through SharepUtils. The same value is
        // sent as the channel parameter of the update request below.
        SharepUtils.setCHANNEL(context, appChannelVersion);


        //友盟SDK
        //声明Log开关
        UMConfigure.setLogEnabled(false);
        // The UMConfigure and PlatformConfig calls sit outside the main-process check, so every
        // process of the app runs them.
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //微信登陆
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // The WeChat and QQ share configs both use the authority made of the package name plus
        // ".FileProvider". It has to match a FileProvider declared for the app for file sharing to
        // work.
        PlatformConfig.setWXFileProvider(getPackageName() + ".FileProvider");
        //QQ登陆
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider(getPackageName() + ".FileProvider");
        PlatformConfig.setDing("YOUR_DING_APP_ID");

        // Everything inside this block runs only in the main process: the consented SDKs,
        // lifecycle tracking, the audio player, the recorder and the update checker.
        if (PushHelper.isMainProcess(getApplicationContext())) {
            //讯飞语音等SDK
            String isFirstIn = SharepUtils.getString_info(this,"home_yinsi_yindao");
            // When the flag is not "1", such as on a first launch before the prompt is accepted,
            // these SDKs wait until initPrivacySdk is called.
            if ("1".equals(isFirstIn)) { //已显示过
                initSdk();
            }

            // The callbacks are registered only here. So activity counting, the daily reset,
            // online-time tracking and list pruning all happen only in the main process.
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

            //StarrySky播放器
            StarrySkyInstall.init(this).setDebug(true)
                    // 是否开启 service 播放，默认 false
                    .connService(false)
                    //开启缓存
                    .setOpenCache(true)
                    .setAutoManagerFocus(true).apply();
            //录音文件初始化
            RecordManager.getInstance().init(this, false);

            // Sets connect, read and write timeouts of 8000 ms each and retries on connection
            // failure. The builder is then handed to OkHttp3Connection.Creator, which the update
            // checker uses for downloads.
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .writeTimeout(8000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true);

            // These header and parameter maps go with the version-info request. uid and key are
            // read once here, so they reflect the login state when the process started.
            HashMap<String, String> requestHeader = new HashMap<>();
            requestHeader.put("APP-Key", "APP-Secret");
            requestHeader.put("APP-Secret", "APP-Secret");
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("channel", appChannelVersion);
            requestParams.put("uid", SharepUtils.getUserUSER_ID(context));
            requestParams.put("key", SharepUtils.getUserUSER_KEY(context));
            // Sends the numeric app code version as a string under cv.
            requestParams.put("cv", String.valueOf(SystemUtil.getAppCodeVersion()));
            // Configures the update checker before AppDownLoadUtils.init and before the listener
            // is added. The method, data-source and theme codes are passed through unchanged.
            AppUpdateUtils.init(this, new UpdateConfig()
                    // 是否开启调试模式
                    .setDebug(false)
                    // 请求网络的默认域名
                    .setBaseUrl(NetConfig.MAIN_APK_DOWNLOAD)
                    // 自定义请求网络的请求头(获取版本信息)
                    .setRequestHeaders(requestHeader)
                    // 自定义请求网络的请求参数(获取版本信息)
                    .setRequestParams(requestParams)
                    // 自定义请求最新APP信息的Json数据解析格式(实现UpdateModelAbstract接口)
                    .setModelClass(new UpdateModel())
                    // 联网请求方式
                    .setMethodType(20)
                    // 请求最新APP数据来源
                    .setDataSourceType(11)
                    // 是否支持展示通知栏，如果不支持，则全程使用弹窗方式显示下载进度
                    .setShowNotification(true)
                    // 自定义通知栏小图标
                    .setNotificationIconRes(R.mipmap.ic_launcher)
                    // 弹窗界面主题风格
                    .setUiThemeType(399)
                    // 自定义弹窗界面
                    .setCustomActivityClass(info -> {
                        // The update screen is shown only when MainActivity is at the top of the
                        // running task. Otherwise this lambda does nothing with the info.
                        if (isActivityTop(context)) {
                            Intent intent = new Intent(context, Update2Activity.class);
                            // NEW_TASK is needed because the launch comes from the application
                            // context. CLEAR_TOP together with SINGLE_TOP reuses an existing
                            // Update2Activity instead of stacking a second one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("info", info);
                            context.startActivity(intent);
                        }
                    })
                    // 是否支持后台更新，如果支持，则下载完成后不进行弹出安装页面
                    .setAutoDownloadBackground(false)
                    // 是否需要校验MD5
                    .setNeedFileMD5Check(false)
                    // 自定义下载的方式
                    .setCustomDownloadConnectionCreator(new OkHttp3Connection.Creator(builder))
            );
            // Prepares the download helper after the update config exists, since downloads follow
            // from update checks.
            AppDownLoadUtils.init(this);
            // Runs after each update check and writes the badge flag is_badge_appupload: "0" when
            // the installed version is the latest, "1" when a newer one exists.
            AppUpdateUtils.getInstance().addAppUpdateInfoListener(isLatest -> {
                if (isLatest) {
                    SharepUtils.setString_info(context, "0", "is_badge_appupload");
                } else {
                    SharepUtils.setString_info(context, "1", "is_badge_appupload");
                }
                // For example, the startup check returns true, stores "0" and shows nothing. A
                // later check in the same process that returns true shows a toast with the current
                // version name. No toast comes from here when an update exists.
                if (!first_url) {
                    if (isLatest) {
                        ToastUtil.showShort(context, "当前为最新版本，版本号为" + SystemUtil.getAppVersion(context));
                    }
                }
                // Cleared after every callback, so only the first check after process start, or
                // after exitApp, stays silent.
                first_url = false;
            });
        }
    }



    /**
     * Reads the most recent task through getRunningTasks(1).get(0) and compares its top activity's
     * class name with MainActivity's. It returns true only when MainActivity is in front.
     */
    private boolean isActivityTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
        String className = runningTaskInfo.topActivity.getClassName();
        return className.equals(MainActivity.class.getName());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate. Installing MultiDex here makes classes in
        // secondary dex files loadable by the time onCreate and the SDK setup run.
        MultiDex.install(base);
    }
    /**
     * Counts visible activities to find app-level transitions. When moving to another screen, the
     * new activity starts before the old one stops, so the count never touches zero.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checks for a day rollover on every activity start, so daily counters reset even when
            // the process stays alive across midnight.
            MyApplication.getDayTimeInMillis();
            // For example, on a cold start the count is 0 and changingConfig is false, so the
            // start time is saved. Opening a second screen moves the count to 2 and back to 1
            // without a save. After a rotation, changingConfig is true, so the restart keeps the
            // earlier start time.
            if (activityCount == 0 && !changingConfig) {
                appIsInBackground = false;
                String userId = SharepUtils.getUserUSER_ID(getApplicationContext());
                String endTime = TimerUtil.getSecondTimestampTwo(new Date());
                SharepUtils.setStartTime(MyApplication.context,endTime,userId);
            }

            // Cleared after one start, so only the start that directly follows a
            // configuration-change stop is exempt from the check above.
            changingConfig = false;
            activityCount++;
            // The activity is stored on the shared instance rather than through a static field,
            // which is why the instance field is written via getInstance().
            MyApplication.getInstance().activity = activity;//在生命周期内获取当前显示的activity
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrements first so the check below sees the count after this activity has stopped.
            activityCount--;
            // isChangingConfigurations() is true when the activity is being recreated, for example
            // on rotation. Saving it lets both this check and the next onActivityStarted skip the
            // background and foreground handling.
            changingConfig = activity.isChangingConfigurations();

            if (activityCount == 0 && !changingConfig) {
                // JsonFileUtils uploads its pending data before the rest of the background
                // handling runs.
                JsonFileUtils.uploadOnBackground(getContext());

                appIsInBackground = true;
                ToastUtil.showShort(getApplicationContext(), getString(R.string.app_name)+"APP已切换至后台");

                String userId = SharepUtils.getUserUSER_ID(getApplicationContext());
                String startTime = SharepUtils.getStartTime(MyApplication.context, userId);
                String endTime = TimerUtil.getSecondTimestampTwo(new Date());
                // For example, a stored start of "1000" and an end of "1060" give 60. A previous
                // total of "120" then becomes "180". All three strings go through
                // Integer.parseInt, so they must hold whole numbers.
                int time = Integer.parseInt(endTime) - Integer.parseInt(startTime);

                int time_before = Integer.parseInt(SharepUtils.getString_info_online(getApplicationContext(), "onlinetime"+userId));
                SharepUtils.setString_info_online(getApplicationContext(), (time + time_before) + "", "onlinetime"+userId);

                // HttpUtils.dealUserDate receives this session's start and end strings along with
                // the user id.
                HttpUtils.dealUserDate(startTime, endTime, userId);
                // MyGlideModule saves its CDN error set each time the app moves to the background.
                MyGlideModule.saveCdnErrorSet();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the destroyed activity from every group list. Later exit calls then do not
            // call finish() on it, and the lists stop holding a reference to it.
            removeFromLists(activity);
        }
    };



    /**
     * Each feature flow adds its activities with an add method and closes them together with the
     * matching exit method. Entries leave the lists only through removeFromLists.
     */
    private final List<Activity> Wxpay = new LinkedList<>();
    private final List<Activity> cepingList = new LinkedList<>();
    private final List<Activity> cepingList_1 = new LinkedList<>();

    //====================================     背诵   ====================================
    private final List<Activity> mList_Recite = new LinkedList<>();

    //====================================     生字   ====================================
    private final List<Activity> mList_shengzi = new LinkedList<>();

    //====================================     英语单词   ====================================
    private final List<Activity> mList_englishword = new LinkedList<>();

    //====================================     朗读   ====================================
    private final List<Activity> mList_ReadEnglish = new LinkedList<>();

    //====================================     学习工具   ====================================
    private final List<Activity> mList_StudyTool = new LinkedList<>();
    /**
     * Kept separate from mList_StudyTool so the two study-tool groups can be closed independently.
     */
    private final List<Activity> mList_StudyTool2 = new LinkedList<>();

    public void addActivity_studytool(Activity activity) {
        mList_StudyTool.add(activity);
    }
    public void addActivity_studytool2(Activity activity) {
        mList_StudyTool2.add(activity);
    }
    /**
     * The exit methods call finish() on each non-null entry but do not clear the list. An entry
     * goes away when that activity is destroyed. An exception in the loop is caught and printed,
     * and any entries after it are left unfinished.
     */
    public void exit_studytool() {
        try {
            for (Activity activity : mList_StudyTool) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void exit_studytool2() {
        try {
            for (Activity activity : mList_StudyTool2) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addActivity_read_english(Activity activity) {
        mList_ReadEnglish.add(activity);
    }
    public void exit_read_english() {
        try {
            for (Activity activity : mList_ReadEnglish) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final List<Activity> mList_ReadEnglish2 = new LinkedList<>();
    public void addActivity_read_english_2(Activity activity) {
        mList_ReadEnglish2.add(activity);
    }
    public void exit_read_english_2() {
        try {
            for (Activity activity : mList_ReadEnglish2) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //====================================     听写   ====================================
    private final List<Activity> mList_Dectation = new LinkedList<>();

    public void addActivity_dectation(Activity activity) {
        mList_Dectation.add(activity);
    }
    public void exit_dectation() {
        try {
            for (Activity activity : mList_Dectation) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     反馈   ====================================
    private final List<Activity> mList_Fankui = new LinkedList<>();

    public void addActivity_fankui(Activity activity) {
        mList_Fankui.add(activity);
    }
    public void exit_fankui() {
        try {
            for (Activity activity : mList_Fankui) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     已购页   ====================================
    private final List<Activity> mList_yigou = new LinkedList<>();
    public void addActivity_yigou(Activity activity) {
        mList_yigou.add(activity);
    }
    /**
     * Works the same way as the other exit methods, except that a caught exception is ignored
     * without being printed.
     */
    public void exit_yigou() {
        try {
            for (Activity activity : mList_yigou) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
        }
    }

    //====================================     积分页   ====================================
    private final List<Activity> mList_jifen = new LinkedList<>();
    public void addActivity_jifen(Activity activity) {
        mList_jifen.add(activity);
    }
    private final List<Activity> mList_paishu2 = new LinkedList<>();
    public void addActivity_paishu2(Activity activity) {
        mList_paishu2.add(activity);
    }
    /**
     * Finishes the points-page group only; mList_paishu2 has its own exit method.
     */
    public void exit_jifen() {
        try {
            for (Activity activity : mList_jifen) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Ignores exceptions silently, like exit_jifen.
     */
    public void exit_paishu2() {
        try {
            for (Activity activity : mList_paishu2) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
        }
    }

    //====================================     测评   ====================================
    public void addCepingActivity(Activity activity) {
        // The two assessment groups, cepingList and cepingList_1, are closed by Cepingexit and
        // Cepingexit_1 respectively.
        cepingList.add(activity);
    }
    public void addCepingActivity_1(Activity activity) {
        cepingList_1.add(activity);
    }

    //====================================     课程   ====================================
    private final List<Activity> courseList = new LinkedList<>();
    public void addCourseActivity(Activity activity) {
        courseList.add(activity);
    }
    /**
     * Finishes every registered course activity, following the same pattern as the other exit
     * methods.
     */
    public void Courseexit() {
        try {
            for (Activity activity : courseList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     支付   ====================================
    public void addWxpayActivity(Activity activity) {
        // Payment screens are collected here and closed together by Wxpayexit.
        Wxpay.add(activity);
    }

    //====================================     广告   ====================================
    private final List<Activity> mList_AD = new LinkedList<>();
    public void addADActivity(Activity activity) {
        mList_AD.add(activity);
    }

    //====================================     背诵   ====================================
    public void addActivity_recite(Activity activity) {
        mList_Recite.add(activity);
    }
    private final List<Activity> mList_Recite_ceci = new LinkedList<>();
    public void addActivity_recite_ceci(Activity activity) {
        mList_Recite_ceci.add(activity);
    }

    //====================================     生字   ====================================
    public void addActivity_shengzi(Activity activity) {
        mList_shengzi.add(activity);
    }

    //====================================     英语单词   ====================================
    public void addActivity_englishword(Activity activity) {
        mList_englishword.add(activity);
    }

    //====================================     家长锁   ====================================
    private final List<Activity> parentLockList = new LinkedList<Activity>();
    public void addActivity_parentLock(Activity activity) {
        // Activities added here are closed by exit_parentLock.
        parentLockList.add(activity);
    }

    //====================================     荣誉   ====================================
    private final List<Activity> mList_rongyuList = new LinkedList<>();
    public void addActivity_rongyusystem(Activity activity) {
        mList_rongyuList.add(activity);
    }
    public void exit_rongyusystem() {
        try {
            for (Activity activity : mList_rongyuList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //====================================     留言   ====================================
    private final List<Activity> mList_liuyanList = new LinkedList<>();
    public void addActivity_liuyansystem(Activity activity) {
        mList_liuyanList.add(activity);
    }
    public void exit_liuyansystem() {
        try {
            for (Activity activity : mList_liuyanList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     练字   ====================================
    private final List<Activity> mList_practise = new LinkedList<>();
    public void addActivity_practise(Activity activity) {
        mList_practise.add(activity);
    }
    public void exit_practise() {
        try {
            for (Activity activity : mList_practise) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     广场   ====================================
    private final List<Activity> mList_square = new LinkedList<>();
    public void addActivity_square(Activity activity) {
        mList_square.add(activity);
    }
    public void exit_square() {
        try {
            for (Activity activity : mList_square) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     作文   ====================================
    private final List<Activity> mList_composition = new LinkedList<>();
    public void addActivity_composition(Activity activity) {
        mList_composition.add(activity);
    }
    public void exit_composition() {
        try {
            for (Activity activity : mList_composition) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     预习   ====================================
    private final List<Activity> mList_preview = new LinkedList<>();
    public void addActivity_preview(Activity activity) {
        mList_preview.add(activity);
    }
    public void exit_preview() {
        try {
            for (Activity activity : mList_preview) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     计算   ====================================
    private final List<Activity> mList_arithmetic = new LinkedList<>();
    public void addActivity_arithmetic(Activity activity) {
        mList_arithmetic.add(activity);
    }
    public void exit_arithmetic() {
        try {
            for (Activity activity : mList_arithmetic) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================     试卷   ====================================
    private final List<Activity> mList_paper = new LinkedList<>();
    public void addActivity_paper(Activity activity) {
        mList_paper.add(activity);
    }
    public void exit_paper() {
        try {
            for (Activity activity : mList_paper) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private final List<Activity> mList_jikao = new LinkedList<>();
    public void addActivity_jikao(Activity activity) {
        mList_jikao.add(activity);
    }
    public void exit_jikao() {
        try {
            for (Activity activity : mList_jikao) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出家长控制
     */
    public void exit_parentLock() {
        try {
            for (Activity activity : parentLockList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 退出背诵
     */
    public void exit_recite() {
        try {
            for (Activity activity : mList_Recite) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出生字
     */
    public void exit_shengzi() {
        try {
            for (Activity activity : mList_shengzi) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出英语单词
     */
    public void exit_englishword() {
        try {
            for (Activity activity : mList_englishword) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Wxpayexit() {
        try {
            for (Activity activity : Wxpay) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Cepingexit() {
        try {
            for (Activity activity : cepingList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ignores exceptions silently, unlike Cepingexit.
     */
    public void Cepingexit_1() {
        try {
            for (Activity activity : cepingList_1) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A new group list has to be added to this array, or its destroyed activities stay in it.
     * List.remove(Object) drops only the first match, so an activity added twice to one list keeps
     * one entry after it is destroyed.
     */
    private void removeFromLists(Activity activity) {
        List<List<Activity>> lists = Arrays.asList(Wxpay, cepingList, cepingList_1, mList_Recite,
                mList_shengzi, mList_englishword, mList_ReadEnglish, mList_StudyTool, mList_StudyTool2,
                mList_ReadEnglish2, mList_Dectation, mList_Fankui, mList_yigou, mList_jifen, mList_paishu2,
                courseList, mList_AD, mList_Recite_ceci, parentLockList, mList_rongyuList, mList_liuyanList,
                mList_practise, mList_square, mList_composition, mList_preview, mList_arithmetic,
                mList_paper, mList_jikao);
        for (List<Activity> list : lists) {
            list.remove(activity);
        }
    }

    /**
     * Sets up the X5 web kernel in three steps: preInit, then the minimum core version and
     * download listener, then initX5Environment. Every callback is empty, so nothing in the app
     * waits for or reacts to the result.
     */
    private static void initX5() {
        // 预加载x5内核
        QbSdk.preInit(context, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
        //设置minsdk版本避免在最小版本以下使用sdk
        QbSdk.setCoreMinVersion(45912);
        //TBS内核下载回调监听
        QbSdk.setTbsListener(new TbsListener() {
            //TBS内核下载完成回调
            @Override
            public void onDownloadFinish(int i) {
            }

            @Override
            public void onInstallFinish(int i) {
                // 安装完成监听
            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度监听
            }
        });

        // This second initialization runs with the minimum core version and listener already set
        // above.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // 内核初始化完成，可能为系统内核，也可能为系统内核
            }

            /**
             * 预初始化结束
             * 由于X5内核体积较大，需要依赖网络动态下发，所以当内核不存在的时候，默认会回调false，此时将会使用系统内核代替
             * @param isX5 是否使用X5内核
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
            }
        });
    }

    /**
     * Crash reporting needs the static context, so it can only run after onCreate. The strategy is
     * filled before initCrashReport so reports carry the device id, channel, version, package and
     * model.
     */
    private static void bugly() {
        Context applicationContext = context;
        // The device model field is the brand and model strings joined with no separator.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
//           设备id
        strategy.setDeviceID(getAndroidId(applicationContext));
// 获取渠道版本
        strategy.setAppChannel(SystemUtil.getAppChannelVersion());
// 获取版本号
        strategy.setAppVersion(SystemUtil.getAppVersion(applicationContext));
// 获取当前包名
        strategy.setAppPackageName(SystemUtil.getPackageName());
// 获取手机型号
        strategy.setDeviceModel(SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
//            设置userID
        String userId = SharepUtils.getUserUSER_ID(applicationContext);
        // Uses the user id stored at the time of this call, so logging in later does not change it
        // here.
        CrashReport.setUserId(applicationContext, userId);
        CrashReport.setIsDevelopmentDevice(applicationContext, false);
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }


    /**
     * 获取设备的唯一标识，deviceId
     */
    public static String getAndroidId(Context context) {
        // Returns null when the lookup throws, so callers must handle a null id.
        String ANDROID_ID = null;
        try {
            ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ANDROID_ID;
    }

    /**
     * Reports whether the last visible activity stopped without a configuration change and none
     * has started since.
     */
    public static boolean AppIsInBackground() {
        return appIsInBackground;
    }

    /**
     * Only resets first_url, so the next update check in this process records its result without a
     * toast.
     */
    public static void exitApp() {
        first_url = true;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
