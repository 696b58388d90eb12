package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * A user's page ("关于ta"): extras title, from and other_uid (the user shown). A titled screen naming the user;
 * its send button opens LiuYanEditAndSendActivity to leave that user a message.
 */
public class LiuYanAboutTaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_liu_yan_about_ta, getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_other_uid)).setText("ID: " + getIntent().getStringExtra("other_uid"));
        findViewById(R.id.tv_liuyan_send).setOnClickListener(v -> startActivity(new Intent(this, LiuYanEditAndSendActivity.class)
                .putExtra("other_uid", getIntent().getStringExtra("other_uid"))));
    }
}
