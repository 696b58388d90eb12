/*
 * Holds the unit-list reply. Unlike the other word replies, data is a single object carrying the
 * heading top_title and the unit list. A Unit's class_id, kept as a String, and its title are what
 * WordSelectUnitListAdapter passes to its host on a tap.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import java.util.List;

/** Reply of WORD_UNITLIST: the units of one word book and the book's heading. */
public class WordUnitBean {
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
        private String class_id;
        private String title;

        public String getClass_id() {
            return class_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
