package com.jalririo.yingyudiandu.liuyansystem;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The conversation with one sender (extras other_uid, nicheng): a plain screen titled with the nickname. */
public class LiuYanContent extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("nicheng"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
    }
}
