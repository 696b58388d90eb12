/*
 * Shows the full text of one recitation piece as a checkable list and starts the recitation screen
 * with the checked lines. onCreate asks for recording permission, builds the views and adapter,
 * fetches the content by shi_id, wires the clicks and fetches a speech-evaluation token that is
 * saved through SharepUtils. Once content arrives, a runnable posted to the list measures it and
 * messages MyHandler, which places and appends the ad footer and then requests a native express ad
 * and three product ads. The start button reads a speech-speed flag and a trial count from the
 * "tiyan" preferences before Go packs the checked rows into an intent. The list field is shared by
 * the row click listener, Allcheck and Go.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelectContentIAdapter;
import com.jalririo.yingyudiandu.speech.bean.Ad;
import com.jalririo.yingyudiandu.speech.bean.Content;
import com.jalririo.yingyudiandu.speech.bean.TokenBean;
import com.jalririo.yingyudiandu.utils.ActivityUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own native express ad listener; of the callbacks, only onADLoaded does any work.
 */
public class ReciteSelectContentActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener{
    private RelativeLayout lrc;
    private String token;
    private String model_id;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    /**
     * Scratch lists that Go fills from the checked rows and clears after each attempt. initData
     * creates them, so they are never null when Go runs.
     */
    private List<String> list_select,list_select_special_cn,list_select_special_pinyin;
    private Toolbar toolbar;
    private Mylistener mylistener;
    private Button btn_again_select,btn_begin;
    private View empty_view;
    private TextView tv_recite_name,tv_author_name,tv_empty_content,jiqiao;
    private TextView tv_go;
    private ImageView iv_ealuation_top_dao,tv_web_off,jiqiao_iv;
    private RelativeLayout header,adView;
    private TextView top_name;
    private CheckBox allCheck,item_check;//全选开关+条目选中开关
    private SpannableStringBuilder stringBuilder;
    private CardView youzan_guanggao;
    private TextView guanggao_title,guanggao_yuanjia,guanggao_xianjia;
    private ImageView guanggao_img;
    private Button guanggao_btn;
    private String guanggao_url;
    /**
     * Static, and recreated in each onCreate. It receives message 1 once the content response has
     * been handled and the list has been measured; onDestroy drops its pending messages.
     */
    private static MyHandler handler;
    /**
     * Heights of the outer layout and of the recycler, both read after layout through post().
     * MyHandler compares them to decide whether the ad footer needs an extra top margin.
     */
    private int lrc_height,r_height;
    private Button btn_buy_1,btn_buy_2,btn_buy_3;
    private String shi_id, shi_name, shi_dynasty, shi_author;
    private List<Content.DataBean.AllcontentBean> list;// 古诗完整内容数据
    private ReciteSelectContentIAdapter itemAdapter;// 完整内容Adapter
    ViewGroup bannerContainer;//广点通广告
    NativeExpressAD nativeExpressAD;//原生广告位
    private NativeExpressADView nativeExpressADView;//原生广告view
    private CardView taobao_ad;
    /**
     * type goes to the adapter and is forwarded by Go. tiyan_count is read from the "tiyan"
     * preferences on every start-button click, so it is null until the first click.
     */
    private String type,tiyan_count;
    private TextView tv_youhui_1,tv_youhui_2,tv_youhui_3;
    private TextView tv_quanhou_1,tv_quanhou_2,tv_quanhou_3;
    private ImageView ad_img_1,ad_img_2,ad_img_3;
    /**
     * Link and code for each of the three product cards. TaoAD fills them and the matching buy
     * buttons open them, so they are null until that request succeeds.
     */
    private String url_1,url_2,url_3,code_1,code_2,code_3;
    /*******************************************************
     |                                          生命周期函数                                                                                      |
     .*******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. InitView reads shi_id from the intent and creates the views and
        // adapter, and initData then sends that id and fills those views. setlistener also needs
        // the footer buttons that InitView inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select);//选择背诵诗
        MyApplication.getInstance().addActivity_recite(this);//加入Activitylist：活动退出
        MyApplication.getInstance().addActivity_recite_ceci(this);//加入Activitylist：活动退出
        checkPermission();//授权：录音
        InitView();//初始化布局
        initData();//初始化数据
        setlistener();//加载监听
        getToken();//获取语音评测Token
        MyApplication.getInstance().addADActivity(this);
        // The handler is created after the content request is sent. The runnable that messages it
        // is posted to the main thread and cannot run before onCreate returns, so the handler
        // exists by the time it is used.
        handler = new MyHandler();
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // Destroys the ad view shown before, so bannerContainer only ever holds the newest ad.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        // Only the first ad is used, and refreshAd asks for exactly one with loadAD(1).
        nativeExpressADView = adList.get(0);
        bannerContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
    }

    private void TaoAD() {
        // Requests the product ad list for this user id. On code 0 it picks up to three ads at
        // random and fills the three cards. On code 99 it forces a new login and closes this
        // screen. Network errors and parse exceptions are ignored, so the cards stay as inflated.
        String url = NetConfig.EList_Of_GuangGao;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }
            @Override
            public void onResponse(String arg0, int arg1) {
                try {
                    Gson gson = new Gson() ;
                    Ad ad = gson.fromJson(arg0,Ad.class) ;
                    int ID = ad.getCode();
                    if (ID == 0) {
                        List<Ad.DataBean.ContentBean> datalist=ad.getData().getContent();
                        List<Ad.DataBean.ContentBean> datalist_sub=getContentBeans(datalist);
                        // The links and codes are stored for the buy buttons before the images and
                        // prices are drawn.
                        url_1=datalist_sub.get(0).getDetaillink();
                        url_2=datalist_sub.get(1).getDetaillink();
                        url_3=datalist_sub.get(2).getDetaillink();
                        code_1=datalist_sub.get(0).getTbcode();
                        code_2=datalist_sub.get(1).getTbcode();
                        code_3=datalist_sub.get(2).getTbcode();
                        setData(datalist_sub.get(0),ad_img_1,tv_youhui_1,tv_quanhou_1);
                        setData(datalist_sub.get(1),ad_img_2,tv_youhui_2,tv_quanhou_2);
                        setData(datalist_sub.get(2),ad_img_3,tv_youhui_3,tv_quanhou_3);
                    } else if (ID == 99) {
                        HttpUtils.AgainLogin();
                        finish();
                    }
                }catch (Exception e){

                }
            }
       });
    }

    /**
     * Loads the ad image with Glide, then writes the coupon value and the post-coupon price, each
     * followed by the yuan suffix.
     */
    private void setData(Ad.DataBean.ContentBean dataBean, ImageView viewById, TextView textView, TextView textView2) {
        Glide.with(this).load(dataBean.getImgurl()).into(viewById);
        textView.setText("优惠券："+dataBean.getShopprice()+"元");
        textView2.setText("券后价："+dataBean.getShopdisprice()+"元");
    }

