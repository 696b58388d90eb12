/*
 * Unlike the book and grade replies, data here is an object wrapping the unit list together with
 * top_title, so callers read units through getData().getList(). Fields are only read through
 * getters, and missing keys leave nulls and zeros.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import java.util.List;

/**
 * Reply of DECTATION_COURSELIST: the units of one book and the book's title.
 */
public class DectationUnitBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String top_title;
        private List<Unit> list;

        public String getTop_title() {
            return top_title;
        }

        public List<Unit> getList() {
            return list;
        }
    }

    public static class Unit {
        private int cid;
        private int tag;
        private String name;

        public int getCid() {
            return cid;
        }

        public int getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }
    }
}
