package com.jalririo.yingyudiandu.square.bean;

/** Reply of ASK_SUBMIT_ASK; data.pid is the id of the question just sent. */
public class SubmitAskBean {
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
        private String pid;

        public String getPid() {
            return pid;
        }
    }
}
