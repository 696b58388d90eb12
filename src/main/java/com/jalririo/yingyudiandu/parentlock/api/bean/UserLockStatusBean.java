/*
 * Gson-style holder with getters only. Code and msg come straight from the reply, and the data
 * object lands in DataBean.
 */
package com.jalririo.yingyudiandu.parentlock.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of PARENTLOOK_GETLOCKSTATUS (and of PARENTLOOK_SETPASSWORD): the password, the wait and the period in days.
 */
public class UserLockStatusBean {
    private int code;
    private String msg;
    /**
     * The JSON key data fills this field; without the annotation Gson would look for a key named
     * dataBean.
     */
    @SerializedName("data")
    private DataBean dataBean;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /**
     * All three values are held as strings, so day counts arrive as text and callers parse them
     * when they need numbers.
     */
    public static class DataBean {
        private String lock_word;
        private String lastday;
        private String limit_days;

        public String getLock_word() {
            return lock_word;
        }

        public String getLastday() {
            return lastday;
        }

        public String getLimit_days() {
            return limit_days;
        }
    }
}
