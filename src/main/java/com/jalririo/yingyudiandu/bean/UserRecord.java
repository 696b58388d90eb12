package com.jalririo.yingyudiandu.bean;

/**
 * Cached spans of app use; each span is kept as begin and end times "yyyy-MM-dd HH:mm:ss".
 */
public class UserRecord {

    public static class UserTime {
        private String begin;
        private String end;

        public UserTime() {
        }

        public String getBegin() {
            return begin;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
