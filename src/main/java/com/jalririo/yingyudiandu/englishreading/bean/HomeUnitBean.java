/*
 * Models a book's directory as a status code plus a list of units, each unit being a name and a
 * list of lessons. UnitAdapter shows one row per unit and one text view per lesson, and sends a
 * lesson's id when it is tapped. Lessons keep server fields (id, keName) alongside fields with
 * setters that other code fills in after parsing.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import java.util.List;

/** A book's directory (HOME_UNIT): units with their lessons. */
public class HomeUnitBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One unit: its display name and its lessons, whose list order UnitAdapter keeps when it adds
     * lesson views.
     */
    public static class DataBean {
        private String name;
        private List<ClassesBean> classes;

        public String getName() {
            return name;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        /** A lesson; unit_name, number, first and last are filled in by the reading page. */
        public static class ClassesBean {
            /**
             * The lesson id that UnitAdapter sends as arg1 of message 2.
             */
            private int id;
            private String keName;
            private String unit_name;
            private int number;
            /**
             * first and last are false, and number is 0, until their setters are called.
             */
            private boolean first;
            private boolean last;

            public int getId() {
                return id;
            }

            public String getkeName() {
                return keName;
            }

            /**
             * keName also has a setter, so the displayed lesson name can be replaced after
             * parsing.
             */
            public void setkeName(String keName) {
                this.keName = keName;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
            }
        }
    }
}
