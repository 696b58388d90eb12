/*
 * Carries the package list that CepingVipAdapter shows, one DataBean per row.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/** Reply of GetSpokenTestGoods: the evaluation packages. */
public class CepingVip {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /** "3" = exchanged for points, others are bought. */
        private String type;
        /**
         * A double, so fractional prices survive; CepingVipAdapter prints whole ones without ".0",
         * e.g. 30.0 as "30".
         */
        private double price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }
    }
}
