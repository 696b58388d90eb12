/*
 * Shows the user's message list, paged from the server, and lets the user open, collect, delete or
 * clear messages and reach the blacklist and find-friends screens. Every such action first checks
 * isGet_LockStatus and lockStatus, which onResume fills from the parent-lock service. While the
 * lock is not known to be open, the action is replaced by a call to GetUserLock.getParentLockInfo.
 * Each request sends the stored user id and key. A forced-logout reply opens a login dialog whose
 * request code tells onActivityResult which operation to repeat after login. A network failure
 * switches multiStatePageManager to its error page, whose retry reruns the same call with the same
 * arguments.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanListAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LiuYanHomeActivity extends ShareBaseActivity implements View.OnClickListener{
    private LinearLayout liuyan_empty, liuyan_list;
    private AlertDialog logindialog = null, tishidialog = null;
    /**
     * Starts as locked and unknown, so until the lock query in onResume answers, every gated
     * action goes to the parent-lock check instead of running.
     */
    private boolean lockStatus = true;
    /**
     * Set only when the lock query or the stored lock value is 0 or 1. Any other value clears it,
     * so the next onResume queries the service again.
     */
    private boolean isGet_LockStatus = false;
    /**
     * page is the 1-based page number sent for 20-item loads. code holds the last list reply code.
     * mCurrentCounter counts the items from the last full-page load; together with code it decides
     * whether load-more fetches another page. position is the list index of the last row acted on,
     * kept for replay after login.
     */
    private int page = 1, code = 0, mCurrentCounter = 0, position = 0;
    private Dialog dialog;
    /**
     * Set only when a delete reply arrives, so onActivityResult case 1 can repeat the delete for
     * the same sender.
     */
    private String uid_from;
    private TextView tvClear;
    private LRecyclerView rvLiuyanlist;
    private LiuYanListAdapter liuYanListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ImageView ivJiaZhangSuo;
    /**
     * Read by onActivityResult case 2 to repeat the mark-read call after login.
     */
    private String name, other_uid;//通过点击了谁，就将他的信息存起来供回导使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyan_home);
        // Registers with the application so MyApplication.exit_liuyansystem, called from the close
        // button and from a cancelled login dialog, can reach this activity.
        MyApplication.getInstance().addActivity_liuyansystem(this);

        // initView ends by triggering a pull-to-refresh, which does the first list load. The
        // reload flag is set to 0 below, so the first onResume does not load a second time.
        initView();


        //消息已读
        SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
        //表示不需要刷新
        SharepUtils.setString_info(mContext, "0", "liuyanlistneedref_home");
        //通知我的界面要刷新用户数据
        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
    }

    /**
     * Created in initView and used by the error and success paths of every request, so initView
     * must run before any request is sent.
     */
    private MultiStatePageManager multiStatePageManager;
    private void initView() {
        ImageView tvOff = (ImageView) this.findViewById(R.id.tv_web_off);
        ImageView tvBack = (ImageView) this.findViewById(R.id.iv_web_back);
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_home_title);
        tvClear = (TextView) this.findViewById(R.id.tv_clear);

        tvTitle.setText("我的留言");

        tvOff.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);

        tvOff.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        LinearLayout heimingdan=(LinearLayout) this.findViewById(R.id.heimingdan);
        LinearLayout zhaopengyou=(LinearLayout) this.findViewById(R.id.zhaopengyou);

        heimingdan.setOnClickListener(this);
        zhaopengyou.setOnClickListener(this);

        liuyan_list = (LinearLayout) this.findViewById(R.id.liuyan_list);
        liuyan_empty = (LinearLayout) this.findViewById(R.id.liuyan_empty);

        //界面管理器
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        //如果不设置的话，会有默认的配置
        multiStatePageManager.getConfig()
                .errorView(R.layout.nonetlayout1);

        ivJiaZhangSuo = (ImageView) this.findViewById(R.id.iv_jiazhangsuo);
        ivJiaZhangSuo.setOnClickListener(this);

        rvLiuyanlist = (LRecyclerView) this.findViewById(R.id.recyclerView);
        // The adapter calls back into this activity for delete, mark-read, image enlarge and
        // collect. The parent-lock gate in each of those methods therefore also covers the buttons
        // inside list rows.
        liuYanListAdapter = new LiuYanListAdapter(mContext,
                this::delLiuYnaDialog, this::updateMsgRead, this::fangDa, this::showCang);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(liuYanListAdapter);
        // A tap anywhere on a row takes the same path as the row's read action, passing that row's
        // uid and name.
        liuYanListAdapter.setOnItemClickListener((view, position) ->
                updateMsgRead("" + liuYanListAdapter.getDataList().get(position).getUid(),
                        liuYanListAdapter.getDataList().get(position).getName(), position)
        );
        rvLiuyanlist.setAdapter(mLRecyclerViewAdapter);
        //样式
        rvLiuyanlist.setLayoutManager(new LinearLayoutManager(this));
        rvLiuyanlist.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        rvLiuyanlist.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        rvLiuyanlist.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        //网络错误时的监听，这里不做处理
        rvLiuyanlist.setOnNetWorkErrorListener(() -> {

        });
        // Pull-to-refresh starts over from page 1. Load-more is disabled and the counter zeroed
        // before the request, so load-more cannot fire while the first page is loading. The reply
        // re-enables load-more only if it brought items.
        rvLiuyanlist.setOnRefreshListener(() -> {
            //下拉刷新，page重置为1

            page = 1;
            rvLiuyanlist.setLoadMoreEnabled(false);
            liuYanListAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;

            getLiuYanList(false);
        });
        //上拉加载
        rvLiuyanlist.setOnLoadMoreListener(() -> {
            // Loads the next page only when the last list reply was 2000 and the last full-page
            // load returned at least one item. For example, after a first page of 20 items, page
            // becomes 2. Otherwise the footer switches to its end-of-list state.
            if (code == 2000 &&  mCurrentCounter != 0) {
                page += 1;
                getLiuYanList(false);

            } else {
                rvLiuyanlist.setNoMore(true);
            }
        });
        //自动刷新
        rvLiuyanlist.refresh();
    }

    /**
     * Reached only from delLiuYnaDialog once the lock is open. Confirming sends the delete for
     * that sender and list position.
     */
    private void showDelDialog(String uid_from, int position) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确认")
                .setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "确认删除此留言吗？")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            delLiuYanItem(uid_from, position);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });
    }

    /**
     * 删除留言：家长锁已解锁时弹出确认框，否则先校验家长锁
     */
    private void delLiuYnaDialog(String uid_from, int position) {
        // Both conditions are needed: the lock state has been fetched, and it is open.
        if (isGet_LockStatus && !lockStatus) {
            showDelDialog(uid_from, position);
        } else {
            // Reads the last lock value saved by onResume. When nothing is stored or the value
            // does not parse as an int, the value stays 1 and is passed on as is.
            String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int lockStatus = 1;
            try {
                if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                    lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes the lock kind stored by onResume, the page manager and the parsed value; the
            // lock check itself happens inside GetUserLock.
            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                    mContext, multiStatePageManager, lockStatus);
        }
    }

    //删除单条留言，参数保存下来供重新登录后再次调用
    private void delLiuYanItem(String uid_from, int position) {
        // Saved before the lock check, so a replay from onActivityResult case 1 uses the same
        // index even when this call only opened the lock check.
        this.position = position;
        if (isGet_LockStatus && !lockStatus) {
            // Held in the field so both callbacks can close the wait dialog before doing anything
            // else.
            dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("uid_from", uid_from);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.LIUYAN_DELMSGLIST;
            OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogWhiteUtils.closeDialog(dialog);
                    //需要弹出的错误类型，(网络错误，服务器错误等等)
                    multiStatePageManager.error();
                    ViewGroup activityRoot = (ViewGroup) findViewById(android.R.id.content);
                    hideKeyboard(activityRoot);
                    setStatusBar();
                    //对这些错误状态的监听以及处理
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> delLiuYanItem(uid_from, position));
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                }

                @Override
                public void onResponse(String response, int id) {
                    DialogWhiteUtils.closeDialog(dialog);
                    //请求成功的回调，一般非错误代码都写在这里，不要去改动
                    LiuYanHomeActivity.this.uid_from = uid_from;
                    //隐藏所有错误界面，显示成功内容界面
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    Gson gson = new Gson();
                    MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                    // A local variable, so this reply does not change the field that load-more
                    // checks.
                    int code = bean.getCode();
                    if (code == 2099) {
                        //异地登陆
                        //强制下线，删除用户信息
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 1);
                    } else if (code == 1001) {
                        //强制下线，删除用户信息
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "请先登录", 1);
                    } else if (code == 2000 || code == 2001) {
                        //移除传递过来的位置
                        try {
                            // Removes the row by its saved index. An index past the end throws
                            // IndexOutOfBoundsException, which the catch below logs and ignores.
                            liuYanListAdapter.remove(position);
                            //消息已读
                            SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                            liuYanListAdapter.notifyDataSetChanged();
                            // Deleting the last loaded row reloads page 1. Any rows the server
                            // still has then appear, and a 2001 reply shows the empty state.
                            if (liuYanListAdapter.getDataList().size() == 0) {
                                page = 1;
                                getLiuYanList(false);
                            } else {
                                getLiuYanList(true);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int lockStatus = 1;
            try {
                if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                    lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                    mContext, multiStatePageManager, lockStatus);
        }
    }

    /**
     * Sends the new collect value for one sender. On success, the same value is written into the
     * row so the list shows it without reloading.
     */
    private void showCang(String uid_from, String collect, int position) {
        if (isGet_LockStatus && !lockStatus) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("uid_from", uid_from);
            params.put("collect", collect);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.LIUYAN_SHOWCANG;
            OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //需要弹出的错误类型，(网络错误，服务器错误等等)
                    multiStatePageManager.error();
                    ViewGroup activityRoot = (ViewGroup) findViewById(android.R.id.content);
                    hideKeyboard(activityRoot);
                    setStatusBar();
                    //对这些错误状态的监听以及处理
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> showCang(uid_from, collect, position));
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                }

                @Override
                public void onResponse(String response, int id) {
                    //请求成功的回调，一般非错误代码都写在这里，不要去改动
                    //隐藏所有错误界面，显示成功内容界面
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    Gson gson = new Gson();
                    MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                    int code = bean.getCode();
                    if (code == 2099) {
                        //异地登陆
                        //强制下线，删除用户信息
                        HttpUtils.AgainLogin2();
                        // Uses request code 4, so after login onActivityResult reloads the list
                        // from page 1, showing each row's collect state as the server holds it.
                        showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 4);
                    } else if (code == 1001) {
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "请先登录", 4);
                    } else if (code == 2000) {//2000成功
                        ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                        // position indexes the adapter list as it was when the row reported the
                        // action.
                        liuYanListAdapter.getDataList().get(position).setHas_collect(collect);
                        liuYanListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                    }
                }
            });
        } else {
            String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int lockStatus = 1;
            try {
                if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                    lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                    mContext, multiStatePageManager, lockStatus);
        }
    }

    /**
     * 放大图片
     */
    private void fangDa(String fangDa_icon) {
        // Even with the lock open, nothing opens unless the image address is non-empty.
        if (isGet_LockStatus && !lockStatus) {
            if (StringUtils.isNotEmpty(fangDa_icon)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", fangDa_icon);
                // The viewer receives the address under url, with isavatar set to 1.
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int lockStatus = 1;
            try {
                if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                    lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                    mContext, multiStatePageManager, lockStatus);
        }
    }

    /**
     * 标记留言已读并进入详情页
     */
    public void updateMsgRead(String other_uid, String name, int position) {
        // Saved before any check, so onActivityResult case 2 can repeat this call for the same
        // row.
        this.position = position;
        if (isGet_LockStatus && !lockStatus) {
            // When SystemUtil.isFastClick returns false, the call ends without a request, which
            // drops repeated taps.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("other_uid", other_uid);
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.LIUYAN_UPDATE_MSG_READ;
            OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //需要弹出的错误类型，(网络错误，服务器错误等等)
                    multiStatePageManager.error();
                    ViewGroup activityRoot = (ViewGroup) findViewById(android.R.id.content);
                    hideKeyboard(activityRoot);
                    setStatusBar();
                    //对这些错误状态的监听以及处理
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> updateMsgRead(other_uid, name, position));
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                }

                @Override
                public void onResponse(String response, int id) {
                    //请求成功的回调，一般非错误代码都写在这里，不要去改动
                    //隐藏所有错误界面，显示成功内容界面
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    // Stored only when a reply arrives, so a replay after a forced logout reopens
                    // the same conversation.
                    LiuYanHomeActivity.this.name = name;
                    LiuYanHomeActivity.this.other_uid = other_uid;
                    Gson gson = new Gson();
                    MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                    int code = bean.getCode();
                    if (code == 2099) {
                        //异地登陆
                        //强制下线，删除用户信息
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 2);
                    } else if (code == 1001) {
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog(mContext, "请先登录", 2);
                    } else if (code == 2000) {//2000成功
                        // Marks the row read locally before opening the detail screen, so it shows
                        // as read on return without a reload.
                        liuYanListAdapter.getDataList().get(position).setIsread(1);
                        //消息已读
                        SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                        liuYanListAdapter.notifyDataSetChanged();

                        //跳转到详情页
                        Intent mIntent = new Intent(mContext, LiuYanContent.class);
                        mIntent.putExtra("other_uid", other_uid);
                        mIntent.putExtra("nicheng", name);
                        mContext.startActivity(mIntent);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                    }
                }
            });
        } else {
            String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            int lockStatus = 1;
            try {
                if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                    lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                    mContext, multiStatePageManager, lockStatus);
        }

    }


    /**
     * 删除全部
     */
    public void delLiuYanAll() {
        // This method has no parent-lock check of its own. It is reached through showTishi, which
        // the clear button opens only when the lock is open, or through onActivityResult case 3.
        if (!SystemUtil.isFastClick()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_DELMSGLIST_ALL;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //需要弹出的错误类型，(网络错误，服务器错误等等)
                multiStatePageManager.error();
                ViewGroup activityRoot = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(activityRoot);
                setStatusBar();
                //对这些错误状态的监听以及处理
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> delLiuYanAll());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                //请求成功的回调，一般非错误代码都写在这里，不要去改动
                //隐藏所有错误界面，显示成功内容界面
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson = new Gson();
                MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                int code = bean.getCode();
                if (code == 2099) {
                    //异地登陆
                    //强制下线，删除用户信息
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 3);
                } else if (code == 1001) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "请先登录", 3);
                } else {
                    //消息已读
                    SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                    liuyan_list.setVisibility(View.GONE);
                    liuyan_empty.setVisibility(View.VISIBLE);
                    tvClear.setVisibility(View.INVISIBLE);
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    /**
     * 获取留言信息
     *
     * @param isAdd 是否只加载一条数据追加到列表末尾
     */
    public void getLiuYanList(boolean isAdd) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // A one-item request asks for the position right after the rows already shown. With 20
        // rows it sends page 21 and pagesize 1.
        if (isAdd) {
            params.put("page", "" + (liuYanListAdapter.getDataList().size() + 1));
            params.put("pagesize", "1");
        } else {
            // Normal loads send the page counter with 20 items per page.
            params.put("page", "" + page);
            params.put("pagesize", "20");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_GETMSGLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //需要弹出的错误类型，(网络错误，服务器错误等等)
                multiStatePageManager.error();
                ViewGroup activityRoot = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(activityRoot);
                setStatusBar();
                //对这些错误状态的监听以及处理
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getLiuYanList(isAdd));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                //请求成功的回调，一般非错误代码都写在这里，不要去改动
                //隐藏所有错误界面，显示成功内容界面
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson = new Gson();
                LiuYanListBean bean = gson.fromJson(response, LiuYanListBean.class);
                // Unlike the other callbacks, this writes the field, which the load-more listener
                // reads.
                code = bean.getCode();
                int count = 0;
                if (code == 2000) {//2000有数据
                    List<LiuYanListBean.Data> mList = bean.getData();
                    count = mList.size();
                    // New items are always appended. Callers that want a fresh list clear the
                    // adapter first, as refresh, onResume and onActivityResult case 4 do.
                    liuYanListAdapter.addAll(mList);
                    // Only full-page loads change load-more and the counter; a one-item append
                    // leaves both unchanged.
                    if (!isAdd) {
                        // An empty 2000 page disables load-more, and its zero counter also stops
                        // the load-more listener.
                        rvLiuyanlist.setLoadMoreEnabled(count != 0 ? true : false);
                        mCurrentCounter = count;
                    }
                    tvClear.setVisibility(View.VISIBLE);
                    liuyan_empty.setVisibility(View.GONE);
                    liuyan_list.setVisibility(View.VISIBLE);
                } else if (code == 2001) {//2001没有数据
                    // A no-data reply for a later page leaves the shown list in place. The empty
                    // view appears only when nothing is loaded at all.
                    if (liuYanListAdapter.getDataList().size() == 0) {
                        tvClear.setVisibility(View.INVISIBLE);
                        liuyan_list.setVisibility(View.GONE);
                        liuyan_empty.setVisibility(View.VISIBLE);
                    }
                } else if (code == 2099) {
                    //异地登陆
                    //强制下线，删除用户信息
                    HttpUtils.AgainLogin2();
                    // Request code 4 makes onActivityResult reload from page 1 after login.
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 4);
                } else if (code == 1001) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "请先登录", 4);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
                // count stays 0 for every reply except 2000, so refreshComplete is told that
                // nothing was added.
                int finalCount = count;
                rvLiuyanlist.refreshComplete(finalCount);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 requests a full reload. onCreate sets it to 0, so the first resume does not
        // load a second time.
        if ("1".equals(SharepUtils.getString_info(mContext, "liuyanlistneedref_home"))) {
            page = 1;
            rvLiuyanlist.setLoadMoreEnabled(false);
            liuYanListAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            getLiuYanList(false);
        }

        // The lock service is queried only until it answers 0 or 1. Later resumes read the stored
        // value instead.
        if (!isGet_LockStatus) {
            // Lock kind 1 is stored first because this query and every later getParentLockInfo
            // call read it back from storage.
            SharepUtils.setString_info(mContext, "1", "user_parentlock_kind");
            GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                    mContext, multiStatePageManager, aBoolean -> {
                        // The answer is saved as text, so the stored-value branch below and the
                        // gated actions can read it without another query.
                        SharepUtils.setString_info(mContext, aBoolean + "", "parentlock_password_setlocksuccess");
                        isGet_LockStatus = true;
                        // 0 opens the lock and 1 closes it, with matching icons. Any other answer
                        // keeps it locked and clears isGet_LockStatus, so the next resume queries
                        // again.
                        if (aBoolean == 0) {
                            lockStatus = false;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                        } else if (aBoolean == 1) {
                            lockStatus = true;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                        } else {
                            isGet_LockStatus = false;
                            lockStatus = true;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                        }
                    });
        } else {
            // Reads the stored value on every resume, so a value saved while this screen was
            // paused takes effect on return.
            String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            if ("0".equals(parentlock_password_setlocksuccess)) {
                lockStatus = false;
                ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
            } else if ("1".equals(parentlock_password_setlocksuccess)) {
                lockStatus = true;
                ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
            } else {
                isGet_LockStatus = false;
                lockStatus = true;
                ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked, so the chosen operation runs again whatever resultCode the
        // login screen returns. The codes match the go argument given to showExitLoginDialog.
        switch (requestCode) {
            case 1://删除单条留言
                // Uses the uid_from and position saved by the last delete.
                delLiuYanItem(uid_from, position);
                break;
            case 2://标记已读
                updateMsgRead(other_uid, name, position);
                break;
            case 3://删除全部留言
                delLiuYanAll();
                break;
            case 4://重新获取留言列表
                // The same reset as pull-to-refresh, followed by a page 1 load.
                page = 1;
                rvLiuyanlist.setLoadMoreEnabled(false);
                liuYanListAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;

                getLiuYanList(false);
                break;
        }
    }

    private void showExitLoginDialog(Context context, String str, int go) {
        // If a login dialog is already showing, this call does nothing, so several failing replies
        // open only one dialog.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        // Not cancelable, so the user must either go to login or leave through exit_liuyansystem.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // isfinish and is_need_resfresh are both passed as 1 to the login screen.
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // go becomes the request code that onActivityResult uses to pick the operation to
            // repeat.
            startActivityForResult(intent, go);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;

            // Cancelling calls exit_liuyansystem instead of leaving this screen open without a
            // session.
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    /**
     * Asks before clearing. The request is sent only if the list has rows; otherwise a toast says
     * there are no messages.
     */
    private void showTishi(Context context) {
        tishidialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "清空")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "确定清空吗？")
                .show();
        tishidialog.setCancelable(false);
        tishidialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            if (liuYanListAdapter.getDataList().size() > 0) {
                delLiuYanAll();
            } else {
                ToastUtil.showShort(getApplicationContext(), "暂无留言");
            }

            tishidialog.dismiss();
            tishidialog = null;
        });
        tishidialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            tishidialog.dismiss();
            tishidialog = null;
        });
    }

    @Override
    public void onClick(View v) {
        // tv_web_off calls exit_liuyansystem, while iv_web_back finishes only this activity.
        switch (v.getId()) {
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_liuyansystem();
                break;
            case R.id.iv_web_back:
                this.finish();
                break;
            case R.id.tv_clear:
                if (isGet_LockStatus && !lockStatus) {
                    showTishi(mContext);
                } else {
                    String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                    int lockStatus = 1;
                    try {
                        if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                            lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                            mContext, multiStatePageManager, lockStatus);
                }
                break;
            case R.id.iv_jiazhangsuo:
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                String parentlock_password_setlocksuccess = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                // The lock icon defaults to 999 instead of 1 when no value is stored or it fails
                // to parse. This case always opens the lock check, whatever the current state.
                int lockStatus = 999;
                try {
                    if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess)) {
                        lockStatus = Integer.parseInt(parentlock_password_setlocksuccess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                        mContext, multiStatePageManager, lockStatus);
                break;
            case R.id.heimingdan:
                // this.lockStatus is required because the local lockStatus declared in the
                // iv_jiazhangsuo case stays in scope for the rest of the switch block. The same
                // scope is why the later locals carry a 1 suffix.
                if (isGet_LockStatus && !this.lockStatus) {
                    Intent intent1 = new Intent(this, LiuYanBlacklistActivity.class);
                    startActivity(intent1);
                } else {
                    String parentlock_password_setlocksuccess1 = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                    int lockStatus1 = 1;
                    try {
                        if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess1)) {
                            lockStatus1 = Integer.parseInt(parentlock_password_setlocksuccess1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                            mContext, multiStatePageManager, lockStatus1);
                }
                break;
            case R.id.zhaopengyou:
                // Same gate as the blacklist entry: the find-friends screen starts only when the
                // lock is known to be open.
                if (isGet_LockStatus && !this.lockStatus) {
                    Intent intent2 = new Intent(this, LiuYanFindFriendsActivity.class);
                    startActivity(intent2);
                } else {
                    String parentlock_password_setlocksuccess1 = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                    int lockStatus1 = 1;
                    try {
                        if (StringUtils.isNotEmpty(parentlock_password_setlocksuccess1)) {
                            lockStatus1 = Integer.parseInt(parentlock_password_setlocksuccess1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                            mContext, multiStatePageManager, lockStatus1);
                }
                break;
        }
    }
}
