/*
 * Shows one honor's name as the title and its month as 荣誉月份 followed by year and month. Back
 * finishes only this screen, while the close button calls MyApplication's exit_rongyusystem. The
 * activity registers itself with addActivity_rongyusystem on creation.
 */
package com.jalririo.yingyudiandu.honorsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;

/**
 * One honor of one month: Bundle Strings datestr (yyyyMM), type (the honor's id) and title (its name).
 */
public class HonorDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_details);
        MyApplication.getInstance().addActivity_rongyusystem(this);
        // Expects extras with datestr in yyyyMM form; the substring calls below need at least six
        // characters.
        Bundle bundle = getIntent().getExtras();
        String datestr = bundle.getString("datestr");
        ((TextView) findViewById(R.id.tv_home_title)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.tv_honor_details)).setText("荣誉月份：" + datestr.substring(0, 4) + "年"
                + Integer.parseInt(datestr.substring(4)) + "月");
        View back = findViewById(R.id.iv_web_back);
        View off = findViewById(R.id.tv_web_off);
        back.setOnClickListener(v -> finish());
        off.setOnClickListener(v -> MyApplication.getInstance().exit_rongyusystem());
    }
}
