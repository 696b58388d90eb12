/*
 * Read-only reply holder: code and msg give the outcome, and the nested data holds only the found
 * user's uid.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

/** Reply of LIUYAN_FINDFRIEND: the user found by nickname. */
public class LiuYanFriendBean {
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
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
