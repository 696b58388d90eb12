package com.jalririo.yingyudiandu.iflytek.ui;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * The speaking-test section, extras title and type. Its content is not part of this program: a titled screen.
 */
public class CepingMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_titled_plain, getIntent().getStringExtra("title"));
    }
}
