/*
 * Builds the practice report from the question list passed in the launching intent. It grades each
 * question, computes a percentage score, and shows the time, the score and a grid of per-question
 * results. It then posts the answered choice questions to the server. initData must run first,
 * because initView reads score and arrayList, and upLoadPractiseData reads score, arrayList, cid,
 * time and signStr. dataList and arrayList hold the same ResultBean objects, so the rightType set
 * during grading is what the grid shows and what the upload filters on. The bottom button bar
 * stays hidden until the upload succeeds or is skipped.
 */
package com.jalririo.yingyudiandu.practise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.ResultReportAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.bean.UpLoadDataBean;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.PostFormBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PractiseReportActivity extends BaseActivity {

    //试题及答题结果的集合
    private final List<PractiseListBean.Data> dataList = new ArrayList<>();

    /**
     * Grading results, one ResultBean per question in dataList order; these are the same objects
     * the Data entries return from getResultBean(), so they feed both the result grid and the
     * upload.
     */
    private final ArrayList<ResultBean> arrayList = new ArrayList<>();

    private MultiStatePageManager multiStatePageManager;

    /**
     * Elapsed time taken from the intent extra; it is shown through
     * TimerUtil.convertSecToTimeString, sent as the times parameter and forwarded to the answers
     * viewer.
     */
    private long time = 0;

    /**
     * Sent with the upload, used to restart practice and to open the rank page; stays empty if the
     * intent has no cid extra.
     */
    private String cid = "";

    //成绩，上传接口需要
    private String score = "";

    //签名串信息，原样上传
    private String signStr = "";

    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_report);
        // Registers this activity through addActivity_practise; the close button later calls
        // exit_practise on the same application instance.
        MyApplication.getInstance().addActivity_practise(PractiseReportActivity.this);

        // 注入到目标Activity
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Grading must finish before the views are filled and before the upload, since both read
        // score and arrayList.
        initData();

        initView();

        //上传数据
        upLoadPractiseData();
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                // The data extra is a JSON array of questions; each element is turned back into
                // text and parsed into a Data, so a missing extra or unparsable array leaves
                // dataList empty.
                JSONArray array = JSON.parseArray(bundle.getString("data"));
                if (array != null) {
                    for (Object o : array) {
                        PractiseListBean.Data data = JSONObject.parseObject(o.toString(), PractiseListBean.Data.class);
                        dataList.add(data);
                    }
                }
            }

            if (bundle.containsKey("time")){
                time = bundle.getLong("time");
            }

            if (bundle.containsKey("cid")){
                cid = bundle.getString("cid");
            }

            if (bundle.containsKey("title")){
                title = bundle.getString("title");
            }

            if (bundle.containsKey("signStr")){
                signStr = bundle.getString("signStr");
            }
        }

        //总的正确率，用每道题的正确率和除以总的试题数量
        float totalRightNumbers = 0;
        //填空题组合题，算做一道试题
        int totalNumbers = 0;

        // Grades every question by type: type 5 gets rightType 5 and counts toward neither total,
        // type 4 is fill-in-the-blank with partial credit, and types 1 to 3 are choice questions
        // scored all or nothing.
        for (int i = 0; i < dataList.size(); i++) {
            if ("5".equals(dataList.get(i).getType())) {
                dataList.get(i).getResultBean().setRightType("5");
            } else if ("4".equals(dataList.get(i).getType())) {
                //填空题 type=4
                totalNumbers++;

                //填空题正确答案的集合
                ArrayList<String> rightAnswers = PractiseUtils.dealAnswersFormContent(PractiseUtils.dealTextSign(dataList.get(i).getQuestion()));
                //给json中缺少的tag赋值
                dataList.get(i).getRight().clear();
                // The correct blanks come from the question text via PractiseUtils and replace
                // whatever right list arrived in the JSON.
                dataList.get(i).getRight().addAll(rightAnswers);

                //我的答案的集合
                ArrayList<String> myAnswers = dataList.get(i).getResultBean().getOptionId();
                //清空Answers的原有值
                dataList.get(i).getAnswers().clear();

                // Rebuilds Answers as one entry per correct blank, pairing blank k with the user's
                // k-th answer; the comparison ignores all whitespace and line breaks, so "a b"
                // matches "ab".
                for (int k = 0; k < rightAnswers.size(); k++) {
                    PractiseListBean.Answers answers = new PractiseListBean.Answers();

                    //填空题的name和Content设置的一样
                    answers.setName(StringUtilKt.filterWhitespaceAndLineBreaks(rightAnswers.get(k).trim()));
                    answers.setContent(StringUtilKt.filterWhitespaceAndLineBreaks(rightAnswers.get(k).trim()));

                    //添加我的填空答案
                    if (myAnswers.size() != 0) {
                        if (myAnswers.get(k) != null) {
                            answers.setUserAnswer(myAnswers.get(k).trim());
                            if (StringUtilKt.filterWhitespaceAndLineBreaks(rightAnswers.get(k).trim()).equals(StringUtilKt.filterWhitespaceAndLineBreaks(myAnswers.get(k).trim()))) {
                                answers.setRight(true);
                            } else {
                                answers.setRight(false);
                            }
                        } else {
                            answers.setRight(false);
                        }
                    } else {
                        answers.setRight(false);
                    }

                    //Answers的每一个答案都添加进去
                    dataList.get(i).getAnswers().add(answers);
                }

                //根据填空题的答案做正确和错误判断
                if (myAnswers.size() != 0) {

                    //本题有多少填空
                    int fillInBlanksNumbers = myAnswers.size();
                    //做对的fill in blanks
                    int rightNumbers = 0;
                    //做错的fill in blanks
                    int wrongNumbers = 0;
                    //是否有填写了但答错的空
                    boolean highLight = false;
                    // Walks the user's answers blank by blank; highLight records whether any wrong
                    // blank was actually filled in, which separates a wrong attempt from an empty
                    // one.
                    for (int j = 0; j < myAnswers.size(); j++) {
                        //去掉填空中答案的所有空白和换行
                        String myAnswer = myAnswers.get(j) == null ? "" : StringUtilKt.filterWhitespaceAndLineBreaks(myAnswers.get(j).trim());

                        if (StringUtilKt.filterWhitespaceAndLineBreaks(rightAnswers.get(j).trim()).equals(myAnswer)) {
                            rightNumbers++;
                        } else {
                            //填写了但答错
                            if (StringUtils.isNotEmptypro(myAnswer)) {
                                highLight = true;
                            }
                            wrongNumbers++;
                        }
                    }

                    //判断本题几个填空是全对还是部分对，还是全部答错
                    if (rightNumbers == fillInBlanksNumbers) {
                        // rightType 1 means every blank is right, 2 none right with at least one
                        // filled, 4 none right and all empty, 3 a mix; for example 3 blanks with 2
                        // right gives 3.
                        dataList.get(i).getResultBean().setRightType("1");
                    } else if (wrongNumbers == fillInBlanksNumbers) {
                        //全部做错，说明一个都没有做对
                        if (highLight) {
                            dataList.get(i).getResultBean().setRightType("2");
                        } else {
                            dataList.get(i).getResultBean().setRightType("4");
                        }
                    } else {
                        dataList.get(i).getResultBean().setRightType("3");
                    }

                    // Partial credit: 2 of 3 blanks right adds 0.667 to the running total.
                    totalRightNumbers += (float) rightNumbers / fillInBlanksNumbers;

                } else {
                    // With no answers at all the question is marked unanswered (rightType 4) but
                    // still counts in totalNumbers, which lowers the score.
                    dataList.get(i).getResultBean().setRightType("4");
                }

            } else if ("3".equals(dataList.get(i).getType()) || "2".equals(dataList.get(i).getType()) || "1".equals(dataList.get(i).getType())) {
                totalNumbers++;
                //准备正确答案的集合
                ArrayList<String> rightOption = dataList.get(i).getRight();
                //自己选项答案的集合
                ArrayList<String> myAnswer = dataList.get(i).getResultBean().getOptionId();

                List<PractiseListBean.Answers> answerList = dataList.get(i).getAnswers();

                // Flags each option whose name is in the right list, so the viewer can mark the
                // key whatever was chosen.
                for (int j = 0; j < answerList.size(); j++) {
                    String optionContent = answerList.get(j).getName();

                    if (rightOption.contains(optionContent)) {
                        answerList.get(j).setRight(true);
                    } else {
                        answerList.get(j).setRight(false);
                    }
                }

                //选择题
                if (myAnswer.size() != 0) {
                    // Full credit needs the same count and every correct option chosen, in any
                    // order: right [A, C] with chosen [C, A] gives rightType 1, while chosen [A]
                    // gives 2.
                    if (rightOption.size() == myAnswer.size()) {
                        if (myAnswer.containsAll(rightOption)) {
                            dataList.get(i).getResultBean().setRightType("1");
                            // After the loop, score is round(totalRightNumbers / totalNumbers ×
                            // 100); for example 4 graded questions with 2 right choices and a
                            // 2-of-3 fill-in give 2.667 / 4 → 67. With no graded questions, 0/0 is
                            // NaN and Math.round returns 0.
                            totalRightNumbers++;
                        } else {
                            dataList.get(i).getResultBean().setRightType("2");
                        }

                    } else {
                        dataList.get(i).getResultBean().setRightType("2");
                    }
                } else {
                    // No option chosen counts as unanswered, which also keeps the question out of
                    // the upload.
                    dataList.get(i).getResultBean().setRightType("4");
                }
            }

            //将结果也保存到单独的ResultBean里面
            arrayList.add(dataList.get(i).getResultBean());
        }

        //做题成绩 = 总正确数/试题总数  * 100
        score =String.valueOf(Math.round((double) totalRightNumbers / totalNumbers * 100.0));
    }

    /**
     * Fills the header, time, score and result grid from fields set in initData.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_home_title)).setText("练习报告");
        ImageView iv_off = findViewById(R.id.tv_web_off);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        iv_off.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(v -> finish());

        // The close button ends the whole practise group through the application instead of only
        // this screen.
        iv_off.setOnClickListener(v -> MyApplication.getInstance().exit_practise());

        RecyclerView recyclerView = findViewById(R.id.recyclerview_result);
        // Five results per row; the adapter receives arrayList only at the end of this method,
        // after every listener is set.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        ResultReportAdapter adapter = new ResultReportAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Tapping a result opens the answers viewer at that question; dataList is serialized with
        // Gson at click time, so it carries the graded Answers and rightType values built in
        // initData.
        adapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(PractiseReportActivity.this, PractiseViewAnswersActivity.class);
            Gson gson = new Gson();
            String gsonString = gson.toJson(dataList);
            Bundle bundle = new Bundle();
            //试题列表
            bundle.putString("data", gsonString);
            //默认从那一个题目位置开始观看
            bundle.putInt("position", position);
            bundle.putString("title", title);
            bundle.putLong("time", time);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        ((TextView) findViewById(R.id.textview_time)).setText(TimerUtil.convertSecToTimeString(time));
        ((TextView) findViewById(R.id.textview_accuracy)).setText(score+"%");
        TextView back_continue = findViewById(R.id.back_continue);
        TextView check_answers = findViewById(R.id.tv_check_answers);
        TextView tv_rank = findViewById(R.id.tv_rank);
        // Acts only when SystemUtil.isFastClick() returns true; it restarts practice for the same
        // cid and title and finishes this report so it does not stay on the back stack.
        back_continue.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(mContext, PractiseContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", cid);
                bundle.putString("title", title);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                finish();
            }
        });
        // Opens the same viewer as a grid tap, but starts at the first question.
        check_answers.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(
                        PractiseReportActivity.this,
                        PractiseViewAnswersActivity.class);
                Gson gson = new Gson();
                String gsonString = gson.toJson(dataList);
                Bundle bundle = new Bundle();
                //试题列表
                bundle.putString("data", gsonString);
                bundle.putString("title", title);
                //默认从第一个题目位置开始观看
                bundle.putInt("position", 0);
                bundle.putLong("time", time);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Opens the rank page for the same cid.
        tv_rank.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(mContext, PractiseRankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", cid);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        adapter.setDataList(arrayList);
    }

    /**
     * Collects graded choice questions for upload; fill-in and type 5 items are never sent, but
     * their presence still forces a request so the score and time get posted.
     */
    private void upLoadPractiseData() {
        //需要上传服务端的数据集合，其中排除了未作答的题
        ArrayList<UpLoadDataBean> upLoadDataBeans = new ArrayList<>();
        //是否包含选择题以外的题型
        boolean loadOtherType = false;

        for (int i = 0; i < arrayList.size(); i++) {
            if ("1".equals(arrayList.get(i).getType()) || "2".equals(arrayList.get(i).getType()) || "3".equals(arrayList.get(i).getType())) {
                // Unanswered choice questions are left out; chosen option ids are joined with
                // commas, so [A, C] becomes "A,C" and a single choice has no trailing comma.
                if (!"4".equals(arrayList.get(i).getRightType())) {
                    ArrayList<String> optionId = arrayList.get(i).getOptionId();
                    String selectOptionId = "";
                    for (int j = 0; j < optionId.size(); j++) {
                        if (j < optionId.size() - 1) {
                            selectOptionId = selectOptionId.concat(optionId.get(j)).concat(",");
                        } else {
                            selectOptionId = selectOptionId.concat(optionId.get(j));
                        }
                    }
                    UpLoadDataBean upLoadDataBean = new UpLoadDataBean();
                    upLoadDataBean.setId(arrayList.get(i).getId());
                    upLoadDataBean.setType(arrayList.get(i).getType());
                    upLoadDataBean.setSelected(selectOptionId);
                    upLoadDataBeans.add(upLoadDataBean);
                }

            } else {
                loadOtherType = true;
            }
        }
        //没有需要上传的数据时直接显示底部按钮
        if (upLoadDataBeans.isEmpty() && !loadOtherType) {
            showBottom();
            return;
        }

        Gson gson = new Gson();
        String josn = gson.toJson(upLoadDataBeans);
        // The JSON list is Base64-encoded without line breaks and sent as tilist, with score,
        // times, cid and signStr passed through unchanged.
        String upLoad = Base64.encodeToString(josn.getBytes(), Base64.NO_WRAP);

        String url = NetConfig.PRACTISE_UPLOAD_SCORE;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("score", score);
        params.put("times", String.valueOf(time));
        params.put("cid", cid);
        params.put("tilist", upLoad);
        params.put("sign_str", signStr);

        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // On failure the exception goes to Bugly and the error page is shown. Retry
                    // re-runs the whole upload when isFastClick() returns true, and the finish
                    // listener closes the report; the bottom bar stays hidden.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CrashReport.postCatchedException(e);
                        multiStatePageManager.error();
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //网络恢复重试事件
                            if (SystemUtil.isFastClick()){
                                upLoadPractiseData();
                            }

                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    // Any response counts as success and the body is not parsed; the page returns
                    // to its normal state and the bottom bar is shown.
                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        showBottom();
                    }
                });


    }

    /**
     * Reveals the bottom bar; it is called only after the upload succeeds or is skipped.
     */
    private void showBottom() {
        LinearLayout bottom = findViewById(R.id.linearLayout_bottom);
        bottom.setVisibility(View.VISIBLE);
    }


}
