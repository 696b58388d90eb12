package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a view that is not on screen into a share picture: give it its size, then draw it into a PNG file.
 */
public class ShareImageUtils {

    /** Measures and lays out a detached view at exactly width x height pixels. */
    public static void layoutView(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** Draws the laid-out view into name.png in the app's cache folder and returns the file's path. */
    public static String viewSaveToImage(View v, String name) {
        return viewSaveToImage(v, name, v.getContext().getCacheDir().getAbsolutePath());
    }

    /** Draws the laid-out view into dir/name.png and returns the file's path, or null when it cannot be written. */
    public static String viewSaveToImage(View v, String name, String dir) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