    // 随机选出不重复的三条广告
    private  List<Ad.DataBean.ContentBean> getContentBeans(List<Ad.DataBean.ContentBean> datalist) {
        // Draws indexes in 0..size-1 and repeats the step (i--) whenever an index is already
        // taken. The result therefore holds count distinct entries in draw order. Example: with 5
        // ads, nextInt(5) might give 3, 3, 0, 4; the second 3 is rejected and the result holds
        // indexes 3, 0 and 4. An empty list gives count 0 and returns an empty result without
        // drawing.
        int max = datalist.size()-1;
        int min = 0;
        Random random = new Random();
        List<Integer> mSelected = new ArrayList<>();
        List<Ad.DataBean.ContentBean> mSelected_bean = new ArrayList<>();
        // count never exceeds the list size, so enough unused indexes always remain and the retry
        // loop ends.
        int count = Math.min(3, datalist.size());
        for (int i = 0; i < count; i++) {
            int number = random.nextInt(max - min + 1);
            if (!mSelected.contains(number)) {
                mSelected.add(number);
                mSelected_bean.add(datalist.get(number));
            } else {
                i--;
            }
        }
        return mSelected_bean;
    }

    /**
     * Sends uid and key. On code "0" it stores the token id, model id and app key for speech
     * evaluation. On "99" it forces a new login and finishes the screen. Errors are swallowed, and
     * token and model_id then stay null.
     */
    private void getToken() {//获取Token信息方法
        String url = NetConfig.Get_Toekn ;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid",SharepUtils.getUserUSER_ID(this));
        map.put("key",SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }
            @Override
            public void onResponse(String arg0, int arg1) {
                try {
                    Gson gson = new Gson() ;
                    TokenBean tokenBean = gson.fromJson(arg0, TokenBean.class);
                    String ID = tokenBean.getCode();
                    if (ID.equals("0")) {
                        token = tokenBean.getData().getId();
                        model_id = tokenBean.getData().getModel_id();
                        String appKey = tokenBean.getData().getAppkey();
                        SharepUtils.setAli_tokenAndModel(ReciteSelectContentActivity.this, token, model_id, appKey);
                    } else if (ID.equals("99")) {
                        HttpUtils.AgainLogin();
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the empty view with the given message. It also hides the tips label and its icon,
     * because there is no content to give tips about.
     */
    private void Error(String msg) {
        empty_view.setVisibility(View.VISIBLE);
        jiqiao.setVisibility(View.INVISIBLE);
        jiqiao_iv.setVisibility(View.INVISIBLE);
        tv_empty_content.setText(msg);
    }

    private void initData() {
        // The lists are created before the request is sent. If the request fails, Allcheck and Go
        // then see empty lists instead of null.
        list = new ArrayList<>();
        list_select = new ArrayList<>();
        list_select_special_cn = new ArrayList<>();
        list_select_special_pinyin = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("id", shi_id);
        String url = NetConfig.List_Of_Content;
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Error(getResources().getString(R.string.server_error));
            }
            @Override
            public void onResponse(String arg0, int arg1) {
                try {
                    Gson gson = new Gson();
                    Content content = gson.fromJson(arg0, Content.class);
                    String ID = content.getCode();
                    if (ID.equals("0")) {
                        // Replaces list with the server rows. The item click listener, Allcheck
                        // and Go all read this field, so they work on these rows from here on.
                        list = content.getData().getAllcontent();
                        shi_dynasty = content.getData().getDynasty();
                        shi_author = content.getData().getAuthor();
                        shi_name = content.getData().getCourse_name();
                        tv_recite_name.setText(shi_name);
                        // Builds the subtitle from dynasty and author, treating both null and the
                        // literal string "null" as missing. Example: dynasty "Tang" with author
                        // "Li Bai" gives "Tang·Li Bai"; a dynasty alone gives "Tang". When both
                        // are missing, the label keeps its layout text.
                        if (shi_author != null && shi_dynasty != null && !shi_author.equals("null") && !shi_dynasty.equals("null")) {
                            tv_author_name.setText(shi_dynasty + "·" + shi_author);
                        } else if (shi_dynasty != null && !shi_dynasty.equals("null")) {
                            tv_author_name.setText(shi_dynasty);
                        } else if (shi_author != null && !shi_author.equals("null")) {
                            tv_author_name.setText(shi_author);
                        }
                        // The header, which holds the select-all box and the title, is added only
                        // when there are rows. An empty list shows the placeholder message
                        // instead.
                        if (list.size() != 0) {
                            adapter.addHeaderView(header);
                            itemAdapter.addAll(list);//RecyclerView 刷新
                        } else {
                            Error("内容上传中，敬请期待~");
                        }
                    } else if (ID.equals("99")) {
                        HttpUtils.AgainLogin();
                        finish();
                    }
                    // Runs for every response that parses, whatever its code, and only after the
                    // list has been laid out. It records the recycler height and hands off to
                    // MyHandler, which adds the ad footer and starts the ad requests.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            r_height = recyclerView.getHeight();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    // An exception while parsing or filling the views shows the server error
                    // message. The height runnable is then never posted, so no ad footer is added.
                    Error(getResources().getString(R.string.server_error));
                }
            }
        });
    }
    //授权：录音
    public void checkPermission() {
        // Requests RECORD_AUDIO at runtime. The grant action is empty and no denial action is
        // registered, so the screen goes on the same way in both cases.
        AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).start();
    }

