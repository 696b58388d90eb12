/*
 * Hosts the app's bottom tab bar and swaps up to six tab fragments in one container, and runs the
 * startup and resume chores around it: syncing cached usage-time records, fetching VIP, badge, ad
 * and avatar data, and uploading recorded host and CDN failures to OSS. onCreate binds the tab bar
 * from SharedPreferences flags through initView and then selects the tab named by the launching
 * intent. onResume and onRestart react to preference flags that other screens set, re-running
 * uploads or switching tabs. Red-dot state moves through preference keys written by GetBadge and
 * getLiuYanList and read by Badge, which toggles iv_home_bar. MeFragment is told about changes
 * through ActivityToFragment and answers through FSendMessageValue.
 */
package com.jalririo.yingyudiandu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.BadgeBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.HomeTabbarBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UserAvatarDownloadBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.course.CourseFragment;
import com.jalririo.yingyudiandu.diandubook2.PaishuFragment;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.home.Home2Fragment;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.home.bean.ErrorHostBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.me.bean.VipInfoNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.shop.ShopFragment;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.DownloadUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TabbarUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener, FragmentToActivity{
    /**
     * Reused analytics payload: each tab selection or shop click overwrites the single "MingCheng"
     * entry before sending an event, so the map never holds more than that one key.
     */
    private final Map<String, Object> mainpage = new HashMap<>();
    /**
     * Assigned in receiveAdDownload during onCreate and used again in onDestroy to unregister
     * myReceiver, so onDestroy relies on onCreate having reached that call.
     */
    private LocalBroadcastManager broadcastManager;
    private FragmentManager fragmentManager; // 用于对Fragment进行管理
    private FrameLayout id_content;
    /**
     * Listens only for the "fresh_user_info" action, as registered in receiveAdDownload, and can
     * only turn the "Me" red dot on; hiding it is left to Badge, onResume, GetBadge and
     * FSendMessageValue.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {//本地广播
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (bundle.containsKey("resource")) {
                    // iv_home_bar is bound by initTabbar, which onCreate runs before the receiver
                    // is registered, so it is set by the time a broadcast arrives.
                    iv_home_bar.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private PopupWindow popupWindow;
    /**
     * Comes from the launching intent; when true, the next successful GetBadge takes the current
     * message id as already seen, which clears the message dot once, and then resets this to
     * false.
     */
    private boolean is_message_ok = false;
    /**
     * Always reassigned to mTab04 right before use, so it only ever forwards messages to the Me
     * fragment.
     */
    private ActivityToFragment activityToFragment;

    /*
    * 底部tab对应的Fragment____start
    * */
    private HomeFragment mTab01;
    /**
     * Used in place of mTab01 for the home tab whenever the "type_show" preference is "3" at
     * selection time.
     */
    private Home2Fragment mTab01_2;
    private PaishuFragment mTab05;
    private CourseFragment mTab02;
    private ShopFragment mTab03;
    private MeFragment mTab04;
    // 底部tab按钮
    private LinearLayout mTabBtnHome;
    private LinearLayout mTabBtnCourse;
    private LinearLayout mTabBtnShop;
    private LinearLayout mTabBtnMe;
    private LinearLayout mTabBtnpaizhao;
    private TextView mThome;
    private TextView mTcourse;
    private TextView mTshop;
    private TextView mTme;
    private TextView mTpaizhao;
    /**
     * Overwritten from the "courseshownew" preference in initTabbar; only the value "2" makes the
     * course tab visible.
     */
    private String courseshow = "1";
    /**
     * Overwritten from the "shopshownew" preference in initTabbar; only the value "4" makes the
     * shop tab visible.
     */
    private String shopshow = "1";
    /**
     * Rebound by every initTabbar call to the dot inside whichever of the two bottom bars is
     * visible, so later visibility changes land on the bar on screen.
     */
    private ImageView iv_home_bar;//我的右上角的小红点

    /**
     * The three upload handles are kept only so onDestroy can cancel pending uploads; a new upload
     * replaces the stored handle without cancelling the previous one.
     */
    private OSSAsyncTask<PutObjectResult> task;//OSS上传任务
    private OSSAsyncTask<PutObjectResult> task_host;//OSS上传任务
    private OSSAsyncTask<PutObjectResult> task_cdn;//OSS上传任务

    /**
     * Built once in onCreate by OssUtils.initOss; upLoadOSS, upLoadHostToOSS and upLoadCDNToOSS
     * all upload through it.
     */
    private OSS oss;
    /*
    * 底部tab对应的Fragment____end
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration lets MessageEventBus receive MessageInfo events on the main thread;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ActivityCollector.addActivity(this, getClass());
        AppUpdateUtils.getInstance().checkUpdate();//检查更新
        // Called at every launch of this activity, before any tab or network work.
        PushAgent.getInstance(this).onAppStart();//在您的app启动的时候调用此函数可以让您的应用易于推广和分析
        //初始化友推
        if (!"999".equals(SharepUtils.isLogin2(mContext))) {//更新友推的tag
            PushHelper.setallusertag(mContext);//设置用户tag
        }
        // The client has to exist before the first upload, which is first triggered from onResume
        // and so always after this line.
        oss = OssUtils.initOss(this);
        // initView binds the tab views and listeners; setTabSelection and resetBtn below
        // dereference them, so this must run first.
        initView();//布局

        GetUserAvatar();

        // Registered after initView because the receiver writes to iv_home_bar.
        receiveAdDownload();//注册本地广播
        // fragmentManager must be set before setTabSelection opens its first transaction.
        fragmentManager = getSupportFragmentManager(); // 拿到v4包的FragmentManager
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            if (bundle.containsKey("is_message_ok")) {//刷新消息源
                // The true default applies only when the key is present but holds no boolean; a
                // missing key leaves the field false.
                is_message_ok = bundle.getBoolean("is_message_ok", true);
            }
        }
        // 设置默认Fragment
        setTabSelection(intent.getIntExtra("fragment_flag", 0));


        // Both callbacks are empty, so the result of the update notice request does not affect
        // this screen.
        HttpUtils.GetUpdateNotice(this, response -> {

        }, (call, e, id) -> {

        });

        // Writes the "ads_channel" preference that the splash ad logic reads.
        GetAdChannel();//开屏广告

        // Setting this to "1" makes onResume call GetBadge for a "999" login state; a successful
        // GetBadge sets it back to "0".
        SharepUtils.setString_info(this, "1", "home_m4_refresh");//在bar !=1 时，我4页面进入重新拉数据。
        SharepUtils.setString_info(this, "1", "home_yinsi_yindao");
        // Makes the first onResume after creation run the full daily set: upload, SVIP fetch, VIP
        // check and sign-in update.
        isUploadData = true;//onResume 中上传数据

        //上传缓存的使用时间记录
        String user_id = SharepUtils.getUserUSER_ID(getApplicationContext());
        // Records are stored as a JSON array under a key that ends with the user id; when nothing
        // is stored the parsed array is null and the block is skipped.
        String userTimeConut = SharepUtils.getString_info(mContext, "user_appusetime_cacheusertime_part" + user_id);//上传日志
        JSONArray resultJsonArray = JSON.parseArray(userTimeConut);
        if (resultJsonArray != null) {
            List<UserRecord.UserTime> userTimeList = new ArrayList<>(resultJsonArray.toJavaList(UserRecord.UserTime.class));
            // Begin and end strings must match this pattern; for example begin "10:00:00" and end
            // "10:05:00" on the same day give second values 300 apart.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (int i = 0; i < userTimeList.size(); i++) {
                try {
                    Date begin = simpleDateFormat.parse(userTimeList.get(i).getBegin());
                    Date end = simpleDateFormat.parse(userTimeList.get(i).getEnd());
                    if (begin != null && end != null) {
                        // Dividing by 1000 turns milliseconds into whole seconds and drops the
                        // remainder, which is the unit sent to dealUserDate.
                        long start_f = begin.getTime() / 1000;
                        long end_f = end.getTime() / 1000;
                        // One request is sent per record; no result is checked here.
                        HttpUtils.dealUserDate("" + start_f, "" + end_f, user_id);

                    }
                } catch (ParseException e) {
                }
            }
            // The cache is emptied after the loop however the requests end, so each record is sent
            // at most once from here.
            SharepUtils.setString_info(mContext, "", "user_appusetime_cacheusertime_part" + user_id);
        }

        // onRestart only refetches the tab bar when another screen has set this key to "1";
        // starting from "0" prevents a refetch on the first restart.
        SharepUtils.setString_info(mContext, "0", "home_m_tabbar_refresh");//如果是 1 调用onrestart 的时候就会请求tabbar 再刷新

    }


    /**
     * Set in onCreate and cleared by the first onResume, so the full daily set runs only once per
     * activity instance from this path.
     */
    private boolean isUploadData = false;

    @Override
    protected void onResume() {
        super.onResume();
        //每日更新使用信息
        if (isUploadData) {
            // Cleared before the work starts so a later resume does not repeat the daily set.
            isUploadData = false;
            /*
            *启动上传
            * */
            uploadUseData(true);
            /*
             *do getSVipInfo
             * */
            GetSVipInfo.getSVipInfo(mContext);
            /*
             * is_show_ad 会根据保存到本地的数值 对应修改
             * */
            isVipUser();
            /*
             * 学生签到时间
             * */
            updata_useinfo();
        } else if (SharepUtils.getBoolean(mContext, "user_appusetime_secondday", false)) {//过了24点 时间戳记录第二天
            SharepUtils.setBoolean(mContext, "user_appusetime_secondday", false);
            /*
            *上传记录
            * */
            uploadUseData(true);
            /*
             *do getSVipInfo
             * */
            GetSVipInfo.getSVipInfo(mContext);
            /*
             * is_show_ad 会根据保存到本地的数值 对应修改
             * */
            isVipUser();
            /*
             * 学生签到时间
             * */
            updata_useinfo();
        } else {
            // false means uploadUseData uploads only when the cached counter is above 60.
            uploadUseData(false);
        }


        String isLogin = SharepUtils.isLogin2(this);
        if (isLogin.equals("999")) {
            // Badges are refetched only while "home_m4_refresh" is "1"; GetBadge resets it to "0"
            // on success, so repeat resumes skip the request.
            if ("1".equals(SharepUtils.getString_info(this, "home_m4_refresh"))) {//判断刷新数据 根据isbadge变化显示
                GetBadge();
            }
        } else {
            // Any other login value hides the Me red dot without making a request.
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }

    /*
    * 上传数据 任务记录 到OSS
    * */
    private void uploadUseData(boolean isSecond) {
        String user_id = SharepUtils.getUserUSER_ID(getApplicationContext());
        if (StringUtils.isNotEmpty(user_id)) {
            String cacheTime = SharepUtils.getString_info(mContext, "user_appusetime_cachedate_1" + user_id);
            int cacheTimeInt = 0;
            if (StringUtils.isNotEmptypro(cacheTime)) {
                cacheTimeInt = Integer.parseInt(cacheTime);
            }
            LogU.Ld("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "cacheTimeInt:" + cacheTimeInt);
            if (isSecond || cacheTimeInt > 60) {
                SharepUtils.setString_info(mContext, "", "user_appusetime_cachedate_1" + user_id);
                // Records under the "_part_1" key go to the server through HttpUtils.saveUserData
                // as a list.
                String userTimeConut = SharepUtils.getString_info(mContext, "user_appusetime_cacheusertime_part_1" + user_id);//上传日志
                JSONArray resultJsonArray = JSON.parseArray(userTimeConut);
                if (resultJsonArray != null) {
                    ArrayList<UserRecord.UserTime> userTimeList = new ArrayList<>(resultJsonArray.toJavaList(UserRecord.UserTime.class));
                    HttpUtils.saveUserData(user_id, userTimeList);
                }
                // The JSON cache file kept under the app's external files directory is sent to OSS
                // as well; upLoadOSS deletes it only after a successful upload.
                String filePath = mContext.getExternalFilesDir(null).getPath() + "/user_data/";//外部存储中缓存的子目录
                String filePath_tinkerpatch = filePath + "user_data_record_cache.json";
                upLoadOSS(filePath_tinkerpatch);
            }
        }
    }

    //上传本地文件到OSS
    private void upLoadOSS(String filePath) {
        //交互oss上传路径
        String ossKey = FileUtils.getOssPath("storage/user_use_log/", "android_" + "" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_log.json");        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossKey, filePath);
        // The progress callback is left empty; upload progress is not shown.
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });
        // The handle is stored in task so onDestroy can cancel an upload still running.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogU.Le("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "ossurl:" + oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossKey));
                FileUtils.deleteFile(filePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }

    /**
     * TASK 上传崩溃Host到OSS
     */
    private void upLoadHostToOSS(String Iphost) {
        Gson gson = new Gson();
        // A missing preference yields null here, and the check below then skips the whole report.
        Set<String> hostSet = gson.fromJson(SharepUtils.getString_info(mContext, "error_host_set"), Set.class);
        if (hostSet != null && !hostSet.isEmpty()) {
            ArrayList<String> errorHost = new ArrayList<>(hostSet);
            ErrorHostBean errorHostBean = new ErrorHostBean();
            errorHostBean.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
            errorHostBean.setUid(SharepUtils.getUserUSER_ID(mContext));
            //VERSION_CODE
            errorHostBean.setCv(SystemUtil.getAppCodeVersion() + "");//VERSION_CODE
            //handset mode
            errorHostBean.setPhoneModel(SystemUtil.getDeviceBrand() + "  " + SystemUtil.getSystemModel());
            //handset version
            errorHostBean.setPhoneVersion(SystemUtil.getSystemVersion());
            //username
            errorHostBean.setUsername(SharepUtils.getUserName(mContext));
            //VERSION_NAME
            errorHostBean.setVersion(SystemUtil.getAppVersion(mContext));
            //user key
            errorHostBean.setKey(SharepUtils.getUserUSER_KEY(mContext));
            //ip
            errorHostBean.setIp(Iphost);
            errorHostBean.setUrl(errorHost);
            String errorJson = gson.toJson(errorHostBean);
            // The report file sits in a "user_host" subfolder of the external files directory,
            // separate from the CDN report that uses the same file name.
            String filePath = this.getExternalFilesDir(null).getPath() + "/user_host/";
            String filePath_tinkerpatch = filePath + "user_data_host_error_cache.json";
            // The directory is created first because the file cannot be created inside a missing
            // folder.
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(filePath_tinkerpatch);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // FileWriter truncates the file, so each report replaces the previous contents;
                // the try-with-resources closes the writer before the upload reads the file.
                try (FileWriter fw = new FileWriter(file)) {
                    fw.write(errorJson);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The upload key has the same shape as the usage log but under
            // "storage/user_use_log/error/", with the current time in milliseconds keeping names
            // apart.
            String ossKey = FileUtils.getOssPath("storage/user_use_log/error/", "android_" + "" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_log.json");        // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossKey, filePath_tinkerpatch);

            task_host = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Storing an empty string means the next read finds no set, so no report is
                    // sent until new failures are recorded.
                    SharepUtils.setString_info(mContext, "", "error_host_set");
                    FileUtils.deleteFile(filePath_tinkerpatch);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                }
            });

        }

    }

    /**
     * TASK 上传崩溃CDN到OSS
     */
    private void upLoadCDNToOSS(String Iphost) {
        Gson gson = new Gson();
        Set<String> hostSet = gson.fromJson(SharepUtils.getString_info(mContext, "error_cdn_set"), Set.class);
        if (hostSet != null && !hostSet.isEmpty()) {
            ArrayList<String> errorCDN = new ArrayList<>(hostSet);
            ErrorHostBean errorHostBean = new ErrorHostBean();
            errorHostBean.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
            errorHostBean.setUid(SharepUtils.getUserUSER_ID(mContext));
            //VERSION_CODE
            errorHostBean.setCv(SystemUtil.getAppCodeVersion() + "");//VERSION_CODE
            //handset mode
            errorHostBean.setPhoneModel(SystemUtil.getDeviceBrand() + "  " + SystemUtil.getSystemModel());
            //handset version
            errorHostBean.setPhoneVersion(SystemUtil.getSystemVersion());
            //username
            errorHostBean.setUsername(SharepUtils.getUserName(mContext));
            //VERSION_NAME
            errorHostBean.setVersion(SystemUtil.getAppVersion(mContext));
            //user key
            errorHostBean.setKey(SharepUtils.getUserUSER_KEY(mContext));
            //ip
            errorHostBean.setIp(Iphost);
            errorHostBean.setUrl(errorCDN);
            String errorJson = gson.toJson(errorHostBean);
            // The directory differs from the host report, so the two files with the same name do
            // not overwrite each other.
            String filePath = FileUtils.getUserPath(mContext, "/user_cdn/");
            String filePath_tinkerpatch = filePath + "user_data_host_error_cache.json";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(filePath_tinkerpatch);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                try (FileWriter fw = new FileWriter(file)) {
                    fw.write(errorJson);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Timestamped key under "storage/user_use_log/error_cdn/", kept apart from host
            // reports by the folder.
            String ossKey = FileUtils.getOssPath("storage/user_use_log/error_cdn/", "android_" + "" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_log.json");        // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossKey, filePath_tinkerpatch);

            task_cdn = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The CDN failure set is owned by MyGlideModule, so it is cleared there rather
                    // than by writing the preference.
                    MyGlideModule.clearCdnErrorSet();
                    FileUtils.deleteFile(filePath_tinkerpatch);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                }
            });

        }

    }



    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBar() {
        // Only API 23 and above change the bar; older versions keep their default status bar. The
        // light flag asks for dark icons, and the fullscreen layout flag lets content draw under
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.bg_content));
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * White variant, used by the home tab and by initView; the four status-bar methods differ only
     * in the color resource.
     */
    public void setStatusBar_white() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Color for the Me tab, chosen by setTabSelection case 3.
     */
    protected void setStatusBarCheng() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.main_color_me_status));
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Color for the tab at index 4, chosen by setTabSelection case 4.
     */
    protected void setStatusBarCheng2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.main_color_paishu_status));
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A "1" left by another screen triggers one tab-bar refetch; it is reset to "0" first so
        // further restarts do not repeat it.
        if ("1".equals(SharepUtils.getString_info(mContext, "home_m_tabbar_refresh"))) {
            SharepUtils.setString_info(mContext, "0", "home_m_tabbar_refresh");
            getTabbarStatus();
        }

        // "setmainactivitytab" lets other screens choose a tab for the next restart: "0", "1" and
        // "4" map to those indexes and are replaced by "999" so they act once; any other value
        // keeps the current tab.
        if ("0".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(0);
        } else if ("1".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(1);
        } else if ("4".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(4);
        }
    }


    /**
     * 初始化布局View
     */
    private void initView() {

        // White matches the home tab, which is the usual first selection.
        setStatusBar_white();

        // id_content is the fragment container and also the anchor for the guide popup.
        id_content = (FrameLayout) findViewById(R.id.id_content);

        // 底部tab按钮
        initTabbar();
    }

    /*
     * Tabbar配置
     * */
    private int m_index = 0;

    /**
     * Fetches the tab-bar config and, on success, rebuilds the bar and reselects the current tab
     * so its highlight lands on the newly bound views. If the course tab was selected and the
     * config's app_tab_course is "1", it falls back to home. The Me fragment, if attached, then
     * receives "2". Errors are ignored, and the app-config result is not used here.
     */
    private void getTabbarStatus() {
        TabbarUtils.getTabbarConfig(this, getLocalClassName(),
                (HomeTabbarBean data) -> {
                    initTabbar();
                    // Example: with m_index 1 and app_tab_course "1", m_index becomes 0 and the
                    // home tab is shown; any other value keeps the course tab.
                    if (m_index == 1) {//说明现在是课程显示 如果课程不显示 则显示首页
                        if ("1".equals(data.getApp_tab_course())) {
                            m_index = 0;
                        }
                    }
                    setTabSelection(m_index);

                    if (mTab04 != null && mTab04.isAdded()) {//加入数据
                        activityToFragment = mTab04;
                        activityToFragment.ASendMessageValue("2");
                    }
                }, (call, e, id) -> {

                }
        );

        //获取app配置信息
        TabbarUtils.getAppConfInfo(this, getLocalClassName(),
                data -> {
                }, (call, e, i) -> {

                }
        );
    }


    /**
     * Picks one of two bottom-bar layouts and rebinds every tab view to it. type_show "3" uses the
     * first bar with course and shop hidden; course "2" with shop "4" uses the first bar with both
     * shown; only course "2" or only shop "4" uses the second bar with that one shown; neither
     * uses the first bar with both hidden. Listeners are attached again at the end because the
     * fields may now point to the other bar.
     */
    private void initTabbar() {
        View tabbar_rl_comment1 = findViewById(R.id.bottom_bar);
        View tabbar_rl_comment2 = findViewById(R.id.bottom_bar_new);
        courseshow = SharepUtils.getString_info(mContext, "courseshownew");
        shopshow = SharepUtils.getString_info(mContext, "shopshownew");
        if ("3".equals(SharepUtils.getString_info(this, "type_show"))) {
            //首页，我，的显示隐藏
            mTabBtnHome = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_home);
            mTabBtnCourse = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_course);
            mTabBtnShop = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_shop);
            mTabBtnMe = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_me);
            mTabBtnpaizhao = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_paizhao);
            mThome = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_home);
            mTcourse = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_course);
            mTshop = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_shop);
            mTme = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_me);
            mTpaizhao = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_paizhao);

            // The dot has to come from the same bar that is shown, or visibility changes would
            // affect a hidden view.
            iv_home_bar = (ImageView) tabbar_rl_comment1.findViewById(R.id.iv_home_bar);


            tabbar_rl_comment1.setVisibility(View.VISIBLE);
            tabbar_rl_comment2.setVisibility(View.GONE);
            mTabBtnCourse.setVisibility(View.GONE);
            mTabBtnShop.setVisibility(View.GONE);
            // Width 0 with a weight lets the LinearLayout share space by weight: home 5, Me 5 and
            // the middle tab 2, so the middle tab takes 2 of 12 parts. The height is 46dp in
            // pixels.
            mTabBtnHome.setLayoutParams(new LinearLayout.LayoutParams(0, AppUtils.dp2px(46.0f), 5.0f));
            mTabBtnHome.setGravity(Gravity.CENTER);

            mTabBtnMe.setLayoutParams(new LinearLayout.LayoutParams(0, AppUtils.dp2px(46.0f), 5.0f));
            mTabBtnMe.setGravity(Gravity.CENTER);

            mTabBtnpaizhao.setLayoutParams(new LinearLayout.LayoutParams(0, AppUtils.dp2px(46.0f), 2.0f));
            mTabBtnpaizhao.setGravity(Gravity.CENTER);
        } else {
            //课程与商城显示不显示
            if (courseshow.equals("2") && shopshow.equals("4")) {
                //首页，课程，商城，我，的显示隐藏
                mTabBtnHome = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_home);
                mTabBtnCourse = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_course);
                mTabBtnShop = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_shop);
                mTabBtnMe = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_me);
                mTabBtnpaizhao = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_paizhao);
                mThome = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_home);
                mTcourse = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_course);
                mTshop = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_shop);
                mTme = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_me);
                mTpaizhao = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_paizhao);

                iv_home_bar = (ImageView) tabbar_rl_comment1.findViewById(R.id.iv_home_bar);

                tabbar_rl_comment1.setVisibility(View.VISIBLE);
                tabbar_rl_comment2.setVisibility(View.GONE);
                // Both optional tabs are shown on the first bar here; the layout params are not
                // reset in this branch.
                mTabBtnCourse.setVisibility(View.VISIBLE);
                mTabBtnShop.setVisibility(View.VISIBLE);
            } else {
                if (courseshow.equals("2")) {//显示课程，不显示商城
                    //首页，课程，商城，我，的显示隐藏
                    mTabBtnHome = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_home);
                    mTabBtnCourse = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_course);
                    mTabBtnShop = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_shop);
                    mTabBtnMe = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_me);
                    mTabBtnpaizhao = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_paizhao);
                    mThome = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_home);
                    mTcourse = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_course);
                    mTshop = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_shop);
                    mTme = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_me);
                    mTpaizhao = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_paizhao);
                    iv_home_bar = (ImageView) tabbar_rl_comment2.findViewById(R.id.iv_home_bar);
                    tabbar_rl_comment1.setVisibility(View.GONE);
                    tabbar_rl_comment2.setVisibility(View.VISIBLE);
                    mTabBtnCourse.setVisibility(View.VISIBLE);
                    mTabBtnShop.setVisibility(View.GONE);
                } else if (shopshow.equals("4")) {//不显示课程
                    //首页，课程，商城，我，的显示隐藏
                    mTabBtnHome = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_home);
                    mTabBtnCourse = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_course);
                    mTabBtnShop = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_shop);
                    mTabBtnMe = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_me);
                    mTabBtnpaizhao = (LinearLayout) tabbar_rl_comment2.findViewById(R.id.id_tab_bottom_paizhao);
                    mThome = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_home);
                    mTcourse = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_course);
                    mTshop = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_shop);
                    mTme = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_me);
                    mTpaizhao = (TextView) tabbar_rl_comment2.findViewById(R.id.tv_tab_paizhao);

                    iv_home_bar = (ImageView) tabbar_rl_comment2.findViewById(R.id.iv_home_bar);

                    tabbar_rl_comment1.setVisibility(View.GONE);
                    tabbar_rl_comment2.setVisibility(View.VISIBLE);
                    mTabBtnCourse.setVisibility(View.GONE);
                    mTabBtnShop.setVisibility(View.VISIBLE);


                } else {//课程与商城都不显示
                    //首页，课程，商城，我，的显示隐藏
                    mTabBtnHome = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_home);
                    mTabBtnCourse = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_course);
                    mTabBtnShop = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_shop);
                    mTabBtnMe = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_me);
                    mTabBtnpaizhao = (LinearLayout) tabbar_rl_comment1.findViewById(R.id.id_tab_bottom_paizhao);
                    mThome = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_home);
                    mTcourse = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_course);
                    mTshop = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_shop);
                    mTme = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_me);
                    mTpaizhao = (TextView) tabbar_rl_comment1.findViewById(R.id.tv_tab_paizhao);

                    iv_home_bar = (ImageView) tabbar_rl_comment1.findViewById(R.id.iv_home_bar);

                    tabbar_rl_comment1.setVisibility(View.VISIBLE);
                    tabbar_rl_comment2.setVisibility(View.GONE);
                    mTabBtnCourse.setVisibility(View.GONE);
                    mTabBtnShop.setVisibility(View.GONE);
                    // Same weights as the type_show "3" case: home and Me take 5 parts each and
                    // the middle tab 2.
                    mTabBtnHome.setLayoutParams(new LinearLayout.LayoutParams(0, AppUtils.dp2px(46.0f), 5.0f));
                    mTabBtnHome.setGravity(Gravity.CENTER);

                    mTabBtnMe.setLayoutParams(new LinearLayout.LayoutParams(0, AppUtils.dp2px(46.0f), 5.0f));
                    mTabBtnMe.setGravity(Gravity.CENTER);

                    mTabBtnpaizhao.setLayoutParams(new LinearLayout.LayoutParams(0, AppUtils.dp2px(46.0f), 2.0f));
                    mTabBtnpaizhao.setGravity(Gravity.CENTER);
                }
            }
        }

        // Must run after every rebind, since the old listeners stay on views that may now be
        // hidden.
        initListener();
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        // All five buttons get the listener, including ones set to GONE, which receive no clicks
        // while hidden.
        mTabBtnHome.setOnClickListener(this);
        mTabBtnCourse.setOnClickListener(this);
        mTabBtnShop.setOnClickListener(this);
        mTabBtnMe.setOnClickListener(this);
        mTabBtnpaizhao.setOnClickListener(this);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0 = 首页, 1 = 课程, 2 = 商城, 3 = 我的, 4 = 拍书
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        resetBtn();
        // Stored before the switch, so an index outside 0 to 4 is still recorded and reused by
        // getTabbarStatus.
        m_index = index;
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Each case highlights its tab, sets the status bar color, and adds its fragment on first
        // use or shows the kept instance later; fragments are created once and then only hidden
        // and shown.
        switch (index) {
            case 0:
                // 当点击了首页tab时，改变控件的图片和文字颜色
                mainpage.put("MingCheng", "首页");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar_white();
                ((ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home))
                        .setImageResource(R.drawable.ic_tab_home_on);
                mThome.setTextColor(getResources().getColor(R.color.main_color));
                // The home variant is chosen at each selection, so if type_show changes, the other
                // home fragment is created as well; hideFragments hides both.
                if ("3".equals(SharepUtils.getString_info(this, "type_show"))) {
                    if (mTab01_2 == null) {
                        mTab01_2 = new Home2Fragment();
                        transaction.add(R.id.id_content, mTab01_2);
                    } else {
                        transaction.show(mTab01_2);
                    }
                } else {
                    if (mTab01 == null) {
                        mTab01 = new HomeFragment();
                        transaction.add(R.id.id_content, mTab01);
                    } else {
                        transaction.show(mTab01);
                    }
                }
                break;
            case 1:
                //首页，课程，商城，我，的切换
                mainpage.put("MingCheng", "课程");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar();
                ((ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course))
                        .setImageResource(R.drawable.ic_tab_home_course_on);
                mTcourse.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab02 == null) {
                    mTab02 = new CourseFragment();
                    transaction.add(R.id.id_content, mTab02);
                } else {
                    transaction.show(mTab02);
                    // Only an already created course fragment gets "1" when "course_notify" is
                    // "1"; the flag is reset first so the message is sent once.
                    if ("1".equals(SharepUtils.getString_info(mContext, "course_notify"))) {
                        SharepUtils.setString_info(mContext, "0", "course_notify");
                        mTab02.ASendMessageValue("1");
                    }
                }
                break;
            case 2:
                mainpage.put("MingCheng", "商城");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar();
                ((ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop))
                        .setImageResource(R.drawable.ic_tab_shop_on);
                mTshop.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab03 == null) {
                    mTab03 = new ShopFragment();
                    transaction.add(R.id.id_content, mTab03);
                } else {
                    transaction.show(mTab03);
                }
                break;
            case 3:
                mainpage.put("MingCheng", "我");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBarCheng();
                ((ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me))
                        .setImageResource(R.drawable.ic_tab_home_me_on);
                mTme.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab04 == null) {
                    mTab04 = new MeFragment();
                    transaction.add(R.id.id_content, mTab04);
                } else {
                    transaction.show(mTab04);
                }
                break;
            // This case records the tab name but sends no analytics event.
            case 4:
                mainpage.put("MingCheng", "拍书");
                setStatusBarCheng2();
                ((ImageButton) mTabBtnpaizhao.findViewById(R.id.btn_tab_bottom_paizhao))
                        .setImageResource(R.drawable.icon_paikeben_yellow_tab);
                mTpaizhao.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab05 == null) {
                    mTab05 = new PaishuFragment();
                    transaction.add(R.id.id_content, mTab05);
                } else {
                    transaction.show(mTab05);
                }
                break;
        }
        // 提交事务
         transaction.commitAllowingStateLoss();
    }

    /**
     * 清除掉所有tab页的选中状态.
     */
    private void resetBtn() {
        ((ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home))
                .setImageResource(R.drawable.ic_tab_home_off);
        mThome.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course))
                .setImageResource(R.drawable.ic_tab_home_course_off);
        mTcourse.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop))
                .setImageResource(R.drawable.ic_tab_shop_off);
        mTshop.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me))
                .setImageResource(R.drawable.ic_tab_home_me_off);
        mTme.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnpaizhao.findViewById(R.id.btn_tab_bottom_paizhao))
                .setImageResource(R.drawable.icon_paikeben_gray_tab);
        mTpaizhao.setTextColor(getResources().getColor(R.color.text_bottom_off));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab01_2 != null) {
            transaction.hide(mTab01_2);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
        if (mTab05 != null) {
            transaction.hide(mTab05);
        }

    }

    @Override
    public void onClick(View v) {
        // Home, course, Me and the index-4 tab first write a TongjiBean click record through
        // JsonFileUtils and then switch tabs; the shop button opens a page instead of switching.
        switch (v.getId()) {
            case R.id.id_tab_bottom_home://首页
                //首页点击统计
                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance(
                        "1", "1", "", ""));

                setTabSelection(0);
                break;
            case R.id.id_tab_bottom_course://课程
                //课程点击统计
                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance(
                        "1", "3", "", ""));

                setTabSelection(1);
                break;
            case R.id.id_tab_bottom_shop://商城
                // The mall page opens only when SystemUtil.isFastClick() returns true; the shop
                // tab is never selected from here.
                if (SystemUtil.isFastClick()) {
                    mainpage.put("MingCheng", "商城");
                    MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                    Intent intent = new Intent(this, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    // The mall URL comes from GetHostBean and is passed under "URL" with an empty
                    // title.
                    bundle.putString("URL", GetHostBean.Urls.getInstance().getK_webMallUrl());//webMall
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

                break;
            case R.id.id_tab_bottom_me://我的
                //我的点击统计
                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance(
                        "1", "4", "", ""));

                // The permission prompt appears at most once: the "me_notification_authority" flag
                // is stored before showing it and is never cleared here.
                if (!notificationIsOpen()) {
                    if (!SharepUtils.getBoolean(mContext, "me_notification_authority", false)) {//只提示一次开启通知权限
                        SharepUtils.setBoolean(getApplicationContext(), "me_notification_authority", true);
                        show_notification_dialog();
                    }
                }
                setTabSelection(3);
                break;
            case R.id.id_tab_bottom_paizhao://拍书
                //拍书点击统计
                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance(
                        "1", "42", "", ""));

                setTabSelection(4);
                break;
        }
    }

    /*
    * 更新学生签到时间
    * */
    private void updata_useinfo() {
        if (!StringUtils.isNotEmptypro(SharepUtils.getUserUSER_ID(this))) {
            return;
        }
        String url = NetConfig.UPLOAD_USEINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }


    /**
     * 判断是否还能添加自制点读书
     */
    private void isCanAddSelfBook() {
        String url = NetConfig.DIANDUSHU_CANADDSELFBOOK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                MyDataBean mydata = gson.fromJson(response, MyDataBean.class);
                int code_mydata = mydata.getCode();
                if (code_mydata == 2000) {
                    mainpage.put("MingCheng", "拍书");
                    MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);//拍书
                    Map<String, Object> map = new HashMap<>();//自制点读书统计
                    map.put("XinYonghu", "首页拍课本");
                    MobclickAgent.onEventObject(mContext, "ZiZhiDianDuShu", map);//拍书2

                } else if (code_mydata == 2001) {
                    showDialog("自制点读书数量已达上限\n可以删除不需要的课本");
                } else if (code_mydata == 2099) {//2099 账号信息过期  需要重新登录
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                }
            }
        });
    }

    /**
     * Two-button prompt: "去登录" opens LoginActivityNew with "isfinish" and "is_need_resfresh" both
     * "1", and either button closes the dialog.
     */
    public void showAlertDialog(String aler) {
        AlertDialog dialog_quit = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, aler)
                .show();
        dialog_quit.setOnClickListener(R.id.buyactivity_sure, (v) -> {
            Intent intent = new Intent(MainActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");//登录成功后关闭 此页面
            bundle.putString("is_need_resfresh", "1");//登录成功后，是否回调onrestart
            intent.putExtras(bundle);
            startActivity(intent);
            dialog_quit.dismiss();
        });
        dialog_quit.setOnClickListener(R.id.buyactivity_cancel, (v) -> {
            dialog_quit.dismiss();
        });
    }

    /**
     * Single-button notice that only closes itself.
     */
    private void showDialog(String string) {
        //单按钮提示
        AlertDialog dialog_canzheng = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, string)
                .show();
        dialog_canzheng.setOnClickListener(R.id.buyactivity_sure, (v1) -> {
            dialog_canzheng.dismiss();
        });
    }


    /**
     * 弹出是否开启通知dialog
     */
    private void show_notification_dialog() {
        //是否开启推送通知权限
        AlertDialog dialog_quit = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请点击【去设置】，打开通知权限，才能正常使用")
                .show();
        dialog_quit.setOnClickListener(R.id.buyactivity_sure, (v) -> {
            dialog_quit.dismiss();
            checkPermission_notification();
        });
        dialog_quit.setOnClickListener(R.id.buyactivity_cancel, (v) -> {
            ToastUtil.showShort(getApplicationContext(), "获取通知栏权限失败");
            dialog_quit.dismiss();
        });
    }

    /**
     * 判断是否开启通知
     */
    private boolean notificationIsOpen() {
        // From API 26 the check is the app's notification importance, where IMPORTANCE_NONE means
        // blocked; earlier versions use areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(mContext).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        return manager.areNotificationsEnabled();
    }

    /**
     * Requests the permission string through XXPermissions; a grant does nothing further, and a
     * denial shows one of two toasts depending on whether it was permanent.
     */
    public void checkPermission_notification() {
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showShort(getApplicationContext(), "永久拒绝通知栏权限");
                        } else {
                            ToastUtil.showShort(getApplicationContext(), "获取通知栏权限失败");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cleanup: leaves the activity collector, drops EventBus registration, cancels any pending
        // OSS uploads and clears their handles, then unregisters the local receiver registered in
        // onCreate.
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task_host != null) {
            task_host.cancel();
            task_host = null;
        }
        if (task_cdn != null) {
            task_cdn.cancel();
            task_cdn = null;
        }
        broadcastManager.unregisterReceiver(myReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态

    }


    /*
    * ____________________________________双击退出程序
    * */
    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press counts; held-key repeats are ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Example: a press at 10 000 ms sets exitTime; a second press at 11 500 ms is 1 500
            // apart and exits, while one at 12 500 ms is 2 500 apart and only shows the toast
            // again. exitTime starts at 0, so the first press always shows the toast.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                // Consuming the event keeps the activity from closing on the first press.
                return true;
            } else {
                //是父activity
                MyApplication.exitApp();
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the book guide popup: its box width is the screen width minus 20dp and its height is
     * 0.257 of that width. The add button sets "home_book_refresh" and opens ReadingGradeActivity;
     * the close icon and the outer layout dismiss the popup, and the image itself does nothing.
     */
    private void mainwindow_yindao() {
        //PopupWindow加载的布局
        View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main_yindao, null);
        ImageView tabsy_yindao_tianjia = (ImageView) contentView.findViewById(R.id.iv_yindao_tianjia);
        ImageView room_new_cancel = (ImageView) contentView.findViewById(R.id.iv_yindao_cancel);
        LinearLayout li_yindao = (LinearLayout) contentView.findViewById(R.id.li_yindao);
        RelativeLayout rl_yindao = (RelativeLayout) contentView.findViewById(R.id.rl_yindao);
        ImageView iv_yindao = (ImageView) contentView.findViewById(R.id.iv_yindao);

        ViewGroup.LayoutParams params = li_yindao.getLayoutParams();
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 3 this is 60.5,
        // which gives 60.
        int padding = (int) (getResources().getDisplayMetrics().density * 20 + 0.5);
        int with_able = DisplayUtil.getMobileWidth(this) - padding;
        // Example: a 1080px screen at density 3 gives width 1020 and height 262, since 1020 ×
        // 0.257 is 262.14 and the cast drops the fraction.
        params.height = (int) (with_able * 0.257);
        params.width = DisplayUtil.getMobileWidth(this) - padding;
        li_yindao.setLayoutParams(params);

        iv_yindao.setOnClickListener((v) -> {

        });
        tabsy_yindao_tianjia.setOnClickListener((v) -> {
            Intent intent = new Intent(mContext, ReadingGradeActivity.class);
            SharepUtils.setString_info(mContext, "1", "home_book_refresh");//在bookfragment 中refresh 更新页面数据
            mContext.startActivity(intent);
            popupWindow.dismiss();
        });
        room_new_cancel.setOnClickListener((v) -> {
            popupWindow.dismiss();
        });
        rl_yindao.setOnClickListener((v) -> {
            popupWindow.dismiss();
        });


        popwindow_yindao(contentView);
    }

    /**
     * 创建POPupWindow
     *
     * @param contentView
     */
    private void popwindow_yindao(View contentView) {
        // 设置整体背景颜色变暗
        backgroundAlpha(0.3f);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        //点击其他地方消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        /**取消原先的view*/
        if (contentView != null) {
            // A view can have only one parent, so any previous parent is emptied before the popup
            // takes the view.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        // 设置好参数之后再show
        popupWindow.showAtLocation(id_content, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /*
    *注册EventBus接收消息
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) {
        if (messageInfo.getType() == 2) {//type==2 重新进APP
            SharepUtils.setString_info(mContext, "1", "home_book_yindao");//点读书引导
        }
    }

    /*
    * 获取小红点数据
    * */
    private String messageinfo = "0";
    private String fankuiinfo = "0";
    private String renwuinfo = "0";

    /**
     * Refreshes the red-dot state. getLiuYanList runs in parallel, and since both call Badge, the
     * one that finishes last decides what is shown. On code 2000 it compares current message and
     * feedback ids with stored baselines, stores the task flag, recomputes the dot and tells an
     * attached Me fragment "1". Any other code hides the dot, and a network error shows a toast.
     */
    public void GetBadge() {
        getLiuYanList();//获取留言
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> map_h = new HashMap<>();
        //标k
        map_h.put("APP-Key", "APP-Secret");
        map_h.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_GETBADGE;

        OkHttpUtils.get().url(url).params(params).headers(map_h).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BadgeBean mydata = gson.fromJson(response, BadgeBean.class);
                int code_mydata = mydata.getCode();
                if (code_mydata == 2000) {//获取要展示的数据
                    // Reset to "0" so later resumes skip this request until something sets it to
                    // "1" again.
                    SharepUtils.setString_info(MainActivity.this, "0", "home_m4_refresh");//在bar !=1 时，我4页面进入重新拉数据
                    if (StringUtils.isNotEmptypro(mydata.getData().getPushmessage_id())) {
                        // Example: uid "7" with push id "5" gives "aidiandu75"; a missing id gives
                        // "0", which never shows a dot.
                        messageinfo = "aidiandu" + params.get("uid") + mydata.getData().getPushmessage_id();
                    } else messageinfo = "0";
                    //消息
                    if (!StringUtils.isNotEmptypro(SharepUtils.getString_info(MainActivity.this, "badge_message"))) {
                        // The first time no baseline is stored, the current id becomes it, so a
                        // fresh install starts with no message dot.
                        SharepUtils.setString_info(mContext, messageinfo, "badge_message");
                    }
                    if (is_message_ok) {
                        is_message_ok = false;
                        SharepUtils.setString_info(mContext, messageinfo, "badge_message");
                    }
                    // The dot shows only for a new id. If the stored baseline is "aidiandu74" and
                    // the current id is "aidiandu75", "is_badge_message" becomes "1".
                    if (!messageinfo.equals(SharepUtils.getString_info(MainActivity.this, "badge_message")) && !"0".equals(messageinfo)) {
                        SharepUtils.setString_info(MainActivity.this, "1", "is_badge_message");
                    } else {
                        SharepUtils.setString_info(MainActivity.this, "0", "is_badge_message");
                    }
                    //任务
                    if (StringUtils.isNotEmptypro(mydata.getData().getIstasklistread())) {
                        // A missing task value defaults to "1"; Badge shows the dot only when
                        // "is_badge_task" is "0".
                        renwuinfo = mydata.getData().getIstasklistread();
                    } else renwuinfo = "1";

                    SharepUtils.setString_info(MainActivity.this, renwuinfo, "is_badge_task");
                    //反馈
                    if (StringUtils.isNotEmptypro(mydata.getData().getFeedback_id())) {
                        // A feedback id of "0" or an empty one both mean no feedback; it then goes
                        // through the same baseline comparison under "badge_fankuiid".
                        if ("0".equals(mydata.getData().getFeedback_id())) {
                            fankuiinfo = "0";
                        } else fankuiinfo = mydata.getData().getFeedback_id();
                    } else fankuiinfo = "0";
                    if (!StringUtils.isNotEmptypro(SharepUtils.getString_info(MainActivity.this, "badge_fankuiid"))) {
                        SharepUtils.setString_info(MainActivity.this, fankuiinfo, "badge_fankuiid");
                    }
                    if (!fankuiinfo.equals(SharepUtils.getString_info(MainActivity.this, "badge_fankuiid")) && !"0".equals(fankuiinfo)) {
                        SharepUtils.setString_info(MainActivity.this, "1", "is_badge_fankui");
                    } else {
                        SharepUtils.setString_info(MainActivity.this, "0", "is_badge_fankui");
                    }
                    // Marks the profile data as fetched so the course page reloads it.
                    SharepUtils.setString_info(MainActivity.this, "1", "home_userinfo_refresh");//在获取到个人数据后，再刷新课程页面
                    Badge();
                    if (mTab04 != null && mTab04.isAdded()) {//通知我的页面刷新小红点
                        activityToFragment = mTab04;
                        activityToFragment.ASendMessageValue("1");
                    }

                } else {
                    iv_home_bar.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /*
    * 获取会员信息
    * */
    public void isVipUser() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> map_h = new HashMap<>();
        //标k
        map_h.put("APP-Key", "APP-Secret");
        map_h.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_GETVIPINFO;

        OkHttpUtils.get().url(url).params(params).headers(map_h).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                VipInfoNew vin = gson.fromJson(response, VipInfoNew.class);
                VipInfoNew.Data data = vin.getData();
                // vip_config is stored before the code is checked, whenever data is present.
                if (data != null) {
                    SharepUtils.setString_info(MainActivity.this, data.getVip_config(), "vip_config");
                }
                if (vin.getCode() == 2000) {//通过code判断是普通vip还是超级vip以及过期vip
                    if ("1".equals(data.getIsvip_old())) {
                        SharepUtils.setUserIsVip(MainActivity.this, "0");
                        SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                    } else {
                        if ("1".equals(data.getIsvip_ad())) {
                            SharepUtils.setUserIsVip(MainActivity.this, "0");
                            SharepUtils.setString_info(MainActivity.this, "1", "show_quguanggao");
                        } else {
                            SharepUtils.setUserIsVip(MainActivity.this, "1");
                            SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                        }
                    }

                    upLoadHostToOSS(data.getIp());
                    upLoadCDNToOSS(data.getIp());
                    Map<String, String> map = new HashMap<>();
                    // Each CDN base URL maps to its OSS base URL; if both CDN URLs were equal, the
                    // second entry would replace the first in the HashMap.
                    map.put(data.getCdn_url_user(), data.getOss_url_user());
                    map.put(data.getCdn_url_content(), data.getOss_url_content());
                    MyGlideModule.setCdnToOss(map);
                    SharepUtils.setString_info(mContext, data.getMsg_report_num(), "liuyan_report_count_num");

                } else {
                    SharepUtils.setUserIsVip(MainActivity.this, "1");
                    SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                }
            }
        });
    }

    /*
    * 显示小红点逻辑
    * */
    public void Badge() {
        // Non-short-circuit | reads all six preferences. The dot shows if messages, feedback,
        // online status, messages or app update are "1", or if the task flag is "0".
        if ("1".equals(SharepUtils.getString_info(this, "is_badge_message")) | "1".equals(SharepUtils.getString_info(this, "is_badge_fankui")) |
                "1".equals(SharepUtils.getString_info(this, "is_badge_zaixian")) | "0".equals(SharepUtils.getString_info(this, "is_badge_task")) |
                "1".equals(SharepUtils.getString_info(this, "is_badge_liuyan")) | "1".equals(SharepUtils.getString_info(this, "is_badge_appupload"))) {
            iv_home_bar.setVisibility(View.VISIBLE);
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }

    //留言红点请求
    /*
    * 请求留言列表
    * */
    public void getLiuYanList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", "1");
        params.put("pagesize", "20");
        Map<String, String> map_h = new HashMap<>();
        //标k
        map_h.put("APP-Key", "APP-Secret");
        map_h.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_GETMSGLIST;

        OkHttpUtils.get().url(url).params(params).headers(map_h).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                LiuYanListBean mydata = gson.fromJson(response, LiuYanListBean.class);
                int code_mydata = mydata.getCode();
                if (code_mydata == 2000) {
                    List<LiuYanListBean.Data> messages = mydata.getData();
                    int size = messages.size();
                    SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                    // Only the first page of up to 20 messages is checked. The flag is reset to
                    // "0" first and then set to "1" on the first unread entry, and the loop
                    // returns there; otherwise Badge() runs after the loop with the cleared flag.
                    for (int i = 0; i < size; i++) {
                        if (messages.get(i).getIsread() == 0) {
                            SharepUtils.setString_info(mContext, "1", "is_badge_liuyan");
                            Badge();
                            if (mTab04 != null && mTab04.isAdded()) {//通知我的页面刷新小红点
                                activityToFragment = mTab04;
                                activityToFragment.ASendMessageValue("1");
                            }
                            return;
                        }
                    }
                    Badge();
                }
            }
        });
    }

    /*
    * 判断是否显示开屏广告
    * */
    public void GetAdChannel() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> map_h = new HashMap<>();
        //标k
        map_h.put("APP-Key", "APP-Secret");
        map_h.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ADS_ISADSON;

        OkHttpUtils.get().url(url).params(params).headers(map_h).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                MyDataBean mydata = gson.fromJson(response, MyDataBean.class);
                int code_mydata = mydata.getCode();
                SharepUtils.setString_info(MainActivity.this, "0", "ads_channel");
                if (code_mydata == 2000) {
                    if (1 == mydata.getData()) {
                        SharepUtils.setString_info(MainActivity.this, "1", "ads_channel");

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /*
     * 下载用户头像框图片
     * */
    public void GetUserAvatar() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> map_h = new HashMap<>();
        //标k
        map_h.put("APP-Key", "APP-Secret");
        map_h.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_AVATAR;

        OkHttpUtils.get().url(url).params(params).headers(map_h).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                UserAvatarDownloadBean packlist = gson.fromJson(response, UserAvatarDownloadBean.class);
                int code = packlist.getCode();
                String msg = packlist.getMsg();
                if (code == 2000) {
                    if (!msg.equals(SharepUtils.getString_info(mContext, "user_avatar_msg"))) {
                        //下载_先删除_然后下载
                        String filePath_tinkerpatch = FileUtils.getUserPath(mContext, "/Images/");
                        File file = new File(filePath_tinkerpatch);
                        FileUtils.deleteDirWihtFile(file);//先删除_然后下载
                        String[] url_packnames = new String[packlist.getData().size()];
                        String[] url_names = new String[packlist.getData().size()];
                        for (int i = 0; i < packlist.getData().size(); i++) {
                            url_names[i] = packlist.getData().get(i).getLevel_img();
                            // Example: three entries are saved as avatar_box_msg_1.png,
                            // avatar_box_msg_2.png and avatar_box_msg_3.png in server order.
                            url_packnames[i] = "avatar_box_msg_" + (i + 1) + ".png";
                        }
                        String finalFilePath_tinkerpatch = filePath_tinkerpatch;
                        DownloadUtil.getInstance().downloadFiles(url_names, url_packnames, finalFilePath_tinkerpatch, new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(String localpath) {
                                // The counter is a field of this activity starting at 0; failed
                                // downloads do not add to it, so the msg is never stored after a
                                // failure.
                                downloadSuccessNum++;
                                //下载成功
                                if (downloadSuccessNum >= packlist.getData().size()) {//下载完毕_设置_标识
                                    SharepUtils.setString_info(mContext, msg, "user_avatar_msg");
                                }
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                    }
                }
            }
        });
    }

    //注册本地广播，收到后显示我的小红点
    private void receiveAdDownload() {
        // 注册本地广播接收器
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, itFilter);
    }

    /**
     * Counts successful avatar frame downloads for GetUserAvatar's completion check.
     */
    private int downloadSuccessNum = 0;//头像框图片下载成功数

    /*
    *底部导航栏 点。我的页面发过来
    * */
    @Override
    public void FSendMessageValue(String strValue) {
        if ("1".equals(strValue)) {
            Badge();
        } else if ("3".equals(strValue)) {
            iv_home_bar.setVisibility(View.INVISIBLE);
        } else if ("4".equals(strValue)) {
            setTabSelection(0);
        }
    }

}
