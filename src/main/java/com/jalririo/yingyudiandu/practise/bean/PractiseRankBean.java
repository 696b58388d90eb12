/*
 * Leaderboard reply: a code, and data holding the rankinfo rows that RankAdapter binds. Beside
 * those rows sit the asking user's own fields, read through getters.
 */
package com.jalririo.yingyudiandu.practise.bean;

import java.util.List;

/**
 * One page of a practice's leaderboard with the asking user's own standing.
 */
public class PractiseRankBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Rows of this page, bound by RankAdapter in list order.
         */
        private List<Rankinfo> rankinfo;
        private String avatar;
        private String level;
        private String name;
        /**
         * Kept as text, unlike the numeric score and times.
         */
        private String user_rank;
        private int get_integral;
        private int is_on;
        /**
         * Same scale as a row's score.
         */
        private int score;
        /**
         * Same unit as a row's times, which RankAdapter passes to
         * TimerUtil.convertSecToTimeString.
         */
        private long times;

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public int getGet_integral() {
            return get_integral;
        }

        public int getIs_on() {
            return is_on;
        }

        public int getScore() {
            return score;
        }

        public long getTimes() {
            return times;
        }
    }

    /**
     * One board row. Its place is not a field: RankAdapter derives it from the row's index plus
     * one.
     */
    public static class Rankinfo {
        private String name;
        /**
         * Printed with a % sign after it.
         */
        private int score;
        /**
         * Formatted for display by TimerUtil.convertSecToTimeString.
         */
        private long times;

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public long getTimes() {
            return times;
        }
    }
}
