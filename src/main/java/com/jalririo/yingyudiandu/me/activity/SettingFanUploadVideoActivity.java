/*
 * Lets the user pick one video from the gallery to attach to a feedback message, then uploads it
 * to OSS and reports the resulting public URL to the feedback endpoint. A chosen video over 300 MB
 * is first re-encoded to AVC into a local file. A video at or under the limit is kept as its
 * original Uri. The submit button uploads whichever of the two is set, with the compressed file
 * path checked first. One progress popup serves both compression and upload, and dismissing it
 * cancels any running composer and upload task. So popupWindow, progressBar, mp4Composer and task
 * form shared state that every callback reads.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.daasuu.mp4compose.VideoFormatMimeType;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.widget.MyProgressBar;
import com.youjingjiaoyu.upload.utils.AppUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SettingFanUploadVideoActivity extends BaseActivity {


    /**
     * The product is computed in int as 314,572,800 bytes, which still fits below
     * Integer.MAX_VALUE, so there is no overflow before the widening to long.
     */
    private static final long MAX_VIDEO_SIZE = 300 * 1024 * 1024;//最大300M
    /**
     * Directory for compressed output, wiped in onCreate; fileName is a timestamped .mp4 inside
     * it.
     */
    private String path; //保存路径
    private String fileName; //保存文件
    /**
     * Set only after a successful compression whose output passes the size check; when non-empty
     * it takes priority over videoUri on submit.
     */
    private String fileNameOss = null;
    private RelativeLayout reUploadVideo;
    private ImageView imageView;
    /**
     * Set only when the picked video was already within the limit and needed no compression.
     */
    private Uri videoUri = null;
    private Mp4Composer mp4Composer;
    /**
     * Kept so the popup's dismiss handler and onDestroy can cancel an upload that is still in
     * flight.
     */
    private OSSAsyncTask<PutObjectResult> task;  //取消任务
    private OSS oss;
    private RelativeLayout relVideo;
    private LinearLayout llUploadVideo;
    /**
     * Non-null only while a progress popup is showing; the dismiss listener resets it to null, so
     * callbacks guard every dismiss with a null check.
     */
    private PopupWindow popupWindow = null;
    private Dialog mDialog;
    private String msg_id;
    private String pid;
    private MyProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fan_upload_video);
        // msg_id and pid stay null when the extras are missing, and they are then put into the
        // request map as null values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("msg_id")) {
            msg_id = bundle.getString("msg_id");
        }
        if (bundle != null && bundle.containsKey("pid")) {
            pid = bundle.getString("pid");
        }
        oss = OssUtils.initOss(this);
        path = FileUtils.getUserPath(mContext, "/user_video//fankui/");
        // A millisecond timestamp keeps each screen's compression target distinct.
        fileName = path + System.currentTimeMillis() + ".mp4";
        File videoSaveFile = new File(path);
        // Clears compressed videos left by earlier visits, before any new one is written to
        // fileName.
        FileUtils.deleteDirWihtFile(videoSaveFile);

        initView();

    }
    //检查权限
    private void checkPermission() {
        // Reached only after the user accepts the explanation dialog set up in initView.
        XXPermissions.with(this)
                .permission(Constant.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant does nothing; the chooser opens only when every
                        // requested permission is granted.
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial cannot be re-requested in place, so the user is
                        // pointed to the system settings page instead of only shown a toast.
                        if (never) {
                            show_quanxian_dialog(permissions);
                        } else {
                            Toast.makeText(getApplicationContext(), "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shown when storage permission is permanently denied; "去设置" opens the app's permission
     * settings for the denied permissions and "取消" only closes the dialog.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        // 通用弹窗
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供相册服务，请您前往系统设置进行开启。")
                .show();
        // 设置点击事件
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            // 跳转到应用权限设置页
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
        });
    }
    //选择视频
    private void openFileChooseProcess() {
        // Opens a single-selection, video-only picker locked to portrait with capture off; request
        // code 0 must match the case handled in onActivityResult.
        Matisse.from(SettingFanUploadVideoActivity.this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.ZaakmanMatisse)
                .imageEngine(new MyGlideEngine())
                .capture(false)
                .captureStrategy(new CaptureStrategy(false, "com.jalririo.yingyudiandu.FileProvider"))
                .forResult(0);
    }
    //调用接口
    private void uploadUrl(String url){
        // Final step after a successful OSS upload: it sends the uploaded video's URL with user
        // credentials, message ids and device details as GET parameters.
        String uUrl = NetConfig.SENDYIJIANANDFANKUI_VIDEO;
        Map<String,String> map =new HashMap<>();
        map.put("uid",SharepUtils.getUserUSER_ID(this));
        map.put("key",SharepUtils.getUserUSER_KEY(this));
        map.put("msg_id",msg_id);
        map.put("video_path",url);
        map.put("pid",pid);
        map.put("source", "android");
        map.put("factorys", SystemUtil.getDeviceBrand());
        map.put("models", SystemUtil.getSystemModel());
        map.put("system_version", SystemUtil.getSystemVersion());
        // Concatenating an empty string turns a null version name into the text "null" instead of
        // a null parameter.
        map.put("app_version", AppUtils.getVersionName(mContext)+"");
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(uUrl);
        getBuilder.params(map);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only closes the popup and shows a toast; the screen stays open
                // so the user can submit again.
                if(popupWindow!=null)popupWindow.dismiss();
                ToastUtil.showShort(getApplicationContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                if(popupWindow!=null)popupWindow.dismiss();
                // Any response that parses is treated as done: the server message is shown, a "1"
                // flag is stored under "fankuilistneedref" for the feedback list to read, and the
                // screen finishes.
                Gson gson = new Gson();
                MyDataBean dataBean = gson.fromJson(response, MyDataBean.class);
                ToastUtil.showShort(getApplicationContext(), dataBean.getMsg());
                SharepUtils.setString_info(mContext,"1","fankuilistneedref");
                finish();
            }
        });
    }

    //拼接地址
    private void uploadOss(String path) {
        // Upload path for the compressed local file. It opens the popup in upload mode before the
        // request is built, so progress callbacks find the new progressBar.
        popwindow_jindu(true);
        // The object name joins the user id and the current milliseconds, so repeated uploads by
        // one user do not collide.
        String fullFileName =  "android_"+SharepUtils.getUserUSER_ID(mContext) + "_"  + System.currentTimeMillis() + ".mp4";
        String fileNameNew = "storage/user_feedback/video/";
        String fullFileNamePath  = FileUtils.getOssPath(fileNameNew, fullFileName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), fullFileNamePath, path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            // For example, 50 MB sent of 200 MB gives 0.25 × 100 = 25, and the cast truncates any
            // fraction.
            int progress = (int) (((float) currentSize / totalSize) * 100f);
            if(progressBar!=null){
                // The animated setProgress overload exists only from API 24 (N), so older devices
                // get the plain call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                }else{
                    progressBar.setProgress(progress);
                }
            }
        });

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from the same bucket and key used for the put, so it points at
                // the object just stored.
                String url = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), fullFileNamePath);
                uploadUrl(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed upload only closes the popup; the dismiss listener then cancels and
                // clears task, and no message is shown.
                runOnUiThread(() -> {
                    if (popupWindow != null) popupWindow.dismiss();
                });
            }
        });
    }

    /**
     * Same flow as the String overload, but it streams the original picked video straight from its
     * Uri, used when no compression was needed.
     */
    private void uploadOss(Uri path) {
        popwindow_jindu(true);
        String fullFileName =  "android_"+SharepUtils.getUserUSER_ID(mContext) + "_"  + System.currentTimeMillis() + ".mp4";
        String fileName = "storage/user_feedback/video/";
        String fullFileNamePath  = FileUtils.getOssPath(fileName, fullFileName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), fullFileNamePath, path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            int progress = (int) (((float) currentSize / totalSize) * 100f);
            if(progressBar!=null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                }else{
                    progressBar.setProgress(progress);
                }
            }
        });

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), fullFileNamePath);
                uploadUrl(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    if (popupWindow != null) popupWindow.dismiss();
                });
            }
        });
    }


    /**
     * Returns the byte size of a file: or content: Uri and 0 for anything else. For content Uris
     * it reads the MediaStore DATA column as a file path. If the query returns no row or no such
     * column, the size stays 0, which canUpload then accepts as within the limit.
     */
    private long length(Context context, Uri uri) {
        long result = 0;
        String scheme = uri.getScheme();
        switch (scheme) {
            case "file":
                File file = new File(uri.getPath());
                result = file.length();
                break;
            case "content":
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        File file1 = new File(cursor.getString(index));
                        result = file1.length();
                    }
                }
                // The cursor is closed on every path where the query returned one, including when
                // no row matched.
                if (cursor != null) {
                    cursor.close();
                }
                break;
        }
        return result;
    }

    /**
     * 判断文件是否可以上传(最大300M)
     *
     * @param length 视频大小
     * @return can or not
     */
    private boolean canUpload(long length, boolean isShow) {
        if (length > MAX_VIDEO_SIZE) {
            if (isShow) {
                ToastUtil.showShort(getApplicationContext(), "您选择的视频超过300M，请选择其他视频");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the progress popup is showing, back is ignored, so compression or upload can only
        // be stopped with the popup's cancel button.
        if (popupWindow != null && popupWindow.isShowing()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds and shows the modal progress popup. isUpload picks the upload or compression texts.
     * With no connection it returns before anything is created, so popupWindow and progressBar
     * keep their previous values and callbacks skip the UI updates.
     */
    private void popwindow_jindu(boolean isUpload) {
        if(!Util.isConnect(this))return;
        View view = LayoutInflater.from(this).inflate(R.layout.recite_popwindow, null);
        // Each popup replaces progressBar, so progress callbacks always drive the bar of the popup
        // most recently shown.
        progressBar = view.findViewById(R.id.progressBar);
        if(progressBar!=null)progressBar.setProgress(0);
        final TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_alert = (TextView) view.findViewById(R.id.tv_alert);
        if (isUpload) {
            tv_alert.setText("视频正在上传中...");
            tv_exit.setText("取消上传");
        } else {
            tv_alert.setText("视频正在压缩中...");
            tv_exit.setText("取消压缩");
        }
        tv_exit.setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        // Dims the activity to 20% opacity while the popup is up; the dismiss listener restores
        // full opacity.
        backgroundAlpha(0.2f);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The popup takes three fifths of the screen width, for example 648 px on a 1080 px wide
        // display.
        popupWindow.setWidth((width * 3) / 5);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (view.getParent() != null) {
            ((ViewGroup) (view.getParent())).removeAllViews();
        }
        // reUploadVideo only supplies the window token; Gravity.CENTER places the popup in the
        // middle of the screen.
        popupWindow.showAtLocation(reUploadVideo, Gravity.CENTER, 0, 0);
        //弹窗消失后恢复背景并取消任务
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
            qiangzhiexit();
            popupWindow =null;
        });
    }

    /**
     * Cancels whatever is running; a cancelled composer reports back through onCanceled, which
     * only dismisses the popup again if it still exists.
     */
    private void qiangzhiexit(){
        if(mp4Composer!=null){
            mp4Composer.cancel();
        }

        if (task != null) {
            task.cancel(); // 可以取消任务
            task = null;
        }
    }


    /**
     * Applies alpha to the whole activity window; FLAG_DIM_BEHIND is added on every call and never
     * cleared.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 is the one passed to forResult in openFileChooseProcess; only the
                // first selected Uri is used, since the picker allows one.
                case 0:
                    if (data != null) {
                        List<Uri> urlResult = Matisse.obtainResult(data);
                        Uri uri = urlResult.get(0);
                        long length = length(mContext, uri);
                        // An oversized video (canUpload false) takes the compression branch; one
                        // within the limit is shown directly and kept as videoUri.
                        if (!canUpload(length, false)) {
                            File videoSaveFile = new File(path);
                            // The directory may have been removed by the cleanup in onCreate, so
                            // it is recreated before the output file is made.
                            if (!videoSaveFile.exists()) {
                                videoSaveFile.mkdirs();
                            }
                            File file = new File(fileName);
                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The popup opens in compression mode before start(), so early
                            // progress callbacks have a bar to update.
                            popwindow_jindu(false);
                            mp4Composer = new Mp4Composer(uri, fileName, mContext);
                            mp4Composer.videoFormatMimeType(VideoFormatMimeType.AVC);
                            mp4Composer.listener(new Mp4Composer.Listener() {
                                @Override
                                public void onProgress(final double progress) {
                                    // Composer callbacks are handed to the UI thread here before
                                    // they touch views; progress arrives as a fraction, for
                                    // example 0.37 becomes 37.
                                    runOnUiThread(() -> {
                                        if(progressBar!=null){
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                progressBar.setProgress((int) (progress * 100), true);
                                            }else{
                                                progressBar.setProgress((int) (progress * 100));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCurrentWrittenVideoTime(long timeUs) {
                                }

                                @Override
                                public void onCompleted() {
                                    // The compressed output is measured again through a file: Uri,
                                    // and this time a toast is shown if it is still over 300 MB.
                                    // In that case nothing is stored, so submit keeps asking for a
                                    // video.
                                    if (canUpload(length(mContext, Uri.fromFile(file)),true)) {
                                        runOnUiThread(() -> {
                                            if (popupWindow != null) {
                                                popupWindow.dismiss();
                                            }
                                            ToastUtil.showShort(getApplicationContext(), "视频压缩完成，请点击\"提交\"按钮");
                                            relVideo.setVisibility(View.VISIBLE);
                                            llUploadVideo.setVisibility(View.GONE);
                                            //显示视频
                                            imageView.post(() -> {
                                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                                // The preview frame comes from the original picked
                                                // Uri, not the compressed file, while fileNameOss
                                                // points at the compressed file for upload.
                                                media.setDataSource(mContext, uri);
                                                Bitmap bitmap = media.getFrameAtTime();
                                                try {
                                                    media.release();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                imageView.getLayoutParams().height = imageView.getWidth() * 1 / 2;
                                                imageView.setImageBitmap(bitmap);
                                                fileNameOss = fileName;
                                            });
                                        });

                                    } else {
                                        runOnUiThread(() -> {
                                            if (popupWindow != null) {
                                                popupWindow.dismiss();
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    // Reached after cancellation through qiangzhiexit; by then the
                                    // dismiss listener has usually already cleared popupWindow,
                                    // hence the null check.
                                    runOnUiThread(() -> {
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }

                                    });

                                }

                                @Override
                                public void onFailed(final Exception exception) {
                                    // On failure no file path is recorded, so the user must pick a
                                    // video again before submitting.
                                    runOnUiThread(() -> {
                                        ToastUtil.showShort(getApplicationContext(), "视频压缩失败");
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    });
                                }
                            });
                            mp4Composer.start();
                        } else {
                            // No compression is needed; the preview is shown at once and the
                            // original Uri is kept for the Uri overload of uploadOss.
                            relVideo.setVisibility(View.VISIBLE);
                            llUploadVideo.setVisibility(View.GONE);
                            //显示视频
                            imageView.post(() -> {
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                media.setDataSource(mContext, uri);
                                Bitmap bitmap = media.getFrameAtTime();
                                try {
                                    media.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imageView.getLayoutParams().height = imageView.getWidth() * 1 / 2;
                                imageView.setImageBitmap(bitmap);
                                videoUri = uri;
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both a running compression and the upload task are cancelled here.
        if (mp4Composer != null) {
            mp4Composer.cancel();
        }
        if (task != null) {
            task.cancel(); // 可以取消任务
            task = null;
        }
    }

    /**
     * Binds the toolbar, the picker entry, the preview with its delete button, and the submit
     * button; the preview starts hidden and the picker entry visible.
     */
    private void initView() {
         TextView tv_aloom_bar_title=(TextView)findViewById(R.id.tv_home_title);
        tv_aloom_bar_title.setText("上传视频");

        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(""); // 去掉原来默认的title显示
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageView = (ImageView) findViewById(R.id.iv_video);
        reUploadVideo = (RelativeLayout) findViewById(R.id.re_upload_video);
        relVideo = (RelativeLayout) findViewById(R.id.rel_video);
        ImageView close_fankuivideo = (ImageView) findViewById(R.id.close_fankuivideo);
        llUploadVideo = (LinearLayout) findViewById(R.id.ll_upload_video);
        relVideo = (RelativeLayout) findViewById(R.id.rel_video);
        relVideo.setVisibility(View.GONE);
        llUploadVideo.setVisibility(View.VISIBLE);

        LinearLayout ll_submit = (LinearLayout) findViewById(R.id.ll_submit);


        llUploadVideo.setOnClickListener(view -> {
            // An explanation dialog comes before the system permission request; the real request
            // runs only if the user agrees, and the null return satisfies the Kotlin lambda's Unit
            // result.
            AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要存储权限为您提供相册服务，请允许应用打开存储权限。", Constant.STORAGE, aBoolean -> {
                if (aBoolean) {
                    checkPermission();
                }
                return null;
            });
        });

        //删除视频
        close_fankuivideo.setOnClickListener(view -> {
            // Clearing both sources means submit shows the "choose a video first" toast until a
            // new video is picked.
            fileNameOss = null;
            videoUri = null;
            relVideo.setVisibility(View.GONE);
            llUploadVideo.setVisibility(View.VISIBLE);
        });
        //提交按钮
        ll_submit.setOnClickListener(view -> {
            // The compressed file is checked first, so if both fields are set the compressed path
            // is what gets uploaded.
            if (StringUtils.isNotEmpty(fileNameOss)) {
                uploadOss(fileNameOss);
            } else if (videoUri != null && StringUtils.isNotEmpty(videoUri.toString())) {
                uploadOss(videoUri);
            } else {
                ToastUtil.showShort(getApplicationContext(), "请先选择视频");
            }
        });
    }
}
