package com.jalririo.yingyudiandu.englishreading.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** A page's video, extra "video_id": a titled screen. */
public class ReadingVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("视频 " + getIntent().getStringExtra("video_id"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
    }
}
