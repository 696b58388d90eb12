package com.jalririo.yingyudiandu.bean;

/**
 * Reply of MAIN_USERINFO_GETBADGE: the markers the red dot on the "me" tab is worked out from.
 */
public class BadgeBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pushmessage_id;
        private String istasklistread;
        private String feedback_id;

        public String getPushmessage_id() {
            return pushmessage_id;
        }

        public String getIstasklistread() {
            return istasklistread;
        }

        public String getFeedback_id() {
            return feedback_id;
        }
    }
}
