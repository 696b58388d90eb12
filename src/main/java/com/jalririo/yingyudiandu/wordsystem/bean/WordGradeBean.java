/*
 * A read-only holder for the grade list reply: code and msg give the outcome, and each Data pairs
 * a numeric id with the grade name shown on the grid.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import java.util.List;

/** Reply of WORD_GRADELIST: the grades of the word section. */
public class WordGradeBean {
    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
