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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio2() {
        return audio2;
    }

    public void setAudio2(String audio2) {
        this.audio2 = audio2;
    }

    public String getSpoken_type() {
        return spoken_type;
    }

    public void setSpoken_type(String spoken_type) {
        this.spoken_type = spoken_type;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public DianduData() {
    }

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
