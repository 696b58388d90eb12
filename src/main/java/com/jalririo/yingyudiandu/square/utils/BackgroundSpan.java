package com.jalririo.yingyudiandu.square.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws one character of text on a rounded box of its own (the digits of the queue count).
 * The text paint is expected to centre its text (Paint.Align.CENTER).
 */
public class BackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final TextPaint textPaint;
    private final int textWidth;
    private final String text;
    private final int radius;

    public BackgroundSpan(int bgColor, TextPaint textPaint, int textWidth, String text, int radius) {
        this.bgColor = bgColor;
        this.textPaint = textPaint;
        this.textWidth = textWidth;
        this.text = text;
        this.radius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt own = textPaint.getFontMetricsInt();
            fm.ascent = own.ascent - radius;
            fm.top = own.top - radius;
            fm.descent = own.descent + radius;
            fm.bottom = own.bottom + radius;
        }
        // the box is one radius wider than the digit on each side, plus one radius of gap
        return textWidth + radius * 3;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        RectF box = new RectF(x, y + fm.ascent - radius, x + textWidth + radius * 2, y + fm.descent + radius);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(bgColor);
        canvas.drawRoundRect(box, radius, radius, bg);
        canvas.drawText(this.text, box.centerX(), y, textPaint);
    }
}
