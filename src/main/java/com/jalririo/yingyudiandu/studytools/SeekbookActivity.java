/*
 * Collects a book request form and submits it. The form takes a book name, a grade, volume,
 * edition and subject picked from server lists, a region from an address picker dialog, one cover
 * image chosen with Matisse, and an optional remark. onCreate must set up oss and call getBookList
 * first, because only a successful list response makes the four picker fields clickable.
 * Submitting runs several guards, then uploads the image to OSS. When the upload finishes, the
 * form is sent as a GET request with the image URL. A success bumps a per-user submit counter kept
 * in preferences and opens SubsuccessActivity with request code 5.
 */
package com.jalririo.yingyudiandu.studytools;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.me.weight.AddressPickerView;
import com.jalririo.yingyudiandu.studytools.adapter.BookListAdapter;
import com.jalririo.yingyudiandu.studytools.bean.BookRequestListBean;
import com.jalririo.yingyudiandu.studytools.utils.SquareLayout;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.MyLengthFilter;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 向服务器提交求书请求
 * **/
public class SeekbookActivity extends ShareBaseActivity implements View.OnClickListener {
    private ImageView iv_addimg;
    private RelativeLayout ll_addimg;
    private SquareLayout ll_imgupload;
    private LinearLayout ll_layout;
    private TextView editText, editText2, editText3, editText4, editText5, editText6, editText7, tv_select_ads;
    /**
     * Uri of the last picked cover image, which uploadImg receives on submit. Each new pick
     * overwrites it.
     */
    private Uri uri;
    /**
     * Becomes true when a picked image arrives and false when the preview is deleted. Submit
     * refuses while it is false, even though uri keeps its old value.
     */
    private boolean hasImg = false;
    private Dialog loadDialog;
    private OSS oss;
    private ArrayList<BookRequestListBean.Ceci> cecis;
    private ArrayList<BookRequestListBean.Subject> subjects;
    private ArrayList<BookRequestListBean.Edition> editions;
    private ArrayList<BookRequestListBean.Grade> grades;
    /**
     * One list instance that onClick clears and refills from whichever category was tapped, then
     * hands to bookListAdapter.
     */
    private ArrayList<BookRequestListBean.Option> options;
    /**
     * Code for the field the next adapter selection fills, set in onClick: 1 is grade (editText2),
     * 2 is volume (editText3), 3 is edition (editText4), 4 is subject (editText5).
     */
    private int item;
    private BookListAdapter bookListAdapter;
    private Dialog mShareDialog;
    /**
     * Submit count read from preferences when submit is tapped. A successful response writes back
     * time_int + 1.
     */
    private int time_int = 0;
    /**
     * Pending OSS upload, kept so onDestroy can cancel it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Codes from the address picker, sent as area_p, area_c and area_a. They stay null until a
     * region is confirmed.
     */
    private String provinceCode, cityCode, districtCode;

