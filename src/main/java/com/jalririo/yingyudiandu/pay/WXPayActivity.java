package com.jalririo.yingyudiandu.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.ToastUtil;

/**
 * Points recharge. Stand-in for the WeChat Pay billing service: there is no payment service here,
 * so every payment answers "unpaid" and no points are added.
 */
public class WXPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        MyApplication.getInstance().addWxpayActivity(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("积分充值");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().Wxpayexit());
        findViewById(R.id.bt_pay).setOnClickListener(v -> ToastUtil.showShort(getApplicationContext(), "支付未完成"));
    }
}
