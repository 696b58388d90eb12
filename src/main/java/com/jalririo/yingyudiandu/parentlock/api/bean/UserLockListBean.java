package com.jalririo.yingyudiandu.parentlock.api.bean;

import java.util.List;

/** Reply of PARENTLOOK_GETUSERLIST: the lockable items, each with its kind and whether it is locked (1). */
public class UserLockListBean {
    private int code;
    private List<Elem> data;

    public int getCode() {
        return code;
    }

    public List<Elem> getData() {
        return data;
    }

    public static class Elem {
        private String kind;
        private String name;
        private int status;

        public String getKind() {
            return kind;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }
    }
}
