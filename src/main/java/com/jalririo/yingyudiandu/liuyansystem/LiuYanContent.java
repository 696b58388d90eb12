package com.jalririo.yingyudiandu.liuyansystem;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The conversation with one sender (extras other_uid, nicheng): a plain screen titled with the nickname. */
public class LiuYanContent extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_liu_yan_plain, getIntent().getStringExtra("nicheng"));
    }
}
