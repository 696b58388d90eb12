package com.jalririo.yingyudiandu.honorsystem.bean;

import java.util.List;

/** Reply of HONOR_GETLIST: every honor of the month and whether the user earned it (is_get 1). */
public class HonorListBean {
    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int id;
        private int is_get;
        private String name;
        /** The image chosen on the phone from id and is_get. */
        private int drawableid;

        public int getId() {
            return id;
        }

        public int getIs_get() {
            return is_get;
        }

        public String getName() {
            return name;
        }

        public int getDrawableid() {
            return drawableid;
        }

        public void setDrawableid(int drawableid) {
            this.drawableid = drawableid;
        }
    }
}
