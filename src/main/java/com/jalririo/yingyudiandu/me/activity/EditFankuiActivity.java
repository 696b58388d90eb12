/*
 * Collects a feedback message of 5 to 200 characters and up to three attached images, then submits
 * them. The image grid holds chosen image Uris plus a trailing null entry that acts as the add
 * cell. The adapter posts add, delete and enlarge events to myHandler, and adding goes through a
 * permission dialog, the Matisse picker, onActivityResult and onResume. On send, each image is
 * uploaded to OSS and its URL stored in url. When the count of finished uploads reaches numImg,
 * sendFankui posts the text with the comma-joined URLs, or posts the text alone when no images
 * were chosen.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.SelectImgAdapter;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class EditFankuiActivity extends ShareBaseActivity {
    private EditText edit_liuyan;
    private TextView tv_save;

    private RecyclerView rv_imgselect;
    private SelectImgAdapter selectImgAdapter;

    private TextView tv_title;
    private ImageView iv_movekuang_back;
    private PhotoView img_fangda;
    /**
     * Number of real images counted when sending; uploads compare successImg against it to know
     * when every image is done, and sendFankui uses it to join the URLs.
     */
    private  int numImg = 0;
    /**
     * Count of finished uploads; it is reset to zero when a send starts, when it reaches numImg
     * and inside sendFankui(2).
     */
    private int successImg = 0;
     /**
      * Filled by upload callbacks at each image's list position, so slot order follows grid order
      * rather than finish order; three slots match the three-image limit.
      */
     private final String[] url = new String[3];

     /**
      * Trimmed message captured on send and read later by sendFankui, which may run only after all
      * uploads finish.
      */
     private String fankui_text;
     /**
      * Wait dialog opened on send; every ending path (upload failure, request error, response)
      * closes it.
      */
     private Dialog mDialog;

    private OSS oss;

    private TextView tv_tishi;
    /**
     * Holds only the most recently started upload, which onDestroy cancels.
     */
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Set by onActivityResult so that the following onResume restores the add cell and refreshes
     * the grid.
     */
    private boolean isneedadadd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fankui);
        MyApplication.getInstance().addActivity_fankui(EditFankuiActivity.this);
        oss = OssUtils.initOss(this);

        iv_movekuang_back = findViewById(R.id.iv_movekuang_back);

        tv_save = findViewById(R.id.tv_save);

        edit_liuyan = findViewById(R.id.edit_liuyan);

        tv_save.setText("发送");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("发表意见和反馈");


        // Watches for line breaks so the message stays on a single line.
        edit_liuyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // If the text contains a newline after a change, the characters just inserted
                // (start to start+count) are deleted, so pressing Enter adds nothing.
                if (charSequence.toString().contains("\n")) {
                    edit_liuyan.getText().delete(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        {// edittext不能输入表情
            InputFilter filter = new InputFilter() {

                // Any match against these code-point ranges counts as emoji input.
                final Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]|[\uD83E\uDD10-\uD83E\uDD2F]|[\uD83E\uDD10-\uD83E\uDD6F]|[\uD83E\uDDD0-\uD83E\uDDD5]|[\uD83E\uDDC0]|[\uD83E\uDDE0-\uD83E\uDDE6]|[\uD83E\uDD80-\uD83E\uDD97]",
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
            // Caps the field at 200 characters, the same upper limit the send check uses.
            InputFilter filter2 = new InputFilter.LengthFilter(200);
            // The emoji filter runs before the length filter.
            edit_liuyan.setFilters(new InputFilter[]{filter,filter2});
        }


         tv_tishi = findViewById(R.id.tv_tishi);

        // Used as search text, not as a regular expression: if the layout's hint text contains
        // this sentence, only that sentence is coloured red; otherwise the text is shown unstyled.
        String REGEX = "提交后，在客服未回复之前，不能再次提交哦~";
        String tv_tishi_text = tv_tishi.getText().toString();
        int start = tv_tishi_text.indexOf(REGEX);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_tishi_text);

        if (start != -1){
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)),start,start+REGEX.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_tishi.setText(spannableStringBuilder);


        rv_imgselect = findViewById(R.id.rv_imgselect);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_imgselect.setLayoutManager(gridLayoutManager);

        // The adapter gets myHandler so its add, delete and enlarge actions come back as messages
        // handled below.
        selectImgAdapter = new SelectImgAdapter(EditFankuiActivity.this,myHandler);

        rv_imgselect.setAdapter(selectImgAdapter);

        // Starts with one null entry, which the grid shows as the add cell before any image is
        // chosen.
        List<Uri> list = new ArrayList<>();
        list.add(null);
        selectImgAdapter.setDataList(list);


        img_fangda = findViewById(R.id.img_fangda);
        // The full-screen preview opened by the enlarge message is hidden again by tapping it.
        img_fangda.setOnClickListener(view -> img_fangda.setVisibility(View.GONE));


        iv_movekuang_back.setOnClickListener(v -> finish());

        tv_save.setOnClickListener(v -> {
            // Clicks for which SystemUtil.isFastClickTime(2000) returns false are ignored, which
            // keeps a double tap from sending twice.
            if (!SystemUtil.isFastClickTime(2000)) {
                return;
            }

           fankui_text = edit_liuyan.getText().toString().trim();

            // Length is checked after trimming; for example "  hi  " becomes "hi", length 2, which
            // falls through to the "最少输入5个字" toast. Text over 200 gets no toast.
            if (fankui_text.length() <= 200 && fankui_text.length() >= 5){

                mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);

                // A copy is filtered so the adapter's own list, with its add-cell null, is left
                // unchanged while counting.
                List<Uri> data = new ArrayList<>(selectImgAdapter.getDataList());

                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) == null) {
                        // Stepping i back after a removal keeps the element that moved into this
                        // index from being skipped.
                        data.remove(i);
                        i--;
                    }
                }

                // Must be set before any upload starts, because upload callbacks compare
                // successImg against it.
                numImg = data.size();
                successImg = 0;

                if (data.size() != 0) {

                    // Passes the adapter list itself, with the null placeholder, so each upload's
                    // index matches its grid position; uploadFiles skips the null.
                    uploadFiles(selectImgAdapter.getDataList());
                }else {
                    // Type 1 sends the text with no imgs parameter.
                    sendFankui(1);
                }

            }else {//长度不合适,

                if (fankui_text.length() == 0){

                    ToastUtil.showShort(getApplicationContext(), "请输入内容");

                }else if (fankui_text.length() < 5){

                    ToastUtil.showShort(getApplicationContext(), "最少输入5个字");

                }
            }
        });
    }

    /**
     * Runs on the main looper, so adapter events and the list edits they cause happen on the UI
     * thread.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://添加
                    // Throttled by SystemUtil.isFastClick; the picker opens only after the
                    // explanation dialog reports a grant and checkPermission succeeds.
                    if (SystemUtil.isFastClick()) {
                        AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "需要存储权限为您提供相册服务，请允许应用打开存储权限。", Constant.STORAGE, isGranted -> {
                            if (isGranted) {
                                checkPermission();
                            }

                            // The callback is a Kotlin function type, which needs a return value,
                            // hence null.
                            return null;
                        });

                    }
                    break;
                case 2://删除
                    // arg1 carries the adapter position to remove.
                    selectImgAdapter.remove(msg.arg1);

                    // After a removal the list has fewer than three images, so if the add cell is
                    // gone it is appended again. For example, three images with no placeholder
                    // lose one, the last entry is an image, and null is added.
                    if(selectImgAdapter.getDataList().get(selectImgAdapter.getDataList().size() - 1) != null){
                        selectImgAdapter.getDataList().add(null);
                    }

                    break;
                case 3://放大
                    img_fangda.setVisibility(View.VISIBLE);
                    Bundle data = msg.getData();
                    // The enlarge message carries the image Uri as a string under the "uri" key.
                    String uri = data.getString("uri");

                    img_fangda.setImageURI(Uri.parse(uri));
                    img_fangda.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last started upload so its callbacks do not run against a finished activity.
        if (task != null) {
            task.cancel();
            task = null;
        }

    }


    private void openFileChooseProcess() {

        // Removes the add-cell null so the list size is the real image count and the picker does
        // not return alongside a placeholder; onResume puts it back.
        for (int i = 0; i < selectImgAdapter.getDataList().size(); i++) {
            if (selectImgAdapter.getDataList().get(i) == null) {
                selectImgAdapter.getDataList().remove(i);
                i--;
            }
        }

        // Request code 0 is the one onActivityResult handles. With one image already chosen,
        // maxSelectable is 3 - 1 = 2.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(3 - selectImgAdapter.getDataList().size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.ZaakmanMatisse)
                .imageEngine(new MyGlideEngine())
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.jalririo.yingyudiandu.FileProvider"))
                .forResult(0);
    }

    private void checkPermission() {

        // Only a full grant opens the picker. A permanent denial offers the system settings page;
        // any other denial shows a toast.
        XXPermissions.with(this)
                .permission(Constant.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // 是否全部授权
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            show_quanxian_dialog(permissions);

                        } else {
                            Toast.makeText(getApplicationContext(), "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    private void show_quanxian_dialog(List<String> permissions) {

        AlertDialog buildershowDialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供相册服务，请您前往系统设置进行开启。")
                .show();


        buildershowDialog.setOnClickListener(R.id.buyactivity_sure, view -> {

            // Opens the app's system permission page for the denied permissions; the user has to
            // start adding again after returning.
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            buildershowDialog.dismiss();
        });

        buildershowDialog.setOnClickListener(R.id.buyactivity_cancel, view -> buildershowDialog.dismiss());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set whatever the result, because openFileChooseProcess already removed the placeholder
        // and it must come back even when picking is cancelled.
        isneedadadd = true;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://相册
                    if (data != null) {
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        // Picked Uris are appended after the existing images, keeping their order
                        // for upload indexes.
                        selectImgAdapter.getDataList().addAll(mSelected);
                    }
                    break;

            }
        }

    }



    @Override
    protected void onResume() {
        super.onResume();

        // Resets the list-refresh flag to "0" on every resume; only a successful send or the
        // go-to-login button sets it to "1".
        SharepUtils.setString_info(mContext,"0","fankuilistneedref");

        if (isneedadadd) {
            isneedadadd = false;
            // The add cell returns only while fewer than three images are held. For example, two
            // existing plus one picked makes three, so no placeholder is added.
            if (selectImgAdapter.getDataList().size() < 3) {
                selectImgAdapter.getDataList().add(null);
            }

            selectImgAdapter.notifyDataSetChanged();
        }
    }



    /**
     * oss上传图片 多张
     * @param imgsend 将要发送的图片数据
     */
    private void uploadFiles(List<Uri> imgsend) {

        // Does nothing for a null or empty list.
        if (imgsend == null || imgsend.size() == 0) return;

         for (int i = 0; i < imgsend.size(); i++) {
            // The bitmap is decoded before the null check, so decoding is also tried on the
            // placeholder entry.
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(imgsend.get(i), mContext);
            if (imgsend.get(i) == null || bitmap == null) {//不能压缩这个数据
                if (imgsend.get(i) != null) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    ToastUtil.showShort(getApplicationContext(), "提交失败");
                    return;
                }
                continue;
            }
            // The loop index is the image's grid position and becomes its slot in url.
            final int index = i;

            Bitmap bitmap2 = null;
            bitmap2 = UtilImags.compressScale(bitmap);


             ByteArrayOutputStream ByteArrayOutputStream = new ByteArrayOutputStream();

            if (bitmap2 != null) {
                // The scaled bitmap is encoded into memory as PNG, and those bytes are what get
                // uploaded.
                bitmap2.compress(Bitmap.CompressFormat.PNG, 100, ByteArrayOutputStream);

             ossUpload(ByteArrayOutputStream.toByteArray(),index);
            } else {
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(getApplicationContext(), "提交失败");
                return;
            }

          }

    }

    private void ossUpload(byte[] by,int indexpostion){
        // The object name joins the user id, the current time and the index as one number; for
        // example time 1000 and index 2 give "10002". Images sent in the same millisecond still
        // get different keys.
        final String objectKey = FileUtils.getOssPath("storage/user_feedback/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis()+indexpostion + ".jpg");

        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), objectKey, by);

        // The progress callback is empty; progress is not reported.
        put.setProgressCallback((request, currentSize, totalSize) -> {

        });

        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override

            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // Stores the object's public URL in the slot for its grid position.
                url[indexpostion] = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), objectKey);

                synchronized (EditFankuiActivity.this) {
                    successImg += 1;

                    // When the last expected upload finishes, the counter is reset and the feedback is
                    // sent with images. For example, numImg 2 sends on the second success.
                    if (successImg >= numImg) {
                        successImg = 0;
                        sendFankui(2);
                    }
                }
            }



            @Override

            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // A failed upload closes the wait dialog and shows a toast, but no feedback
                // request is sent.
                runOnUiThread(() -> {
                    DialogWhiteUtils.closeDialog(mDialog);
                    ToastUtil.showShort(getApplicationContext(), "提交失败");
                });
              }

         });

    }


    /**
     * type 2 adds the uploaded image URLs; any other value sends only the text and device details.
     */
    private void sendFankui(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("message", fankui_text);
        params.put("source", "android");
        params.put("factorys", SystemUtil.getDeviceBrand());
        params.put("models", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("app_version", SystemUtil.getAppVersion(mContext));
        if (type == 2) {
            StringBuilder str = new StringBuilder();
             // Joins url[0] to url[numImg-1] with commas and no trailing comma; with numImg 2 the
             // result is "u0,u1".
             for (int j = 0; j < numImg; j++) {
                if (j == numImg-1) {
                    str.append(url[j]);
                } else {
                    str.append(url[j]).append(",");
                }
            }

            params.put("imgs", str.toString());

            // Both counters are cleared so a later send starts counting from zero.
            successImg = 0;
            numImg = 0;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        OkHttpUtils.get().url(NetConfig.SENDYIJIANANDFANKUI).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(EditFankuiActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                CommonData commonData = new Gson().fromJson(response, CommonData.class);
                // Code 2000 marks the list for refresh and closes the screen; 2099 and 1001 ask
                // for login; any other code shows the server's message.
                if (commonData.getCode() == 2000) {
                    SharepUtils.setString_info(mContext,"1","fankuilistneedref");
                    finish();

                } else if (commonData.getCode() == 2099) {
                    // HttpUtils.AgainLogin2 is called before the login prompt is shown.
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (commonData.getCode() == 1001) {
                    showAlertDialog( "请先登录");
                } else {
                    ToastUtil.showShort(EditFankuiActivity.this, commonData.getMsg());
                }
            }
        });
    }


    /**
     * 没有登录提示
     */
    public void showAlertDialog(String str) {
        // Shown with the custom layout; the layout is set after show(), and setCancelable(false)
        // keeps the back key from dismissing it.
        final android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(EditFankuiActivity.this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        TextView tv1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv2 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView textView3 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tv2.setText(str);
        textView3.setText("取消");
        tv1.setText("去登录");
        myDialog.setCancelable(false);

        // Cancel drops the list-refresh flag and closes the feedback screen along with the dialog.
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharepUtils.setString_info(mContext,"0","fankuilistneedref");
                finish();
                myDialog.dismiss();

            }
        });

        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen with "isfinish" and "is_need_resfresh" set to "1", after
                // marking the list for refresh. This screen stays open underneath.
                Intent it = new Intent(EditFankuiActivity.this, LoginActivityNew.class);
                Bundle bu = new Bundle();
                SharepUtils.setString_info(mContext,"1","fankuilistneedref");
                bu.putString("isfinish", "1");
                bu.putString("is_need_resfresh", "1");
                it.putExtras(bu);
                startActivity(it);
                myDialog.dismiss();

            }
        });


    }



}
