/*
 * A read-only holder for the word-book list reply: code and msg give the outcome, and data holds
 * one Data per book. The fields have getters but no setters.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import java.util.List;

/** Reply of WORD_BOOKLIST: the word books of one grade. */
public class WordBookBean {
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
        /**
         * bookid is numeric, while title and edition_name are text shown as they arrive.
         */
        private int bookid;
        private String title;
        private String edition_name;

        public int getBookid() {
            return bookid;
        }

        public String getTitle() {
            return title;
        }

        public String getEdition_name() {
            return edition_name;
        }
    }
}
