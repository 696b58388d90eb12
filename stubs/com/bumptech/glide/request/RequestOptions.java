/* Stand-in for Glide's RequestOptions: placeholder/error drawables, target size, crop and transformations of a load. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Crops here are flags, not transformations. finish() applies the override size, then the circle
 * crop, then added transforms, in that order whatever the call order, whereas in Glide a later
 * crop replaces an earlier one.
 */
public class RequestOptions {
    public int placeholderId, errorId, width = -1, height = -1, timeoutMs;
    public Drawable placeholderDrawable;
    public boolean centerCrop, circleCrop;
    public final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    public static RequestOptions circleCropTransform() {
        return new RequestOptions().circleCrop();
    }

    public RequestOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestOptions placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public RequestOptions error(int resId) {
        errorId = resId;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions fitCenter() {
        centerCrop = false;
        return this;
    }

    public RequestOptions circleCrop() {
        circleCrop = true;
        return this;
    }

    public RequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        transformations.add(transformation);
        return this;
    }

    /** The stand-in keeps no disk or memory cache: both choices are ignored. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestOptions timeout(int ms) {
        timeoutMs = ms;
        return this;
    }
}
