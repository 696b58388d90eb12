package com.jalririo.yingyudiandu.studytools.bean;

import java.util.List;

/** A study-tool book list: the server's reply, and (its data) the list cached on the device. */
public class MyNoteBook {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /** One book (id, name, cover img, page url); without an id it is the "添加书" entry. */
    public static class Data {
        private String id;
        private String name;
        private String img;
        private String url;
        private boolean is_showdel;
        private boolean is_login;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public boolean isIs_showdel() {
            return is_showdel;
        }

        public void setIs_showdel(boolean is_showdel) {
            this.is_showdel = is_showdel;
        }

        public boolean isIs_login() {
            return is_login;
        }

        public void setIs_login(boolean is_login) {
            this.is_login = is_login;
        }
    }
}
