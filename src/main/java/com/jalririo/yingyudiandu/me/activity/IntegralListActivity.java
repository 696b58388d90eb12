/*
 * Shows a paged list of the signed-in user's points records for one chosen year and month. The
 * year picker, the month picker and pull-to-refresh each reset page to 1, clear the adapter and
 * call uploadFile. That method sends a GET with the selection and page, and its callback appends
 * rows, stores the response code and reports the row count to the list. Load-more asks for the
 * next page only while the last response code was 2000. Each reload shows a wait dialog, which is
 * closed by the response, by a handler message 8 seconds later, or when the screen pauses.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.adapter.IntegralAdapter;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;
import com.jalririo.yingyudiandu.me.weight.DateSelectPopWindow;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.RecyclerViewCornerRadius;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * Serves as the click listener for both the year and month header rows and their text views,
 * dispatched in onClick.
 */
public class IntegralListActivity extends BaseActivity implements View.OnClickListener {


    private LRecyclerView mRecyclerView = null;


    private IntegralAdapter mDataAdapter = null;
    /**
     * One-based page last requested; reloads set it to 1, load-more pre-increments it before
     * requesting, and a failed request steps it back to the page before.
     */
    private int page = 1;
    /**
     * Code from the most recent response. It starts at 1, so a load-more before any 2000 reply
     * shows the no-more footer.
     */
    private int code = 1;
    /**
     * Counts the reloads (page-1 requests); a reply for a request made before the latest reload is
     * dropped, so rows of an earlier selection are not appended after the adapter was cleared.
     */
    private int reloads = 0;
    private View mEmptyView;
    private LinearLayout message_year;
    private LinearLayout message_month;
    private TextView tv_message_year;
    private TextView tv_message_month;
    /**
     * Year and month sent with each request; year and month below hold the current date and bound
     * what the pickers offer.
     */
    private int selected_year;
    private int selected_month;
    private int year;
    private int month;
    /**
     * Picker choices: every year from 2016 up to the current one inclusive, all twelve months, and
     * for the current year only months 1 through the current month.
     */
    ArrayList<Integer> arrayList_year = new ArrayList<>();
    ArrayList<Integer> arrayList_month = new ArrayList<>();
    ArrayList<Integer> arrayList_month_nowyear = new ArrayList<>();
    private TextView tv_empty_content;
    private Dialog mDialog;
    private DateSelectPopWindow mPopwindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_listview);
        initView();


        //当前年份
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives a value from 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;

        for (int i = 2016; i <= year; i++) {
            arrayList_year.add(i);
        }


        for (int i = 1; i <= 12; i++) {
            arrayList_month.add(i);
        }

        // 当前年份只能选到当前月份
        for (int i = 1; i <= month; i++) {
            arrayList_month_nowyear.add(i);
        }
        // Starts on the current year and month, so the first load shows this month's records.
        tv_message_year.setText(year + "年");
        tv_message_month.setText(month + "月");
        selected_year = year;
        selected_month = month;


        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        mDataAdapter = new IntegralAdapter(this);
        // The wrapper adds the refresh header and load-more footer; rows are still added and
        // cleared through mDataAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(mRecyclerView);
        cornerRadius.setCornerRadius(DisplayUtil.dip2px(mContext, 8));
        mRecyclerView.addItemDecoration(cornerRadius);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh restarts from page 1 with an emptied adapter, so old rows are not
        // duplicated. It also shows a wait dialog that the handler closes after 8000 ms if no
        // callback has done so.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mDataAdapter.clear();
            uploadFile(page);
            mDialog = DialogWhiteUtils.showWaitDialog(IntegralListActivity.this, true, true);
            mHandler2.sendEmptyMessageDelayed(1, 8000);
        });


        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Only a 2000 reply for the previous page allows the next one; any other last code
            // stops paging by showing the no-more footer.
            if (code == 2000) {
                uploadFile(++page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.background_hui);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        // Taps on the network-error footer do nothing.
        mRecyclerView.setOnNetWorkErrorListener(() -> {
        });


        // Triggers the refresh listener above, which performs the first page-1 load.
        mRecyclerView.refresh();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_home_title);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        title.setText("积分明细");
        mEmptyView = findViewById(R.id.empty_view);
        message_year = findViewById(R.id.message_year);
        message_month = findViewById(R.id.message_month);
        tv_message_year = findViewById(R.id.tv_message_year);
        tv_message_month = findViewById(R.id.tv_message_month);
        message_year.setOnClickListener(this);
        message_month.setOnClickListener(this);
        tv_message_year.setOnClickListener(this);
        tv_message_month.setOnClickListener(this);
    }

    /**
     * Message 1 is the wait-dialog timeout; each reload posts it 8000 ms ahead so the dialog
     * closes even if no callback arrives.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_year:
            case R.id.tv_message_year:

                // Flips the arrow to point up while the picker is open; the dismiss listener below
                // restores the down arrow.
                tv_message_year.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropup_gray), null);
                // Year picker, created with flag 0 and preselecting selected_year. A choice clears
                // the no-more state so paging can resume, then reloads from page 1.
                mPopwindow = new DateSelectPopWindow(this, arrayList_year, 0, selected_year, i -> {
                    selected_year = i;
                    tv_message_year.setText(i + "年");
                    mRecyclerView.setNoMore(false);
                    // Switching back to the current year clamps a month later than the current
                    // one. With month 5 and selected_month 9, the month becomes 5, so the request
                    // never asks for a future month.
                    if (selected_year == year && selected_month > month) {
                        tv_message_month.setText(month + "月");
                        selected_month = month;
                    }
                    page = 1;
                    mDataAdapter.clear();
                    uploadFile(page);
                    mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                    mHandler2.sendEmptyMessageDelayed(1, 8000);
                });
                // Below and above API 24 the popup hangs from the anchor row. On API 24 alone it
                // is placed by window coordinates, at x 0 and y equal to the anchor's top plus its
                // height, which is just under the row.
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(message_year);

                } else if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    message_year.getLocationInWindow(location);
                    mPopwindow.showAtLocation(message_year, Gravity.NO_GRAVITY, 0, location[1] + message_year.getHeight());
                } else {
                    mPopwindow.showAsDropDown(message_year, 0, 0);
                }
                mPopwindow.setOnDismissListener(() -> {
                    tv_message_year.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropdown_gray), null);
                    mPopwindow.backgroundAlpha(this, 1f);
                });


                break;
            case R.id.message_month:
            case R.id.tv_message_month:
                tv_message_month.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropup_gray), null);
                // For the current year the month picker offers only months up to the current one;
                // for earlier years it offers all twelve. Both variants reload from page 1 on a
                // choice.
                if (selected_year == year) {
                    mPopwindow = new DateSelectPopWindow(this, arrayList_month_nowyear, 1, selected_month, i -> {
                        mRecyclerView.setNoMore(false);
                        selected_month = i;
                        tv_message_month.setText(i + "月");
                        page = 1;
                        mDataAdapter.clear();
                        uploadFile(page);
                        mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                        mHandler2.sendEmptyMessageDelayed(1, 8000);
                    });

                } else {
                    mPopwindow = new DateSelectPopWindow(this, arrayList_month, 1, selected_month, i -> {
                        mRecyclerView.setNoMore(false);
                        selected_month = i;
                        tv_message_month.setText(i + "月");
                        page = 1;
                        mDataAdapter.clear();
                        uploadFile(page);
                        mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                        mHandler2.sendEmptyMessageDelayed(1, 8000);
                    });
                }
                // Same version-dependent placement as the year picker, anchored to the month row.
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(message_month);

                } else if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    message_month.getLocationInWindow(location);
                    mPopwindow.showAtLocation(message_month, Gravity.NO_GRAVITY, 0, location[1] + message_month.getHeight());
                } else {
                    mPopwindow.showAsDropDown(message_month, 0, 0);
                }
                mPopwindow.setOnDismissListener(() -> {
                    tv_message_month.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropdown_gray), null);
                    mPopwindow.backgroundAlpha(this, 1f);
                });
                break;
            default:
                break;

        }

    }


    /**
     * Appends rather than replaces, so pages accumulate until a reload clears the adapter.
     */
    public void addItems(List<IntergralDate.DataBean> list) {
        mDataAdapter.addAll(list);
    }


    /**
     * 分页获取所选年月的积分明细
     */
    public void uploadFile(int ii) {
        // Sends the user id and key from shared preferences, plus page, year and month, as string
        // query parameters. Year and month are read from the fields at call time, so a picker
        // change takes effect on the next request.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", ii + "");
        params.put("year", selected_year + "");
        params.put("month", selected_month + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.JiFenList;
        int reload = ii == 1 ? ++reloads : reloads;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (reload != reloads) {
                    return;
                }
                // A failed request leaves code unchanged, steps page back so the next load-more
                // asks for the failed page again, and ends the refresh or load-more state.
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                DialogWhiteUtils.closeDialog(mDialog);
                page = ii - 1;
                mRecyclerView.refreshComplete(0);
            }

            @Override
            public void onResponse(String response, int id) {
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                DialogWhiteUtils.closeDialog(mDialog);
                IntergralDate intergralDate = gson.fromJson(response, IntergralDate.class);
                // The stored code decides whether load-more may request another page.
                code = intergralDate.getCode();
                // Row count passed to refreshComplete; it stays 0 for any non-2000 code.
                int size = 0;
                if (code == 2000) {
                    List<IntergralDate.DataBean> list = new ArrayList<>();
                    list = intergralDate.getData();
                    size = list.size();
                    addItems(list);
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (code == 2099) {
                    //重新登录
                    HttpUtils.AgainLogin();
                } else {
                    // Only a non-2000 reply on the first page swaps the list for the empty view;
                    // on a later page the rows already shown stay visible.
                    if (ii == 1) {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        tv_empty_content.setText("您还没有积分消费记录");
                    }
                }


                // Ends the refresh or load-more state and reports how many rows this page added.
                mRecyclerView.refreshComplete(size);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes any wait dialog when the screen leaves the foreground, before the 8000 ms timeout
        // would.
        DialogWhiteUtils.closeDialog(mDialog);
    }

}
