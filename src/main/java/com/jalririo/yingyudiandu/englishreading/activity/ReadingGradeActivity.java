package com.jalririo.yingyudiandu.englishreading.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Grade choice for the English reading books. Its content is not part of this program: a titled screen.
 */
public class ReadingGradeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_grade);
        ((TextView) findViewById(R.id.tv_home_title)).setText("选择年级");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
    }
}
