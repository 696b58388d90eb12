package com.jalririo.yingyudiandu.square.bean;

import java.util.List;

/** The tips shown above a new question (ASK_GET_ASKINFO), one line each. */
public class AskinfoBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