    private void getData(String shi_id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", shi_id);
        String url = NetConfig.List_Of_Content;
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                Error(getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                try {
                    Gson gson = new Gson();
                    Content content = gson.fromJson(arg0, Content.class);
                    String ID = content.getCode();
                    if (ID.equals("0")) {
                        // In this path only the type is taken from the response, for the adapter
                        // and for Go, and refresh redraws the rows with it. The rows themselves
                        // still come from initData.
                        type=content.getData().getType();
                        itemAdapter.type=type;
                        recyclerView.refresh();
                    } else if (ID.equals("99")) {
                        HttpUtils.AgainLogin();
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /*******************************************************
     |                                          控件+数据                                                                                            |
     .*******************************************************/
    private void InitView() {
        Intent intent = getIntent();
        // shi_id must be read here, before initData runs, because initData sends it as the request
        // id.
        shi_id = intent.getStringExtra("Shi_id");
        String from = intent.getStringExtra("from");
        // When opened from the web page, the type is fetched from the server by getData, which
        // sets both type and the adapter type. Otherwise type comes from the intent. Either way it
        // is read again when the adapter is built below.
        if (from != null && from.equals("Othersx5WebActivity")) {
            Log.e("from", "web");
            getData(shi_id);
        } else {
            // On the web path type stays null for now, and the adapter below is built with that
            // value.
            type = intent.getStringExtra("type");
        }
        tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        jiqiao_iv = findViewById(R.id.iv_jiqiao);
        jiqiao_iv.setVisibility(View.VISIBLE);
        iv_ealuation_top_dao = findViewById(R.id.iv_ealuation_top_dao);
        iv_ealuation_top_dao.setVisibility(View.INVISIBLE);
        top_name = findViewById(R.id.top_name);
        top_name.setText("选择背诵内容");
        jiqiao = findViewById(R.id.guan_li);
        jiqiao.setVisibility(View.VISIBLE);
        jiqiao.setText("技巧");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        empty_view = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        btn_begin = findViewById(R.id.btn_begin);
        btn_again_select = findViewById(R.id.btn_again_select);
        lrc = (RelativeLayout) findViewById(R.id.lrc);
        // The layout height is only known after layout, so it is read in a posted runnable.
        // MyHandler later compares it with the recycler height.
        lrc.post(new Runnable() {
            @Override
            public void run() {
                lrc_height = lrc.getHeight();
            }
        });
        //RecyclerView 头部布局
        header = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_header_reciteunit, null);
        //RecyclerView 头部控件
        allCheck = (CheckBox) header.findViewById(R.id.all_check);
        tv_recite_name = (TextView) header.findViewById(R.id.tv_recite_name);
        tv_author_name = (TextView) header.findViewById(R.id.tv_author_name);
        //RecyclerView 广点通广告布局
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_reciteunit, null);
        // The native ad container and the three product cards all sit in the adView footer, which
        // MyHandler attaches only after the content has loaded.
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        //RecyclerView taobao
        taobao_ad=adView.findViewById(R.id.taobao_ad);
        taobao_ad.setVisibility(View.VISIBLE);
        ad_img_1=adView.findViewById(R.id.ad_img_1);
        ad_img_2=adView.findViewById(R.id.ad_img_2);
        ad_img_3=adView.findViewById(R.id.ad_img_3);
        tv_youhui_1=adView.findViewById(R.id.tv_youhui_1);
        tv_youhui_2=adView.findViewById(R.id.tv_youhui_2);
        tv_youhui_3=adView.findViewById(R.id.tv_youhui_3);
        tv_quanhou_1=adView.findViewById(R.id.tv_quanhou_1);
        tv_quanhou_2=adView.findViewById(R.id.tv_quanhou_2);
        tv_quanhou_3=adView.findViewById(R.id.tv_quanhou_3);
        btn_buy_1=adView.findViewById(R.id.btn_buy_1);
        btn_buy_2=adView.findViewById(R.id.btn_buy_2);
        btn_buy_3=adView.findViewById(R.id.btn_buy_3);
        //RecyclerView Item
        tv_go = (TextView) adView.findViewById(R.id.tv_go);
        recyclerView = (LRecyclerView) findViewById(R.id.lrc_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives allCheck so its select-all box can act on the rows. It also
        // receives type as it stands now: from the intent, or null on the web path until getData
        // sets itemAdapter.type.
        itemAdapter = new ReciteSelectContentIAdapter(this, allCheck,type);
        adapter = new LRecyclerViewAdapter(itemAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the list shows the single fetched page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        //RecyclerView ItemClickListener
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the checked flag of the tapped model in list, sets the row's own
                // checkbox to match it, and then recomputes the select-all state.
                item_check = (CheckBox) view.findViewById(R.id.item_check);
                Content.DataBean.AllcontentBean model = list.get(position);
                model.setChecked(!model.isChecked());
                item_check.setChecked(model.isChecked());
                Allcheck();
            }
        });
    }
    /**
     * A single Mylistener handles every clickable view and dispatches on the view id. The buy
     * buttons and tv_go come from the footer inflated in InitView, so InitView must run first.
     */
    private void setlistener() {
        mylistener = new Mylistener();
        jiqiao.setOnClickListener(mylistener);
        btn_begin.setOnClickListener(mylistener);
        btn_again_select.setOnClickListener(mylistener);
        tv_web_off.setOnClickListener(mylistener);
        if (guanggao_btn != null) {
            guanggao_btn.setOnClickListener(mylistener);
        }
        btn_buy_1.setOnClickListener(mylistener);
        btn_buy_2.setOnClickListener(mylistener);
        btn_buy_3.setOnClickListener(mylistener);
        tv_go.setOnClickListener(mylistener);
    }

    /**
     * Fetches one bookstore ad as JSON and fills its title, image and prices. The old price is
     * struck through and the new price is shown in red, and any code other than "0" hides the
     * card. Errors are ignored.
     */
    private void initAD() {
        String url= NetConfig.GuangGao ;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }
            @Override
            public void onResponse(String arg0, int arg1) {
                try{
                    JSONObject jsonObject = new JSONObject(arg0);
                    String ID=jsonObject.getString("code");
                    if(ID.equals("0")){
                        String title=jsonObject.getJSONObject("data").getString("title");
                        guanggao_url=jsonObject.getJSONObject("data").getString("url");
                        String img=jsonObject.getJSONObject("data").getString("img");
                        String yuanjia=jsonObject.getJSONObject("data").getString("old_price");
                        String xianjia=jsonObject.getJSONObject("data").getString("new_price");
                        GlideTry.glideTry(mContext,img,guanggao_img);
                        guanggao_title.setText("【乐阅自营书店】"+title);
                        //TextView设置删除线+字体颜色
                        String s_yuanjia="原价："+yuanjia+"元";
                        stringBuilder = new SpannableStringBuilder(s_yuanjia);
                        // The span covers the whole string. For example, "原价：25元" has length 6, so
                        // characters 0 to 6 are struck through.
                        stringBuilder.setSpan(new StrikethroughSpan(), 0, s_yuanjia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        guanggao_yuanjia.setText(stringBuilder);
                        String s_xianjia="现价："+xianjia+"元";
                        stringBuilder = new SpannableStringBuilder(s_xianjia);
                        stringBuilder.setSpan( new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, s_xianjia.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        guanggao_xianjia.setText(stringBuilder);
                    }else{
                        youzan_guanggao.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }
            }
        });
    }


    /**
     * Full width, with the height left to the ad SDK.
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT);
    }
    private void refreshAd() {
        nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for a single ad; onADLoaded places it in bannerContainer.
        nativeExpressAD.loadAD(1);
    }
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Below API 23 permissions are granted at install time, so the ad loads at once.
        if (Build.VERSION.SDK_INT<23){
            refreshAd();
            return;
        }
        // From API 23 only READ_PHONE_STATE is checked. When it is missing it is requested with
        // code 1024 and no ad is loaded here.
        if (!(checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        // 权限都已经有了，那么直接加载广告
        if (lackedPermission.size() == 0) {
            refreshAd();
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Counts the checked rows. Any unchecked row clears the select-all box, and the box is set
     * only when num equals the list size. Example: 4 rows with 3 checked gives num 3, so the box
     * stays cleared. An empty list gives 0 == 0, so the box is set.
     */
    public void Allcheck() {
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isChecked()) {
                allCheck.setChecked(false);
            } else {
                num++;
            }
        }
        if (num == list.size()) {
            allCheck.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 with result code 2 is taken as a finished login and shows a toast.
        if(requestCode==3&&resultCode==2){
            ToastUtil.show_center(this,"您已成功登陆,可以继续使用！");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*******************************************************
     |                                          业务操作                                                                                            |
     .*******************************************************/
    private void Go() {
        // Collects the content and id of every checked row, in list order. special_cn and
        // special_pinyin are added only when they are not empty, so those two lists can be shorter
        // than select.
        Intent intent = new Intent(this, ReciteContentActivity.class);
        ArrayList<String> select = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                list_select.add(list.get(i).getContent());
                if (StringUtils.isNotEmptypro(list.get(i).getSpecial_cn())){
                    list_select_special_cn.add(list.get(i).getSpecial_cn());
                }
                if (StringUtils.isNotEmptypro(list.get(i).getSpecial_pinyin())){
                    list_select_special_pinyin.add(list.get(i).getSpecial_pinyin());
                }
                select.add(list.get(i).getId());
            }
        }
        // When no row is checked nothing is launched, and a toast asks the user to choose content.
        if (list_select.size() != 0) {
            intent.putStringArrayListExtra("select", (ArrayList<String>) list_select);
            intent.putStringArrayListExtra("select_id", select);
            intent.putStringArrayListExtra("select_id_special_cn", (ArrayList<String>) list_select_special_cn);
            intent.putStringArrayListExtra("select_id_special_pinyin", (ArrayList<String>) list_select_special_pinyin);
            intent.putExtra("shi_name", shi_name);
            intent.putExtra("shi_author", shi_author);
            intent.putExtra("shi_dynasty", shi_dynasty);
            intent.putExtra("shi_id", shi_id);
            intent.putExtra("type", type);
            // Unless isLogin2 returns "999", the user may recite only while tiyan_count is below
            // 3. The start-button handler reads that count just before calling Go. Example: a
            // stored "2" starts the recitation, while "3" or a null count shows the login dialog.
            if(!SharepUtils.isLogin2(this).equals("999")){
                //未超过体验次数可直接背诵
                if(tiyan_count!=null&&Integer.parseInt(tiyan_count)<3){
                    startActivity(intent);
                }else{
                    //去登录
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setContentView(R.layout.payactivity_rechargealert)
                            .setText(R.id.buyactivity_sure, "去登录")
                            .setText(R.id.buyactivity_sure_aler_tv1, "您的背诵体验次数已经用完，登录后可继续使用")
                            .show();
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent_pay = new Intent(ReciteSelectContentActivity.this, LoginActivityNew.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("isfinish", "1");
                            intent_pay.putExtras(bundle);
                            startActivity(intent_pay);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }else{
                startActivity(intent);
            }
            //清空保存的选中语句数据
            list_select.clear();
            list_select_special_cn.clear();
            list_select_special_pinyin.clear();
            select.clear();
        } else {
            ToastUtil.showShort(mContext,"请选择背诵内容！");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is ended in onPause, so each start and end for this screen pair up in
        // the analytics.
        MobclickAgent.onPageStart("背诵选择内容页--ReciteSelectContentActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("背诵选择内容页--ReciteSelectContentActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // Drops any pending message 1 so that MyHandler does not touch views after this screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /*******************************************************
     |                                          系统函数的覆盖                                                                                        |
     .*******************************************************/
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 arrives once for each content response that initData handles. When the
            // recycler is shorter than the outer layout, height is negative and the banner is
            // pushed down with a top margin. Example: lrc_height 1800 and r_height 1000 give
            // height -800 and topMargin 1800 - 1000 - 220 = 580 px, with bottomMargin 150.
            if (msg.what == 1) {
                int height = r_height - lrc_height;
                if (height >= 0) {
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(adapter);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
                    layoutParams.topMargin = lrc_height - r_height - 220;
                    layoutParams.bottomMargin = 150;
                    bannerContainer.setLayoutParams(layoutParams);
                }
                // The footer is appended only after the content, so the ads come after the rows.
                // The native ad and the product ads are requested only after this point.
                adapter.addFooterView(adView);//recyclerView 添加布局 底部
                checkAndRequestPermission();
                TaoAD();
            }
        }
    }

    /**
     * 监听
     */
    class Mylistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.guan_li:
                    Intent intent_skill = new Intent(ReciteSelectContentActivity.this, ReciteSkillActivity.class);
                    intent_skill.putExtra("shi_id", shi_id);
                    startActivity(intent_skill);
                    break;
                case R.id.btn_again_select:
                    Intent intent_unit = new Intent(ReciteSelectContentActivity.this, ReciteSelectUnitActivity.class);
                    intent_unit.putExtra("from_btn_mybook", "2");
                    intent_unit.putExtra("shi_id", shi_id);
                    startActivity(intent_unit);
                    break;
                case R.id.btn_begin:
                    // The "tiyan" preferences hold the trial count and the yusu flag. While yusu
                    // is "0", which is also its default, a speech-speed notice is shown.
                    // Confirming it runs Go and stores "1", so later taps go straight to Go.
                    SharedPreferences sharedPreferences=getSharedPreferences("tiyan", Context.MODE_PRIVATE);
                    tiyan_count=sharedPreferences.getString("tiyan","0");
                    String yusu = sharedPreferences.getString("yusu","0");
                    if (yusu!=null&&Integer.parseInt(yusu)==0){
                        AlertDialog dialog = new AlertDialog.Builder(ReciteSelectContentActivity.this)
                                .setContentView(R.layout.payactivity_rechargealert)
                                .setText(R.id.buyactivity_sure, "知道了")
                                .setText(R.id.buyactivity_sure_aler_tv1, "请用正常语速背诵，过快或过慢会影响识别准确率哦")
                                .show();
                        dialog.setCancelable(false);
                        // The cancel row is hidden and setCancelable(false) blocks the back key,
                        // so the notice closes only through its confirm button.
                        dialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
                        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Go();
                                SharedPreferences sharedPreferences=getSharedPreferences("tiyan", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("yusu","1");
                                edit.apply();
                                dialog.dismiss();
                            }
                        });
                    }else{
                        Go();
                    }
                    break;
                case R.id.tv_web_off:
                    // Delegates to MyApplication.exit_recite; this activity registered itself
                    // through addActivity_recite in onCreate.
                    MyApplication.getInstance().exit_recite();
                    break;
                case R.id.btn_buy_1:
                    // Opens the link and code that TaoAD stored for the first card; both are null
                    // if that response never arrived.
                    ActivityUtils.openByUrlUtils(ReciteSelectContentActivity.this,url_1,code_1);
                    break;
                case R.id.btn_buy_2:
                    ActivityUtils.openByUrlUtils(ReciteSelectContentActivity.this,url_2,code_2);
                    break;
                case R.id.btn_buy_3:
                    ActivityUtils.openByUrlUtils(ReciteSelectContentActivity.this,url_3,code_3);
                    break;
                case R.id.tv_go:
                    // Opens the activity that ActivityUtils.openActivity picks for a fixed shop
                    // link, passing the same link as the URL extra.
                    Intent intent_1_dian = new Intent(ReciteSelectContentActivity.this, ActivityUtils.openActivity("https://qr.shop.example/site/jump/id/73/code/"));
                    Bundle bundle_1_dian = new Bundle();
                    bundle_1_dian.putString("URL", "https://qr.shop.example/site/jump/id/73/code/");
                    intent_1_dian.putExtras(bundle_1_dian);
                    startActivity(intent_1_dian);
                    break;
                default:
                    break;
            }
        }
    }
}
