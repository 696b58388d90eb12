package com.jalririo.yingyudiandu.practise.bean;

import java.util.List;

/**
 * The units of a book, each a group of practices (children with a cid and a title).
 */
public class PractiseUnitBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Unit> list;

        public List<Unit> getList() {
            return list;
        }
    }

    public static class Unit {
        private String title;
        private List<Child> children;
        /** Client state: whether the group shows its children. */
        private boolean expand;

        public String getTitle() {
            return title;
        }

        public List<Child> getChildren() {
            return children;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public static class Child {
        private String cid;
        private String title;

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }
    }
}
