package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.jalririo.yingyudiandu.R;

import java.io.File;

/**
 * Glide loads that never take the caller down: a load that cannot start (for instance for a
 * screen already destroyed) is logged and dropped.
 */
public class GlideTry {
    private static final String TAG = "GlideTry";

    /** Square thumbnail of resize pixels with a placeholder (image picker grid). */
    public static void glideAppTry(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        tryLoad(() -> Glide.with(context).load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView));
    }

    /** Picture scaled to resizeX × resizeY (image picker preview). */
    public static void glideAppTry(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        tryLoad(() -> Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView));
    }

    public static void glideTry(Context context, int resId, ImageView imageView) {
        tryLoad(() -> Glide.with(context).load(resId).into(imageView));
    }

    public static void glideTry(Context context, String url, ImageView imageView) {
        tryLoad(() -> Glide.with(context).load(url).into(imageView));
    }

    public static void glideTry(Context context, String url, RequestOptions options, ImageView imageView) {
        tryLoad(() -> Glide.with(context).load(url).apply(options).into(imageView));
    }

    /** model is a drawable resource id or a URL. */
    public static void glideDrawableTry(Context context, Object model, RequestListener<Drawable> listener, RequestOptions options, ImageView imageView) {
        tryLoad(() -> Glide.with(context).load(model).apply(options).listener(listener).into(imageView));
    }

    public static void glideDrawableTry(Context context, String url, RequestListener<Drawable> listener, ImageView imageView) {
        tryLoad(() -> Glide.with(context).load(url).listener(listener).into(imageView));
    }

    public static void glideDrawableTry(Context context, String url, RequestListener<Drawable> listener, CustomTarget<Drawable> target) {
        tryLoad(() -> Glide.with(context).load(url).listener(listener).into(target));
    }

    public static void glideBitmapTry(Context context, String url, RequestListener<Bitmap> listener, CustomTarget<Bitmap> target) {
        tryLoad(() -> Glide.with(context).asBitmap().load(url).listener(listener).into(target));
    }

    private static void tryLoad(Runnable load) {
        try {
            load.run();
        } catch (Exception e) {
            LogU.Le(TAG, e.toString());
        }
    }

    /**
     * Round avatar (default header until it loads) and the frame of the user's level: the
     * downloaded avatar_box_msg_<level>.png when present, else the drawable pic_avatarframe<level>.
     */
    public static void loadHeader(Context context, ImageView avatarView, String avatarUrl, ImageView levelView, Object level) {
        glideTry(context, avatarUrl, new RequestOptions().placeholder(R.drawable.iv_me_header).circleCrop(), avatarView);
        File file = new File(FileUtils.getUserPath(context, "/Images/"), "avatar_box_msg_" + level + ".png");
        int frameRes = context.getResources().getIdentifier("pic_avatarframe" + level, "drawable", context.getPackageName());
        tryLoad(() -> {
            if (file.exists()) {
                Glide.with(context).load(file).apply(new RequestOptions().error(frameRes)).into(levelView);
            } else {
                levelView.setImageResource(frameRes);
            }
        });
    }
}
