package com.jalririo.yingyudiandu.dectation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of DECTATION_WORDLIST: the words of one unit, its subject ("语文" or English), the school
 * stage (study_id "1" primary) and whether the list needs a signed-in user (is_login).
 */
public class DectationWordBean {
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
        private List<WordList> list;
        private String subject;
        private String study_id;
        private String is_login;

        public List<WordList> getList() {
            return list;
        }

        public String getSubject() {
            return subject;
        }

        public String getStudy_id() {
            return study_id;
        }

        public String getIs_login() {
            return is_login;
        }
    }

    /** One word; sent on to the dictation screen in the "listobj" extra. */
    public static class WordList implements Serializable {
        private String name;
        private String mean;
        private boolean is_select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMean() {
            return mean;
        }

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }
    }
}
