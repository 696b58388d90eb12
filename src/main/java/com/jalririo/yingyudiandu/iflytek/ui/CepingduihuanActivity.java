package com.jalririo.yingyudiandu.iflytek.ui;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Exchange of an evaluation package for points, extra money (the points it costs). The exchange itself is not
 * part of this program: a titled screen.
 */
public class CepingduihuanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_titled_plain, "兑换" + getIntent().getIntExtra("money", 0) + "积分");
    }
}
