/*
 * Sets the shared plain recite layout and gives it the title "背诵记录"; nothing else is set up.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The saved recite records ("去管理"). */
public class ReciteRecordsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout shared with the other recite screens; only the title differs.
        setContentView(R.layout.activity_recite_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("背诵记录");
    }
}
