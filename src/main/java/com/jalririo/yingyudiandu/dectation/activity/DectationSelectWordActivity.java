/*
 * Shows one unit's dictation word list, lets the user pick words and a playback mode, and then
 * opens the dictation screen with the chosen words. onCreate reads cid, tag and name from the
 * Intent and builds both windows. onResume calls getBookList while a shared-preference flag is
 * "1", and the response decides whether the Chinese window (flex-wrapped grid) or the English
 * window (primary or junior adapter) is shown. A start button opens a mode dialog that stores the
 * target Intent in the intent field and posts a delayed message; the main-thread handler then
 * gathers the selected words with getObj, shuffles them when asked, and launches that Intent.
 * Login checks send the user to LoginActivityNew, and onActivityResult handles the result.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectChineseListAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectWordJuniorListAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectWordPrimaryListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 听写选词页
 */
public class DectationSelectWordActivity extends ShareBaseActivity {
    /**
     * cid and tag come from the launching extras. getBookList sends them as request parameters and
     * the add-word buttons forward them to DectationAddwordActivity; tag 1 also hides both
     * add-word buttons.
     */
    private int cid;
    private int tag;
    private String name;
    /**
     * Last parsed word-list response, null until the first getBookList response arrives, so the
     * select-all toggles and getObj check it before use. Its WordList entries are the objects the
     * adapters display, so selection changes made on them appear after notifyDataSetChanged.
     */
    private DectationWordBean dectationWordBean;
    private RecyclerView rv_selectword_chinese,rv_selectword_english;
    private DectationSelectChineseListAdapter dectationSelectChineseListAdapter;
    private DectationSelectWordPrimaryListAdapter dectationSelectWordListAdapter;
    private DectationSelectWordJuniorListAdapter dectationSelectWordJuniorListAdapter;
    /**
     * Target Intent for the dictation screen. A mode dialog creates it and the handler fills in
     * its extras later, so a message is only meaningful after one of the dialogs has assigned it.
     */
    private Intent intent;
    private LinearLayout errorlayout;
    private ProgressBar progressbar;
    /**
     * Either "chinese" or "english", set by getBookList from the response subject; it stays null
     * before the first successful response, and then onResume resets no icon.
     */
    private String MODE;
    private TextView tv_select_all_chinese,tv_select_all_english;
    /**
     * Static select-all state shared by the Chinese and English toggles; true means every word is
     * marked selected. It is reset to true in initView and before each onResume or login reload,
     * matching getBookList marking every word selected.
     */
    public static boolean selectall = true;
    private Dialog loadDialog;
    private View choose_chourse_empty_view;
    /**
     * Bound to the main looper, so the delayed messages from the mode dialogs run on the UI
     * thread, where dialogs can be closed and activities started. Codes 0 and 1 send mode
     * "chinese", 2 and 3 send "english_yingwen", 4 and 5 send "english_zhongwen"; in each pair the
     * even code shuffles and the odd code keeps list order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getObj returns a fresh list of the selected words and shows a toast when none are
            // selected; returning here skips the launch.
            List<DectationWordBean.WordList> obj = getObj();
            DialogWhiteUtils.closeDialog(loadDialog);
            if(obj.size()==0)return;
            switch (msg.what){
                case 0://中文-》随机模式
                    // Only the fresh list is shuffled, so the bean's list and the order on screen
                    // stay unchanged.
                    Collections.shuffle(obj);
                    // The Chinese branches put list, mode and name directly; unlike the English
                    // helper startActivity(List, String), they add no study_id.
                    intent.putExtra("listobj", (Serializable) obj);
                    intent.putExtra("mode", "chinese");
                    intent.putExtra("name", name);
                    startActivity(intent);
                    break;
                case 1://中文-》顺序模式
                    intent.putExtra("listobj", (Serializable) obj);
                    intent.putExtra("mode", "chinese");
                    intent.putExtra("name", name);
                    startActivity(intent);
                    break;
                case 2://英文模式-》随机
                    Collections.shuffle(obj);
                    startActivity(obj,"english_yingwen");
                    break;
                case 3://英文模式-》顺序
                    startActivity(obj,"english_yingwen");
                    break;
                case 4://中文模式-》随机
                    Collections.shuffle(obj);
                    startActivity(obj,"english_zhongwen");
                    break;
                case 5://中文模式-》顺序
                    startActivity(obj,"english_zhongwen");
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_select_word);
        initData();
        initView();
        // onResume clears this flag to "0" after reading it, so later resumes reload only when the
        // flag reads "1" again.
        SharepUtils.setString_info(mContext, "1", "dectation_addwordsuccess");//onResume中据此加载列表
    }

    /**
     * 2000、2099 以外的返回码提示登录
     **/
    private void checkLogin() {
        // Asks the server whether the stored uid and key are still accepted. getBookList calls
        // this only when the response's is_login is not "0". The error callback is empty, so a
        // failed request shows nothing.
        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> map1 = new HashMap<>();
        map1.put("APP-Key", "APP-Secret");
        map1.put("APP-Secret", "APP-Secret");

        Map<String, String> map2 = new HashMap<>();
        map2.put("uid", SharepUtils.getUserUSER_ID(this));
        map2.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(url).tag(getLocalClassName()).params(map2).headers(map1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CheckLoginBean bean = new Gson().fromJson(response, CheckLoginBean.class);
                int code = bean.getCode();
                // Codes 2000 and 2099 both count as acceptable here, so only other codes show the
                // login prompt.
                if(code!=2099&&code!=2000){
                    final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "去登录")
                            .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                            .show();
                    // Back and outside touches cannot close this dialog, so the user must either
                    // go to login or leave the page.
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        Intent intent1 = new Intent(DectationSelectWordActivity.this, LoginActivityNew.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("isfinish", "1");
                        bundle1.putString("is_need_resfresh", "1");
                        intent1.putExtras(bundle1);
                        // Request code 1 sends the login result to onActivityResult, which reloads
                        // the list on result 1 and closes this page on result 2.
                        startActivityForResult(intent1, 1);
                        dialog.dismiss();

                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        // Cancel closes the whole page instead of leaving the user on the word
                        // list without a login.
                        finish();
                    });

                }
            }


        });
    }

    private void initView() {
        // Registers this activity with MyApplication's dictation group; the close icon below calls
        // exit_dectation on that same group.
        MyApplication.getInstance().addActivity_dectation(this);
        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);
        ImageView off = (ImageView) findViewById(R.id.tv_web_off);
        off.setOnClickListener(v -> {
            MyApplication.getInstance().exit_dectation();
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            initSharePopupWindow(findViewById(R.id.re_select_word));
        });
        ((TextView) findViewById(R.id.tv_home_title)).setText(name);
        // The error layout starts hidden and only a failed getBookList request shows it. The retry
        // button hides it again and shows the progress bar before fetching again.
        errorlayout = (LinearLayout) findViewById(R.id.ly_main_loding);
        errorlayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.bt_main_again).setOnClickListener(v -> {
            progressbar.setVisibility(View.VISIBLE);
            errorlayout.setVisibility(View.INVISIBLE);
            getBookList();
        });
        // The progress bar is visible from the start and is hidden when any getBookList response
        // or error arrives.
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        // Both windows contain the same child ids, so each lookup is scoped to its own window
        // container to get the Chinese copy and the English copy separately.
        ConstraintLayout window_chinese = (ConstraintLayout) findViewById(R.id.window_chinese);
        rv_selectword_chinese = (RecyclerView) window_chinese.findViewById(R.id.rv_selectword);
        LinearLayout add_word = (LinearLayout) window_chinese.findViewById(R.id.add_word);
        TextView begin_dectation = (TextView) window_chinese.findViewById(R.id.begin_dectation);
        tv_select_all_chinese = (TextView) window_chinese.findViewById(R.id.tv_select_all);
        TextView begin_dectation_online = (TextView) window_chinese.findViewById(R.id.begin_dectation_online);

        ConstraintLayout window_english = (ConstraintLayout) findViewById(R.id.window_english);
        rv_selectword_english = (RecyclerView) window_english.findViewById(R.id.rv_selectword);
        LinearLayout add_word_english = (LinearLayout) window_english.findViewById(R.id.add_word);
        TextView begin_dectation_english = (TextView) window_english.findViewById(R.id.begin_dectation);
        tv_select_all_english = (TextView) window_english.findViewById(R.id.tv_select_all);
        TextView begin_dectation_online_english = (TextView) window_english.findViewById(R.id.begin_dectation_online);
        //英语在线听写
        begin_dectation_online_english.setOnClickListener(v -> {
            selectModeOnLineDialog(true);
        });
        begin_dectation_online.setOnClickListener(v ->selectModeChineseDialog(true));
        begin_dectation.setOnClickListener(v ->selectModeChineseDialog(false));
        begin_dectation_english.setOnClickListener(v ->selectModeOnLineDialog(false));
        // Reset because selectall is static and may still hold false from an earlier instance of
        // this page.
        selectall = true;
        if (tag == 1) {//tag为1时隐藏添加按钮
            add_word.setVisibility(View.GONE);
            add_word_english.setVisibility(View.GONE);
        }
        // Flips the shared selectall flag, changes the trailing icon to match, and writes the new
        // value into every word, so the whole list becomes selected or deselected at once.
        // Example: with selectall true, a tap sets it to false, shows icon_default and clears
        // is_select on every word, then refreshes the Chinese adapter.
        tv_select_all_chinese.setOnClickListener(v -> {
            if (dectationWordBean != null && dectationWordBean.getData() != null) {
                if (selectall) {
                    selectall = false;
                    Drawable right2 = getResources().getDrawable(R.drawable.icon_default);
                    tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, right2, null);
                } else {
                    Drawable right2 = getResources().getDrawable(R.drawable.icon__select_square);
                    tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, right2, null);
                    selectall = true;
                }
                for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                    dectationWordBean.getData().getList().get(i).setIs_select(selectall);
                }
                dectationSelectChineseListAdapter.notifyDataSetChanged();
            }
        });
        // Works like the Chinese toggle but uses the checked and unchecked icons. It picks the
        // adapter to refresh by study_id in the same way getBookList attached it: "1" refreshes
        // the primary adapter and any other value the junior one.
        tv_select_all_english.setOnClickListener(v -> {
            if (dectationWordBean != null && dectationWordBean.getData() != null) {
                if (selectall) {
                    selectall = false;
                    Drawable right2 = getResources().getDrawable(R.drawable.icon_unchecked);
                    tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, right2, null);
                } else {
                    Drawable right2 = getResources().getDrawable(R.drawable.icon_checked);
                    tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, right2, null);
                    selectall = true;
                }
                for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                    dectationWordBean.getData().getList().get(i).setIs_select(selectall);
                }
                if ("1".equals(dectationWordBean.getData().getStudy_id())) {//小学

                    dectationSelectWordListAdapter.notifyDataSetChanged();
                }else{//初中
                    dectationSelectWordJuniorListAdapter.notifyDataSetChanged();
                }
            }
        });
        // The adapters are built once here and receive the select-all TextView; getBookList later
        // gives them data and attaches them to the RecyclerViews.
        dectationSelectChineseListAdapter = new DectationSelectChineseListAdapter(mContext, tv_select_all_chinese);
        dectationSelectWordListAdapter = new DectationSelectWordPrimaryListAdapter(mContext, tv_select_all_english);
        dectationSelectWordJuniorListAdapter = new DectationSelectWordJuniorListAdapter(mContext, tv_select_all_english);

        // Opens the add-word screen only when SystemUtil.isFastClick() returns true and
        // ReadingIsLogin passes; otherwise the login prompt appears. The extras carry this page's
        // cid, tag and name, plus what = "chinese".
        add_word.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()){
                if (ReadingIsLogin("请先登录")) {
                    Intent intent = new Intent(mContext, DectationAddwordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cid", cid);
                    bundle.putInt("tag", tag);
                    bundle.putString("what","chinese");
                    bundle.putString("name", name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
        // Same flow as the Chinese add button, but it sends what = "english".
        add_word_english.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()){
                if (ReadingIsLogin("请先登录")) {
                    Intent intent = new Intent(mContext, DectationAddwordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cid", cid);
                    bundle.putInt("tag", tag);
                    bundle.putString("what","english");
                    bundle.putString("name", name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
    }
    /**
     * 学习页面登陆拦截
     */
    public Boolean ReadingIsLogin(String dec) {
        // Only the value "999" from SharepUtils.isLogin2 counts as logged in; any other value
        // shows the prompt with the given text and returns false.
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            return true;
        } else {
            showAlertDialog(dec);
            return false;
        }
    }
    public void showAlertDialog(String dec) {
        // show() runs first so the dialog window exists before its content is replaced and its
        // views are looked up through getWindow().
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView buyactivity_sure = (TextView) alertDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) alertDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = (TextView) alertDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText(dec);
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("去登录");
        alertDialog.setCancelable(false);
        alertDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent1 = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("isfinish", "1");
            bundle1.putString("is_need_resfresh", "1");
            intent1.putExtras(bundle1);
            // This prompt starts login without a request code, so onActivityResult does not reload
            // the list after a login started from here.
            startActivity(intent1);
            alertDialog.dismiss();
        });
    }

    private void initData() {
        // Expects the launching Intent to carry extras; getInt returns 0 for a missing cid or tag.
        Bundle bundle = getIntent().getExtras();
        cid = bundle.getInt("cid");
        tag = bundle.getInt("tag");
        name = bundle.getString("name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before loading, so one setting of the flag causes one reload, not a
        // reload on every resume.
        if ("1".equals(SharepUtils.getString_info(mContext, "dectation_addwordsuccess"))) {
            SharepUtils.setString_info(mContext, "0", "dectation_addwordsuccess");
            // Resets the visible window's select-all icon to its all-selected look, because the
            // reload marks every word selected again. On the first resume MODE is still null, so
            // no icon is changed.
            if("chinese".equals(MODE)) {
                selectall = true;
                Drawable right2 = getResources().getDrawable(R.drawable.icon__select_square);
                tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, right2, null);
            }else if("english".equals(MODE)){
                selectall = true;
                Drawable right2 = getResources().getDrawable(R.drawable.icon_checked);
                tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, right2, null);
            }

            getBookList();
        }
    }

    /**
     * Fetches the word list for cid and tag and rebuilds whichever window suits the response. Each
     * successful response replaces dectationWordBean, so earlier per-word selections are lost.
     */
    private void getBookList() {
        String url = NetConfig.DECTATION_WORDLIST;
        Map<String, String> map2 = new HashMap<>();
        map2.put("uid", SharepUtils.getUserUSER_ID(this));
        map2.put("key", SharepUtils.getUserUSER_KEY(this));
        map2.put("cid", "" + cid);
        map2.put("tag", "" + tag);
        map2.put("entrance","0");
        Map<String, String> map1 = new HashMap<>();
        map1.put("APP-Key", "APP-Secret");
        map1.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(map2).headers(map1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the spinner gives way to the error layout, whose retry
                // button calls this method again.
                progressbar.setVisibility(View.INVISIBLE);
                errorlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The bean is replaced before the code is checked, so a non-2000 response also
                // replaces the earlier list object.
                dectationWordBean = gson.fromJson(response, DectationWordBean.class);
                int errcode = dectationWordBean.getCode();
                progressbar.setVisibility(View.INVISIBLE);
                if (errcode == 2000) {
                    // Every word starts selected, matching selectall being reset to true.
                    for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                        dectationWordBean.getData().getList().get(i).setIs_select(true);
                    }
                    // The subject text decides the window. "语文" shows the Chinese window with a
                    // flex layout that places items left to right, wraps lines and centres them;
                    // any other subject shows the English window.
                    if ("语文".equals(dectationWordBean.getData().getSubject())) {//语文
                        MODE = "chinese";
                        findViewById(R.id.window_chinese).setVisibility(View.VISIBLE);
                        findViewById(R.id.window_english).setVisibility(View.GONE);
                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
                        layoutManager.setFlexDirection(FlexDirection.ROW);
                        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                        layoutManager.setFlexWrap(FlexWrap.WRAP);
                        layoutManager.setAlignItems(AlignItems.CENTER);
                        rv_selectword_chinese.setLayoutManager(layoutManager);
                        dectationSelectChineseListAdapter.setDataList(dectationWordBean.getData().getList());
                        rv_selectword_chinese.setAdapter(dectationSelectChineseListAdapter);
                    } else {
                        MODE = "english";
                        findViewById(R.id.window_chinese).setVisibility(View.GONE);
                        findViewById(R.id.window_english).setVisibility(View.VISIBLE);
                        // study_id "1" uses the primary adapter and every other value, null
                        // included, uses the junior adapter; both show a vertical linear list.
                        if ("1".equals(dectationWordBean.getData().getStudy_id())) {//小学
                            rv_selectword_english.setLayoutManager(new LinearLayoutManager(mContext));
                            dectationSelectWordListAdapter.setDataList(dectationWordBean.getData().getList());
                            rv_selectword_english.setAdapter(dectationSelectWordListAdapter);
                        } else {//初中
                            rv_selectword_english.setLayoutManager(new LinearLayoutManager(mContext));
                            dectationSelectWordJuniorListAdapter.setDataList(dectationWordBean.getData().getList());
                            rv_selectword_english.setAdapter(dectationSelectWordJuniorListAdapter);
                        }

                    }
                    // Any is_login other than "0", including a missing value, triggers checkLogin.
                    if (!"0".equals(dectationWordBean.getData().getIs_login())) {//is_login不为0时校验登录
                        checkLogin();
                    }
                } else if (2099 == errcode) {
                    // Code 2099 calls HttpUtils.AgainLogin2 first and then shows a prompt that
                    // cannot be cancelled; its login button reports back through request code 1,
                    // like checkLogin does.
                    HttpUtils.AgainLogin2();
                    final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "去登录")
                            .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                            .show();
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        Intent intent1 = new Intent(mContext, LoginActivityNew.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("isfinish", "1");
                        bundle1.putString("is_need_resfresh", "1");
                        intent1.putExtras(bundle1);
                        startActivityForResult(intent1, 1);
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        dialog.dismiss();
                        finish();
                    });
                } else if (2001 == errcode) {
                    // Code 2001 shows the empty view with the server's message in place of a list.
                    choose_chourse_empty_view.setVisibility(View.VISIBLE);
                    ((TextView) (findViewById(R.id.tv_empty_content))).setText(dectationWordBean.getMsg());
                } else {
                    // Any other code only shows the server message as a short toast.
                    ToastUtil.showShort(getApplicationContext(), dectationWordBean.getMsg());
                }
            }
        });
    }
    /**
     * Copies the selected words, in list order, into a new list. Each selected name is trimmed in
     * place, so the bean's entries also keep the trimmed text. With no data loaded it returns an
     * empty list without a toast; the toast appears only when data exists but nothing is selected.
     */
    private List<DectationWordBean.WordList> getObj(){
        List<DectationWordBean.WordList> obj = new ArrayList<>();
        if (dectationWordBean != null && dectationWordBean.getData() != null) {
            for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                if (dectationWordBean.getData().getList().get(i).isIs_select()) {
                    DectationWordBean.WordList wordList = dectationWordBean.getData().getList().get(i);
                    wordList.setName(wordList.getName().trim());
                    obj.add(wordList);
                }
            }
            if (obj.size() == 0) {
                ToastUtil.showShort(getApplicationContext(), "请选择要听写的词语");
            }
        }
        return obj;
    }
    /**
     * Random and in-order switches work as a pair. Each listener sets the other switch to the
     * opposite state, and only a switch that turns on posts a message, so one choice closes the
     * dialog and starts the delayed launch.
     */
    private void selectModeChineseDialog(boolean isDandu){
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setContentView(R.layout.dialog_select_primarymode_online);
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        Switch dictation_suiji = (Switch)alertDialog.getWindow().findViewById(R.id.dictation_suiji);
        Switch dictation_shunxu = (Switch)alertDialog.getWindow().findViewById(R.id.dictation_shunxu);
        ImageView iv_close_selectmode = (ImageView) alertDialog.getWindow().findViewById(R.id.iv_close_selectmode);
        iv_close_selectmode.setOnClickListener(v ->alertDialog.dismiss());
        TextView tv_dialogcontent = (TextView) alertDialog.getWindow().findViewById(R.id.tv_dialogcontent);
        LinearLayout ll_english_mode = (LinearLayout) alertDialog.getWindow().findViewById(R.id.ll_english_mode);
        // The shared dialog layout also holds a text line and the English mode row; both are
        // hidden for Chinese dictation.
        tv_dialogcontent.setVisibility(View.GONE);
        ll_english_mode.setVisibility(View.GONE);
        if (isDandu)
            intent = new Intent(mContext, DectationWriteActivity.class);
        else
            intent = new Intent(mContext, DectationPinyinActivity.class);
        //顺序模式
        dictation_shunxu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Trace: turning shunxu on sets suiji off, which fires no listener if suiji was
            // already off, then posts message 1. Turning shunxu off sets suiji on, and suiji's
            // listener then posts message 0, so even that tap starts a random dictation.
            dictation_suiji.setChecked(!isChecked);
            if(isChecked) {
                // The wait dialog is kept in loadDialog so the handler can close it when the
                // message arrives one second later.
                loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                handler.sendEmptyMessageDelayed(1, 1000);
                alertDialog.dismiss();
            }
        });
        dictation_suiji.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dictation_shunxu.setChecked(!isChecked);
            if(isChecked) {
                loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                handler.sendEmptyMessageDelayed(0, 1000);
                alertDialog.dismiss();
            }
        });
    }
    //英语听写模式选择
    private void selectModeOnLineDialog(boolean isDandu){
        // Two switch pairs appear here: word mode (yingwen/zhongwen) and order (suiji/shunxu). A
        // message is posted only when a switch turns on and the other pair already has one switch
        // on. yingwen with suiji gives 2, yingwen with shunxu 3, zhongwen with suiji 4, zhongwen
        // with shunxu 5.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setContentView(R.layout.dialog_select_primarymode_online);
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        Switch mode_english_yingwen = (Switch)alertDialog.getWindow().findViewById(R.id.mode_english_yingwen);
        Switch mode_english_zhongwen = (Switch)alertDialog.getWindow().findViewById(R.id.mode_english_zhongwen);
        Switch dictation_suiji = (Switch)alertDialog.getWindow().findViewById(R.id.dictation_suiji);
        Switch dictation_shunxu = (Switch)alertDialog.getWindow().findViewById(R.id.dictation_shunxu);
        ImageView iv_close_selectmode = (ImageView) alertDialog.getWindow().findViewById(R.id.iv_close_selectmode);
        iv_close_selectmode.setOnClickListener(v ->alertDialog.dismiss());
        // The dialog stays open until both pairs have a choice, but the target Intent is already
        // chosen here from isDandu.
        if (isDandu)
            intent = new Intent(mContext, DectationWriteActivity.class);
        else
            intent = new Intent(mContext, DectationPinyinActivity.class);

        // Example: with dictation_suiji already on, turning mode_english_yingwen on sets zhongwen
        // off and posts 2. With neither order switch on, nothing is posted and the dialog stays
        // open for the order choice.
        mode_english_yingwen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mode_english_zhongwen.setChecked(!isChecked);
            if(isChecked) {
                if (dictation_suiji.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(2, 1000);
                    alertDialog.dismiss();
                } else if (dictation_shunxu.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(3, 1000);
                    alertDialog.dismiss();
                }
            }
        });
        mode_english_zhongwen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mode_english_yingwen.setChecked(!isChecked);
            if(isChecked) {
                if (dictation_suiji.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    alertDialog.dismiss();
                } else if (dictation_shunxu.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    alertDialog.dismiss();
                }
            }
        });
        //顺序模式
        dictation_shunxu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the in-order switch on posts 5 when zhongwen is on or 3 when yingwen is on,
            // and nothing when no mode is chosen yet.
            dictation_suiji.setChecked(!isChecked);
            if(isChecked) {
                if (mode_english_zhongwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    alertDialog.dismiss();
                } else if (mode_english_yingwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(3, 1000);
                    alertDialog.dismiss();
                }
            }
        });
        dictation_suiji.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the random switch on posts 4 when zhongwen is on or 2 when yingwen is on,
            // and nothing when no mode is chosen yet.
            dictation_shunxu.setChecked(!isChecked);
            if(isChecked) {
                if (mode_english_zhongwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    alertDialog.dismiss();
                } else if (mode_english_yingwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext,true,false);
                    handler.sendEmptyMessageDelayed(2, 1000);
                    alertDialog.dismiss();
                }
            }
        });
    }

    private void startActivity(List<DectationWordBean.WordList> obj, String what){
        // Fills the dialog-chosen Intent for the English paths and adds study_id. The handler
        // calls this only after getObj returned a non-empty list, which means dectationWordBean
        // and its data are present.
        intent.putExtra("listobj", (Serializable) obj);
        intent.putExtra("mode", what);
        intent.putExtra("name", name);
        intent.putExtra("study_id",dectationWordBean.getData().getStudy_id());
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Result 1 sets isrefdectationunitlist to "1" and reloads
        // the list; result 2 closes this page; any other result leaves the page as it is.
        if (requestCode == 1) {
            if (resultCode == 1) {
                SharepUtils.setString_info(mContext, "1", "isrefdectationunitlist");
                selectall = true;
                tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon__select_square), null);
                tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_checked), null);
                getBookList();
            } else if (resultCode == 2) {
                finish();
            }
        }
    }
}
