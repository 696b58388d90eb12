/*
 * Runs a keyword search over square questions and shows the results as a paged, pull-to-refresh
 * list. Tapping the search text or pressing the keyboard's search key hides the keyboard and
 * triggers the list's refresh. The refresh listener resets page to 1, clears the adapter and calls
 * getSquareList. Load-more asks for the next page, but only while the last response code was 2000.
 * The fields page and code are shared between these listeners and the network callback, which
 * reads code 2001 as an empty result or the end of the list.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SquareSearchMainActivity extends BaseActivity {
    private LRecyclerView mRecyclerView = null;
    private SquareMainAdapter mDataAdapter = null;
    private EditText editSearch;

    /**
     * 1-based page counter. Refresh resets it to 1 and load-more increments it before each further
     * request.
     */
    private int page = 1;
    /**
     * Last response code from the server. It starts at 1, so load-more does nothing until a
     * response returns 2000. It is left unchanged on a network error.
     */
    private int code = 1;
    private LinearLayout emptyView;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_search_main);
        MyApplication.getInstance().addActivity_square(this);
        setStatusBar();
        // Injected before any request, because both callbacks of getSquareList switch its success
        // and error states.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initRecyclerView();

    }


    /**
     * Gives the search field focus every time the screen comes back to the front, not only on
     * first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();
    }

    private void initTitle() {
        ImageView back = findViewById(R.id.iv_web_back);
        ImageView tvOff = findViewById(R.id.tv_web_off);
        tvOff.setVisibility(View.GONE);
        back.setOnClickListener(v -> {
            finish();
        });
        editSearch = findViewById(R.id.edit_search);

        editSearch.setHint("请输入需要查询的内容");
        ImageView iv_search_clear = findViewById(R.id.iv_search_clear);
        // Clears the text, the loaded rows and the empty view together, so no results are left
        // showing for a keyword that is gone.
        iv_search_clear.setOnClickListener(v -> {
            editSearch.setText("");
            mDataAdapter.clear();
            emptyView.setVisibility(View.GONE);
        });
        TextView tv_search = findViewById(R.id.textview_search);
        tv_search.setOnClickListener(v -> {
            // Searches only when StringUtils.isNotEmptypro accepts the text. Calling refresh goes
            // through the refresh listener set in initRecyclerView, which resets to page 1 and
            // fetches.
            if (StringUtils.isNotEmptypro(editSearch.getText().toString())) {
                editSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                mRecyclerView.refresh();
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入需要查询的内容");
            }

        });
        // Uses the same checks and refresh path as the search text, but only for
        // IME_ACTION_SEARCH. Returning false leaves the event unconsumed.
        editSearch.setOnEditorActionListener((v, act, e) -> {
            if (act == EditorInfo.IME_ACTION_SEARCH) {
                if (StringUtils.isNotEmptypro(editSearch.getText().toString())) {
                    editSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                    mRecyclerView.refresh();
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入需要查询的内容");
                }
            }

            return false;
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text. INVISIBLE keeps its space
                // in the layout, so the field does not shift.
                if (StringUtils.isNotEmpty(s.toString())) {
                    iv_search_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_search_clear.setVisibility(View.INVISIBLE);

                }

            }
        });

    }

    private void initRecyclerView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        // Turns off change animations and then removes the animator altogether, so rows added by
        // addAll appear without animation.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            animator.setChangeDuration(0);
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setItemAnimator(null);
        mDataAdapter = new SquareMainAdapter(mContext);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's data list directly. The question id is passed to
            // SquareContentActivity under the key "squareId".
            String askId = mDataAdapter.getDataList().get(position).getId();
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("squareId", askId);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        emptyView = findViewById(R.id.empty_view);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        // Hides any earlier empty view and drops old rows before asking again for page 1, so a new
        // keyword never mixes with earlier results.
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            page = 1;
            mDataAdapter.clear();
            getSquareList(page, editSearch.getText().toString());
        });
        // When code is not 2000 (a 2001 "no more", another code, or no response yet), the page is
        // not advanced and no request is sent.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                page++;
                getSquareList(page, editSearch.getText().toString());
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");


    }


    /**
     * Sends a GET with the stored user id and key, the keyword, the page and a fixed page size of
     * 10. Its callbacks update code and the list.
     */
    private void getSquareList(int page, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("keyword", keyword);
        params.put("page", page + "");
        params.put("pagesize", "10");
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ASK_GET_ASK_SQUARE_LIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the refresh or load-more indicator and switches to the error state.
                        // Its retry listener calls refresh, so retrying always starts again from
                        // page 1.
                        mRecyclerView.refreshComplete(1);
                        multiStatePageManager.error();
                        final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> mRecyclerView.refresh());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        Gson gson = new Gson();
                        // Stores the code that load-more checks before it advances to the next
                        // page.
                        SquareQuestionItemBean askProductListBean = gson.fromJson(response, SquareQuestionItemBean.class);
                        code = askProductListBean.getCode();
                        if (code == 2000) {
                            // Rows are appended, so pages build up in order after the refresh
                            // listener has cleared page 1.
                            mDataAdapter.addAll(askProductListBean.getData());
                            // page here is the method's parameter, the page that was requested.
                            // For page 1 with fewer than 5 rows, for example 3, 20 is passed to
                            // refreshComplete. Otherwise the row count is passed, for example 10
                            // for a full page 2.
                            if (page == 1 && askProductListBean.getData().size() < 5) {
                                mRecyclerView.refreshComplete(20);
                            } else {
                                mRecyclerView.refreshComplete(askProductListBean.getData().size());
                            }
                        } else if (code == 2001) {
                            // 2001 on the first page shows the empty view. On a later page it
                            // stops the indicator and marks the list as having no more data.
                            if (page == 1) {
                                //如果是第一页，则显示空页面
                                setEmptyView();
                            } else {
                                mRecyclerView.refreshComplete(1);
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            // For any other code, the server's message is shown.
                            mRecyclerView.refreshComplete(1);
                            ToastUtil.showShort(getApplicationContext(), askProductListBean.getMsg());
                        }
                    }

                });
    }

    private void setEmptyView() {
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
    }
}
