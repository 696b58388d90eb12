/*
 * Wraps one exam product in a data object.
 */
package com.jalririo.yingyudiandu.listeningexam.bean;

/** The exam product handed to the exam screens as extra goodInfoJson. */
public class GoodListBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * determinePurchase copies these into GoodsInfoBean for BuyActivity: id becomes the goods id,
     * img becomes goods_famous, days the lifespan, price the yuan price, and name goes into
     * JiKaoInfo.
     */
    public static class Data {
        private String id;
        private String img;
        private String days;
        private String price;
        private String name;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getDays() {
            return days;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
