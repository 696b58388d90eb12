/* Stand-in for Glide's BitmapTransformation: base of bitmap transformations (subclasses draw the new bitmap). */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * The pool here always allocates a new bitmap, where Glide's may reuse one.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        return transform((w, h, c) -> Bitmap.createBitmap(w, h, c != null ? c : Bitmap.Config.ARGB_8888),
                resource, outWidth, outHeight);
    }
}
