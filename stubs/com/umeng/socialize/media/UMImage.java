/* Stand-in for Umeng share's UMImage: an image file to share (the thumbnail is ignored). */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    /** An image from the app's resources (no file to attach). */
    public UMImage(Context context, int resId) {
        this.file = null;
    }

    public void setThumb(UMImage thumb) {
    }
}
