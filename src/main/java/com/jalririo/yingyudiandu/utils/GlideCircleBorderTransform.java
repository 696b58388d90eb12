/*
 * Glide bitmap transformation that crops the centre square of the source and draws it as a circle,
 * then strokes a ring inside the same square. The result is a size × size bitmap taken from
 * Glide's pool, where size is the source's shorter side; outWidth and outHeight are not used.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts the picture's centre into a circle and rings it with a border of the given width (px) and colour.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    private final int borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The shorter side sets the square, so nothing is scaled, only cropped.
        int size = Math.min(source.getWidth(), source.getHeight());
        // Reusing a pooled bitmap avoids a new allocation per load; Glide owns its return to the
        // pool.
        Bitmap out = pool.get(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the shader so the square is taken from the middle: a 300×200 source gives size
        // 200 and a shift of (-50, 0).
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        Canvas canvas = new Canvas(out);
        // The picture stops borderWidth short of the edge so the ring covers the outer band.
        canvas.drawCircle(r, r, r - borderWidth, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(borderColor);
        // A stroke is centred on its path, so radius r - borderWidth/2 fills exactly the band from
        // r - borderWidth to r: with size 200 and a border of 4, the picture has radius 96 and the
        // ring covers 96 to 100.
        canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        return out;
    }
}
