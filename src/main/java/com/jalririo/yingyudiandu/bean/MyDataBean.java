package com.jalririo.yingyudiandu.bean;

/** Common reply {code, msg, data}; data is a number (points balance, a flag or a count). */
public class MyDataBean {
    private int code;
    private String msg;
    private int data;

    public MyDataBean() {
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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
