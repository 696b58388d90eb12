/*
 * Lists the user's discount coupons and sends a tapped coupon to the section its type names. The
 * list is fetched in onResume, so it reloads each time the screen comes back to the front. Two
 * MultiStatePageManager instances split the work: the one injected on the activity shows the error
 * state with retry and finish when the request fails, and the one injected on the RecyclerView
 * shows the empty message when the server code is not 2000.
 */
package com.jalririo.yingyudiandu.youhuiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.adapter.YouHuiItemAdapter;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountList;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class YouHuiMainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page-level manager, switched to error in onError and back to success on any response.
     */
    private MultiStatePageManager multiStatePageManager;
    private RecyclerView recyclerView;
    /**
     * Wraps only the RecyclerView, so the empty message replaces the list area and not the whole
     * page.
     */
    private MultiStatePageManager multiStatePageManagerEmpty;
    private YouHuiItemAdapter youHuiItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhui_main);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("优惠券");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_youhui);
        multiStatePageManagerEmpty = MultiStatePageManager.inject(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        youHuiItemAdapter = new YouHuiItemAdapter(mContext);
        recyclerView.setAdapter(youHuiItemAdapter);
        // Type 1 opens DianDuBookActivity, 2 opens CourseMainActivity and 3 opens
        // CepingMainActivity with a title and type "1"; any other type does nothing. position
        // indexes the adapter's current list, which each reload replaces.
        youHuiItemAdapter.setOnItemClickListener((itemView, position) -> {
            int type = youHuiItemAdapter.getDataList().get(position).getType();
            if (type == 1){
                mContext.startActivity(new Intent(mContext,DianDuBookActivity.class));
            }else if (type == 2){
                mContext.startActivity(new Intent(mContext,CourseMainActivity.class));
            }else if (type == 3){
                Intent intent = new Intent(mContext,CepingMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","口语评测");
                bundle.putString("type","1");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate sends a fresh request on every resume, including the
        // first one after onCreate.
        getYouHuiList();
    }

    private void getYouHuiList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key","APP-Secret");
        headers.put("APP-Secret","APP-Secret");
        String url = NetConfig.DISCOUNT_LIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup contentViewGroup = findViewById(android.R.id.content);
                        hideKeyboard(contentViewGroup);
                        setStatusBar();
                        // This retry has no fast-click gate, so each retry event sends the request
                        // again.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            getYouHuiList();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The page manager is reset before the code is checked, so an earlier
                        // error view clears even when the result turns out empty.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        DiscountList discountList = new Gson().fromJson(response,DiscountList.class);
                        int code = discountList.getCode();
                        // Only 2000 shows data. Every other code, including failures the server
                        // reports, shows the empty message rather than the error page.
                        if (code == 2000){
                            multiStatePageManagerEmpty.success();
                            youHuiItemAdapter.setDataList(discountList.getData());
                            recyclerView.setVisibility(View.VISIBLE);
                        }else {
                            multiStatePageManagerEmpty.empty("你还没有优惠券");
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and close both only finish this activity; neither ends a wider group of screens.
        if (id == R.id.iv_web_back){
            finish();
        }else if (id == R.id.tv_web_off){
            finish();
        }
    }
}
