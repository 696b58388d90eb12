/*
 * Shows the "video_id" extra only in the title, after 视频; a missing extra appears as the text
 * "null", because string concatenation turns null into that word.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** A page's video, extra "video_id": a titled screen. */
public class ReadingVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_titled_plain, "视频 " + getIntent().getStringExtra("video_id"));
    }
}
