package com.jalririo.yingyudiandu.pay;

import android.os.Bundle;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Purchase of a product given as JSON in extra goods_info_json (GoodsInfoBean). Payment is not part of this
 * program (nobody pays): a titled screen that returns without result 1.
 */
public class BuyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoodsInfoBean goods = new Gson().fromJson(getIntent().getStringExtra("goods_info_json"), GoodsInfoBean.class);
        String name = goods != null && goods.getJiKaoInfo() != null ? goods.getJiKaoInfo().getName() : "";
        String price = goods != null ? goods.getGoods_price_yuan() : null;
        setTitledContentView(R.layout.activity_titled_plain, "购买" + name + (price == null ? "" : " ¥" + price));
    }
}
