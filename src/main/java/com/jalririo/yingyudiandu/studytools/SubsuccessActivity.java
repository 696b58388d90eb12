package com.jalririo.yingyudiandu.studytools;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The book request was sent: a message; leaving returns result 1, which closes the form. */
public class SubsuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsuccess);
        setResult(1);
        ((TextView) findViewById(R.id.tv_home_title)).setText("提交成功");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
        findViewById(R.id.tv_subsuccess_ok).setOnClickListener(v -> finish());
    }
}
