/*
 * Shows a grid of one kind of book list, chosen by the "tag" extra, with a placeholder entry at
 * the end, a delete-mode toggle and, for tag "3" only, a parent-lock button. When
 * SharepUtils.isLogin2 returns "999", the list is fetched from the URL picked in initData and
 * parsed with Gson into MyNoteBook. Otherwise it is rebuilt from the cached list in clearData. The
 * lock state lives in two static flags that onCreate resets, onResume refreshes and other classes
 * can read through the static getter. The shared-preference flag "isrefpreviewnote" tells onResume
 * whether to reload the list.
 */
package com.jalririo.yingyudiandu.studytools;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.adapter.CommonAdapter;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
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

public class CommonActivity extends ShareBaseActivity {
    /**
     * Replaced in initData; it keys the cached list and decides the URL and whether the lock
     * button shows.
     */
    private String tag = "0";
    private String url;
    private ImageView ivJiaZhangSuo;
    /**
     * Static, so all instances share it and other classes read it through the getter; onCreate
     * resets both flags so each new screen starts as "not fetched, locked".
     */
    private static boolean isGet_LockStatus = false;
    private static boolean lockStatus = true;

    /**
     * 未获取到家长锁状态或已上锁时返回true
     */
    public static boolean getIsGet_LockStatusOrLockStatus() {
        // Until a status has arrived the screen counts as locked, so the tv_del handler opens
        // getLock instead of entering delete mode.
        if (!isGet_LockStatus) {
            return true;
        }
        return lockStatus;
    }

    /**
     * Left drawables for tv_del: the basket goes with the text "删除" and the done icon with "完成".
     */
    private Drawable icon_basket, icon_done;

