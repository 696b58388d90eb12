/*
 * Sets the shared plain recite layout and gives it the title "背诵技巧"; the shi_id it is started with
 * is not read here.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** Recite tips ("技巧"), started from the select screen with shi_id. */
public class ReciteSkillActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the other recite screens; only the title text changes.
        setContentView(R.layout.activity_recite_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("背诵技巧");
    }
}
