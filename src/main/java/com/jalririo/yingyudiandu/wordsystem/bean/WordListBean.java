/*
 * Holds the search reply that WordContentActivity parses with Gson from its raw response extra.
 * That screen lists each Data's word and meaning on one line.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import java.util.List;

/** Reply of WORD_SEARCH: the entries found for one word. */
public class WordListBean {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String word;
        private String meaning;

        public String getWord() {
            return word;
        }

        public String getMeaning() {
            return meaning;
        }
    }
}
