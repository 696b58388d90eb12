/*
 * Shows the books for one grade and opens unit selection for the chosen book. onCreate reads title
 * and gid from the intent, sets up the header, share button and a grid, then getGradeList fetches
 * the book list for gid and hands it to SelectBookAdapter. Tapping a book logs a LianXi analytics
 * event and opens PractiseSelectUnitActivity. Both the event fields and the intent extras are read
 * from the adapter's list at the tapped position. A network failure switches MultiStatePageManager
 * to its error page with retry and finish actions.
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
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.SelectBookAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseBookBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PractiseSelectBookActivity extends ShareBaseActivity {

    private MultiStatePageManager multiStatePageManager;
    /**
     * Grade name from the intent; it is shown as the header, prefixed to the analytics book name
     * and passed on as grade_name.
     */
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_select_book);
        // Joins the practise activity group, so the close button's exit_practise call covers this
        // screen too.
        MyApplication.getInstance().addActivity_practise(PractiseSelectBookActivity.this);
        // 注入到目标Activity
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Stays empty when the intent has no gid extra, and is then sent as an empty parameter.
        String gid = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("title")){
                title = bundle.getString("title");
            }
            
            if (bundle.containsKey("gid")){
                gid = bundle.getString("gid");
            }
        }

        ((TextView) findViewById(R.id.tv_home_title)).setText(title);
        ImageView iv_off = findViewById(R.id.tv_web_off);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        iv_off.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        ImageView iv_share = findViewById(R.id.iv_ceping_home_share);
        iv_share.setVisibility(View.VISIBLE);
        // The share popup is anchored to the root layout.
        ConstraintLayout constraintLayout = findViewById(R.id.layout_parent);
        iv_share.setOnClickListener(v ->
                initSharePopupWindow(constraintLayout));

        iv_back.setOnClickListener(v -> finish());
        iv_off.setOnClickListener(v -> MyApplication.getInstance().exit_practise());
        RecyclerView recyclerView = findViewById(R.id.recyclerview_select_book);

        SelectBookAdapter selectBookAdapter = new SelectBookAdapter(mContext);
        //是否为平板
        if(SystemUtil.isTablet(mContext)){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }

        recyclerView.setAdapter(selectBookAdapter);
        // Acts only when SystemUtil.isFastClick() returns true; position indexes the adapter's
        // current list.
        selectBookAdapter.setOnItemClickListener((v, position) -> {
            if (SystemUtil.isFastClick()) {
                Map<String, Object> stringMap = new HashMap<>(4);
                // ShuMing joins grade title, ceci_name, discipline and book name with no
                // separators.
                stringMap.put("ShuMing", title + selectBookAdapter.getDataList().get(position).getCeci_name() + selectBookAdapter.getDataList().get(position).getDiscipline() + selectBookAdapter.getDataList().get(position).getName());
                stringMap.put("BanBen", selectBookAdapter.getDataList().get(position).getEdition_name());
                stringMap.put("NianJi", title);
                stringMap.put("KeMu", selectBookAdapter.getDataList().get(position).getDiscipline());
                MobclickAgent.onEventObject(mContext, "LianXi", stringMap);

                // The unit picker gets the book name as its title, the grade as grade_name and the
                // book id as bid, along with edition, ceci_name and discipline.
                Intent intent = new Intent(PractiseSelectBookActivity.this, PractiseSelectUnitActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", selectBookAdapter.getDataList().get(position).getName());
                bundle1.putString("grade_name", title);
                bundle1.putString("edition_name", selectBookAdapter.getDataList().get(position).getEdition_name());
                bundle1.putString("ceci_name", selectBookAdapter.getDataList().get(position).getCeci_name());
                bundle1.putString("discipline", selectBookAdapter.getDataList().get(position).getDiscipline());
                bundle1.putString("bid", selectBookAdapter.getDataList().get(position).getId());
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });

        // Loading starts last, once the adapter and its click listener are in place.
        getGradeList(selectBookAdapter,gid);
    }

    /**
     * Requests the book list with the stored user id and key plus gid.
     */
    private void getGradeList(SelectBookAdapter selectBookAdapter, String gid) {
        String url = NetConfig.PRACTISE_GET_BOOK_LIST;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("gid", gid);


        OkHttpUtils
                .get()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        //隐藏软键盘
                        ViewGroup hideKeyboard = findViewById(android.R.id.content);
                        hideKeyboard(hideKeyboard);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //网络恢复重试事件
                            getGradeList(selectBookAdapter,gid);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        try {
                            PractiseBookBean bean = gson.fromJson(response, PractiseBookBean.class);
                            selectBookAdapter.setDataList(bean.getData());
                        } catch (Exception e) {
                            onError(null, e, id);
                        }
                    }
                });
    }


}
