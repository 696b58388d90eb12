/*
 * Reply model with a code, a msg and data.list of Content entries; it has only getters, so every
 * value comes from whatever builds it from the reply.
 */
package com.jalririo.yingyudiandu.preview.bean;

import java.util.List;

/**
 * Reply of PREVIEW_CONTENT_LIST: the texts of one category; subid and type build the detail page address.
 */
public class PreviewContentListBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Content> list;

        public List<Content> getList() {
            return list;
        }
    }

    public static class Content {
        /**
         * Read together with type to address the detail page of this text.
         */
        private int subid;
        private int type;
        private String title;

        public int getSubid() {
            return subid;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