    /**
     * 标题
     */
    private String title;
    private CommonAdapter myCommonAdapter;
    private TextView tv_del;
    private MyNoteBook myNoteBook;
    /**
     * Working list, reassigned by getData and saveData; clearData passes it to the adapter through
     * myNoteBook.
     */
    private List<MyNoteBook.Data> myDataBeanList;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        isGet_LockStatus = false;
        lockStatus = true;
        initData();
        initView();
        // onResume runs right after onCreate, and "0" makes it skip its reload, so the list loads
        // only once on start.
        SharepUtils.setString_info(mContext, "0", "isrefpreviewnote");
        if ((SharepUtils.isLogin2(CommonActivity.this)).equals("999")) {
            getCollectList();
        } else {
            clearData();
        }
    }

    /**
     * Reads the cache for tag, appends an entry named "添加书" as the last item and clears both flags
     * on every item. Two cached books give three items and a visible tv_del. An empty cache gives
     * one item and a hidden tv_del, because the size check counts the placeholder.
     */
    private void clearData() {
        getData();
        MyNoteBook.Data data1 = new MyNoteBook.Data();
        data1.setName("添加书");
        myDataBeanList.add(data1);
        for (int i = 0; i < myDataBeanList.size(); i++) {
            myDataBeanList.get(i).setIs_showdel(false);
            myDataBeanList.get(i).setIs_login(false);
        }
        myNoteBook = new MyNoteBook();
        myNoteBook.setData(myDataBeanList);
        myCommonAdapter.setDataList(myNoteBook.getData());
        if (myNoteBook.getData().size() <= 1) {
            tv_del.setVisibility(View.INVISIBLE);
        } else {
            tv_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the working list, or creates one when it is null or empty, and writes that empty
     * list to the cache under tag, so a later getData returns an empty list.
     */
    private void saveData() {
        if (myDataBeanList != null && myDataBeanList.size() > 0) {
            myDataBeanList.clear();
        } else {
            myDataBeanList = new ArrayList<>();
        }
        SharepUtils.savepreviewnoteList(mContext, myDataBeanList, tag);
    }

    private void getData() {
        // A null or empty result is replaced by a new list, so callers can always add to
        // myDataBeanList.
        myDataBeanList = SharepUtils.getpreviewnoteList(mContext, tag);
        if (myDataBeanList == null || myDataBeanList.size() == 0) {
            myDataBeanList = new ArrayList<>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only tag "3" has the lock button, so only it fetches or refreshes the lock state.
        if ("3".equals(tag)) {
            if (!isGet_LockStatus) {
                SharepUtils.setString_info(mContext, "3", "user_parentlock_kind");//答案单类型id
                // Asynchronous: the callback below runs later and sets the flags and the icon, and
                // the list reload further down does not wait for it.
                GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext,
                        "user_parentlock_kind"), mContext, multiStatePageManager, status -> {
                    // Stores the status as a string so later resumes can take the else branch and
                    // read it without a request.
                    SharepUtils.setString_info(mContext, status + "",
                            "parentlock_password_setlocksuccess");
                    isGet_LockStatus = true;
                    if (status == 0) {
                        lockStatus = false;
                        ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                    } else if (status == 1) {
                        lockStatus = true;
                        ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                    } else {//需要刷新
                        SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                        isGet_LockStatus = false;
                        lockStatus = false;
                        ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                    }
                });
            } else {
                // Same mapping as the callback, read back from the stored status string; anything
                // but "0" or "1" forces a fetch on the next resume.
                String str = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                if ("0".equals(str)) {
                    lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                } else if ("1".equals(str)) {
                    lockStatus = true;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                } else {//需要重新获取
                    isGet_LockStatus = false;
                    lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                }
            }
        }
        String str1 = SharepUtils.getString_info(mContext, "isrefpreviewnote");
        // Any value other than "0" takes the screen out of delete mode and reloads the list by the
        // same login test as onCreate.
        if (!"0".equals(str1)) {
            tv_del.setText("删除");
            tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_basket, null, null, null);
            if ((SharepUtils.isLogin2(CommonActivity.this)).equals("999")) {
                getCollectList();
            } else {
                clearData();
            }
        }
    }

    /**
     * Needs extras with a non-null "tag"; a tag outside "1" to "4" leaves url null.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        tag = bundle.getString("tag");
        title = bundle.getString("title");
        switch (tag) {
            case "1":
                url = NetConfig.BOOK_ELECTRON_LIST;
                break;
            case "2":
                url = NetConfig.BOOK_READ_LIST;
                break;
            case "3":
                url = NetConfig.BOOK_ANSWER_LIST;
                break;
            case "4":
                url = NetConfig.BOOK_COLLECT_LIST;
                break;
        }
    }

    private void initView() {
        MyApplication.getInstance().addActivity_studytool(this);
        ((ImageView) findViewById(R.id.tv_web_off)).setOnClickListener(v -> MyApplication.getInstance().exit_studytool());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            initSharePopupWindow(findViewById(R.id.layout_commonactivity));
        });
        //标题
        ((TextView) findViewById(R.id.tv_home_title)).setText(title);
        LRecyclerView mRecyclerView = findViewById(R.id.re_mybooklist);
        //平板显示5列，手机显示3列
        RecyclerView.LayoutManager mLayoutManager;
        // Five columns on a tablet, three on a phone.
        if (SystemUtil.isTablet(mContext)) {
            mLayoutManager = new GridLayoutManager(this, 5);
        } else {
            mLayoutManager = new GridLayoutManager(this, 3);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        //多状态页面
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
        ivJiaZhangSuo = findViewById(R.id.iv_jiazhangsuo);
        ivJiaZhangSuo.setOnClickListener(v -> {
            // The click goes on only when isFastClick returns true; the same check guards getLock
            // in the tv_del handler.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            getLock();
        });
        if ("3".equals(tag)) {
            ivJiaZhangSuo.setVisibility(View.VISIBLE);
        }
        //中间列表
        myCommonAdapter = new CommonAdapter(mContext, tag, multiStatePageManager, () -> {
            if ("删除".contentEquals(tv_del.getText())) {
                tv_del.setText("完成");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_done, null, null, null);
                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(true);
                }
            } else {
                tv_del.setText("删除");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_basket, null, null, null);
                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(false);
                }
            }
            myCommonAdapter.notifyDataSetChanged();
            tv_del.setVisibility(View.INVISIBLE);
        });
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(myCommonAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //顶部头view
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(mContext).inflate
                (R.layout.activity_common_head, null);
        // tv_del lives in this header, so it is looked up in the inflated layout, not in the
        // activity view.
        mLRecyclerViewAdapter.addHeaderView(layout);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh and load-more are both turned off below; the listener is empty.
        mRecyclerView.setOnRefreshListener(() -> {
        });
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.refresh();
        tv_del = layout.findViewById(R.id.tv_del);
        icon_done = getResources().getDrawable(R.drawable.icon_done);
        icon_basket = getResources().getDrawable(R.drawable.icon_basket_hei);
        tv_del.setOnClickListener(view -> {
            // For tag "3", with isLogin2 returning "999" and the lock not known to be open, the
            // click asks for the lock instead of toggling delete mode.
            if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                if (SystemUtil.isFastClick()) {
                    getLock();
                }
                return;
            }
            // The current text decides the direction: "删除" turns on the delete flag on every item,
            // anything else turns it off. notifyDataSetChanged then redraws the grid.
            if ("删除".contentEquals(tv_del.getText())) {
                tv_del.setText("完成");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_done, null, null, null);
                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(true);
                }
            } else {
                tv_del.setText("删除");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_basket, null, null, null);
                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(false);
                }
            }
            myCommonAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Passes the stored status as a number, or 999 when nothing is stored or the text does not
     * parse.
     */
    private void getLock() {
        int old_token_deviceid = 999;
        String str = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
        try {
            if (StringUtils.isNotEmpty(str)) {
                old_token_deviceid = Integer.parseInt(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                mContext, multiStatePageManager, old_token_deviceid);
    }

    /**
     * Sends a GET to url with uid and key as query parameters; the callback replaces myNoteBook,
     * the adapter data and the visibility of tv_del.
     */
    private void getCollectList() {
        Map<String, String> mapstrdis = new HashMap<String, String>();
        mapstrdis.put("uid", SharepUtils.getUserUSER_ID(CommonActivity.this));
        mapstrdis.put("key", SharepUtils.getUserUSER_KEY(CommonActivity.this));
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("APP-Key", "APP-Secret");
        headerMap.put("APP-Secret", "APP-Secret");
        OkHttpUtils
                .get()
                .url(url)
                .params(mapstrdis)
                .headers(headerMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(CommonActivity.this, getResources().
                                getString(R.string.server_error));
                        // Shows the error page. Retry runs the whole request again, and finish
                        // closes the activity.
                        multiStatePageManager.error();
                        ViewGroup view = findViewById(android.R.id.content);
                        hideKeyboard(view);
                        setStatusBar();
                        //根据实际情况进行错误页面等的处理
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getCollectList());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        // The parsed response replaces myNoteBook before the code is checked.
                        myNoteBook = gson.fromJson(response, MyNoteBook.class);
                        int code = myNoteBook.getCode();
                        // On 2000 the placeholder is added after the server items. saveData then
                        // empties only the cache for tag, because the shown list is myNoteBook's,
                        // not myDataBeanList.
                        if (code == 2000) {
                            MyNoteBook.Data data1 = new MyNoteBook.Data();
                            data1.setName("添加书");
                            myNoteBook.getData().add(data1);
                            saveData();
                        } else {
                            // Every other code empties the cache, and clearData then replaces
                            // myNoteBook with a list holding only the placeholder; 2099 also calls
                            // HttpUtils.AgainLogin.
                            if (code == 2099) {
                                saveData();
                                clearData();
                                HttpUtils.AgainLogin();
                            } else if (code == 2001) {
                                saveData();
                                clearData();
                            } else {
                                saveData();
                                clearData();
                            }
                        }
                        // Runs on every branch, so is_login ends true even after clearData has set
                        // it to false.
                        for (int i = 0; i < myNoteBook.getData().size(); i++) {
                            myNoteBook.getData().get(i).setIs_showdel(false);
                            myNoteBook.getData().get(i).setIs_login(true);
                        }
                        myCommonAdapter.setDataList(myNoteBook.getData());
                        // One item or fewer means only the placeholder is there, so there is
                        // nothing to delete and tv_del is hidden.
                        if (myNoteBook.getData().size() <= 1) {
                            tv_del.setVisibility(View.INVISIBLE);
                        } else {
                            tv_del.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
