package com.jalririo.yingyudiandu.liuyansystem;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The message board's blacklist: a plain titled screen. */
public class LiuYanBlacklistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("黑名单");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
    }
}
