/*
 * Shows the evaluation packages a user can buy or redeem, in a pull-to-refresh list. Each refresh
 * clears the adapter and the static item counter, then uploadFile sends a GET with the stored user
 * id and key. A code-2000 response is parsed by Gson and appended through addItems. Item clicks
 * depend on the is_buy extra: when it is true, type "3" items open CepingduihuanActivity with an
 * integer price, and any other type needs WeChat and opens PayInfoActivity with the price and
 * goods id. onResume and onPause bracket the page for analytics.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.iflytek.adapter.CepingVipAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.CepingVip;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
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

public class CepingvipListActivity extends BaseActivity{

    private com.github.jdsjlzx.recyclerview.LRecyclerView mRecyclerView = null;
    private CepingVipAdapter mDataAdapter = null;

    /**
     * Static, so the count belongs to the class rather than to one screen; it is zeroed on each
     * refresh and grows by the size of every batch passed to addItems.
     */
    private static int mCurrentCounter = 0;

    private int page = 1;

    private int code = 1;

    private String integral = "0";

    /**
     * Stays false unless the starting intent carries is_buy, and while it is false every item
     * click ends in a toast instead of opening a purchase screen.
     */
    private Boolean is_buy = false;

    private Toolbar toolbar;
    private TextView tv_home_title;

    private View mEmptyView;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceping_listview);

        MyApplication.getInstance().addCepingActivity(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("integral")) {
            integral = extras.getString("integral");
        }

        if (extras != null && extras.containsKey("is_buy")) {
            is_buy = extras.getBoolean("is_buy");
        }

        initView();

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);

        mDataAdapter = new CepingVipAdapter(this);
        // Wraps the data adapter so LRecyclerView can add its refresh header and footer around the
        // rows; the click listener is attached to this wrapper, not to mDataAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)//自定义分割线颜色
                .build();
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resets state before the request: page returns to 1, the rows are cleared and
                // redrawn at once so stale packages vanish, and mCurrentCounter restarts at 0 to
                // match the emptied adapter.
                page = 1;
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;

                uploadFile(page);


            }
        });
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        // Starts a refresh from code, which runs the listener above and so performs the first
        // load; the listener therefore has to be set before this call.
        mRecyclerView.refresh();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                final CepingVip.DataBean item = mDataAdapter.getDataList().get(position);


                // Without is_buy the user is only told to use up remaining evaluations first, with
                // "redeem" wording for type "3" and "buy" wording for other types; nothing is
                // opened.
                if (!is_buy) {
                    if ("3".equals(item.getType())) {
                        ToastUtil.showShort(CepingvipListActivity.this, "您还有评测次数，请用完后再兑换");
                    } else {
                        ToastUtil.showShort(CepingvipListActivity.this, "您还有评测次数，请用完后再购买");
                    }

                    return;
                }

                // Type "3" items go to the redeem screen; the price is cast to int for the "money"
                // extra, which drops any fractional part.
                if ("3".equals(item.getType())) {
                    Intent intent = new Intent(CepingvipListActivity.this, CepingduihuanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("money", (int) item.getPrice());
                    intent.putExtras(bundle);
                    CepingvipListActivity.this.startActivity(intent);
                } else {
                    // Other types are paid through WeChat, so the pay screen opens only when the
                    // WeChat app is installed; otherwise a toast says it is missing.
                    boolean isInstall = UMShareAPI.get(mContext).isInstall(CepingvipListActivity.this, SHARE_MEDIA.WEIXIN);
                    if (!isInstall) {
                        ToastUtil.showShort(CepingvipListActivity.this, "您未安装微信");
                    } else {
                        // The pay type is saved to preferences before the pay screen starts; the
                        // inline note marks "3" as WeChat.
                        SharepUtils.setPaytype(CepingvipListActivity.this, "3");//微信
                        Intent intent = new Intent(CepingvipListActivity.this, PayInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "bst");
                        // The price travels as its default Java string form, next to the id of the
                        // chosen package.
                        bundle.putString("money", item.getPrice() + "");
                        bundle.putString("spoken_goods_id", item.getId());
                        intent.putExtras(bundle);
                        CepingvipListActivity.this.startActivity(intent);

                    }
                }

            }
        });


    }


    private void initView() {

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
        tv_home_title.setText("购买评测套餐");
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one batch to the adapter and adds its size to mCurrentCounter; it does not end the
     * refresh, which onResponse does afterwards.
     */
    public void addItems(List<CepingVip.DataBean> newItems) {
        mDataAdapter.addAll(newItems);
        mCurrentCounter += newItems.size();
    }

    /**
     * Loads the package list with a GET carrying the stored user id and key plus two fixed
     * headers, and ends the refresh through refreshComplete on both the error and the success
     * path.
     */
    public void uploadFile(int page) {
        String url;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        url = NetConfig.GetSpokenTestGoods;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(CepingvipListActivity.this, "网络连接失败,请稍后再试");
                        // Passing 0 ends the refresh animation with no new rows reported.
                        mRecyclerView.refreshComplete(0);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        List<CepingVip.DataBean> list = null;
                        Gson gson = new Gson();
                        Log.e("ceshi", "" + response);
                        CepingVip item = gson.fromJson(response, CepingVip.class);
                        // The code is kept in the field; only 2000 adds rows, 2099 calls
                        // HttpUtils.AgainLogin, and any other code adds nothing.
                        code = item.getCode();
                        int size = 0;
                        if (code == 2000) {
                             list = new ArrayList<>();
                             list = item.getData();
                            size = list.size();
                            addItems(list);

                        } else if (code == 2099) {
                            HttpUtils.AgainLogin();
                        }

                        // Reports how many rows were added, e.g. 5 after a 2000 response with five
                        // packages, and 0 for 2099 or any other code.
                        mRecyclerView.refreshComplete(size);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens an analytics page span; onPause closes the same name, so the two strings must stay
        // equal.
        MobclickAgent.onPageStart("视频套餐记录"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("视频套餐记录");
        MobclickAgent.onPause(this);
    }
}
