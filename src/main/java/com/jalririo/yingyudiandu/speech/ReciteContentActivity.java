/*
 * Runs a recitation drill for the selected lines: every CJK character is shown masked as "＿", and
 * the microphone is streamed to a speech transcriber that has word-level results turned on.
 * onCreate runs initView, InitData and then start, and that order is required, because start uses
 * the masked text, token, client and handler that InitData prepares. Recognizer callbacks post
 * messages to MyHandler, which matches each recognized word against the current or next clause,
 * literally or by pinyin. Matched characters are revealed in black, and masks skipped over are
 * revealed in red and recorded as errors. over() sends the counts, the error ranges and the
 * original text to ReciteResultsActivity and then finishes this screen.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriberWithRecorder;
import com.alibaba.idst.util.SpeechTranscriberWithRecorderCallback;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.speech.bean.Transcription;
import com.jalririo.yingyudiandu.utils.Chinese2Pinyin;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//背诵界面
public class ReciteContentActivity extends BaseActivity {
    private TextView tishi_content;
    /**
     * Selected lines joined with a trailing "\n" after each one; every index into it matches the
     * same index in Strings and stringBuilder, so positions found here can be applied to the
     * masked text directly.
     */
    private String ss = "";
    /**
     * Masked text being revealed; matched characters are written back in black and skipped ones in
     * red.
     */
    private SpannableStringBuilder stringBuilder;
    /**
     * Clauses of ss split at Chinese punctuation, with line breaks removed and empty pieces
     * dropped; recognition moves through them in order.
     */
    private String[] array;
    /**
     * Clause count, set from array.length; a next clause exists only while aindex < tindex - 1.
     */
    private int tindex = 0;
    /**
     * Copy of ss in which each CJK character is replaced by "＿"; start() rebuilds stringBuilder
     * from it.
     */
    private String Strings="";
    private Toolbar toolbar;
    private TextView tv_recite_content,tv_recite_content2, tv_recite_name;
    private TextView tv_home_title, tv_author_name;
    private ImageView tv_web_off;
    private SpeechTranscriberWithRecorder speechTranscriber;
    private TextView mResultEdit;
    private Button btn_over;
    /**
     * aindex is the clause being recited, and aindex_s mirrors it for the hint button. oneindex is
     * the character offset inside the current clause just past the last accepted word, so later
     * words are searched from there.
     */
    private int aindex = 0,aindex_s=0,oneindex=0,twoindex;
    /**
     * Offset in the pinyin of the current clause just past the last accepted word; it plays the
     * role of oneindex for pinyin matches.
     */
    private int onepingyinindex=0;
    /**
     * Position in ss just after the last accepted word; the next word is searched for from here.
     */
    private int mainindex=0;
    private NlsClient client;
    private static MyHandler handler;
    /**
     * Static, so it keeps counting across instances in the same process; start() increments it and
     * saves it under the "tiyan" preference.
     */
    private static int tiyan;
    /**
     * Position in ss where the word currently being accepted begins.
     */
    private int contentindex=0;
    /**
     * Set when a clause identical to the one just finished is skipped, so the hint shows
     * array[aindex_s] itself rather than the clause after it.
     */
    private Boolean is_index=false;
    /**
     * Becomes true once the first word is accepted; only then can a word match the next clause,
     * and only then can the "no masks left" check end the session.
     */
    private Boolean is_Start=false;
    /**
     * True when pinyin for special readings was supplied; only then are the whitelist lists
     * consulted.
     */
    private Boolean is_Special = false;
    private VoiceLineView voiceLineView;
    /**
     * Error ranges as {first skipped position, last skipped position} in ss; over() sends them as
     * JSON under "position".
     */
    private List<int[]> Errorlist = new ArrayList<int[]>();
    private RelativeLayout tv_tishi,rl_huadong;
    private String token, jilu_id = "", shi_name, shi_id, shi_author, model_id, shi_dynasty, type;
    private ArrayList<String> select_content,list_select_special_cn,list_select_special_pinyin;
    private ArrayList<String> select_content_id;
    private ImageView iv_tishi;
    /**
     * Prefix of ss that ends at the clause being matched; accepted words are located in it so a
     * match cannot land in later text.
     */
    private String newcontent="";
    private String nextcontentarry;
    /**
     * tishi_count counts hint taps and Error_num counts characters revealed as wrong. usetime and
     * time are seconds counted by messages 5 and 7, and x is the content height in pixels past
     * which the text scrolls, 700 until the view is measured.
     */
    private int tishi_count = 0, Error_num = 0, usetime = 0,time=0,x=700;
    private String secect_id;
    private ScrollView sc_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite2);
        MyApplication.getInstance().addActivity_recite(ReciteContentActivity.this);
        MyApplication.getInstance().addActivity_recite_ceci(ReciteContentActivity.this);
        // initView must come first because InitData sets text on these views, and InitData must
        // run before start, which needs the client, handler, token and masked text.
        initView();
        InitData();
        start();
    }

    //初始化控件
    private void initView() {
        tv_web_off = findViewById(R.id.tv_web_off);
        // The exit control is always shown on this screen.
        tv_web_off.setVisibility(View.VISIBLE);
        tv_recite_content = findViewById(R.id.tv_recite_content);
        tv_recite_content2 = findViewById(R.id.tv_recite_content2);
        tv_home_title = findViewById(R.id.tv_home_title);
        btn_over = findViewById(R.id.btn_over);
        tv_recite_name = findViewById(R.id.tv_recite_name);
        tv_author_name = findViewById(R.id.tv_author_name);
        tv_home_title.setText("背诵");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The toolbar's back arrow closes the screen without calling over(), so no results screen
        // is opened.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_tishi = findViewById(R.id.rv_tishi);
        iv_tishi = findViewById(R.id.iv_tishi);
        sc_view = findViewById(R.id.sc_view);
        rl_huadong= findViewById(R.id.rl_huadong);
        mylistener = new Mylistener();
        btn_over.setOnClickListener(mylistener);
        tv_tishi.setOnClickListener(mylistener);

        tv_web_off.setOnClickListener(mylistener);
        // The post runs after layout, when the scroll view has a real height; until then x keeps
        // its default of 700.
        sc_view.post(new Runnable() {
            @Override
            public void run() {
                x=sc_view.getHeight();
            }
        });

        mResultEdit = findViewById(R.id.dan_ju_content);
        // mResultEdit holds the latest recognized sentence, and changes to it drive the idle timer
        // and the hint and completion checks.
        mResultEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any change to the recognized text counts as activity and resets the idle counter
                // that message 7 checks.
                time=0;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Volume 0 is sent to the wave view, and the hint-hiding and completion checks
                    // of case 3 run again.
                    Message message = new Message();
                    message.arg1 = 0;
                    message.what = 3;
                    handler.sendMessage(message);
            }
        });
        voiceLineView = findViewById(R.id.voicLine);
        tishi_content = findViewById(R.id.tishi_content);

    }

    //初始化数据
    private void InitData() {
        select_content = new ArrayList<>();
        select_content_id = new ArrayList<>();
         Intent intent = getIntent();
        // Token and optional custom model id come from preferences and are only used when start()
        // configures the transcriber.
        token = SharepUtils.getAli_token(mContext);
        model_id = SharepUtils.getAli_model(mContext);
         select_content_id= intent.getStringArrayListExtra("select_id");
        select_content = intent.getStringArrayListExtra("select");
         list_select_special_cn= intent.getStringArrayListExtra("select_id_special_cn");
         list_select_special_pinyin = intent.getStringArrayListExtra("select_id_special_pinyin");
         shi_name = intent.getStringExtra("shi_name");
         this.shi_author = intent.getStringExtra("shi_author");
         this.shi_dynasty = intent.getStringExtra("shi_dynasty");
         shi_id = intent.getStringExtra("shi_id");
         this.type = intent.getStringExtra("type");
        // Type "1" centres the text and type "2" aligns it left; any other value keeps the
        // layout's gravity.
        if (this.type != null && this.type.equals("1")) {
            tv_recite_content.setGravity(Gravity.CENTER);
        } else if (this.type != null && this.type.equals("2")) {
            tv_recite_content.setGravity(Gravity.LEFT);

        }
        tv_recite_name.setText(shi_name);
        // The literal string "null" is treated the same as a missing value; the dynasty and author
        // are joined with "·" only when both are present.
        if (this.shi_author != null && this.shi_dynasty != null && !this.shi_author.equals("null") && !this.shi_dynasty.equals("null")) {
            tv_author_name.setText(this.shi_dynasty + "·" + this.shi_author);
        } else if (this.shi_dynasty != null && !this.shi_dynasty.equals("null")) {
            tv_author_name.setText(this.shi_dynasty);
        } else if (this.shi_author != null && !this.shi_author.equals("null")) {
            tv_author_name.setText(this.shi_author);
        }
        // For lines "床前明月光，" and "疑是地上霜。" this gives "床前明月光，\n疑是地上霜。\n".
        ss = "";
        for (int i=0;i<select_content.size();i++){
            ss+=select_content.get(i)+"\n";
        }
        // Each whitelist pinyin entry is turned into the capitalised, space-free form by
        // changeWord, e.g. "ming yue" becomes "MingYue", so it can be compared with the pinyin
        // that the matching code searches.
        if(list_select_special_pinyin!=null&&list_select_special_pinyin.size()>0) {
            for (int i = 0; i < list_select_special_pinyin.size(); i++) {
                list_select_special_pinyin.set(i, changeWord(list_select_special_pinyin.get(i)));
            }
            is_Special = true;
        }else {
            is_Special=false;
        }
        // isChineseByBlock returns one character for each input character, so Strings always has
        // exactly the length of ss.
        for (int i = 0; i < ss.length(); i++) {
            Strings += isChineseByBlock(ss.charAt(i));
        }
        tv_recite_content.setText(Strings);
        stringBuilder = new SpannableStringBuilder(Strings);
        // The example above splits into "床前明月光", "\n疑是地上霜" and "\n", which the next two loops
        // reduce to two clauses.
        array = ss.split("，|。|！|：|……|、|。”|？”|！”");// 设置分隔符号
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            // Line breaks are removed only from the clauses; ss keeps them, so clause text is
            // searched for in ss rather than counted from it.
            array[i] = array[i].replaceAll("(\r\n|\r|\n|\n\r)", "");
        }
        for (int i = 0; i < array.length; i++) {
            if (!array[i].equals("") && array[i] != null && !array[i].equals("null") && !array[i].equals("")) {
                list.add(array[i]);
            }
        }
        array = list.toArray(new String[list.size()]);
        list.clear();
        tindex = array.length;
        // Matching starts with newcontent covering the first clause; the handler extends it one
        // clause at a time.
        newcontent = "" + array[0];
        String allstr = "";
        for (int i = 0; i < array.length; i++) {
            allstr += array[i];
        }
        // Both are created here so that start() can create the transcriber and post the timer
        // messages right after.
        client = new NlsClient();
        handler = new MyHandler(ReciteContentActivity.this);
    }

    private ReciteContentActivity.Mylistener mylistener;

    /**
     * Handles the finish button, the hint toggle and the exit control.
     */
    class Mylistener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_over:
                    over();
                    break;
                case R.id.rv_tishi:
                    // Each tap flips the hint's visibility and swaps the icon to match.
                    if (tishi_content.getVisibility() == View.VISIBLE) {
                        tishi_content.setVisibility(View.INVISIBLE);
                        iv_tishi.setImageResource(R.drawable.point_out);
                    } else {
                        tishi_content.setVisibility(View.VISIBLE);
                        iv_tishi.setImageResource(R.drawable.point_out_selected);
                    }
                    try {

                        // The hint shows at most the first three characters of the clause expected
                        // next; a clause shorter than three is shown whole.
                        if (aindex < array.length - 1) {
                            // Every tap is counted, whether it shows the hint or hides it, and the
                            // count is reported to the results screen as "tip".
                            tishi_count++;
                            if (aindex == 0) {
                                // Before any word is accepted, the expected clause is the first
                                // one; after that, with aindex still 0, it is the second.
                                if (is_Start) {
                                    if (array[1].length() < 3) {
                                        tishi_content.setText(array[1]);
                                    } else {
                                        tishi_content.setText(array[1].substring(0, 3));
                                    }
                                } else {
                                    if (array[0].length() < 3) {
                                        tishi_content.setText(array[0]);
                                    } else {
                                        tishi_content.setText(array[0].substring(0, 3));
                                    }
                                }
                            } else {
                                // After a repeated clause was skipped, aindex_s already points at
                                // the clause expected next.
                                if (is_index) {
                                    if (array[(aindex_s)].length() < 3) {
                                        tishi_content.setText(array[(aindex_s)]);
                                    } else {
                                        tishi_content.setText(array[(aindex_s)].substring(0, 3));
                                    }
                                }else {
                                    if (array[(aindex_s+1)].length() < 3) {
                                        tishi_content.setText(array[(aindex_s+1)]);
                                    } else {
                                        tishi_content.setText(array[(aindex_s+1)].substring(0, 3));
                                    }
                                }
                            }

                        } else {
                            // On the last clause the hint always shows the start of that clause.
                            tishi_count++;
                            if (array[array.length - 1].length() < 3) {
                                tishi_content.setText(array[array.length - 1]);
                            } else {
                                tishi_content.setText(array[array.length - 1].substring(0, 3));
                            }

                        }
                    } catch (Exception e) {

                    }
                    break;
                case R.id.tv_web_off:
                    // Leaves recitation through the application-level exit call.
                    MyApplication.getInstance().exit_recite();
                    break;
            }

        }
    }

    /**
     * Ends the session: it stops recording, reveals and counts every character not yet recited,
     * opens the results screen and then finishes this one.
     */
    private void over() {
        if (speechTranscriber != null) {
            speechTranscriber.stop();
        }
        mainindex=0;
        is_Start=false;
        aindex=0;
        tindex=array.length;
        mainindex=0;
        contentindex=0;

        // If a mask remains before the final "\n", the range from that mask to the last real
        // character is an error; for ss "床前明月光\n" with nothing recited, this adds {0, 4}.
        if(stringBuilder.toString().indexOf("＿")>=0&&stringBuilder.toString().indexOf("＿")<ss.length()-1){
            int [] i=new int[]{stringBuilder.toString().indexOf("＿"),ss.length()-2};
            Errorlist.add(i);
        }
        // Reveals every remaining mask before the trailing "\n" in red, adding one to Error_num
        // for each.
        replace_info(stringBuilder.toString(),ss.length()-1);
        tv_recite_content.setText(stringBuilder);
        Gson gson = new Gson();
        // Errorlist serialises as a JSON array of two-number arrays.
        String json = gson.toJson(Errorlist);
        Log.e("zjq-json", json);
        Intent intent = new Intent(ReciteContentActivity.this, ReciteResultsActivity.class);
        intent.putExtra("jilu_id", jilu_id);
        intent.putExtra("shi_name", shi_name);
        intent.putExtra("shi_author", shi_author);
        intent.putExtra("shi_dynasty", shi_dynasty);
        intent.putExtra("shi_id", shi_id);
        intent.putExtra("cuo", Error_num + "");
        intent.putExtra("tip", tishi_count + "");
        intent.putExtra("use_time", usetime + "");
        intent.putExtra("position", json);
        intent.putExtra("content", ss);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("select", select_content);
        intent.putStringArrayListExtra("select_id", select_content_id);
        intent.putStringArrayListExtra("select_id_special_cn", list_select_special_cn);
        intent.putStringArrayListExtra("select_id_special_pinyin", list_select_special_pinyin);
        startActivity(intent);
        // The results screen is started first, and then message 6 finishes this one through the
        // handler.
        usetime = 0;
        handler.sendEmptyMessage(6);
    }

    private void start() {
        // Each session increments the static counter and stores it as a string.
        tiyan++;
        SharedPreferences.Editor editor = getSharedPreferences("tiyan", MODE_PRIVATE).edit();
        editor.putString("tiyan", tiyan + "");
        editor.apply();

        // Resets the display to the fully masked text.
        stringBuilder = new SpannableStringBuilder(Strings);
        tv_recite_content.setText(stringBuilder);

        MyCallback callback = new MyCallback();
        // The transcriber records from the microphone itself and reports through MyCallback.
        speechTranscriber = client.createTranscriberWithRecorder(callback);
        speechTranscriber.setToken(token);
        String appkey = SharepUtils.getAli_Appkey(mContext);
        // The app key from preferences is used when present; otherwise a fixed literal is set.
        if (StringUtils.isNotEmptypro(appkey)) {
            speechTranscriber.setAppkey(appkey);
        } else {
            speechTranscriber.setAppkey("YOUR_ALI_APPKEY");
        }
        // The analytics event name has the app key appended.
        MobclickAgent.onEvent(ReciteContentActivity.this,"yuwenbeisong"+appkey);
        // Intermediate results are used only to animate the wave view (message 3); matching runs
        // on sentence-end and completion results.
        speechTranscriber.enableIntermediateResult(true);
        speechTranscriber.enablePunctuationPrediction(false);
        speechTranscriber.enableInverseTextNormalization(true);
        //开启词级别识别结果
        Map paramap = new HashMap();
        // Word-level results are needed because case 1 matches each word in payload.words
        // separately.
        paramap.put("enable_words",true);
        String ujson = new Gson().toJson(paramap);
        speechTranscriber.setParams(ujson);
        speechTranscriber.setMaxSentenceSilence(800);
        // A custom model is set only when an id was stored.
        if (StringUtils.isNotEmptypro(model_id)) {
            speechTranscriber.setCustomizationId(model_id);
        }
        speechTranscriber.start();
        // Message 5 starts the once-per-second use timer and message 7 the once-per-second idle
        // check.
        handler.sendEmptyMessage(5);
        handler.sendEmptyMessage(7);
    }


    /**
     * Runs on the recognizer's side; apart from writing time and calling clearResult, it only
     * forwards results to the handler.
     */
    private class MyCallback implements SpeechTranscriberWithRecorderCallback {
        @Override
        public void onTranscriptionStarted(String name, int status) {
        }

        @Override
        public void onSentenceBegin(String name, int status) {
        }

        /**
         * The final sentence JSON is sent as message 1 for word matching.
         */
        @Override
        public void onSentenceEnd(String result, int status) {
            Message message = new Message();
            message.obj = result;
            message.what = 1;
            handler.sendMessage(message);
        }

        /**
         * Only the volume shown on the wave view is sent (30); the intermediate text is not used.
         */
        @Override
        public void onTranscriptionResultChanged(String result, int status) {
            Message message = new Message();
            message.arg1 = 30;
            message.what = 3;
            handler.sendMessage(message);
        }

        @Override
        public void onVoiceData(byte[] arg0, int status) {
        }

        @Override
        public void onVoiceVolume(int volume) {
            // Sound louder than 1 counts as activity and resets the idle counter.
            if (volume > 1) {
                time = 0;
            }
        }

        @Override
        public void onTranscriptionCompleted(String result, int status) {
            // The last result is matched like any sentence end, then the accumulated sentence text
            // is discarded.
            Message message = new Message();
            message.obj = result;
            message.what = 1;
            handler.sendMessage(message);
            handler.clearResult();
        }

        @Override
        public void onTaskFailed(String result, int status) {
            // The failure status is passed along so case 0 can choose a message.
            Message message = new Message();
            message.arg1 = status;
            message.what = 0;
            handler.sendMessage(message);
        }

        @Override
        public void onChannelClosed(String result, int status) {
        }
    }

    /**
     * Runs on the thread that created it in InitData; every UI change and all progress state are
     * updated here.
     */
    private class MyHandler extends Handler {

        /**
         * Sentence texts collected from results whose payload time is not -1; clearResult replaces
         * it when transcription completes.
         */
        StringBuilder fullResult = new StringBuilder();

        public MyHandler(ReciteContentActivity activity) {
            mActivity = new WeakReference<ReciteContentActivity>(activity);
        }

        private final WeakReference<ReciteContentActivity> mActivity;

        public void clearResult() {
            fullResult = new StringBuilder();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status 40000005 shows a too-many-users toast, 50000000 and 50000001 show an
                // unknown-error toast with the code, and other statuses show nothing.
                case 0:
                    if (speechTranscriber != null) {
                        if (msg.arg1 == 40000005) {
                            ToastUtil.show_center(ReciteContentActivity.this, "当前使用人数过多，请稍后再试~");
                        } else if (msg.arg1 == 50000000) {
                            ToastUtil.show_center(ReciteContentActivity.this, "发生未知错误，请稍后再试~" + msg.arg1);
                        } else if (msg.arg1 == 50000001) {
                            ToastUtil.show_center(ReciteContentActivity.this, "发生未知错误，请稍后再试~" + msg.arg1);
                        }

                    }
                    break;
                case 1:
                    // A message without a body leaves the recognized text view unchanged.
                    if (msg.obj == null) {
                        return;
                    }
                    String json = (String) msg.obj;
                    if ((json != null && !json.equals("")) && JSONObject.parseObject(json).containsKey("payload")) {
                        json = JSONObject.parseObject(json).getJSONObject("payload").getString("result");
                        // The result text is appended only when the payload's time value is not
                        // -1.
                        if (JSONObject.parseObject(msg.obj + "").getJSONObject("payload").getIntValue("time") != -1) {
                            fullResult.append(json);
                            fullResult.append("\n");
                        }
                        // The same JSON is read again with Gson to get the word list; each word is
                        // matched on its own in order.
                        Transcription transcription = new Gson().fromJson((String) msg.obj, Transcription.class);
                        List<Transcription.PayloadBean.WordsBean> data = new ArrayList<>();
                        data = transcription.getPayload().getWords();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                String cotent = mActivity.get().ss;
                                if (!mActivity.get().array[mActivity.get().aindex].equals("") || mActivity.get().array[mActivity.get().aindex] != null) {
                                    // The clause after the current one is kept in a field; it is
                                    // null on the last clause, which turns off next-clause
                                    // matching.
                                    String currentcontent = mActivity.get().array[mActivity.get().aindex];
                                    if (mActivity.get().aindex < mActivity.get().tindex - 1) {
                                        nextcontentarry = mActivity.get().array[mActivity.get().aindex + 1];
                                    } else {
                                        nextcontentarry = null;
                                    }

                                    boolean T_now = false;
                                    boolean T_next = false;
                                    int special_indec = 0;
                                    int special_indec_next = 0;
                                    // Finds whether the current or next clause has a whitelist
                                    // entry; the index found selects the matching entry in
                                    // list_select_special_pinyin.
                                    if (is_Special) {
                                        for (int ii = 0; ii < list_select_special_cn.size(); ii++) {
                                            if (currentcontent.equals(list_select_special_cn.get(ii).trim())) {
                                                T_now = true;
                                                special_indec = ii;
                                            } else if (list_select_special_cn.get(ii).trim().equals(nextcontentarry)) {
                                                T_next = true;
                                                special_indec_next = ii;
                                            }
                                        }
                                    }
                                    String current_content = data.get(i).getText();
                                    // A word belongs to the current clause if its characters or
                                    // its pinyin occur at or after the clause offsets, or if it
                                    // fits the clause's whitelist reading.
                                    if (currentcontent.indexOf(current_content,mActivity.get().oneindex) >= 0
                                            || Chinese2Pinyin.getPinyin(currentcontent).indexOf(Chinese2Pinyin.getPinyin(current_content), mActivity.get().onepingyinindex) >= 0
                                            || is_ok(special_indec, Chinese2Pinyin.getPinyin(current_content), T_now, 1)) {
                                        // 识别结果属于当前句
                                        is_index=false;
                                        // A homophone is swapped for the clause's own characters
                                        // at the matched pinyin position, so the revealed text is
                                        // the original and not the misheard one.
                                        if (!currentcontent.contains(current_content)) {
                                            if (is_ok(special_indec, Chinese2Pinyin.getPinyin(current_content), T_now, 1)) {
                                                current_content = is_oK_replace_wordstr(special_indec, current_content, currentcontent, mActivity.get().oneindex);
                                            } else {
                                                current_content = replace_wordstr(current_content, currentcontent, mActivity.get().oneindex);
                                            }
                                        }
                                        // When one word completes the whole clause, newcontent is
                                        // extended through the next clause, so the next match can
                                        // fall there.
                                        if(current_content.equals(currentcontent) && nextcontentarry != null){

                                            int next_index = cotent.indexOf(nextcontentarry, newcontent.length());
                                            int kk = next_index + nextcontentarry.length();
                                            newcontent = cotent.substring(0, kk);
                                        }


                                        // The word is accepted only if it lies within newcontent
                                        // at or after mainindex and within the clause at or after
                                        // oneindex; otherwise nothing changes.
                                        if (newcontent.indexOf(current_content, mActivity.get().mainindex) >= 0 && currentcontent.indexOf(current_content, mActivity.get().oneindex) >= 0) {
                                            mActivity.get().contentindex = newcontent.indexOf(current_content, mActivity.get().mainindex);
                                            mActivity.get().twoindex = 0;
                                            // oneindex and onepingyinindex move to just past the
                                            // word; for "床前" in "床前明月光", oneindex goes from 0 to
                                            // 2.
                                            mActivity.get().oneindex = currentcontent.indexOf(current_content, mActivity.get().oneindex);
                                            mActivity.get().onepingyinindex = Chinese2Pinyin.getPinyin(currentcontent).indexOf(Chinese2Pinyin.getPinyin(current_content), mActivity.get().onepingyinindex);
                                            mActivity.get().oneindex = mActivity.get().oneindex + current_content.length();
                                            mActivity.get().onepingyinindex = mActivity.get().onepingyinindex + Chinese2Pinyin.getPinyin(current_content).length();
                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                                            // The masked characters at contentindex are replaced
                                            // with the recognized text and coloured black; because
                                            // lengths are equal, later positions do not shift.
                                            mActivity.get().stringBuilder.replace(mActivity.get().contentindex, mActivity.get().contentindex + current_content.length(), current_content);
                                            mActivity.get().stringBuilder.setSpan(foregroundColorSpan, mActivity.get().contentindex, mActivity.get().contentindex + current_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            String kll=mActivity.get().stringBuilder.toString();
                                            mActivity.get().mainindex = mActivity.get().contentindex + current_content.length();
                                            // A second text view holds ss up to just past the
                                            // accepted word; its height shows how far the
                                            // recitation has reached on screen.
                                            tv_recite_content2.setText(ss.toCharArray(),0,mainindex+1);
                                            // Once that height plus 200 px exceeds x, the view
                                            // scrolls 30 px and x grows by 40, so scrolling
                                            // continues as the text grows.
                                            if(tv_recite_content2.getHeight()+200>x){
                                                sc_view.scrollBy(0,30);
                                                x=x+40;
                                            }
                                            // kll was taken before replace_info, so it still holds
                                            // the skipped masks; the error range recorded below
                                            // runs from the first of them to the character before
                                            // this word.
                                            replace_info(kll, mActivity.get().contentindex);
                                            if (kll.indexOf("＿") >= 0 && kll.indexOf("＿") < mActivity.get().contentindex) {
                                                int[] kl = new int[]{kll.indexOf("＿"), mActivity.get().contentindex - 1};
                                                Errorlist.add(kl);
                                            }

                                            // A word equal to the whole clause resets the clause
                                            // offsets; if the next clause has the same text, it is
                                            // skipped at once so the repeat is not expected again.
                                            if (current_content.equals(currentcontent)) {
                                                if (currentcontent.equals(nextcontentarry)) {
                                                    mActivity.get().aindex = mActivity.get().aindex + 1;
                                                    is_index=true;
                                                }
                                                mActivity.get().aindex_s = mActivity.get().aindex;
                                                mActivity.get().oneindex = 0;
                                                mActivity.get().onepingyinindex = 0;
                                            }
                                            mActivity.get().aindex_s = mActivity.get().aindex;
                                            mActivity.get().tv_recite_content.setText(mActivity.get().stringBuilder);
                                            // Marks the session as started, which allows
                                            // next-clause matches and the completion check.
                                            mActivity.get().is_Start = true;
                                        }
                                    } else if (mActivity.get().is_Start && nextcontentarry != null
                                            && (nextcontentarry.contains(current_content)
                                            || is_ok(special_indec_next, Chinese2Pinyin.getPinyin(current_content), T_next, 2)
                                            || Chinese2Pinyin.getPinyin(nextcontentarry).contains(Chinese2Pinyin.getPinyin(current_content)))) {
                                        // 识别结果属于下一句
                                        is_index=false;
                                        // A word for the next clause is mapped to that clause's
                                        // characters from offset 0 when it only matches by sound.
                                        if (!nextcontentarry.contains(current_content)) {
                                            if (is_ok(special_indec_next, Chinese2Pinyin.getPinyin(current_content), T_next, 2)) {
                                                current_content = is_oK_replace_wordstr(special_indec_next, current_content, nextcontentarry, 0);
                                            } else {
                                                current_content = replace_wordstr(current_content, nextcontentarry, 0);
                                            }
                                        }
                                        // The next clause is searched for in all of ss after
                                        // mainindex, not only in newcontent, because newcontent
                                        // may not reach it yet.
                                        if (cotent.indexOf(current_content, mActivity.get().mainindex) >= 0) {
                                            mActivity.get().contentindex = cotent.indexOf(current_content, mActivity.get().mainindex);
                                            // oneindex is derived from where the word falls in the
                                            // clause that was current before the advance, and the
                                            // pinyin offset is computed against the next clause.
                                            mActivity.get().twoindex = currentcontent.indexOf(current_content, mActivity.get().oneindex);
                                            mActivity.get().oneindex = mActivity.get().twoindex + current_content.length();
                                            mActivity.get().onepingyinindex = Chinese2Pinyin.getPinyin(nextcontentarry).indexOf(Chinese2Pinyin.getPinyin(current_content)) + Chinese2Pinyin.getPinyin(current_content).length();
                                            // Only this branch moves aindex to the next clause; a
                                            // sentence that runs straight on is matched here word
                                            // by word.
                                            mActivity.get().aindex = mActivity.get().aindex + 1;
                                            // newcontent is extended through the new current
                                            // clause whenever that clause is found after it.
                                            if (cotent.indexOf(nextcontentarry, newcontent.length()) >= 0) {
                                                int kk = cotent.indexOf(nextcontentarry, newcontent.length()) + nextcontentarry.length();
                                                newcontent = cotent.substring(0, kk);
                                            }
                                            // A word covering the entire next clause completes it
                                            // at once, so both offsets restart at 0.
                                            if (current_content.equals(nextcontentarry)) {
                                                mActivity.get().oneindex = 0;
                                                mActivity.get().onepingyinindex = 0;
                                            }
                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                                            mActivity.get().stringBuilder.replace(mActivity.get().contentindex, mActivity.get().contentindex + current_content.length(), current_content);
                                            String kll=mActivity.get().stringBuilder.toString();
                                            mActivity.get().mainindex = mActivity.get().contentindex + current_content.length();
                                            // Masks skipped before this word are revealed as
                                            // errors here too, and the error range comes from the
                                            // snapshot taken before the reveal.
                                            replace_info(kll, mActivity.get().contentindex);
                                            if (kll.indexOf("＿") >= 0 && kll.indexOf("＿") < mActivity.get().contentindex) {
                                                int[] kl = new int[]{kll.indexOf("＿"), mActivity.get().contentindex - 1};
                                                Errorlist.add(kl);
                                            }
                                            mActivity.get().stringBuilder.setSpan(foregroundColorSpan, mActivity.get().contentindex, mActivity.get().contentindex + current_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            mActivity.get().tv_recite_content.setText(mActivity.get().stringBuilder);
                                            try {
                                                // If the clause after the new current one has the
                                                // same text, it is skipped as well; any index error
                                                // is ignored.
                                                if (mActivity.get().aindex + 1 < mActivity.get().array.length - 1 && mActivity.get().array[mActivity.get().aindex + 1] != null && mActivity.get().array[mActivity.get().aindex + 1].equals(nextcontentarry)) {
                                                    mActivity.get().aindex = mActivity.get().aindex + 1;
                                                    is_index=true;
                                                }
                                            }catch (Exception e){

                                            }
                                            aindex_s = aindex;
                                        }
                                    } else {
                                        // A word that fits neither clause is only logged and
                                        // changes no state.
                                        LogU.Le("AAAAAAAAA", "****都没有有");
                                    }
                                }
                            }
                        }
                    }else{
                        json=null;
                    }
                    // The recognized sentence is shown, which triggers the TextWatcher and so
                    // message 3.
                    mActivity.get().mResultEdit.setText(json);
                    break;
                case 3:
                    // arg1 is 0 from the TextWatcher and 30 from intermediate results.
                    voiceLineView.setVolume(msg.arg1);
                    String string = tishi_content.getText().toString();
                    String string1 = mResultEdit.getText().toString();
                    if (!string.equals("") && !string1.equals("")) {
                        // The hint hides once the recognized text contains it.
                        if (string1.contains(string)) {
                            tishi_content.setVisibility(View.INVISIBLE);
                            iv_tishi.setImageResource(R.drawable.point_out);
                        }
                    }
                    // Once no mask remains, every character has been recited or marked wrong, and
                    // the session ends; over() clears is_Start, so checks that come after it do not
                    // end it again.
                    if(is_Start&&!stringBuilder.toString().contains("＿")){
                        over();
                    }
                    // When the recognized text contains the whole current clause, it is cleared
                    // one second later through message 4.
                    if (!string1.equals("") && string1.contains(array[aindex])) {
                        handler.sendEmptyMessageDelayed(4, 1000);
                    }
                    break;
                case 4:
                    mResultEdit.setText("");
                    break;
                case 5:
                    // Counts seconds of use; removing pending 5s first keeps only one timer chain
                    // running.
                    usetime++;
                    handler.removeMessages(5);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    break;
                case 6:
                    finish();
                    break;
                case 7:
                    // Reached after 16 checks, about 16 seconds, with neither sound nor text
                    // change; recording stops and a dialog that cannot be cancelled offers only a
                    // confirm that calls over().
                    if (time > 15) {
                        speechTranscriber.stop();
                        final AlertDialog show = new AlertDialog.Builder(ReciteContentActivity.this)
                                .setContentView(R.layout.common_prompt_alert)
                                .setText(R.id.buyactivity_sure, "确定")
                                .setText(R.id.buyactivity_sure_aler_tv1, "您当前背诵间隔时间过长，中断本次背诵，可重新开启")
                                .show();
                        // The use timer stops while the dialog is open; the idle check is not
                        // posted again.
                        handler.removeMessages(5);
                        show.setCancelable(false);
                        show.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
                        show.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                over();
                                show.dismiss();
                            }
                        });
                    } else {
                        // Otherwise the idle counter grows and the check is posted again for one
                        // second later.
                        time++;
                        handler.removeMessages(7);
                        handler.sendEmptyMessageDelayed(7, 1000);
                    }
                    break;

            }
        }
    }

    //错词高亮显示
    public void replace_info(String cotent, int contentindex) {
        // Reveals the first mask before contentindex in red using the character at the same
        // position in ss and adds one to Error_num, then repeats on the updated text. With masks
        // at 2 and 3 and contentindex 4, it runs twice and adds 2.
        if (cotent.indexOf("＿") >= 0 && cotent.indexOf("＿") < contentindex) {
            Error_num++;
            String wrong = "" + ss.charAt(cotent.indexOf("＿"));

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff2a2a"));
            stringBuilder.replace(cotent.indexOf("＿"), cotent.indexOf("＿") + 1, wrong);
            stringBuilder.setSpan(foregroundColorSpan, cotent.indexOf("＿"), cotent.indexOf("＿") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String cotent1 = stringBuilder.toString();
            if (cotent1.indexOf("＿") >= 0 && cotent1.indexOf("＿") < contentindex) {
                replace_info(cotent1, contentindex);
            }

        }
    }

    //错词同音对比提取
    public String replace_wordstr(String content, String wordstr, int wordindex) {
        // Maps a homophone to the clause's own characters. The clause's capital letters before the
        // pinyin match are counted as characters, which assumes each syllable starts with one
        // capital. With "ChuangQianMingYueGuang" and "MingYue", the match is at 10, two capitals
        // precede it, and the result is substring(2, 4), "明月".
        String replace_str = "";
        String content1 = Chinese2Pinyin.getPinyin(content);
        String wordstr1 = Chinese2Pinyin.getPinyin(wordstr);
        int index = wordstr1.indexOf(content1, wordindex);
        int wordstr_index = 0;
        for (int i = 0; i < index; i++) {
            char chars = wordstr1.charAt(i);
            if (chars >= 'A' && chars <= 'Z') {
                wordstr_index++;
            }
        }
        replace_str = wordstr.substring(wordstr_index, wordstr_index + content.length());
        return replace_str;
    }

    /**
     * Returns "＿" for characters in the CJK ideograph blocks and the character itself otherwise,
     * so punctuation and line breaks stay visible.
     */
    public String isChineseByBlock(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT) {
            return "＿";
        }
        return c + "";
    }

    /**
     * Splits on single spaces and capitalises each syllable's first letter before joining, e.g.
     * "yi shi" becomes "YiShi", the form the capital-letter counting relies on.
     */
    public String changeWord(String content) {
        String tag = " ";
        String[] s = content.split(tag);
        String newname = "";
        for (int i1 = 0; i1 < s.length; i1++) {
            String temp = s[i1];
            String firstLetter = temp.substring(0, 1).toUpperCase();
            String newWord = firstLetter + temp.substring(1);
            newname += newWord;
        }
        return newname;
    }

    //白名单判断
    public Boolean is_ok(int indec, String content, Boolean T_F, int later) {
        // True only for a whitelisted clause whose special pinyin contains the word's pinyin. For
        // the next clause (later 2) the whole reading is searched; otherwise the search starts at
        // onepingyinindex.
        boolean is_ok = false;
        if (T_F) {
            if (later == 2) {
                if (list_select_special_pinyin.get(indec).indexOf(Chinese2Pinyin.getPinyin(content)) >= 0) {
                    is_ok = true;

                }
            } else {
                if (list_select_special_pinyin.get(indec).indexOf(Chinese2Pinyin.getPinyin(content), onepingyinindex) >= 0) {
                    is_ok = true;
                }
            }

        }
        return is_ok;
    }

    //白名单对比提取
    public String is_oK_replace_wordstr(int i1, String content, String wordstr, int wordindex) {
        // Works like replace_wordstr but takes positions from the whitelist pinyin of entry i1, so
        // clauses with special readings map correctly.
        String replace_str = "";
        String content1 = Chinese2Pinyin.getPinyin(content);
        String wordstr1 = list_select_special_pinyin.get(i1);
        int index = wordstr1.indexOf(content1, wordindex);
        int wordstr_index = 0;
        for (int i = 0; i < index; i++) {
            char chars = wordstr1.charAt(i);
            if (chars >= 'A' && chars <= 'Z') {
                wordstr_index++;
            }
        }
        replace_str = wordstr.substring(wordstr_index, wordstr_index + content.length());
        return replace_str;
    }

    @Override
    public void onDestroy() {
        // Recording is stopped before the client is released.
        if (speechTranscriber != null) {
            speechTranscriber.stop();
        }
        client.release();
        // Removes every pending message, including the timer chains 5 and 7 and any delayed clear,
        // so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page's start and the activity's resume to analytics; onPause reports the
        // matching end.
        MobclickAgent.onPageStart("背诵内容页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("背诵内容页");
        MobclickAgent.onPause(this);
    }
}
