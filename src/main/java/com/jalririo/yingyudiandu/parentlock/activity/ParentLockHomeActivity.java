/*
 * Shows the parent-lock home screen: a button that leads to setting or changing the lock password,
 * and a list of lockable items loaded from the server. Each time the screen resumes, it asks
 * GetUserLock for the user's lock status and stores lock_word and lastday from the reply. It then
 * relabels the button and, only when a password exists, fetches the item list into
 * ProjectListAdapter. Button clicks read those two fields to choose between a wait-days toast and
 * ParentLockMainActivity with a from flag. Tapping an item saves its kind and the password to
 * shared preferences before opening ParentLockUnlockActivity.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.adapter.ProjectListAdapter;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockListBean;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description: 类作用描述 home页
 */
public class ParentLockHomeActivity extends BaseActivity implements View.OnClickListener {

    private MultiStatePageManager multiStatePageManager;
    private TextView tvPassword;
    private ProjectListAdapter projectListAdapter;
    /**
     * Password from the latest status reply. It is null until the first reply arrives, and null,
     * empty or "0" all mean no password is set.
     */
    private String lock_word;
    /**
     * Days still to wait before the password may be set again, kept as the server's string; a
     * value above zero blocks the password button.
     */
    private String lastday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_home);
        ImageView iv_off = findViewById(R.id.tv_web_off);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        TextView tv_title = findViewById(R.id.tv_home_title);

        tv_title.setText("家长锁");
        iv_off.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        //  进入app
        iv_off.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // This manager is handed to GetUserLock in onResume; its error view is set to the
        // no-network layout here.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager
                .getConfig()
                .errorView(R.layout.nonetlayout1);
        tvPassword = findViewById(R.id.tv_password);
        tvPassword.setOnClickListener(this);

        RecyclerView rv_project = findViewById(R.id.rv_project);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_project.setLayoutManager(layoutManager);
        // Items only appear after a status reply with a password (see onResume), so lock_word here
        // holds that password. The kind and the password are saved for the unlock flow, and the
        // password key ends with the user id so each account has its own entry. Position 0 opens
        // the unlock screen with from 3, any other position with from 2.
        projectListAdapter = new ProjectListAdapter(mContext, (position, kind) -> {
                SharepUtils.setString_info(mContext,kind+"","user_parentlock_kind");
//                存储家长锁密码
                SharepUtils.setString_info(mContext,lock_word,"parentlock_password"+SharepUtils.getUserUSER_ID(mContext));
                Bundle bundle;
                Intent intent;
                bundle = new Bundle();
                if(position == 0){
                    intent = new Intent(mContext,ParentLockUnlockActivity.class);
                    bundle.putInt("from",3);
                }else{
                    intent = new Intent(mContext,ParentLockUnlockActivity.class);
                    bundle.putInt("from",2);
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
        });
        rv_project.setAdapter(projectListAdapter);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
                // Ends the parent-lock flow through the application object, then also closes this
                // screen.
                MyApplication.getInstance().exit_parentLock();
                finish();
                break;
            case R.id.tv_password:
                if(lastday == null){
                    break;
                }
                Intent intent;
                Bundle bundle = new Bundle();
                // No password (null, empty or "0") takes the first-set path with from 0; otherwise
                // the change path with from 1. Both paths first refuse while lastday is above
                // zero. For example, lastday "3" shows a toast asking the user to come back in 3
                // days, with the limit read from parentlock_limit_day.
                if("0".equals(lock_word)||!StringUtils.isNotEmpty(lock_word)){
                    if(Integer.parseInt(lastday)>0){
                        ToastUtil.showShort(getApplicationContext(),"距离上一次设置密码不足"+SharepUtils.getString_info(mContext,"parentlock_limit_day")+"天，请"+lastday+"天后再来~");
                    }else{
                        intent = new Intent(mContext,ParentLockMainActivity.class);
                        bundle.putInt("from",0);
                        // lastday 0 lets ParentLockMainActivity start the face check without
                        // waiting for its own status request; isshowlock 0 is forwarded by it to
                        // FaceShibieActivity.
                        bundle.putInt("lastday",0);
                        bundle.putInt("isshowlock",0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else{
                    if(Integer.parseInt(lastday)>0){
                        ToastUtil.showShort(getApplicationContext(),"距离上一次设置密码不足"+SharepUtils.getString_info(mContext,"parentlock_limit_day")+"天，请"+lastday+"天后再来~");
                    }else{
                        // No lastday is passed here: ParentLockMainActivity fetches it itself when
                        // from is 1.
                        bundle.putInt("from",1);
                        bundle.putInt("isshowlock",0);
                        intent = new Intent(mContext,ParentLockMainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the set or unlock screens refreshes the button
        // label and the list.
        GetUserLock.getUserLock(SharepUtils.getString_info(mContext,"0")
                , mContext, multiStatePageManager, data -> {
                        UserLockStatusBean userLockBean = new Gson().fromJson(data, UserLockStatusBean.class);
//                        用于跳转
                        lock_word = userLockBean.getDataBean().getLock_word();
                        lastday = userLockBean.getDataBean().getLastday();
                        // Same password test as the click handler, inverted. The list is fetched
                        // only in this branch, so with no password the adapter keeps whatever data
                        // it already had.
                        if(StringUtils.isNotEmpty(lock_word)&&!"0".equals(lock_word)){
                            tvPassword.setText("修改密码");
                            getLockList();
                        }else{
                            tvPassword.setText("设置密码");
                        }
                });
    }

    private void getLockList(){
        String url;
        GetBuilder getBuilder;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        url = NetConfig.PARENTLOOK_GETUSERLIST;
        getBuilder = OkHttpUtils.get().url(url);
        getBuilder
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    // Failures are ignored; the list keeps its previous contents.
                    @Override
                    public void onError(Call call, Exception e, int id) {}

                    @Override
                    public void onResponse(String response, int id) {
                        UserLockListBean userLockListBean = new Gson().fromJson(response, UserLockListBean.class);
                        // Only code 2000 replaces the adapter data; any other code leaves the list
                        // unchanged.
                        if (userLockListBean.getCode() == 2000) {
                            projectListAdapter.setDataList(userLockListBean.getData());
                        }
                    }
                });
    }
}
