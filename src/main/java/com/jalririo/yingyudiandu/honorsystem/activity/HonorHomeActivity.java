/*
 * Shows a monthly honor screen: a three-column picker lists the last twelve months, and the honor
 * items for the chosen month are fetched from the server and shown in a two-column grid. initView
 * builds the month list and both adapters, then calls getData. getData turns the picked month into
 * a yyyyMM string and then does one of three things: shows the empty view, asks the user to log
 * in, or calls getHonorList. A successful response refills arrayList, initData gives each item an
 * image based on its id and earned flag, and the grid is updated. A login started from the prompt
 * comes back through onActivityResult, which runs getData again for the selected month.
 */
package com.jalririo.yingyudiandu.honorsystem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorItemAdapter;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorSelectDataAdapter;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorDataSelectBean;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 荣誉首页
 */
public class HonorHomeActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * ll_beijing is the backdrop behind the month picker; changeSelectStatus switches it,
     * ll_beijing_white and rv_select_data between the open and closed looks together.
     */
    private LinearLayout ll_beijing, ll_beijing_white, empty_view;
    private TextView tv_select_data;
    private RecyclerView rv_select_data;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Holds the dialog currently on screen so showExitLoginDialog never stacks a second one; both
     * dialog buttons set it back to null.
     */
    private AlertDialog logindialog = null;
    private HonorSelectDataAdapter honorSelectDataAdapter;
    private HonorItemAdapter honorItemAdapter;
    private NestedScrollView scroll_rongyulist;
    /**
     * One list instance is reused for every response: it is cleared and refilled on success, then
     * handed to honorItemAdapter by initData.
     */
    private final ArrayList<HonorListBean.Data> arrayList = new ArrayList<>();
    /**
     * The yyyyMM string of the month most recently chosen in getData; a list response for any
     * other month is not shown.
     */
    private String currentDatestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_home);
        MyApplication.getInstance().addActivity_rongyusystem(this);
        // The error layout is set before initView because initView starts a request at once, and a
        // failed request calls multiStatePageManager.error().
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
        initView();
    }

    /**
     * Requests one month's honor items, with datestr in yyyyMM form plus the stored user id and
     * key; connect and read timeouts are both 8000 ms.
     */
    private void getHonorList(String datestr) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("datestr", datestr);

        String url = NetConfig.HONOR_GETLIST;

        OkHttpUtils.get().
                url(url).
                params(map).
                build().
                connTimeOut(8000).
                readTimeOut(8000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure shows the error page and restyles the status bar; a success
                        // reverses both through success() and setStatusBar_mainColor().
                        multiStatePageManager.error();
                        ViewGroup view = findViewById(android.R.id.content);
                        hideKeyboard(view);
                        setStatusBar();

                        // Retry repeats the request for the same datestr captured here; the finish
                        // listener closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getHonorList(datestr));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String string, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        // The response code picks the branch. 2099 calls HttpUtils.AgainLogin2 and
                        // asks for a new login. 2000 shows the list. Any other code shows the
                        // server's message in a toast and leaves the current grid unchanged.
                        HonorListBean honorListBean = new Gson().fromJson(string, HonorListBean.class);
                        int code = honorListBean.getCode();

                        if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                        } else if (code == 2000) {
                            if (!datestr.equals(currentDatestr)) {
                                return;
                            }
                            // Undoes the empty view that getData may have shown for an earlier
                            // month.
                            empty_view.setVisibility(View.GONE);
                            scroll_rongyulist.setVisibility(View.VISIBLE);

                            arrayList.clear();
                            arrayList.addAll(honorListBean.getData());
                            initData();
                        } else {
                            Toast.makeText(getApplicationContext(), honorListBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Used both for a missing login and for a session ended elsewhere; only msg differs. If a
     * dialog is already showing, the call does nothing.
     */
    private void showExitLoginDialog(Context context, String msg) {
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }

        logindialog = new AlertDialog.Builder(context).
                setContentView(R.layout.dialog_ai_diandu).
                setText(R.id.buyactivity_sure, "去登录").
                setText(R.id.buyactivity_cancel, "取消").
                setText(R.id.buyactivity_sure_aler_tv1, msg).
                show();
        // Not cancelable, so the user has to press either login or cancel.
        logindialog.setCancelable(false);
        // Login starts with request code 1, and onActivityResult runs getData again for that code
        // whatever the result was.
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    Intent intent = new Intent(context, LoginActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                    logindialog.dismiss();
                    logindialog = null;
                }
        );

        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    logindialog.dismiss();
                    logindialog = null;
                    // Cancel also closes this screen, because no honor data can be loaded without
                    // a login.
                    finish();
                }
        );
    }

    private void initView() {
        empty_view = findViewById(R.id.empty_view);
        scroll_rongyulist = findViewById(R.id.scroll_rongyulist);
        TextView tv = findViewById(R.id.tv_empty_content);
        tv.setText("尊敬的用户，本系统上线前的数据不可以查询");

        ImageView iv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("我的荣誉");

        iv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        iv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);

        ll_beijing_white = findViewById(R.id.ll_beijing_white);
        ll_beijing = findViewById(R.id.ll_beijing);
        ll_beijing.setOnClickListener(this);
        tv_select_data = findViewById(R.id.tv_select_data);
        tv_select_data.setOnClickListener(this);

        // A fixed GMT+08:00 zone keeps the month list the same on devices set to other time zones.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = calendar.get(Calendar.YEAR); //获取年份
        int month = calendar.get(Calendar.MONTH); //获取月份， MONTH是从0开始的，从0-11，表示的是1-12月

        //构造数据
        ArrayList<HonorDataSelectBean> list = new ArrayList<>();

        //先构造上一年月份数据
        for (int i = month + 2; i <= 12; i++) {
            HonorDataSelectBean honorDataSelectBean = new HonorDataSelectBean((year - 1) + "年" + i + "月", (year - 1) + "", i + "");
            list.add(honorDataSelectBean);
        }
        //再构造当前年份月份数据
        for (int i = 1; i <= month + 1; i++) {
            HonorDataSelectBean honorDataSelectBean = new HonorDataSelectBean(year + "年" + i + "月", year + "", i + "");
            list.add(honorDataSelectBean);
        }
        // The current month is the last entry and is also the default selection set on the adapter
        // below.
        tv_select_data.setText(list.get(list.size() - 1).getDes());

        rv_select_data = findViewById(R.id.rv_select_data);
        rv_select_data.setLayoutManager(new GridLayoutManager(mContext, 3));
        honorSelectDataAdapter = new HonorSelectDataAdapter(mContext);
        rv_select_data.setAdapter(honorSelectDataAdapter);

        //默认选中最新日期
        honorSelectDataAdapter.setPos(list.size() - 1);
        // A month can only be tapped while the picker is open, so changeSelectStatus here closes
        // it; the new selection is then loaded.
        honorSelectDataAdapter.setOnItemClickListener((view, position) -> {
            honorSelectDataAdapter.setPos(position);
            honorSelectDataAdapter.notifyDataSetChanged();
            changeSelectStatus();
            getData();
        });
        // The list has to be set before getData, which reads the entry at the selected position.
        honorSelectDataAdapter.setDataList(list);

        getData();

        RecyclerView rv_honor = findViewById(R.id.rv_honor);
        rv_honor.setLayoutManager(new GridLayoutManager(mContext, 2));
        honorItemAdapter = new HonorItemAdapter(mContext);
        rv_honor.setAdapter(honorItemAdapter);

        honorItemAdapter.setOnItemClickListener((view, position) -> {
            // The detail screen receives the tapped item's id as type, its name as title, and the
            // selected month padded the same way getData pads it.
            String type = honorItemAdapter.getDataList().get(position).getId() + "";
            HonorDataSelectBean honorDataSelectBean = honorSelectDataAdapter.getDataList().get(honorSelectDataAdapter.getPos());
            String datestr;
            if (honorDataSelectBean.getMonth().length() == 1) {
                datestr = honorDataSelectBean.getYear() + "0" + honorDataSelectBean.getMonth();
            } else {
                datestr = honorDataSelectBean.getYear() + honorDataSelectBean.getMonth();
            }

            Intent intent = new Intent(this, HonorDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("datestr", datestr);
            bundle.putString("type", type);
            bundle.putString("title", honorItemAdapter.getDataList().get(position).getName());

            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Reads the selected month and updates the picker label. Months are stored without padding, so
     * a month of "3" becomes the year followed by "03", and "11" is appended as it is. This always
     * produces six digits.
     */
    private void getData() {
        int pos = honorSelectDataAdapter.getPos();
        HonorDataSelectBean honorDataSelectBean = honorSelectDataAdapter.getDataList().get(pos);
        this.tv_select_data.setText(honorDataSelectBean.getDes());
        String datestr;
        if (honorDataSelectBean.getMonth().length() == 1) {
            datestr = honorDataSelectBean.getYear() + "0" + honorDataSelectBean.getMonth();
        } else {
            datestr = honorDataSelectBean.getYear() + honorDataSelectBean.getMonth();
        }

        currentDatestr = datestr;
        // Both sides are six-digit yyyyMM numbers, so this numeric compare orders them by month.
        // Earlier months show the empty view and make no request.
        if (Integer.parseInt(datestr) < 202208) {
            //不到2022年8月是没有的
            empty_view.setVisibility(View.VISIBLE);
            scroll_rongyulist.setVisibility(View.GONE);
        } else {
            // Only the value "999" counts as logged in; anything else opens the login prompt
            // instead of a request.
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
                //未登录，提示登录
                showExitLoginDialog(mContext, "请先登录");
            } else {
                getHonorList(datestr);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the login dialog's button, so this reloads the selected
        // month after the login screen returns.
        if (requestCode == 1) {
            getData();
        }
    }

    /**
     * The image is chosen by id and by whether is_get is 0. An id outside 1 to 7 keeps whatever
     * drawable it already had.
     */
    private void initData() {
        for (int j = 0; j < arrayList.size(); j++) {
            HonorListBean.Data data = arrayList.get(j);
            int is_get = data.getIs_get();
            switch (data.getId()) {
                case 1:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_nojijifenzi_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_jijifenzi_rongyu);
                    }
                    break;
                case 2:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_nodiandudaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_diandudaren_rongyu);
                    }
                    break;
                case 3:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_nokouyudareni_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_kouyudareni_rongyu);
                    }
                    break;
                case 4:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_nobeisongdaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_beisongdaren_rongyu);
                    }
                    break;
                case 5:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_notingxiedaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_tingxiedaren_rongyu);
                    }
                    break;
                case 6:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_noyuedudaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_yuedudaren_rongyu);
                    }
                    break;
                case 7:
                    if (is_get == 0) {
                        data.setDrawableid(R.drawable.pic_nolianzidaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_lianzidaren_rongyu);
                    }
                    break;
            }
        }

        honorItemAdapter.setDataList(arrayList);
    }

    /**
     * Switches the picker: the arrow icon, the picker's visibility, the backdrop colour and
     * height, and the white panel's background all change together.
     */
    private void changeSelectStatus() {
        if (rv_select_data.getVisibility() == View.VISIBLE) {
            tv_select_data.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_dropdown_rongyu), null);
            rv_select_data.setVisibility(View.GONE);

            ll_beijing.setBackgroundColor(Color.parseColor("#00000000"));
            // When closed, the backdrop is transparent and only wraps its content, so it no longer
            // covers the grid.
            ll_beijing.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ll_beijing_white.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);
        } else {
            tv_select_data.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_pulldown_rongyu), null);
            rv_select_data.setVisibility(View.VISIBLE);

            ll_beijing.setBackgroundColor(Color.parseColor("#99000000"));
            // When open, the backdrop fills its parent with translucent black; a tap on it reaches
            // onClick and closes the picker.
            ll_beijing.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_beijing_white.setBackgroundResource(R.drawable.background_bg_honor_selectdata);
        }
    }

    @Override
    public void onClick(View view) {
        // Back and close both leave the screen. The backdrop and the month label both switch the
        // picker open or closed.
        switch (view.getId()) {
            case R.id.iv_web_back:
            case R.id.tv_web_off:
                finish();
                break;
            case R.id.ll_beijing:
            case R.id.tv_select_data:
                changeSelectStatus();
                break;
        }
    }
}
