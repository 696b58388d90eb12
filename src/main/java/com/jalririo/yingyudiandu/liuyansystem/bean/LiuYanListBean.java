/*
 * Holds one page of message rows behind getters. isread and has_collect are the only row fields
 * with setters, so a row already shown can be marked read or collected in place.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import java.util.List;

/**
 * Reply of LIUYAN_GETMSGLIST: one page of message rows, one per sender (uid, name, avatar) with the latest
 * message (content, addtime); isread 0 = unread, has_collect "1" = the sender is collected.
 */
public class LiuYanListBean {
    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String uid;
        private String name;
        private String avatar;
        private String content;
        private String addtime;
        /**
         * An int, unlike the other row fields. A missing JSON value leaves the Java default 0,
         * which reads as unread.
         */
        private int isread;
        /**
         * A string, not a boolean: test it with "1".equals(...), because a missing value stays
         * null.
         */
        private String has_collect;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getHas_collect() {
            return has_collect;
        }

        public void setHas_collect(String has_collect) {
            this.has_collect = has_collect;
        }
    }
}
