/*
 * Holds one question thread as plain getters over its fields. The thread-level data nests its
 * messages as ListBean entries. Every value except code is kept as a String, so counts such as
 * num_rank and flags such as has_collect and open_audio must be compared or parsed by the caller.
 */
package com.jalririo.yingyudiandu.square.bean;

import java.util.List;

/**
 * One question thread (ASK_DETAIL_LIST): the question, its category names, the asker, the state
 * (status "3" waiting, "1" answered, "2" ended), people ahead in the queue (num_rank), whether the
 * viewer collected it, and its messages in order.
 */
public class SquareContentMessageBean {
    /**
     * Nothing in this class ever assigns code, msg or data, so whatever fills them decides their
     * values; an unfilled code reads 0 and an unfilled object reads null.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String ask_uid;
        private String ask_nickname;
        /**
         * The one field with a setter, so it is the only value that can be changed after the bean
         * is filled, letting a screen move the shown state (for example from "1" to "2") without
         * fetching the thread again.
         */
        private String status;
        private String num_rank;
        private String has_collect;
        private String grade;
        private String ceci;
        private String subject;
        private String edition;
        private String open_audio;
        /**
         * Callers must check for null before iterating, since nothing here defaults it to an empty
         * list.
         */
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getAsk_uid() {
            return ask_uid;
        }

        public String getAsk_nickname() {
            return ask_nickname;
        }

        public String getStatus() {
            return status;
        }

        /**
         * No check is made on the value, so any string can be stored, including one outside "3",
         * "1" and "2".
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getNum_rank() {
            return num_rank;
        }

        public String getHas_collect() {
            return has_collect;
        }

        public String getGrade() {
            return grade;
        }

        public String getCeci() {
            return ceci;
        }

        public String getSubject() {
            return subject;
        }

        public String getEdition() {
            return edition;
        }

        public String getOpen_audio() {
            return open_audio;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One message of the thread: type "1" the asker's question, "2" a teacher's answer. */
        public static class ListBean {
            private String type;
            private String nickname;
            private String content;
            /**
             * May be null or empty when a message has no pictures; nothing here guarantees either.
             */
            private List<String> imgs;
            private String songUrl;
            /**
             * audio_time is a String even though it holds a duration, so a caller must parse it
             * before using it as a number.
             */
            private String audio_time;
            private String addtime;

            public String getType() {
                return type;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public String getSongUrl() {
                return songUrl;
            }

            public String getAudio_time() {
                return audio_time;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
