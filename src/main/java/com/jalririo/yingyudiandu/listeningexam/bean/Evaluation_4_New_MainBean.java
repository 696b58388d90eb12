/*
 * Holds one read-aloud question: the demand and passage with their audio, the question's score as
 * text, a listen flag, and the same purchase and free-trial counters as the listen-and-answer
 * reply.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

/** Reply of NEW_LISTENING_EXAM_CONTENT_LIST for a read-aloud question. */
public class Evaluation_4_New_MainBean {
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
        private String demand;
        /**
         * A single score for the whole passage, unlike the per-problem scores of the other
         * question types.
         */
        private String score;
        private String origin_text;
        private String origin_text_audio;
        private String demand_audio;
        private int is_listen;
        private int v;
        /**
         * Together with is_free, total_free_count and free_count this feeds the purchase checks,
         * where is_buy 1 always allows answering.
         */
        private int is_buy;
        private int is_free;
        private int total_free_count;
        private int free_count;

        public String getDemand() {
            return demand;
        }

        public String getScore() {
            return score;
        }

        public String getOrigin_text() {
            return origin_text;
        }

        public String getOrigin_text_audio() {
            return origin_text_audio;
        }

        public String getDemand_audio() {
            return demand_audio;
        }

        public int getIs_listen() {
            return is_listen;
        }

        public int getV() {
            return v;
        }

        public int getIs_buy() {
            return is_buy;
        }

        /**
         * Lets is_buy change after the reply is read.
         */
        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getTotal_free_count() {
            return total_free_count;
        }

        public int getFree_count() {
            return free_count;
        }
    }
}
