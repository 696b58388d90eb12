/*
 * Holds one page of question rows for the square lists as plain getters. SquareMainAdapter reads
 * content, category and addtime for every row. It also reads either status or nickname, depending
 * on whether the list is the user's own.
 */
package com.jalririo.yingyudiandu.square.bean;

import java.util.List;

/**
 * One page of square questions (ASK_GET_ASK_SQUARE_LIST, ASK_MYASK_LIST, ASK_MYCOLLECT_LIST).
 * status: "3" waiting for a teacher, "1" answered, "2" ended and rated.
 */
public class SquareQuestionItemBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Only status has a setter, so a row's state can be updated in place and redrawn without
         * reloading the page.
         */
        private String status;
        private String content;
        private String nickname;
        private String category;
        private String addtime;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * No validation is done; a value other than "3", "1" or "2" makes SquareMainAdapter show
         * an empty state text.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCategory() {
            return category;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
