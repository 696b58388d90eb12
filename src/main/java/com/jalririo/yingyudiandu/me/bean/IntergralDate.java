package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

/** JiFenList reply: one page of the user's points records for a month. */
public class IntergralDate {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** What the points were for, the change ("+10" / "-5") and when. */
        private String title;
        private String integral;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getIntegral() {
            return integral;
        }

        public String getTime() {
            return time;
        }
    }
}
