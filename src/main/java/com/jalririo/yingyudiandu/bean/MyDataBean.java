package com.jalririo.yingyudiandu.bean;

/** Common reply {code, msg, data}; data is a number (points balance, a flag or a count). */
public class MyDataBean {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
