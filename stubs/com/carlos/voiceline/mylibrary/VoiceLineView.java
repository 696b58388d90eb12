/* Stand-in for VoiceLineView: a View that draws a horizontal wave whose height follows the last volume set. */
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws eight fixed white bars scaled by the volume and reads no XML attributes, unlike the
 * library's configurable animated wave.
 */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3);
    }

    /** Input level, 0 (silence) to 100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        float amp = Math.max(1f, mid * volume / 100f);
        float step = getWidth() / 8f;
        for (int i = 0; i < 8; i++) {
            float h = amp * (i % 2 == 0 ? 1f : 0.5f);
            float x = step * i + step / 2;
            canvas.drawLine(x, mid - h, x, mid + h, paint);
        }
    }
}
