/*
 * Draws a horizontal seek bar on a Canvas. The full track, the buffered part and the played part
 * are stacked rectangles, and a rounded bubble centred on the played end shows the position as
 * minutes and seconds. Sizes are kept in dp and sp, and colours are resolved from resource ids
 * when set. Only the max and progress setters call invalidate, so other changes show at the next
 * redraw. A touch maps its x position back to a progress value and redraws; the listener is told
 * only when the finger lifts.
 */
package com.jalririo.yingyudiandu.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar in whole units (seconds): a background track, a buffered track, a played track and a bubble
 * showing the position. Colours are given as colour resource ids. Dragging reports the new progress.
 */
public class CustomSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Heights are in dp and are multiplied by the display density in onDraw.
     */
    private float barHeight = 2, cacheHeight = 2;
    private int barColor, playColor, cacheColor, textBgColor, textColor;
    private int textSize = 12;
    private int max = 100, progress, cacheProgress;
    private ProgressListener listener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBarHeight(float dp) {
        barHeight = dp;
    }

    public void setCacheProgressBarHeight(float dp) {
        cacheHeight = dp;
    }

    public void setProgressBarColor(int colorRes) {
        barColor = getContext().getColor(colorRes);
    }

    public void setplayBarColor(int colorRes) {
        playColor = getContext().getColor(colorRes);
    }

    public void setCacheProgressBarColor(int colorRes) {
        cacheColor = getContext().getColor(colorRes);
    }

    public void setTextBgColor(int colorRes) {
        textBgColor = getContext().getColor(colorRes);
    }

    public void setTextColor(int colorRes) {
        textColor = getContext().getColor(colorRes);
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int max) {
        // Clamped to at least 1, so the progress fractions in onDraw and onTouchEvent never divide
        // by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void progress(int progress) {
        // Capped at max so the played bar never runs past the right end of the track.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public void cacheProgress(int cacheProgress) {
        this.cacheProgress = Math.min(cacheProgress, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bubble is three text sizes wide, and half of it is kept free at each end so the
        // bubble stays inside the view at 0 and at max. Example: textSize 12 at density 2 gives a
        // 72 px bubble, so on a 400 px view the track runs from 36 to 364, which is 328 px wide.
        float d = getResources().getDisplayMetrics().density;
        float bubble = textSize * d * 3;
        float left = bubble / 2, right = getWidth() - bubble / 2, cy = getHeight() / 2f;
        float w = right - left;
        paint.setColor(barColor);
        canvas.drawRect(left, cy - barHeight * d / 2, right, cy + barHeight * d / 2, paint);
        paint.setColor(cacheColor);
        canvas.drawRect(left, cy - cacheHeight * d / 2, left + w * cacheProgress / max, cy + cacheHeight * d / 2, paint);
        // With max 200 and progress 50 on that 328 px track, x = 36 + 328 * 50 / 200 = 118.
        float x = left + w * progress / max;
        paint.setColor(playColor);
        canvas.drawRect(left, cy - barHeight * d / 2, x, cy + barHeight * d / 2, paint);
        paint.setColor(textBgColor);
        canvas.drawRoundRect(new RectF(x - bubble / 2, cy - textSize * d, x + bubble / 2, cy + textSize * d), textSize * d, textSize * d, paint);
        paint.setColor(textColor);
        // Text uses scaledDensity so it follows the user's font scale, while the bubble uses plain
        // density.
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Progress counts seconds, so 125 is drawn as 2:05. Adding a third of the text size to cy
        // lowers the baseline so the digits sit centred on the bar.
        canvas.drawText(String.format("%d:%02d", progress / 60, progress % 60), x, cy + paint.getTextSize() / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float bubble = textSize * getResources().getDisplayMetrics().density * 3;
        float w = getWidth() - bubble;
        // Reverses the drawing math: subtract the left inset, divide by the track width, clamp to
        // 0..1, then scale by max. In the 400 px example a touch at x 200 gives (200 - 36) / 328 =
        // 0.5, which is progress 100 of 200. A view no wider than the bubble gives 0.
        int p = w <= 0 ? 0 : Math.round(Math.max(0, Math.min(1, (event.getX() - bubble / 2) / w)) * max);
        progress(p);
        // Every move redraws, but the listener hears only ACTION_UP, so a drag triggers one seek.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onProgress(p);
        }
        // Returning true claims the gesture, so the move and up events keep arriving after the
        // down.
        return true;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
