/*
 * Runs the first account-cancellation screen. It shows a notice whose text depends on two stored
 * flags, a back button, and a confirm button that opens the confirmation screen. When that screen
 * returns result code 1, this screen passes the same code to its own caller and closes, so the
 * whole cancellation chain unwinds at once.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class CancleAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_account);
        TextView tv_zhuxiaotishi = (TextView) findViewById(R.id.tv_zhuxiaotishi);
        // The non-config notice appears only when "courseshownew" is not "1" and "vip_config" is
        // "1". For example, courseshownew "0" with vip_config "1" gives tv_zhuxiao_2, and every
        // other pair gives tv_zhuxiao_2_config.
        if (!"1".equals(SharepUtils.getString_info(mContext, "courseshownew"))) {
            if ("1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
                tv_zhuxiaotishi.setText(getString(R.string.tv_zhuxiao_2));
            } else {
                tv_zhuxiaotishi.setText(getString(R.string.tv_zhuxiao_2_config));
            }
        } else {
            tv_zhuxiaotishi.setText(getString(R.string.tv_zhuxiao_2_config));
        }
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("注销");
        TextView tv_surezhuxiao = (TextView) findViewById(R.id.tv_surezhuxiao);
        tv_surezhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CancleAccountActivity.this, CancleAccountsureActivity.class);
                // Request code 1 is passed here, but the result handler below checks only the
                // result code.
                CancleAccountActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on, and the request code is not checked, so any child screen
        // returning 1 closes this one.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
