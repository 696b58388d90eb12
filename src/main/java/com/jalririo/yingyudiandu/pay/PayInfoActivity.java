package com.jalririo.yingyudiandu.pay;

import android.os.Bundle;
import android.widget.TextView;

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
        setContentView(R.layout.activity_titled_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("支付¥" + getIntent().getStringExtra("money"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
    }
}
