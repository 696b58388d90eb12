package com.jalririo.yingyudiandu.englishreading.activity;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Grade choice for the English reading books. Its content is not part of this program: a titled screen.
 */
public class ReadingGradeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_reading_grade, "选择年级");
    }
}
