/*
 * Holds the parsed book list reply; with no setters or constructor, whatever builds it fills the
 * private fields by name, and absent keys leave 0 or null.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import java.util.List;

/**
 * Reply of DECTATION_BOOKLIST: the books of one grade.
 */
public class DectationBookBean {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int bookid;
        private String name;

        public int getBookid() {
            return bookid;
        }

        public String getName() {
            return name;
        }
    }
}
