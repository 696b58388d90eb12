/*
 * Shows the last screen after a successful cancellation. The back icon and the return-home button
 * both set result code 1 and finish, and each earlier screen then relays that code and closes in
 * turn.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;

public class CancleAccountSuccess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account_success);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(view -> {
            // Result 1 is the signal the confirmation screen waits for before it closes itself.
            setResult(1);
            finish();
        });
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("注销");
        TextView tv_backhome = (TextView) findViewById(R.id.tv_backhome);
        tv_backhome.setOnClickListener(view -> {
            setResult(1);
            finish();
        });
    }
}
