/*
 * Looks up one English word on the server and routes the user by the result. Pressing the
 * keyboard's search action or the search button checks that the text is not empty, hides the
 * keyboard and calls getSearchWord. That method sends uid, key and the word. At least one entry
 * opens WordContentActivity with the raw JSON; an empty list shows an in-production dialog; any
 * other code shows a not-found message. Two state managers split the display: one covers the whole
 * page for network errors, the other only the ll_empty area for the not-found state.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SearchWordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page-wide state manager: error() on a failed request, and success() on every response,
     * including a not-found one.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * Covers only the ll_empty region: empty() shows the not-found text there, and success() hides
     * it after a hit or after the clear icon.
     */
    private MultiStatePageManager multiStatePageManagerEmpty;
    private WordListBean searchWordListBean;
    /**
     * Wait dialog of the latest request; a new search overwrites it, so both callbacks close
     * whichever dialog was opened last.
     */
    private Dialog mDialog;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_word);
        // Adds this screen to the application's word-section activity list, the same call the
        // other word screens make in onCreate.
        MyApplication.getInstance().addActivity_englishword(this);
        initView();
    }

    private void initView() {

        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Injected on the ll_empty view rather than the activity, so its states do not hide the
        // search bar.
        multiStatePageManagerEmpty = MultiStatePageManager.inject(findViewById(R.id.ll_empty));

        ImageView iv_search_exit = (ImageView) findViewById(R.id.iv_search_exit);
        LinearLayout ll_iv_search_exit = (LinearLayout) findViewById(R.id.ll_iv_search_exit);
        iv_search_exit.setOnClickListener(this);
        ll_iv_search_exit.setOnClickListener(this);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        ImageView iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        iv_search_clear.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.ed_seacheshengzi);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    iv_search_clear.setVisibility(View.VISIBLE);

                } else {
                    iv_search_clear.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Returns true only when a search was started, consuming the action; on empty input it
        // shows a toast and returns false, leaving the action to the default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String word = editText.getText().toString();
                if (StringUtils.isNotEmpty(word)) {
                    hideKeyboard(editText);
                    getSearchWord(word);
                    return true;
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
            }
            return false;
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

    }

    private void getSearchWord(String word) {
        // Opened before the request is built; both onError and onResponse close it first.
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("word", word);

        //APPkey应用认证
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.WORD_SEARCH;
        // Connect and read timeouts are 8000 ms each; exceeding either lands in onError.
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                DialogWhiteUtils.closeDialog(mDialog);
                // Retry re-sends the word captured by this call, not the field's current text, so
                // the failed search is repeated even if the user typed meanwhile.
                multiStatePageManager.error();
                ViewGroup view = findViewById(android.R.id.content);
                hideKeyboard(view);
                setStatusBar();
                //点击重试
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    //防抖动
                    if (!SystemUtil.isFastClick()) return;
                    getSearchWord(word);
                });
                //点击关闭
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                // success() runs before the code is checked, so the error overlay clears even when
                // the server answers with a failure code.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                setStatusBar();
                com.google.gson.Gson gson = new Gson();
                searchWordListBean = gson.fromJson(response, WordListBean.class);
                // Only code 2000 counts as found; with 3 entries the content screen opens, with 0
                // the dialog shows, and any other code goes to Error(), which shows a fixed
                // not-found text rather than the server message.
                if (searchWordListBean.getCode() == 2000) {
                    multiStatePageManagerEmpty.success();
                    if (searchWordListBean.getData().size() > 0) {
                        Intent intent = new Intent(SearchWordActivity.this, WordContentActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole response JSON travels in the bundle together with from set to
                        // "0", not just the word.
                        bundle.putString("from", "0");
                        bundle.putString("response", response);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showDialog();
                    }
                } else {
                    Error();
                }
            }
        });


    }


    private void Error() {
        multiStatePageManagerEmpty.empty("没有找到这个词");
    }

    /**
     * Single-button notice; its button only dismisses the dialog, so the user stays on the search
     * screen to try another word.
     */
    private void showDialog() {
        AlertDialog mAlertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();
        mAlertDialog.setOnClickListener(R.id.buyactivity_sure, view -> mAlertDialog.dismiss());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the exit icon and its surrounding layout close the screen.
            case R.id.ll_iv_search_exit:
                finish();
                break;
            case R.id.iv_search_exit:
                finish();
                break;
            case R.id.tv_search:
                //防抖动
                if (!SystemUtil.isFastClick()) return;
                // Same check as the keyboard search action, with the click first passed through
                // SystemUtil.isFastClick.
                String word = editText.getText().toString();
                if (StringUtils.isNotEmpty(word)) {
                    hideKeyboard(editText);
                    getSearchWord(word);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
                break;
            case R.id.iv_search_clear:
                // Setting "" also fires afterTextChanged, which hides the clear icon; success()
                // then removes any not-found message.
                editText.setText("");
                multiStatePageManagerEmpty.success();
                break;
            default:
                break;
        }
    }
}
