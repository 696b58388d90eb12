package com.jalririo.yingyudiandu.utils.handwrite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reading, shrinking and saving pictures before they are uploaded. */
public class BitmapUtil {

    public static Bitmap uriToBitmap(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The bitmap scaled down to targetWidth, keeping its proportions; narrower ones stay as they are. */
    public static Bitmap zoomImg(Bitmap bitmap, int targetWidth) {
        if (bitmap.getWidth() <= targetWidth) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) targetWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
    }

    /** Saves the bitmap as a JPEG of the given quality in the app's Pictures folder and returns its Uri. */
    public static Uri bitmapZoomToUri(Context context, Bitmap bitmap, int index, int quality) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new IOException("no external files dir");
        }
        dir.mkdirs();
        File file = new File(dir, "upload_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Uri.fromFile(file);
    }
}
