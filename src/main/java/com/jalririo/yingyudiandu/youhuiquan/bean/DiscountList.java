/*
 * Holds the coupon reply: a code and a list of Data, each with a numeric type, a title, and money
 * and endtime kept as text.
 */
package com.jalririo.yingyudiandu.youhuiquan.bean;

import java.util.List;

/** The user's coupons; type 1 point-reading books, 2 courses, 3 speaking tests. */
public class DiscountList {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int type;
        private String title;
        /**
         * money and endtime are strings, so YouHuiItemAdapter shows them exactly as received, with
         * no number or date formatting.
         */
        private String money;
        private String endtime;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
