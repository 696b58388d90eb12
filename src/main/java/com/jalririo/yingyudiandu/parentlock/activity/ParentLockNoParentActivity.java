/*
 * Shows a notice that the password cannot be set again yet, with the wait in days read from the
 * parentlock_limit_day preference; a stored "30" gives a hint to set it again after 30 days. The
 * screen joins the application's parent-lock group. Back closes only this screen, while the close
 * icon and the tv_noparent button both end the flow through exit_parentLock, and the share icon
 * opens the share popup over mainlock_layout.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * @Description: 类作用描述 暂时无法重新设置密码提示页
 */
public class ParentLockNoParentActivity extends ShareBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_no_parent);
        MyApplication.getInstance().addActivity_parentLock(this);
        ImageView iv_off = findViewById(R.id.tv_web_off);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        ImageView iv_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_title = findViewById(R.id.tv_home_title);
        tv_title.setText("家长锁");
        iv_off.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.VISIBLE);
        //  进入app
        iv_off.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        TextView tv_noparent = findViewById(R.id.tv_noparent);
        TextView tv_noparent_tishi = findViewById(R.id.tv_noparent_tishi);
        tv_noparent_tishi.setText("请"+ SharepUtils.getString_info(mContext,"parentlock_limit_day")+"天后再重新设置");
        tv_noparent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
            // Both controls share one case, so any change here applies to both.
            case R.id.tv_noparent:
                MyApplication.getInstance().exit_parentLock();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.mainlock_layout));
                break;
        }
    }
}
