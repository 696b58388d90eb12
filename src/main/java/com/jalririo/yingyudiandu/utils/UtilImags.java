package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;

public class UtilImags {

    private static final int MAX_SIDE = 1280;

    /** A copy scaled down so that its longer side is at most 1280 px (same size if already smaller); null stays null. */
    public static Bitmap compressScale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(w, h));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
