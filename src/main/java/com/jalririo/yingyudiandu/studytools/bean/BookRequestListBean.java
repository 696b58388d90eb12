/*
 * Holds the form's four choice lists as typed subclasses of a shared Option. Each picker list can
 * then be bound by BookListAdapter, which only reads the name.
 */
package com.jalririo.yingyudiandu.studytools.bean;

import java.util.List;

/** The choices of the book request form: volumes (ceci), editions, grades and subjects, each {id, name}. */
public class BookRequestListBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Ceci> ceci;
        private List<Edition> edition;
        private List<Grade> grade;
        private List<Subject> subject;

        public List<Ceci> getCeci() {
            return ceci;
        }

        public List<Edition> getEdition() {
            return edition;
        }

        public List<Grade> getGrade() {
            return grade;
        }

        public List<Subject> getSubject() {
            return subject;
        }
    }

    /** One choice shown in the picker list. */
    public static class Option {
        /**
         * The id is an int here, while other beans in this program keep ids as Strings.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        /**
         * The setters let an Option be built or changed on the client, for example to add an entry
         * that is not in the reply.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The four subclasses add no fields; they only give each list its own element type while
     * sharing Option's id and name.
     */
    public static class Ceci extends Option {
    }

    public static class Edition extends Option {
    }

    public static class Grade extends Option {
    }

    public static class Subject extends Option {
    }
}
