/*
 * Holds one listening-choice question: the demand text and audio, the passage and its audio, and
 * the small problems with their options. Every value comes from the reply except chosen and
 * finalScore, which the adapter writes while the user answers and when the result is scored.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

import java.util.List;

/** Reply of NEW_LISTENING_EXAM_CONTENT_LIST for a listening-choice question. */
public class Evaluation_1_New_MainBean {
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
        private String demand_audio;
        private String origin_text;
        private String origin_text_audio;
        private List<Small_problem> small_problem;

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
        private String content;
        /**
         * Points as text; Evaluation_1_new_mainAdapter parses it with Float.parseFloat and awards
         * all of it or nothing.
         */
        private String score;
        private List<Option> option;
        /** Content of the option the user picked; null while unanswered. */
        private String chosen;
        /**
         * Starts at 0, and each time the adapter scores it becomes either the parsed score or 0.
         */
        private float finalScore;

        public String getContent() {
            return content;
        }

        public String getScore() {
            return score;
        }

        public List<Option> getOption() {
            return option;
        }

        public String getChosen() {
            return chosen;
        }

        public void setChosen(String chosen) {
            this.chosen = chosen;
        }

        public float getFinalScore() {
            return finalScore;
        }

        public void setFinalScore(float finalScore) {
            this.finalScore = finalScore;
        }
    }

    public static class Option {
        /**
         * The chosen text is compared with this content, so the content is what identifies the
         * option.
         */
        private String content;
        /** 1 marks the right option. */
        private int is_right;

        public String getContent() {
            return content;
        }

        public int getIs_right() {
            return is_right;
        }
    }
}
