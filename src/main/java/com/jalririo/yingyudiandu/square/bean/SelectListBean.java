package com.jalririo.yingyudiandu.square.bean;

import java.util.List;

/**
 * Category options (ASK_GETSELECTLIST, ASK_GETSELECTLIST_JOIN). type is set on this side only:
 * "1" marks the filter currently chosen. integral is the points a question in that edition costs.
 */
public class SelectListBean {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        private String type;
        private String integral;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
