/*
 * Holds the parsed grade list reply; fields are only read through getters, and a missing key
 * leaves code or grade at 0 and the others null.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import java.util.List;

/**
 * Reply of DECTATION_GRADELIST: the grades offered for dictation.
 */
public class DectationGradeBean {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int grade;
        private String name;

        public int getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }
    }
}
