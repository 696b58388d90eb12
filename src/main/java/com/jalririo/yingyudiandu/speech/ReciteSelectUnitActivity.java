/*
 * Sets the shared plain recite layout and gives it the title "选择背诵篇目"; the extras it is started
 * with are not read here.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** Re-pick the text to recite; started with from_btn_mybook="2" and shi_id. */
public class ReciteSelectUnitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the other recite screens; only the title text changes.
        setContentView(R.layout.activity_recite_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText("选择背诵篇目");
    }
}
