/*
 * Shows the shared plain message-board layout under the fixed title "黑名单" and has no logic of its
 * own.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/** The message board's blacklist: a plain titled screen. */
public class LiuYanBlacklistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView(R.layout.activity_liu_yan_plain, "黑名单");
    }
}
