/*
 * Shows a dictation result image named by the "bitmapPath" extra, with the "name" extra as its
 * title, and lets the user enlarge or share it. A Glide listener keeps the loaded bitmap in
 * bitmap_share and puts a copy with rounded corners into the result view. The enlarge controls
 * show bitmap_share in the full-size overlay. The share button asks for permissions, then share()
 * fills an off-screen layout with the user's name, avatar and the image and sizes it. Once the avatar
 * has loaded, MyTask saves that layout to a file in the background and opens the share popup with the
 * file's result string.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

/**
 * 结果展示界面
 */
public class ImageResultActivity extends ShareBaseActivity {
    private ImageView iv_dectationimg, iv_me_photo, img_fangda;
    private TextView tv_me_name, tb_fangda;
    private RelativeLayout other;
    /**
     * Both are read once from the launching intent in onCreate.
     */
    private String bitmapPath,name;
    /**
     * Stays null until Glide finishes loading. It holds the unrounded source used for enlarging
     * and sharing.
     */
    private Bitmap bitmap_share;
    private ConstraintLayout layout_result_dectation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_result);
        bitmapPath = getIntent().getStringExtra("bitmapPath");
        name = getIntent().getStringExtra("name");
        ImageView iv_result = (ImageView) findViewById(R.id.iv_result);
        MyApplication.getInstance().addActivity_dectation(this);
        ((ImageView) findViewById(R.id.tv_web_off)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_home_title);
        tv_title.setText(name);

        layout_result_dectation = (ConstraintLayout) findViewById(R.id.layout_result_dectation);
        tb_fangda = (TextView) findViewById(R.id.tb_fangda);
        img_fangda = (ImageView) findViewById(R.id.img_fangda);
        // Tapping the enlarged overlay hides it again. The text button and the result image both
        // open it with bitmap_share.
        img_fangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_fangda.setVisibility(View.GONE);
            }
        });
        tb_fangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_fangda.setImageBitmap(bitmap_share);
                img_fangda.setVisibility(View.VISIBLE);
            }
        });
        iv_result.setOnClickListener(v -> {
            img_fangda.setImageBitmap(bitmap_share);
            img_fangda.setVisibility(View.VISIBLE);
        });
        LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share);
        // Inflated with no parent, so it is never shown on screen. It exists only to be filled,
        // laid out and saved as the share picture.
        other = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dectation_result_fenxiang, null, false);
        ll_share.setOnClickListener(v -> checkPermission());

        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The cast assumes Glide delivers a BitmapDrawable for this source. Returning
                // false leaves Glide to finish its own handling of the load.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                bitmap_share = bitmapDrawable.getBitmap();
                // 8.0f is the corner radius in pixels passed to bimapRound.
                iv_result.setImageBitmap(bimapRound(bitmap_share, 8.0f));
                return false;
            }
        };
        GlideTry.glideDrawableTry(mContext, bitmapPath, listener, iv_result);

    }

    /**
     * Returns a new bitmap the same size as the input, with corners of radius roundPx. The input
     * bitmap is not changed.
     */
    private Bitmap bimapRound(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // Clears the canvas to fully transparent so that only the rounded shape drawn next becomes
        // the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the destination is already drawn. The bitmap
        // therefore shows only inside the rounded rectangle, and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Expects bitmap_share to be loaded. Before that, a toast is shown and nothing is shared.
     */
    private void share() {
        if (bitmap_share == null) {
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            iv_me_photo = (ImageView) other.findViewById(R.id.iv_me_photo);
            iv_dectationimg = (ImageView) other.findViewById(R.id.iv_dectationimg);
            tv_me_name = (TextView) other.findViewById(R.id.tv_me_name);
            String userUSER_NAME = SharepUtils.getUserUSER_NAME(this);
            // An empty or missing saved user name falls back to the fixed display text.
            if (TextUtils.isEmpty(userUSER_NAME)) {
                tv_me_name.setText("听写达人");
            } else {
                tv_me_name.setText(userUSER_NAME);
            }
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.iv_me_header);
            // The avatar is drawn with a 2dp white circular border and shows the default header
            // drawable until it loads.
            requestOptions = requestOptions.optionalTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(this, 2),
                    getResources().getColor(R.color.white)));
            int layoutWidth = 908;
            int phoneWidth = 1080;
            int bitmapWidth = bitmap_share.getWidth();
            int bitmapHeight = bitmap_share.getHeight();
            // 按图片宽高比缩放到固定宽度
            int layoutHeight = bitmapHeight * layoutWidth / bitmapWidth;
            ViewGroup.LayoutParams layoutParams = iv_dectationimg.getLayoutParams();
            layoutParams.height = layoutHeight;
            layoutParams.width = layoutWidth;
            iv_dectationimg.setImageBitmap(bitmap_share);
            int padding = 585;
            int phoneHeight = layoutHeight + padding;
            // The off-screen view has to be given its final size here, before MyTask saves it,
            // because it is never attached to a window.
            ShareImageUtils.layoutView(other, phoneWidth, phoneHeight);
            // MyTask saves the layout only once the avatar has loaded (or failed and kept the
            // placeholder), so the picture shows it and Glide no longer changes the views.
            GlideTry.glideDrawableTry(mContext, SharepUtils.getAvatar(this), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    new MyTask(other).execute();
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    iv_me_photo.setImageDrawable(resource);
                    new MyTask(other).execute();
                    return true;
                }
            }, requestOptions, iv_me_photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * share() runs only when every requested permission is granted. A partial grant does nothing,
     * and a denial shows a toast.
     */
    private void checkPermission() {
        XXPermissions.with(this)
                .permission(Constant.STORAGE_CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            share();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(getApplicationContext(), "相机权限申请失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Being an inner class, it can reach the activity's getExternalFilesDir and
     * initShareImagePopupWindow.
     */
    class MyTask extends AsyncTask<String, String, String> {

        RelativeLayout other;

        public MyTask(RelativeLayout other) {
            this.other = other;
        }

        @Override
        protected String doInBackground(String... p) {
            // The image is saved under the app's external files directory in an "Images" folder,
            // with "beisu" passed as the name argument.
            String filePath = getExternalFilesDir(null).getPath() + "/Images";
            return ShareImageUtils.viewSaveToImage(other, "beisu", filePath);
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask runs onPostExecute on the main thread, so it can open the popup, anchored
            // on the result layout, with the string the save step returned.
            initShareImagePopupWindow(layout_result_dectation, 4, result);
            super.onPostExecute(result);
        }
    }

}
