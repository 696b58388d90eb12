package com.jalririo.yingyudiandu.bean;

/** Reply of NetConfig.CHECK_LOGIN: 2000 the stored login is valid, 2099 signed in elsewhere. */
public class CheckLoginBean {
    private int code;

    public int getCode() {
        return code;
    }
}
