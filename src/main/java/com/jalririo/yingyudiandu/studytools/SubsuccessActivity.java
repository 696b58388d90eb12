package com.jalririo.yingyudiandu.studytools;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The book request was sent: a message; leaving returns result 1, which closes the form. */
public class SubsuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1);
        setTitledContentView(R.layout.activity_subsuccess, "提交成功");
        findViewById(R.id.tv_subsuccess_ok).setOnClickListener(v -> finish());
    }
}
