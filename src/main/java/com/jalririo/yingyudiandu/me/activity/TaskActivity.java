package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * 做任务 (earn points), opened from the points screen. Its content is not part of this program: a titled screen.
 */
public class TaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_titled_plain, "做任务");
    }
}
