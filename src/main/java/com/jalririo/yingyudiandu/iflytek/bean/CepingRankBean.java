/*
 * Holds a ranking reply: the user's own entry in DataBean and the ranked rows in rankinfo. For a
 * Rank_JIFEN reply only code and msg carry meaning.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/** Reply of Rank (the ranking of one spoken item) and Rank_JIFEN (claim points: code and msg only). */
public class CepingRankBean {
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
        private String is_on;
        private String score;
        private String get_integral;
        private String audio_url;
        private String user_rank;
        private String username;
        private String avatar;
        private List<RankinfoBean> rankinfo;

        public String getIs_on() {
            return is_on;
        }

        public String getScore() {
            return score;
        }

        public String getGet_integral() {
            return get_integral;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<RankinfoBean> getRankinfo() {
            return rankinfo;
        }

        /** One row of the ranking. */
        public static class RankinfoBean {
            /**
             * Compared as text with the "ifiytek_rank_uid" preference to find the playing row, and
             * written to that preference when the row starts.
             */
            private String uid;
            /**
             * Kept as a String like score, because CepingRankAdapter passes both to
             * TextView.setText, where an int would be read as a resource id.
             */
            private String rank;
            private String username;
            private String score;
            /**
             * Null or empty hides the row's play button.
             */
            private String audio_url;

            public String getUid() {
                return uid;
            }

            public String getRank() {
                return rank;
            }

            public String getUsername() {
                return username;
            }

            public String getScore() {
                return score;
            }

            public String getAudio_url() {
                return audio_url;
            }
        }
    }
}
