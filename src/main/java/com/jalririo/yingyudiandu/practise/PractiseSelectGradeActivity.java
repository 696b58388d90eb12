/*
 * Shows the practice grade list in a two-column grid and opens the book selection screen for the
 * grade that is tapped. onCreate sets up the header buttons and the grid adapter, then calls
 * getGradeList. That request's callback does one of two things. On failure it switches the
 * multi-state page to its error view and adds retry and close listeners. On success it switches to
 * the content view and gives the parsed grades to the adapter. Taps read the grade from the
 * adapter's current list, so they only do something once a response has filled it.
 */
package com.jalririo.yingyudiandu.practise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.SelectGradeAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseGradeBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择年级
 */
public class PractiseSelectGradeActivity extends ShareBaseActivity {

    /**
     * Injected in onCreate before any request is made, and switched between error and success
     * views by the request callbacks.
     */
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practise_select_grade);
        //将页面信息添加到缓冲集合内
        MyApplication.getInstance().addActivity_practise(this);



        // This must come before getGradeList runs, because both request callbacks use the manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ((TextView)findViewById(R.id.tv_home_title)).setText("练习");
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        // Back closes only this screen. The off button calls exit_practise on the same application
        // object this screen registered with just above.
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.VISIBLE);

        //根目录
        ConstraintLayout layout_parent=findViewById(R.id.layout_parent);
        // The share popup is anchored on the root layout.
        iv_ceping_home_share.setOnClickListener(view -> initSharePopupWindow(layout_parent));

        iv_web_back.setOnClickListener(view ->
                finish()
        );
        tv_web_off.setOnClickListener(view ->
                MyApplication.getInstance().exit_practise()
        );

        RecyclerView recyclerview_select_grade=findViewById(R.id.recyclerview_select_grade);
        SelectGradeAdapter selectGradeAdapter=new SelectGradeAdapter(mContext);
        // Two columns, so six grades fill three rows.
        recyclerview_select_grade.setLayoutManager(new GridLayoutManager(mContext,2));
        recyclerview_select_grade.setAdapter(selectGradeAdapter);
        // position indexes the adapter's getDataList(). The tapped grade's name goes out as
        // "title" and its gid as "gid".
        selectGradeAdapter.setOnItemClickListener((itemView, position) -> {
            //选择了年级-进入选择课本
            Intent intent=new Intent(PractiseSelectGradeActivity.this,PractiseSelectBookActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("title",selectGradeAdapter.getDataList().get(position).getName());
            bundle.putString("gid",selectGradeAdapter.getDataList().get(position).getGid());
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // The adapter is attached before loading, so the response has somewhere to put its data.
        getGradeList(selectGradeAdapter);
    }
    /**
     * Sends a GET for the grade list and reports the result through multiStatePageManager and the
     * adapter. The retry listener calls this method again with the same adapter.
     */
    private void getGradeList(SelectGradeAdapter selectGradeAdapter) {
        String url= NetConfig.PRACTISE_GET_GRADE_LIST;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        // The user's id and key, read from shared preferences, go with every request.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));

        OkHttpUtils.get()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view is shown, the keyboard is hidden and the status bar is
                        // reset. Then the two listener types are set, and each cast picks the
                        // matching setListener overload.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            // 增加监听器 实现重新加载功能
                            getGradeList(selectGradeAdapter);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ()->{
                            // 增加监听器 点击空白处关闭
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The page is marked as loaded before parsing. If parsing fails, the
                        // error view replaces it, with the retry and close listeners.
                        multiStatePageManager.success();
                        //获取成功，重設狀態欄
                        setStatusBar_mainColor();

                        Gson gs = new Gson();
                        try {
                            // Any exception from parsing or from setDataList is caught and
                            // handled as a request error.
                            PractiseGradeBean practiseGradeBean=gs.fromJson(response, PractiseGradeBean.class);
                            selectGradeAdapter.setDataList(practiseGradeBean.getData());
                        }catch (Exception e){
                            onError(null, e, id);
                        }

                    }
                });
    }
}
