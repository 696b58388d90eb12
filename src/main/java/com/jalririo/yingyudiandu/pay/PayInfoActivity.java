package com.jalririo.yingyudiandu.pay;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Payment of a package, extras type, money (yuan) and spoken_goods_id. Payment is not part of this program
 * (nobody pays): a titled screen.
 */
public class PayInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_titled_plain, "支付¥" + getIntent().getStringExtra("money"));
    }
}
