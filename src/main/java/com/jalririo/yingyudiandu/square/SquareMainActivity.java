/*
 * Shows a paged list of questions from the square list endpoint, filtered by four dropdowns
 * (grade, ceci, subject, edition), with buttons that open search, the user's own questions and a
 * new-question screen. Each dropdown tap runs getSelectMuLuList, which fetches that filter's
 * options once and caches them. setPopWindowData then marks the current choice, and initPopWindow
 * shows the popup. Picking an option stores its id in the matching filter field and calls
 * mRecyclerView.refresh(), whose refresh listener clears the adapter and calls getSquareList for
 * page 1. Load-more fetches later pages only while the last response code was 2000, and every
 * request reads the shared filter fields, page and code.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.square.adapter.SquareMainAdapter;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.square.utils.SquareSelectPopWindow;
import com.jalririo.yingyudiandu.square.utils.SquareUtilsKt;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SquareMainActivity extends BaseActivity {
    //用于展示页面刷新失败时反馈给用户的弹框
    private MultiStatePageManager multiStatePageManager;
    //页面自身类数据
    private LRecyclerView mRecyclerView = null;
    private SquareMainAdapter mDataAdapter = null;
    private SquareSelectPopWindow popWindow;
    /**
     * Current filter ids sent with every list request; "0" means no filter, and initPopWindow
     * shows the default label for it.
     */
    private String grade="0",ceci="0",subject="0",edition="0";
    /**
     * Page of the next list request; every refresh and every filter pick reset it to 1, and only
     * load-more increments it.
     */
    private int    page            = 1;
    /**
     * Code of the latest parsed list response. It starts at 1, so load-more does nothing until a
     * page has returned 2000. After any other code, later load-more calls are ignored until a
     * response returns 2000 again.
     */
    private int    code = 1;
    private LinearLayout emptyView;
    private final int           LOGIN_CODE = 1;
    private TextView tvCourseGrade, tvCourseCeci, tvCourseXueke, tvCourseEdition;
    private RelativeLayout reCourseGrade, reCourseCeci, reCourseXueke, reCourseEdition;
    /**
     * Option lists per filter: null until getSelectMuLuList first fetches them, then reused on
     * every later tap without refetching.
     */
    private List<SelectListBean.Data> ceciList;
    private List<SelectListBean.Data> gradeList;
    private List<SelectListBean.Data> subjectList;
    private List<SelectListBean.Data> editionList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_main);
        // Registers this screen with the application's square group, the same group that the close
        // icon's exit_square call acts on.
        MyApplication.getInstance().addActivity_square(this);
        // Created before initRecyclerView, because the first refresh starts there and its onError
        // uses this manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initView();
        setStatusBar();
        initSelectView();
        initRecyclerView();
    }

    private void initView() {
        Button buttonQuestion = findViewById(R.id.button_question);
        Button buttonQuestionTeacher = findViewById(R.id.button_question_teacher);
        buttonQuestion.setOnClickListener(v -> {
            // isFastClick, keyed on the button's hash, gates repeated taps, and the login check
            // must also pass before the screen opens.
            if (SystemUtil.isFastClick(buttonQuestion.hashCode())) {
                if (Util.IsLogin(mContext)) {
                    startActivity(new Intent(mContext, SquareMyQuestionActivity.class));
                }
            }
        });
        buttonQuestionTeacher.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(buttonQuestionTeacher.hashCode())) {
                if (Util.IsLogin(mContext)) {
                    // getIgnoreInfo with type 1 receives the navigation as a callback, so the
                    // new-question screen opens only when that helper invokes it; the lambda
                    // returns null because the callback returns Kotlin Unit.
                    SquareUtilsKt.getIgnoreInfo(this, 1, () -> {
                        startActivity(new Intent(mContext, SquareNewQuestionActivity.class));
                        return null;
                    });
                }
            }
        });
    }

    private void initTitle() {
        ImageView ivWebBack, tvWebOff;
        ivWebBack = (ImageView) findViewById(R.id.iv_web_back);
        tvWebOff = (ImageView) findViewById(R.id.tv_web_off);
        ivWebBack.setOnClickListener(v -> finish());
        // The close icon calls exit_square on the application, while the back icon only finishes
        // this screen.
        tvWebOff.setOnClickListener(v -> MyApplication.getInstance().exit_square());
        EditText searchEdit = findViewById(R.id.edit_search);
        searchEdit.setHint("请输入需要查询的内容");
        // The search box cannot take focus or input and acts only as a button; it, the text view
        // and the surrounding layout all open the same search screen.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        TextView textView = findViewById(R.id.textview_search);
        textView.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(textView.hashCode())) {
                startActivity(new Intent(mContext, SquareSearchMainActivity.class));
            }
        });
        LinearLayout linearLayout = findViewById(R.id.linearlayout_search);
        linearLayout.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(linearLayout.hashCode())) {
                startActivity(new Intent(mContext, SquareSearchMainActivity.class));
            }
        });
        searchEdit.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(searchEdit.hashCode())) {
                startActivity(new Intent(mContext, SquareSearchMainActivity.class));
            }
        });
    }

    private void initSelectView() {
        tvCourseGrade = findViewById(R.id.tv_course_grade);
        tvCourseCeci = findViewById(R.id.tv_course_ceci);
        tvCourseXueke = findViewById(R.id.tv_course_xueke);
        tvCourseEdition = findViewById(R.id.tv_course_editon);

        reCourseGrade = findViewById(R.id.re_course_grade);
        reCourseCeci = findViewById(R.id.re_course_ceci);
        reCourseXueke = findViewById(R.id.re_course_xueke);
        reCourseEdition = findViewById(R.id.re_course_editon);

        // The numbers 1 to 4 select grade, ceci, subject and edition throughout this class, and
        // the same number is sent as the type parameter of the option request.
        reCourseGrade.setOnClickListener(view -> getSelectMuLuList(reCourseGrade, 1));
        reCourseCeci.setOnClickListener(view -> getSelectMuLuList(reCourseCeci, 2));
        reCourseXueke.setOnClickListener(view -> getSelectMuLuList(reCourseXueke, 3));
        reCourseEdition.setOnClickListener(view -> getSelectMuLuList(reCourseEdition, 4));
    }

    /**
     * Stops the refresh indicator and shows the empty view; the refresh listener hides it again at
     * the start of the next refresh.
     */
    private void setEmptyView() {
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks entry j as selected by setting its type to "1" and switches the matching label's arrow
     * to up; the popup's dismiss listener switches it back to down.
     */
    private void setSelectViewImg(List<SelectListBean.Data> list, int type, int j) {
        list.get(j).setType("1");
        if (type == 1) {
            tvCourseGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        } else if (type == 2) {
            tvCourseCeci.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        } else if (type == 3) {
            tvCourseXueke.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        } else if (type == 4) {
            tvCourseEdition.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.up), null);
        }
    }

    /**
     * Builds a popup for one filter and shows it below anchor. The selection callback stores the
     * picked id in the field for type and resets the label to its default text when that id is
     * "0". It then calls refresh so the list reloads from page 1 with the new filter. For example,
     * picking a grade entry whose id is "3" sets grade to "3", and the next request sends grade=3.
     */
    private void initPopWindow(List<SelectListBean.Data> list, int type, RelativeLayout anchor) {
        popWindow = new SquareSelectPopWindow(this, list, select -> {
            page = 1;
            if (type == 1) {
                grade = select.getId();
                if ("0".equals(grade)) {
                    tvCourseGrade.setText("年级");
                } else {
                    tvCourseGrade.setText(select.getName());
                }
            } else if (type == 2) {
                ceci = select.getId();
                if ("0".equals(ceci)) {
                    tvCourseCeci.setText("册次");
                } else {
                    tvCourseCeci.setText(select.getName());
                }
            } else if (type == 3) {
                subject = select.getId();
                if ("0".equals(subject)) {
                    tvCourseXueke.setText("学科");
                } else {
                    tvCourseXueke.setText(select.getName());
                }
            } else if (type == 4) {
                edition = select.getId();
                if ("0".equals(edition)) {
                    tvCourseEdition.setText("版本");
                } else {
                    tvCourseEdition.setText(select.getName());
                }
            }
            mRecyclerView.refresh();
        });

        // On API level 24 the popup is placed with showAtLocation at the anchor's window y plus
        // its height, so its top sits at the anchor's bottom edge; other levels use
        // showAsDropDown.
        if (Build.VERSION.SDK_INT < 24) {
            popWindow.showAsDropDown(anchor);
        } else if (Build.VERSION.SDK_INT == 24) {
            int[] position = new int[2];
            anchor.getLocationInWindow(position); //获取在当前窗口内的绝对坐标
            popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, position[1] + anchor.getHeight());
        } else {
            popWindow.showAsDropDown(anchor, 0, 0);
        }
        // Dismissing restores the down arrow on the label for this type and sets the window
        // background alpha back to 1.
        popWindow.setOnDismissListener(() -> {
            if (type == 1) {
                tvCourseGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            } else if (type == 2) {
                tvCourseCeci.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            } else if (type == 3) {
                tvCourseXueke.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            } else if (type == 4) {
                tvCourseEdition.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.down), null);
            }
            popWindow.backgroundAlpha(SquareMainActivity.this, 1f); //透明度
        });
    }


    /**
     * Sets up the list, its item clicks and its refresh and load-more listeners, then starts the
     * first load with refresh().
     */
    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.list);
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            animator.setChangeDuration(0);
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setItemAnimator(null);
        mDataAdapter = new SquareMainAdapter(mContext);

        mDataAdapter.setOnItemClickListener((view, i) -> {
            if (SystemUtil.isFastClick(i)) {
                // The clicked position indexes the adapter's data list, and the entry's id is
                // passed as squareId to the content screen.
                String id = mDataAdapter.getDataList().get(i).getId();
                Intent intent = new Intent(mContext, SquareContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("squareId", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // emptyView must be looked up before the refresh() call below, because both the refresh
        // listener and setEmptyView use it.
        emptyView = findViewById(R.id.empty_view);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // A refresh always restarts at page 1 and clears the existing rows before fetching, so
        // results from an old filter never mix with new ones.
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            page = 1;
            mDataAdapter.clear();
            getSquareList(page);
        });
        // Load-more is ignored unless the latest response code was 2000; in that case page is not
        // advanced either.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                page += 1;
                getSquareList(page);
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.refresh();
    }

    /**
     * Requests one page of questions with the current filters and a fixed page size of 10, then
     * fills the adapter from the callback. tempPage is captured so the callback knows whether it
     * is answering page 1, which decides between showing the empty view and setting the no-more
     * footer.
     */
    private void getSquareList(final int tempPage) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("grade", grade);
        params.put("ceci", ceci);
        params.put("edition", edition);
        params.put("subject", subject);
        params.put("page", "" + tempPage);
        params.put("pagesize", "10");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ASK_GET_ASK_SQUARE_LIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure the indicator is stopped, the error state is shown and the
                // keyboard is hidden. Retry runs refresh, which reloads from page 1 even if a
                // later page failed, and the finish action closes the activity.
                mRecyclerView.refreshComplete(1);
                multiStatePageManager.error();
                ViewGroup parent = findViewById(android.R.id.content);
                hideKeyboard(parent);
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> mRecyclerView.refresh());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                SquareQuestionItemBean bean = new Gson().fromJson(response, SquareQuestionItemBean.class);
                // Stored before the branches below, so a code other than 2000 also disables
                // further load-more.
                code = bean.getCode();
                if (code == 2000) {
                    mDataAdapter.addAll(bean.getData());
                    // A first page with fewer than 5 rows reports 10 to refreshComplete instead of
                    // its size. For example, 3 rows on page 1 pass 10, 3 rows on page 2 pass 3,
                    // and 10 rows on any page pass 10.
                    if (tempPage == 1 && bean.getData().size() < 5) {
                        mRecyclerView.refreshComplete(10);
                    } else {
                        mRecyclerView.refreshComplete(bean.getData().size());
                    }
                } else if (code == 2001) {
                    if (tempPage == 1) {
                        setEmptyView();
                    } else {
                        mRecyclerView.refreshComplete(1);
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    // Any other code stops the indicator and shows the server's message.
                    mRecyclerView.refreshComplete(1);
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    /**
     * Opens the option popup for one filter. A cached list is shown at once. Otherwise the options
     * are fetched with type as a parameter, stored in the matching field on a 2000 response and
     * then shown. A failed request shows a toast and no popup.
     */
    public void getSelectMuLuList(RelativeLayout anchor, final int type) {
        if (type == 1) {
            if (gradeList != null) {
                setPopWindowData(anchor, type, gradeList);
                return;
            }
        } else if (type == 2) {
            if (ceciList != null) {
                setPopWindowData(anchor, type, ceciList);
                return;
            }
        } else if (type == 3) {
            if (subjectList != null) {
                setPopWindowData(anchor, type, subjectList);
                return;
            }
        } else if (type == 4) {
            if (editionList != null) {
                setPopWindowData(anchor, type, editionList);
                return;
            }
        }
        if (!SystemUtil.isFastClick(anchor.hashCode())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ASK_GETSELECTLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                SelectListBean bean = new Gson().fromJson(response, SelectListBean.class);
                if (bean.getCode() == 2000) {
                    List<SelectListBean.Data> list = bean.getData();
                    if (type == 1) {
                        gradeList = list;
                    } else if (type == 2) {
                        ceciList = list;
                    } else if (type == 3) {
                        subjectList = list;
                    } else if (type == 4) {
                        editionList = list;
                    }
                    setPopWindowData(anchor, type, list);
                }
            }
        });
    }

    /**
     * Clears every entry's type to "0", finds the entry whose id equals the current filter id,
     * shows the popup, then marks that entry through setSelectViewImg.
     */
    private void setPopWindowData(RelativeLayout anchor, int type, List<SelectListBean.Data> list){
        String tempid = "0";
        if (type == 1) {
            tempid = grade;
        } else if (type == 2) {
            tempid = ceci;
        } else if (type == 3) {
            tempid = subject;
        } else if (type == 4) {
            tempid = edition;
        }
        // If no id matches, j stays 0 and the first entry is marked; if several entries share the
        // id, the last one wins, because j is overwritten on each match.
        int j = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setType("0");
            if (list.get(i).getId().equals(tempid)) {
                j = i;
            }
        }
        initPopWindow(list, type, anchor);
        setSelectViewImg(list, type, j);
    }


}
