/*
 * Shows the units of one book as an expandable grouped list, fetched with the book id passed in
 * the intent. onCreate reads the title, bid and four display strings from the extras, sets up the
 * header buttons, then requests the units through getGradeList. A response with code 2000 builds a
 * GroupedListAdapter whose first group is expanded. Any other code shows the empty view instead.
 * On network failure, the multi-state page shows its error view, with a retry that repeats the
 * same request.
 */
package com.jalririo.yingyudiandu.practise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.GroupedListAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseUnitBean;
import com.jalririo.yingyudiandu.practise.group.CustomLinearItemDecoration;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择单元
 */
public class PractiseSelectUnitActivity extends ShareBaseActivity {
    /**
     * Set up in onCreate, then driven by the request callbacks.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * These four strings stay empty when their extra is absent. They are only handed on to
     * GroupedListAdapter.
     */
    private String editionName="";
    private String ceCiName="";
    private String discipline="";
    private String gradeName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practise_select_unit);
        //将页面信息添加到缓冲集合内
        MyApplication.getInstance().addActivity_practise(this);


        multiStatePageManager = MultiStatePageManager.inject(mContext);


        // These are the fallback values when the intent has no title or bid. An empty bid is still
        // sent as a request parameter.
        String title="选练习";
        String bid="";

        Bundle bundle = getIntent().getExtras();
        // Each key is checked in its own independent if, not an else-if chain. So every extra that
        // is present gets read, in any combination.
        if(bundle!=null){
            if (bundle.containsKey("title")) {
                title=bundle.getString("title");
            }if (bundle.containsKey("bid")) {
                bid=bundle.getString("bid");
            }if (bundle.containsKey("edition_name")) {
                editionName=bundle.getString("edition_name");
            }if (bundle.containsKey("ceci_name")) {
                ceCiName=bundle.getString("ceci_name");
            }if (bundle.containsKey("discipline")) {
                discipline=bundle.getString("discipline");
            }
            if (bundle.containsKey("grade_name")) {
                gradeName=bundle.getString("grade_name");
            }
        }
        ((TextView)findViewById(R.id.tv_home_title)).setText(title);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);

        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.VISIBLE);

        //根目录
        ConstraintLayout layout_parent=findViewById(R.id.layout_parent);
        iv_ceping_home_share.setOnClickListener(view -> initSharePopupWindow(layout_parent));

        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        iv_web_back.setOnClickListener(view -> finish());
        tv_web_off.setOnClickListener(view -> MyApplication.getInstance().exit_practise());
        RecyclerView rv_list=findViewById(R.id.rv_list);

        // The title and bid read above go with the request, and the retry listener reuses them.
        getGradeList(rv_list,bid,title);
    }

    /**
     * Requests the units of the book given by bid. The RecyclerView is configured only inside the
     * success callback.
     */
    private void getGradeList(RecyclerView rv_list,String bid,String x_title) {
        //获取列表
        String url= NetConfig.PRACTISE_GET_UNIT_LIST;

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        // bid selects which book's units the server returns.
        params.put("bid",bid);


        OkHttpUtils.get()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        // The retry repeats the request with the same list view, bid and title.
                        // The second listener closes the screen when the blank area is tapped.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            // 增加监听器 实现重新加载功能
                                getGradeList(rv_list,bid,x_title);
                        });

                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ()->{
                            // 增加监听器 点击空白处关闭
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The page is marked as loaded before the response code is checked. So a
                        // non-2000 code shows the content page with the empty view on top of it.
                        multiStatePageManager.success();
                        //获取成功，重設狀態欄
                        setStatusBar_mainColor();
                        Gson gs = new Gson();

                        PractiseUnitBean practiseUnitBean=null;
                        try {
                            practiseUnitBean=gs.fromJson(response, PractiseUnitBean.class);
                        }catch (Exception e){

                        }
                        // Only code 2000 fills the list. Any other code, or an unreadable body,
                        // leaves the list unset and shows the empty view's message.
                        if(practiseUnitBean!=null&&practiseUnitBean.getCode()==2000) {
                            //显示列表
                            rv_list.setLayoutManager(new LinearLayoutManager(PractiseSelectUnitActivity.this));
                            try {
                                //第一个为展开
                                if(practiseUnitBean.getData().getList()!=null&&practiseUnitBean.getData().getList().size()>0) {
                                    practiseUnitBean.getData().getList().get(0).setExpand(true);
                                }

                            }catch (Exception e){

                            }

                            // The four strings read from the extras are passed through unchanged
                            // to the adapter.
                            GroupedListAdapter adapter = new GroupedListAdapter(PractiseSelectUnitActivity.this, practiseUnitBean.getData().getList(),gradeName,editionName,ceCiName,discipline);
                            // Tapping a header toggles that group. isExpand decides whether it
                            // collapses or expands, so repeated taps alternate between the two.
                            adapter.setOnHeaderClickListener((groupedListAdapter, baseViewHolder, groupPosition) -> {
                                //处理点击事件
                                if (groupedListAdapter.isExpand(groupPosition)) {
                                    groupedListAdapter.collapseGroup(groupPosition);

                                } else {
                                    groupedListAdapter.expandGroup(groupPosition);
                                }
                            });
                            // The decoration is built from this adapter, so it is tied to this
                            // adapter's groups.
                            CustomLinearItemDecoration decoration = new CustomLinearItemDecoration(mContext, adapter);
                            rv_list.addItemDecoration(decoration);
                            rv_list.setAdapter(adapter);

                        }else {
                            // The empty view is looked up only in this branch, and its text is set
                            // before it is made visible.
                            LinearLayout empty_view = findViewById(R.id.empty_view);
                            TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                            tv_empty_content.setText("内容正在制作中");
                            empty_view.setVisibility(View.VISIBLE);
                        }


                    }
                });

    }
}
