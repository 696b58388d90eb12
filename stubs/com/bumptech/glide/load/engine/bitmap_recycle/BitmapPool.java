/* Stand-in for Glide's BitmapPool: hands out bitmaps to transformations (no pooling). */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);
}
