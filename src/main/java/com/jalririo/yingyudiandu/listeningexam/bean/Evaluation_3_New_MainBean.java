/*
 * Holds one listen-and-answer question: the demand and passage with their audio, purchase and
 * free-trial counters, and small problems that each carry their own audio, score, keyword and
 * reference options. Each small problem also keeps a speech evaluation Result and a final score,
 * which are set in code after the reply is read.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import com.jalririo.yingyudiandu.iflytek.xml.Result;

import java.util.List;

/** Reply of NEW_LISTENING_EXAM_CONTENT_LIST for a listen-and-answer speaking question. */
public class Evaluation_3_New_MainBean {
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
        private int v;
        /**
         * is_buy, is_free, total_free_count and free_count match the arguments of
         * determinePurchase. It lets recording go ahead when is_buy is 1, or when is_free is 1 and
         * free_count is below total_free_count; for example, 2 of 3 uses spent still records.
         */
        private int is_buy;
        private int is_free;
        private int total_free_count;
        private int free_count;
        private String demand;
        private String demand_audio;
        private String origin_text;
        private String origin_text_audio;
        private List<Small_problem> small_problem;

        public int getV() {
            return v;
        }

        public int getIs_buy() {
            return is_buy;
        }

        /**
         * The only setter among the counters, so is_buy can change after the reply is read.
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

        public String getDemand() {
            return demand;
        }

        public String getDemand_audio() {
            return demand_audio;
        }

        public String getOrigin_text() {
            return origin_text;
        }

        public String getOrigin_text_audio() {
            return origin_text_audio;
        }

        public List<Small_problem> getSmall_problem() {
            return small_problem;
        }
    }

    public static class Small_problem {
        private String audio;
        private String score;
        private String keyword;
        private String content;
        private List<Option> option;
        /**
         * It is transient, so Java serialization and Gson by default leave it out; it lives only
         * in memory.
         */
        private transient Result pingceresult;
        private float finalScore;

        public String getAudio() {
            return audio;
        }

        public String getScore() {
            return score;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getContent() {
            return content;
        }

        public List<Option> getOption() {
            return option;
        }

        public Result getPingceresult() {
            return pingceresult;
        }

        public void setPingceresult(Result pingceresult) {
            this.pingceresult = pingceresult;
        }

        public float getFinalScore() {
            return finalScore;
        }

        public void setFinalScore(float finalScore) {
            this.finalScore = finalScore;
        }
    }

    /**
     * Options carry only content and have no right-answer flag.
     */
    public static class Option {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
