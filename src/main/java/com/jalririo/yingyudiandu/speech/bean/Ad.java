/*
 * Read-only reply model: an int code and data.content, a list of goods, each with a detail link, a
 * code string, an image URL and two price strings. There are no setters, so values come only from
 * whatever builds it from the reply.
 */
package com.jalririo.yingyudiandu.speech.bean;

import java.util.List;

/** Coupon goods shown under the recite list (EList_Of_GuangGao). */
public class Ad {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String detaillink;
            private String tbcode;
            private String imgurl;
            /**
             * Both prices stay strings as received; they must be parsed before any sum or
             * comparison.
             */
            private String shopprice;
            private String shopdisprice;

            public String getDetaillink() {
                return detaillink;
            }

            public String getTbcode() {
                return tbcode;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getShopprice() {
                return shopprice;
            }

            public String getShopdisprice() {
                return shopdisprice;
            }
        }
    }
}
