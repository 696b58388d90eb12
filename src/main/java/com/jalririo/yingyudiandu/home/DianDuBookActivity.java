package com.jalririo.yingyudiandu.home;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * The 点读书 section (opened by a coupon). Its content is not part of this program: a titled screen.
 */
public class DianDuBookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_titled_plain, "点读书");
    }
}
