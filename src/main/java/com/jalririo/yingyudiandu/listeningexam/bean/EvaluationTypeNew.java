package com.jalririo.yingyudiandu.listeningexam.bean;

import java.util.List;

/** Reply of NEW_LISTENING_EXAM_TOPLIST: the ordered question ids of one exam type. */
public class EvaluationTypeNew {
    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
