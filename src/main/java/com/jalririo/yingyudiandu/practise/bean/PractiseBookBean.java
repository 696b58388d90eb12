/*
 * Gson-style reply holder read through getters. Data lists each book with its id, name,
 * edition_name, ceci_name and discipline.
 */
package com.jalririo.yingyudiandu.practise.bean;

import java.util.List;

/**
 * The books of a grade that have practices.
 */
public class PractiseBookBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * SelectBookAdapter shows name as the title, with edition_name and ceci_name below it. id and
     * discipline are carried for callers.
     */
    public static class Data {
        private String id;
        private String name;
        private String edition_name;
        private String ceci_name;
        private String discipline;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public String getDiscipline() {
            return discipline;
        }
    }
}
