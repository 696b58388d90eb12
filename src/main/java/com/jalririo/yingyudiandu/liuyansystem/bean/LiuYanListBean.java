package com.jalririo.yingyudiandu.liuyansystem.bean;

import java.util.List;

/**
 * Reply of LIUYAN_GETMSGLIST: one page of messages; isread 0 = unread.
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
        private int isread;

        public int getIsread() {
            return isread;
        }
    }
}
