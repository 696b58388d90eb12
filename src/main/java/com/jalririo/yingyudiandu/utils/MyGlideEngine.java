/*
 * Adapts Matisse's ImageEngine to the app's GlideTry helper. Thumbnail methods forward a single
 * square resize size and a placeholder. Full-image methods forward separate width and height and
 * no placeholder. GIF variants call the same helper overloads as still images.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        GlideTry.glideAppTry(context, resize,  placeholder,  imageView,  uri);
    }

    @Override
    public void loadAnimatedGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        GlideTry.glideAppTry(context, resize,  placeholder,  imageView,  uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY,  ImageView imageView,Uri uri) {
        GlideTry.glideAppTry(context, resizeX,  resizeY,  imageView,  uri);
    }

    @Override
    public void loadAnimatedGifImage(Context context, int resizeX, int resizeY,  ImageView imageView, Uri uri) {
        GlideTry.glideAppTry(context, resizeX,  resizeY,  imageView,  uri);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returning true lets Matisse offer GIFs, which still load through the same GlideTry path
        // as other images.
        return true;
    }
}