    /**
     * Builds a full-width address picker that sits at the bottom of the screen, but returns at
     * once if one is already showing, so repeated taps do not stack dialogs. Every close path
     * dismisses the dialog and nulls mShareDialog, so the next tap builds a fresh one.
     */
    private void initShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            return;
        }

        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.layout_address_select, null);
        window.setContentView(view);
        AddressPickerView addressPickerView = view.findViewById(R.id.apvAddress);

        // A tap on the blank area above the picker closes the dialog without changing the chosen
        // region.
        view.findViewById(R.id.rv_kongbai).setOnClickListener(view1 -> {
            if (mShareDialog != null) {
                mShareDialog.dismiss();
                mShareDialog = null;
            }
        });

        // Confirm writes the display text to tv_select_ads and stores the three codes. Submit
        // later treats empty display text as no region chosen.
        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String province, String city, String county) {
                tv_select_ads.setText(address);
                provinceCode = province;
                cityCode = city;
                districtCode = county;
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    mShareDialog = null;
                }
            }

            @Override
            public void onCancelClick() {
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    mShareDialog = null;
                }
            }
        });

        // The width is set after the content view so the window spans the full screen width under
        // its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekbook);
        // oss must exist before any submit can reach uploadImg.
        oss = OssUtils.initOss(this);
        initView();// 初始化view
        getBookList();
    }

    // 权限申请
    public void checkPermission() {
        // Asks for the storage and camera group together. The picker opens only when every
        // permission is granted (all is true). A partial grant does nothing and shows no toast,
        // while a denial shows the toast.
        XXPermissions.with(this)
                .permission(Constant.STORAGE_CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {

                        Toast.makeText(getApplicationContext(), "相机权限申请失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens Matisse limited to one JPEG or PNG image, with in-app camera capture through the
     * FileProvider. The result comes back to onActivityResult with request code 0.
     */
    private void openFileChooseProcess() {
        Matisse.from(SeekbookActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))  // 只显示JPEG、PNG图片
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .thumbnailScale(0.85f)
                // 展示主题
                .theme(R.style.ZaakmanMatisse)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                // 设置拍照使用的FileProvider
                .captureStrategy(
                        new CaptureStrategy(true, "com.jalririo.yingyudiandu.FileProvider"))
                .forResult(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the image picker. Code 5 is the success screen, which closes this form when it
        // returns result code 1.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {//已经选择
                if (data != null) {
                    // maxSelectable(1) keeps this to one Uri in normal use. If there were several,
                    // the last one would end up in uri.
                    List<Uri> resultList2 = Matisse.obtainResult(data);
                    for (Uri uri : resultList2) {
                        ll_imgupload.setVisibility(View.VISIBLE);//加载图片控件可见
                        // The delete button hides the preview and clears hasImg. uri is left in
                        // place but is never used, since submit checks hasImg first.
                        findViewById(R.id.del_img).setOnClickListener(view -> {
                            ll_imgupload.setVisibility(View.GONE);
                            hasImg = false;
                        });
                        // Glide loads the image into iv_addimg. Once the drawable is ready, the
                        // listener resizes the view. Returning false lets Glide still set the
                        // image itself.
                        Glide.with(mContext).load(uri).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                setImageViewMathParent(iv_addimg, bitmap);
                                return false;
                            }
                        }).into(iv_addimg);
                        hasImg = true;
                        this.uri = uri;
                    }
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == 1) {
                finish();
            }
        }
    }

    /**
     * Sizes the view to fit ll_addimg while keeping the bitmap's aspect ratio. A wider image fills
     * the parent width, and a square or taller image fills the parent height.
     */
    private void setImageViewMathParent(ImageView imageView, Bitmap bitmap) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float widHeihtRatio = width / height;

        // post defers the work until ll_addimg has been laid out, so getWidth and getHeight return
        // real sizes instead of 0.
        ll_addimg.post(() -> {
            float parentWidth = ll_addimg.getWidth();
            float parentHeight = ll_addimg.getHeight();
            // For example, with a 600x600 parent, an 800x400 bitmap (ratio 2) gets 600x300, and a
            // 400x800 bitmap (ratio 0.5) gets 300x600.
            if (width > height) {
                params.width = (int) parentWidth;
                params.height = (int) (parentWidth / widHeihtRatio);
            } else {
                params.width = (int) (widHeihtRatio * parentHeight);
                params.height = (int) parentHeight;
            }
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
        });
    }

    private void initView() {
        // 加入学习工具页面栈，方便连续退出
        MyApplication.getInstance().addActivity_studytool(this);
        MyApplication.getInstance().addActivity_studytool2(this);

        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(view -> MyApplication.getInstance().exit_studytool());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_right = findViewById(R.id.iv_top_home_share);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(view -> {
            initSharePopupWindow(findViewById(R.id.layout_seekbook));
        });

        // Character ranges checked against every insertion into the name and remark fields. Any
        // insertion containing one of them is rejected whole.
        final Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\udfff]|[\\u2600-\\u27ff]|[\\ud83e\\udd10-\\ud83e\\udd2f]|[\\ud83e\\udd10-\\ud83e\\udd6f]|[\\ud83e\\uddd0-\\ud83e\\uddd5]|[\\ud83e\\uddc0]|[\\ud83e\\udde0-\\ud83e\\udde6]|[\\ud83e\\udd80-\\ud83e\\udd97]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted text (source) is checked, not the existing text. Returning ""
                // drops the whole insertion, so a pasted three-character chunk with one matching
                // character loses all three. Returning null keeps the input as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showShort(getApplicationContext(), "不支持输入表情");
                    return "";
                }
                return null;
            }
        };

        editText = (TextView) findViewById(R.id.editText);
        // The emoji filter runs before the 20-character limit. MyLengthFilter calls back to show
        // the toast when the limit is hit.
        editText.setFilters(new InputFilter[]{emojiFilter, new MyLengthFilter(20, () -> ToastUtil.showShort(getApplicationContext(), "书名最多20字"))});
        editText2 = (TextView) findViewById(R.id.editText2);
        editText3 = (TextView) findViewById(R.id.editText3);
        editText4 = (TextView) findViewById(R.id.editText4);
        editText5 = (TextView) findViewById(R.id.editText5);
        editText6 = (TextView) findViewById(R.id.editText6);
        // The phone input type limits the keyboard to digits and phone symbols.
        editText6.setInputType(InputType.TYPE_CLASS_PHONE);// 联系方式有数字和+、-、空格组成
        editText7 = (TextView) findViewById(R.id.editText7);
        editText7.setFilters(new InputFilter[]{emojiFilter, new MyLengthFilter(100, () -> ToastUtil.showShort(getApplicationContext(), "备注内容最多100字"))});
        tv_select_ads = findViewById(R.id.tv_select_ads);
        tv_select_ads.setOnClickListener(view -> {
            initShareDialog();
        });

        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("填写信息");

        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);

        //提交点击事件
        TextView updata = (TextView) findViewById(R.id.tv_updata);
        // Guards run in order: fast click, login, daily count, region, image. Only when all pass
        // does the wait dialog open and the upload start. The form request itself is sent from the
        // upload callback, not here.
        updata.setOnClickListener(view -> {
            if (!SystemUtil.isFastClick()) {
                return;
            }
            if (!Util.IsLogin(mContext)) {
                return;
            }

            // The key joins "user_seek_book_time" with the user id, so each user has a separate
            // counter that defaults to 0. For example, a stored 2 allows one more submit; after it
            // succeeds, 3 is stored and the next tap stops here.
            time_int = SharepUtils.getInt(mContext, "user_seek_book_time" + SharepUtils.getUserUSER_ID(mContext), 0);
            if (time_int >= 3) {
                ToastUtil.showShort(getApplicationContext(), "每天最多可以提交3次");
                return;
            }
            // contentEquals compares the CharSequence directly. Empty display text means no region
            // has been confirmed yet.
            if ("".contentEquals(tv_select_ads.getText())) {
                ToastUtil.showShort(getApplicationContext(), "请选择省、市、县");
            } else if (!hasImg) {
                ToastUtil.showShort(getApplicationContext(), "请选择练习册封皮图片");
            } else {
                showDialog();
                uploadImg(uri);
                ToastUtil.show_center(getApplicationContext(), "正在提交...");
            }

        });

        //封面图片view
        ll_imgupload = (SquareLayout) findViewById(R.id.ll_imgupload);
        ll_addimg = (RelativeLayout) findViewById(R.id.ll_addimg);
        iv_addimg = (ImageView) findViewById(R.id.iv_addimg);
        // A tap on the cover area goes through the permission check before the picker can open.
        ll_addimg.setOnClickListener(view -> checkPermission());

        //选择条目
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        // The overlay is brought to the front and made clickable so that, while the list shows,
        // taps do not reach the form beneath it.
        ll_layout.setClickable(true);
        ll_layout.bringToFront();
        RecyclerView rv_book = (RecyclerView) findViewById(R.id.rv_book);
        rv_book.setLayoutManager(new LinearLayoutManager(this));
        // The lambda's item is the chosen name string, while this.item is the field set in onClick
        // that selects the target view. The callback hides the overlay, shows the name and
        // switches to the dark text color to mark the field as filled.
        bookListAdapter = new BookListAdapter(mContext, item -> {
            ll_layout.setVisibility(View.GONE);
            switch (this.item) {
                case 1://年级
                    editText2.setText(item);
                    editText2.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
                case 2://册次
                    editText3.setText(item);
                    editText3.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
                case 3://版本
                    editText4.setText(item);
                    editText4.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
                case 4://学科
                    editText5.setText(item);
                    editText5.setTextColor(getResources().getColor(R.color.text_333333));
                    break;
            }
        });

        // options must exist before the list response enables onClick, which reuses this same
        // list.
        options = new ArrayList<>();
        rv_book.setAdapter(bookListAdapter);
    }

    /**
     * 上传图片
     */
    private void uploadImg(Uri uri) {
        // The file name is built from the user id and the current milliseconds, so user 12 at time
        // 1000 gives android_12_1000.jpg. FileUtils.getOssPath then combines it with the storage
        // folder.
        String fileName = FileUtils.getOssPath("storage/user_answer/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".jpg");

        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), fileName, uri);
        //异步上传
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from the same bucket path and key used for the put, so the
                // server receives a link to the object that was just uploaded.
                String img_url = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), fileName);
                uploadbookrequest(img_url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> {
                    DialogWhiteUtils.closeDialog(loadDialog);
                    ToastUtil.showShort(getApplicationContext(), "提交失败");
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending upload when the screen is destroyed and drops the reference.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 提交求书请求
     */
    private void uploadbookrequest(String img_url) {
        // Sends the form as GET query parameters along with the stored user id and key. The remark
        // is added only when it is not empty.
        String url = NetConfig.ANSWER_UPLOADBOOKREQUEST;
        Map<String, String> param = new HashMap<>();
        param.put("uid", SharepUtils.getUserUSER_ID(mContext));
        param.put("key", SharepUtils.getUserUSER_KEY(mContext));
        param.put("bookname", editText.getText().toString());
        param.put("area_p", provinceCode);
        param.put("area_c", cityCode);
        param.put("area_a", districtCode);
        param.put("img", img_url);
        if (!"".contentEquals(editText7.getText())) {
            param.put("remark", editText7.getText().toString());
        }

        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");

        OkHttpUtils.get().url(url).params(param).headers(header).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(loadDialog);
                ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // The wait dialog is closed before parsing, whatever the outcome. Code 2000 means
                // success, 2099 calls HttpUtils.AgainLogin to log in again, and any other code
                // shows the server's message.
                DialogWhiteUtils.closeDialog(loadDialog);
                MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                int code = myDataBean.getCode();
                if (code == 2000) {
                    // 记录提交次数
                    SharepUtils.setInt(mContext, "user_seek_book_time" + SharepUtils.getUserUSER_ID(mContext), time_int + 1);
                    // 跳转界面成功页
                    Intent intent = new Intent(SeekbookActivity.this, SubsuccessActivity.class);
                    // Request code 5 links to onActivityResult, which finishes this form when the
                    // success screen returns result 1.
                    startActivityForResult(intent, 5);
                } else if (code == 2099) {
                    // 重新登录
                    HttpUtils.AgainLogin();
                } else {
                    ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                }
            }
        });
    }

    /**
     * 获取年级、册次、版本、学科列表
     */
    private void getBookList() {
        // Fetches the four category lists with the user's credentials. Only on code 2000 are they
        // stored and click listeners attached to the four picker fields. Until then, or if the
        // request fails, those fields ignore taps and an error shows only a toast.
        String url = NetConfig.ANSWER_BOOKREQUESTLIST;
        Map<String, String> param = new HashMap<>();
        param.put("uid", SharepUtils.getUserUSER_ID(mContext));
        param.put("key", SharepUtils.getUserUSER_KEY(mContext));

        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");

        OkHttpUtils.get().url(url).params(param).headers(header).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BookRequestListBean bookRequestListBean = gson.fromJson(response, BookRequestListBean.class);
                int code = bookRequestListBean.getCode();
                if (code == 2000) {
                    cecis = (ArrayList<BookRequestListBean.Ceci>) bookRequestListBean.getData().getCeci();
                    editions = (ArrayList<BookRequestListBean.Edition>) bookRequestListBean.getData().getEdition();
                    grades = (ArrayList<BookRequestListBean.Grade>) bookRequestListBean.getData().getGrade();
                    subjects = (ArrayList<BookRequestListBean.Subject>) bookRequestListBean.getData().getSubject();
                    editText2.setOnClickListener(SeekbookActivity.this);
                    editText3.setOnClickListener(SeekbookActivity.this);
                    editText4.setOnClickListener(SeekbookActivity.this);
                    editText5.setOnClickListener(SeekbookActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch runs only if its list has loaded. It shows the overlay, rebuilds options
        // from that category's id and name pairs, hands them to the adapter and sets item to the
        // target code. editText5 maps to 4, editText2 to 1, editText3 to 2 and editText4 to 3.
        switch (v.getId()) {
            case R.id.editText5:
                if (subjects != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i = 0; i < subjects.size(); i++) {
                        BookRequestListBean.Option option = new BookRequestListBean.Option();
                        option.setId(subjects.get(i).getId());
                        option.setName(subjects.get(i).getName());
                        options.add(option);
                    }
                    bookListAdapter.setDataList(options);
                    item = 4;
                }
                break;
            case R.id.editText2:
                if (grades != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i = 0; i < grades.size(); i++) {
                        BookRequestListBean.Option option = new BookRequestListBean.Option();
                        option.setId(grades.get(i).getId());
                        option.setName(grades.get(i).getName());
                        options.add(option);
                    }
                    bookListAdapter.setDataList(options);
                    item = 1;
                }
                break;
            case R.id.editText3:
                if (cecis != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i = 0; i < cecis.size(); i++) {
                        BookRequestListBean.Option option = new BookRequestListBean.Option();
                        option.setId(cecis.get(i).getId());
                        option.setName(cecis.get(i).getName());
                        options.add(option);
                    }
                    bookListAdapter.setDataList(options);
                    item = 2;
                }
                break;
            case R.id.editText4:
                if (editions != null) {
                    ll_layout.setVisibility(View.VISIBLE);
                    options.clear();
                    for (int i = 0; i < editions.size(); i++) {
                        BookRequestListBean.Option option = new BookRequestListBean.Option();
                        option.setId(editions.get(i).getId());
                        option.setName(editions.get(i).getName());
                        options.add(option);
                    }
                    bookListAdapter.setDataList(options);
                    item = 3;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提示加载对话框
     */
    private void showDialog() {
        // The wait dialog opens on submit. It is closed on upload failure or when the form request
        // returns or errors.
        loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
    }
}
