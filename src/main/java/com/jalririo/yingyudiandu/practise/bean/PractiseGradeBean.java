/*
 * Holds the list of grades; each entry has a gid and a name, and SelectGradeAdapter shows only the
 * name.
 */
package com.jalririo.yingyudiandu.practise.bean;

import java.util.List;

/**
 * The grades that have practices.
 */
public class PractiseGradeBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String gid;
        private String name;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }
    }
}
