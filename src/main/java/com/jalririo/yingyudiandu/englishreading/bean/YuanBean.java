/*
 * Models a page's side-resource response: a status code and message plus five URL strings
 * (animation_url, ting_url, answer_url, teaching_url, yuxike_url). All fields are read-only
 * through getters, so they are only filled by parsing.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

/** A page's side resources (EList_Of_Yuan). */
public class YuanBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The five URLs are independent strings; nothing here requires any of them to be present.
     */
    public static class DataBean {
        private String animation_url;
        private String ting_url;
        private String answer_url;
        private String teaching_url;
        private String yuxike_url;

        public String getAnimation_url() {
            return animation_url;
        }

        public String getTing_url() {
            return ting_url;
        }

        public String getAnswer_url() {
            return answer_url;
        }

        public String getTeaching_url() {
            return teaching_url;
        }

        public String getYuxike_url() {
            return yuxike_url;
        }
    }
}
