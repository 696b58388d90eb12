/* Stand-in for Glide's RequestOptions: placeholder/error drawables, target size, crop and transformations of a load. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class RequestOptions {
    public int placeholderId, errorId, width = -1, height = -1, timeoutMs;
    public Drawable placeholderDrawable, errorDrawable;
    public boolean centerCrop, circleCrop, skipMemoryCache;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    public Priority priority = Priority.NORMAL;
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

    public RequestOptions error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions override(int size) {
        return override(size, size);
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions fitCenter() {
        centerCrop = false;
        return this;
    }

    public RequestOptions centerInside() {
        return fitCenter();
    }

    public RequestOptions circleCrop() {
        circleCrop = true;
        return this;
    }

    public RequestOptions transform(Transformation<Bitmap> transformation) {
        transformations.add(transformation);
        return this;
    }

    public RequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestOptions timeout(int ms) {
        timeoutMs = ms;
        return this;
    }

    public RequestOptions priority(Priority p) {
        priority = p;
        return this;
    }

    public RequestOptions dontAnimate() {
        return this;
    }

    /** Copies every option set on {@code o} over these (as RequestBuilder.apply does). */
    public RequestOptions apply(RequestOptions o) {
        if (o.placeholderId != 0 || o.placeholderDrawable != null) {
            placeholderId = o.placeholderId;
            placeholderDrawable = o.placeholderDrawable;
        }
        if (o.errorId != 0 || o.errorDrawable != null) {
            errorId = o.errorId;
            errorDrawable = o.errorDrawable;
        }
        if (o.width > 0) {
            width = o.width;
            height = o.height;
        }
        if (o.timeoutMs > 0) timeoutMs = o.timeoutMs;
        centerCrop |= o.centerCrop;
        circleCrop |= o.circleCrop;
        skipMemoryCache |= o.skipMemoryCache;
        diskCacheStrategy = o.diskCacheStrategy;
        priority = o.priority;
        transformations.addAll(o.transformations);
        return this;
    }
}
