/*
 * Holds the parsed record reply; both name and addtime are kept as strings, so any time formatting
 * is left to the server.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import java.util.List;

/**
 * Reply of DECTATION_RECORD: the user's past dictations.
 */
public class DectationRecordBean {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String addtime;

        public String getName() {
            return name;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
