package com.jalririo.yingyudiandu.bean;

/** A reply that carries only a code and a message. */
public class CommonData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
