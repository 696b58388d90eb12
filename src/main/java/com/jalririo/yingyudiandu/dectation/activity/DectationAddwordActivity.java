package com.jalririo.yingyudiandu.dectation.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Adding words to a unit's dictation list (plain screen): titled with the unit's "name".
 */
public class DectationAddwordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("添加词语 · " + getIntent().getStringExtra("name"));
    }
}
