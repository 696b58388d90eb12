/*
 * Shows the entry screen for setting (from 0) or changing (from 1 or 2) the parent-lock password,
 * and starts the face check that guards it. The from, isshowlock and lastday extras set the
 * starting state. When from is 1, lastday is not passed in, so the screen asks GetUserLock for it
 * and fills the hint text with the server's limit days. The start buttons then open
 * FaceShibieActivity only once lastday is 0, show a wait toast when it is positive, and do nothing
 * while it is still the default -1.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * @Description: 类作用描述 家长锁首页
 */
public class ParentLockMainActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Defaults used when an extra is missing: from 0 shows the first-set layout, lastday -1 means
     * not yet known, and isshowlock 1 is forwarded to the face check.
     */
    private int from = 0,lastday = -1,isshowlock =1;
    private TextView tv_parentlock_main_tishi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_main);
        MyApplication.getInstance().addActivity_parentLock(this);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null && bundle.containsKey("from")){ from = bundle.getInt("from");}
        if(bundle != null && bundle.containsKey("isshowlock")){ isshowlock = bundle.getInt("isshowlock");}
        if(bundle != null && bundle.containsKey("lastday")){ lastday = bundle.getInt("lastday");}

        if(from == 1){
            tv_parentlock_main_tishi = findViewById(R.id.tv_parentlock_main_tishi);
            // The lock kind saved by the home list is the request argument. The reply overwrites
            // lastday; for example, "5" makes the start buttons show a five-day wait toast.
            GetUserLock.getUserLock(SharepUtils.getString_info(mContext,"user_parentlock_kind")
                    , mContext, MultiStatePageManager.inject(mContext), data -> {
                            UserLockStatusBean userLockBean = new Gson().fromJson(data, UserLockStatusBean.class);
//                        用于跳转
                            lastday = Integer.parseInt(userLockBean.getDataBean().getLastday());
                            tv_parentlock_main_tishi.setText("温馨提示：距离上次设置密码不足"+userLockBean.getDataBean().getLimit_days()+"天时，无法再次设置。");
                    });
        }
        initView();
    }

    private void initView() {
        TextView tv_begin_parentlock = findViewById(R.id.tv_begin_shibie);
        TextView tv_begin_parentlock_1 = findViewById(R.id.tv_begin_shibie_1);
        tv_begin_parentlock.setOnClickListener(this);
        tv_begin_parentlock_1.setOnClickListener(this);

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

        ViewGroup viewgroup_firstsetpassword = findViewById(R.id.viewgroup_firstsetpassword);
        ViewGroup viewgroup_changepassword = findViewById(R.id.viewgroup_changepassword);

        // Any from value other than 0, 1 or 2 leaves both groups as the layout declares them.
        if(from == 0){
            viewgroup_firstsetpassword.setVisibility(View.VISIBLE);
            viewgroup_changepassword.setVisibility(View.GONE);
        }else if(from == 1 || from == 2){
            viewgroup_firstsetpassword.setVisibility(View.GONE);
            viewgroup_changepassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_parentLock();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.mainlock_layout));
                break;
            case R.id.tv_begin_shibie:
            case R.id.tv_begin_shibie_1:
                // The click goes on only when SystemUtil.isFastClick returns true; otherwise it is
                // dropped.
                if (!SystemUtil.isFastClick()){
                    return;
                }
                // lastday -1 matches neither branch, so clicks made before the status reply
                // arrives have no effect.
                if(lastday ==0){
                    Intent intent = new Intent(mContext, FaceShibieActivity.class);
                    intent.putExtra("laiyuan",1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("isshowlock", isshowlock);
                    intent.putExtras(bundle);
                    // Request code 0 is used, but onActivityResult only passes the result to the
                    // superclass.
                    startActivityForResult(intent,0);
                }else if(lastday >0){
                    ToastUtil.showShort(getApplicationContext(),"距离上一次设置密码不足"+SharepUtils.getString_info(mContext,"parentlock_limit_day")+"天，请"+lastday+"天后再来~");
                }
                break;
        }
    }
}
