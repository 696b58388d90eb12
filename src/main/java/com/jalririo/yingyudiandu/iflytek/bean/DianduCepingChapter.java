/*
 * Carries chapter names and their lessons for DianduCepingAdapter.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/** Reply of chapters: a book's chapters with their lessons; code 0 = success. */
public class DianduCepingChapter {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * May be null; the adapter then shows the chapter name with no lessons.
         */
        private List<ClassesBean> classes;

        public String getName() {
            return name;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public static class ClassesBean {
            /**
             * A String; DianduCepingAdapter passes it as the "id" extra when a lesson is tapped.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
