/*
 * Shows evaluation content for one grade in an expandable list that keeps at most one group open.
 * onCreate reads the id, title and type extras, builds the adapter over an empty list and calls
 * GetVersionInfo once. A code-0 response replaces the adapter's data and redraws the list. The
 * adapter reports each expansion through OnGroupExpandedListener, and expandOnlyOne then collapses
 * every other open group. Network errors only raise a toast and leave the list empty.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.adapter.EvaluationExpandableListAdapter;
import com.jalririo.yingyudiandu.iflytek.adapter.OnGroupExpandedListener;
import com.jalririo.yingyudiandu.iflytek.bean.EvaluationGradeBean;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class EvaluationExpandActivity extends BaseActivity{

    private static final String TAG = "NormalExpandActivity";
    private Toolbar toolbar;
    private TextView tv_home_title;
    private ExpandableListView mExpandableListView;
    private EvaluationExpandableListAdapter adapter;
    private List<EvaluationGradeBean.DataBean> itemList = new ArrayList<>();

    /**
     * Filled from the id extra and sent as grade_id; it has no default, so it stays null when the
     * extra is absent.
     */
    private String gradeid;
    private String type = "1";
    private String title = "机考评测";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianduceping_grade);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("id")) {
            gradeid = extras.getString("id");
        }

        if (extras != null && extras.containsKey("title")) {
            title = extras.getString("title");
        }

        if (extras != null && extras.containsKey("type")) {
            type = extras.getString("type");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_home_title=(TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);

        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
        // The adapter starts with the empty itemList; data reaches it later through
        // ExpandableListdata, not through this reference.
        adapter = new EvaluationExpandableListAdapter(this, itemList,type);
        mExpandableListView.setAdapter(adapter);// 为ExpandableListView设置相配器
        mExpandableListView.setIndicatorBounds(mExpandableListView.getWidth() -140,
                mExpandableListView.getWidth() -10);

        // Each expansion the adapter reports triggers expandOnlyOne, and that is what keeps a
        // single group open.
        adapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
                expandOnlyOne(groupPosition);
            }
        });

         GetVersionInfo();



        // 为列表设置点击事件
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the click unconsumed, so ExpandableListView still expands
                // or collapses the group itself.
                return false;
            }
        });
    }
    /**
     * Walks all groups, collapses each expanded one except groupPosition, and returns true only if
     * every collapseGroup call returned true; e.g. with groups 0 and 3 open and group 2 just
     * expanded, 0 and 3 collapse and 2 stays open.
     */
    private boolean expandOnlyOne(int groupPosition) {
        boolean isexpand = true;
        // Collapse every other expanded group
        int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition) {
                if (mExpandableListView.isGroupExpanded(i)) {
                    // The non-short-circuit & still calls collapseGroup after an earlier call
                    // returned false; with && the remaining groups would stay open.
                    isexpand = isexpand & mExpandableListView.collapseGroup(i);// 此处需要进行位与运算
                }
            }
        }
        return isexpand;
    }

    public void GetVersionInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // The request always sends type "2", independent of the type extra that goes to the
        // adapter.
        params.put("type", "2");
        params.put("grade_id", gradeid);

        String url = NetConfig.JKCOMMON_GRADELIET;

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .get()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(EvaluationExpandActivity.this, "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        EvaluationGradeBean item = gson.fromJson(response, EvaluationGradeBean.class);
                        int code = item.getCode();
                        // Only code 0 updates the list; any other code leaves it unchanged and
                        // shows no message.
                        if (code == 0) {
                            itemList = new ArrayList<>();
                            itemList = item.getData();
                            adapter.ExpandableListdata(itemList);
                            adapter.notifyDataSetChanged();
                        }


                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics span opened here is closed in onPause under the same name.
        MobclickAgent.onPageStart("英语口语"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("英语口语");
        MobclickAgent.onPause(this);
    }
}
