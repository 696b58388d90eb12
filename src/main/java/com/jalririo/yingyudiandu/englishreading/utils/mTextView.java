/*
 * Carries the data of one sentence box as plain fields on a TextView: two audio strings, an id, an
 * image url, a video id, integer positions l and t, an order and a type. setMyBackgroundDrawable
 * parses a colour string, builds a rounded fill from it, and keeps the parsed int so
 * getkuang_color returns that same colour later.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A sentence box on a page image, carrying the sentence's audio, translation, ids and position. */
public class mTextView extends TextView {

    /**
     * These are null until set, and nothing in this class reads them beyond the getters.
     */
    private String audio_url, audio_fanyi, audio_Ab_id, img_url, video_id;
    /**
     * l and t are only stored values; setting them does not move the view.
     */
    private int l, t, audio_order, type;
    private int kuang_color;

    public mTextView(Context context) {
        super(context);
    }

    public mTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setAudio_order(int audio_order) {
        this.audio_order = audio_order;
    }

    public String getAudio_fanyi() {
        return audio_fanyi;
    }

    public void setAudio_fanyi(String audio_fanyi) {
        this.audio_fanyi = audio_fanyi;
    }

    public String getAudio_Ab_id() {
        return audio_Ab_id;
    }

    public void setAudio_Ab_id(String audio_Ab_id) {
        this.audio_Ab_id = audio_Ab_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /** A rounded background of the given colour (the callers draw no stroke). */
    public void setMyBackgroundDrawable(String color, int radius, int strokeWidth, String strokeColor) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, so a bad string fails before kuang_color or the
        // background change.
        kuang_color = Color.parseColor(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(kuang_color);
        // GradientDrawable takes the radius in pixels, so the caller must pass a pixel value.
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }

    public int getkuang_color() {
        return kuang_color;
    }
}
