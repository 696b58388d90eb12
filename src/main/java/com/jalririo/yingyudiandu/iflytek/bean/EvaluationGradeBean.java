/*
 * Carries the grade's groups and units that EvaluationExpandableListAdapter shows, group names as
 * headers and units as children.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/** Reply of JKCOMMON_GRADELIET: the groups of a grade with their units; code 0 = success. */
public class EvaluationGradeBean {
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
         * May be null; the adapter's children() turns that into an empty list.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            /**
             * Sent as the String "id" extra when a unit is tapped.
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
