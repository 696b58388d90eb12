/*
 * Packs one sentence box into the JSON that IfiytekMainActivity reads back with Gson; the fields
 * have no getters, so the field names are the JSON keys.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/** One sentence handed to follow reading (serialised to JSON as "dianduData"). */
public class DianduData {
    private String id;
    private String width;
    private String height;
    private String left;
    private String top;
    private String audio;
    private String audio2;
    private String spoken_type;
    private String english;
    private String chinese;
    private String order;

    /**
     * Gson uses this no-argument constructor when it rebuilds the array.
     */
    public DianduData() {
    }

    /**
     * Eleven Strings in a row: swapped arguments, such as audio and audio2, compile without error.
     */
    public DianduData(String id, String width, String height, String left, String top, String audio, String audio2, String spoken_type, String english, String chinese, String order) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.audio = audio;
        this.audio2 = audio2;
        this.spoken_type = spoken_type;
        this.english = english;
        this.chinese = chinese;
        this.order = order;
    }
}
