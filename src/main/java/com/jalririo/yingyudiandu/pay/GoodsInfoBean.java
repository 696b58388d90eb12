/*
 * Plain holder that callers fill through setters, and that BuyActivity rebuilds with Gson from the
 * goods_info_json extra. Of its fields, BuyActivity reads back only the yuan price and the nested
 * JiKaoInfo name.
 */
package com.jalririo.yingyudiandu.pay;

/** The product BuyActivity sells, passed to it as JSON (extra goods_info_json). */
public class GoodsInfoBean {
    private String goods_id;
    private String goods_famous;
    private int goods_type;
    private String goods_lifespan;
    private String goods_price_yuan;
    private String goods_price_point;
    /**
     * Null when the JSON has no such object; BuyActivity then uses an empty name in its title.
     */
    private JiKaoInfo jiKaoInfo;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_famous(String goods_famous) {
        this.goods_famous = goods_famous;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public void setGoods_lifespan(String goods_lifespan) {
        this.goods_lifespan = goods_lifespan;
    }

    /**
     * Kept as text and shown after ¥ exactly as given. A null price leaves the price out of the
     * purchase title.
     */
    public void setGoods_price_yuan(String goods_price_yuan) {
        this.goods_price_yuan = goods_price_yuan;
    }

    public void setGoods_price_point(String goods_price_point) {
        this.goods_price_point = goods_price_point;
    }

    public void setJiKaoInfo(JiKaoInfo jiKaoInfo) {
        this.jiKaoInfo = jiKaoInfo;
    }

    public String getGoods_price_yuan() {
        return goods_price_yuan;
    }

    public JiKaoInfo getJiKaoInfo() {
        return jiKaoInfo;
    }

    /**
     * Carries only a name, which becomes part of the purchase screen's title.
     */
    public static class JiKaoInfo {
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
