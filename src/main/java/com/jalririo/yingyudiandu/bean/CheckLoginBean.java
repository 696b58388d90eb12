package com.jalririo.yingyudiandu.bean;

/** Reply of NetConfig.CHECK_LOGIN: 2000 the stored login is valid, 2099 signed in elsewhere. */
public class CheckLoginBean {
    private int code;
    private String msg;

    public CheckLoginBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
