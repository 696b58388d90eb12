/*
 * Shows the outcome of one recitation attempt: the text with mistaken ranges painted, plus error
 * count, hint count and elapsed time, all read from the launching Intent. onCreate runs initView,
 * then initDatas, then listener; initDatas depends on the views bound by initView, and the click
 * handler depends on the fields filled by initDatas. Sharing re-renders the same data into an
 * off-screen layout, saves it as an image on a background task and then opens a share board.
 * Saving and removing the record go through OkHttp GET calls whose replies switch the save buttons
 * and keep the record id used for removal.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything runs on the main thread except MyTask.doInBackground. The fields named after screen
 * widgets are reassigned during sharing, so which view they point at depends on whether the share
 * button has been pressed.
 */
public class ReciteResultsActivity extends BaseActivity {
    private TextView tv_home_title;//标题
    private ImageView iv_top_home_share, tv_web_off;//分享/退出
    private Button shoucang, again, again_select_btn, btn_quxiao_shoucang;
    private TextView tv_recite_result_2, cuo_2, tip_2, tv_recite_name_2, tv_author_name_2, use_time_2;
    private RelativeLayout result_record, result_content;
    /**
     * JSON text of [start, last] index pairs marking wrong or hinted spans of content; it is
     * painted by showWords and also sent unchanged as "position" when saving.
     */
    private String uplist;
    private Mylistener mylistener;
    private TextView tv_recite_result, tv_recite_name, tv_author_name, cuo, tip, use_time;
    /**
     * Intent extras kept as strings for later reuse when painting, saving and restarting; jiluid
     * stays null until a save reply with code "0" stores the server's record id.
     */
    private String shi_name, shi_id, shi_author, shi_dynasty, type, error_num, content, tishi_count, jiluid, usetime, secect_id;
    private ArrayList<String> select_content;
    /**
     * select_content_id is also joined into secect_id for the save request; the other two lists
     * are only passed on unchanged when restarting the recitation.
     */
    private ArrayList<String> select_content_id, list_select_special_cn, list_select_special_pinyin;
    private Toolbar toolbar;
    /**
     * Off-screen copy of the result layout that is filled and turned into the share image; it is
     * never attached to the window.
     */
    private RelativeLayout other;
    /**
     * Shared between showWords, replace_content and replace_biaodians: showWords creates it, and
     * the other two add spans to it.
     */
    private SpannableStringBuilder stringBuilder;
    private ImageView iv_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: initDatas writes into the views that initView looks up, so swapping
        // the two calls would hit null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_results);
        // The activity is registered in two collections held by the application object; the exit
        // button later hands closing to exit_recite on that object.
        MyApplication.getInstance().addActivity_recite(this);//添加进入activity 集合中
        MyApplication.getInstance().addActivity_recite_ceci(this);//添加进入activity 集合中
        initView();
        initDatas();
        listener();
    }

    /**
     * One shared Mylistener instance serves all six buttons and tells them apart by view id.
     */
    private void listener() {
        mylistener = new Mylistener();
        shoucang.setOnClickListener(mylistener);
        again.setOnClickListener(mylistener);
        iv_top_home_share.setOnClickListener(mylistener);
        again_select_btn.setOnClickListener(mylistener);
        tv_web_off.setOnClickListener(mylistener);
        btn_quxiao_shoucang.setOnClickListener(mylistener);

    }

    /**
     * Reads every extra, then fills both the live layout and the record layout with the same
     * values, so either can be shown without reloading.
     */
    private void initDatas() {
        Intent intent = getIntent();
        shi_name = intent.getStringExtra("shi_name");
        shi_author = intent.getStringExtra("shi_author");
        shi_dynasty = intent.getStringExtra("shi_dynasty");
        shi_id = intent.getStringExtra("shi_id");
        type = intent.getStringExtra("type");
        String from = intent.getStringExtra("from");
        error_num = intent.getStringExtra("cuo");
        tishi_count = intent.getStringExtra("tip");
        usetime = intent.getStringExtra("use_time");
        uplist = intent.getStringExtra("position");
        content = intent.getStringExtra("content");
        select_content = intent.getStringArrayListExtra("select");
        select_content_id = intent.getStringArrayListExtra("select_id");
        list_select_special_cn = intent.getStringArrayListExtra("select_id_special_cn");
        list_select_special_pinyin = intent.getStringArrayListExtra("select_id_special_pinyin");

        // Joins the ids into a comma list and then drops the trailing comma. For example, ids 4, 7
        // and 9 give "4,7,9,", which becomes "4,7,9". With a null or empty list, secect_id stays
        // null.
        if (select_content_id != null && select_content_id.size() != 0) {
            secect_id = "";
            for (int i = 0; i < select_content_id.size(); i++) {
                secect_id = secect_id + select_content_id.get(i) + ",";
            }
            secect_id = secect_id.substring(0, secect_id.length() - 1);
        }

        // Only the exact value "Record" shows the record layout; a missing extra or any other
        // value shows the content layout.
        if (from != null && from.equals("Record")) {
            result_content.setVisibility(View.GONE);
            result_record.setVisibility(View.VISIBLE);
        } else {
            result_content.setVisibility(View.VISIBLE);
            result_record.setVisibility(View.GONE);
        }


        tv_recite_name.setText(shi_name);
        tv_recite_name_2.setText(shi_name);

        // Type "1" centres the text and "2" left-aligns it; any other value keeps the layout
        // default.
        if (type != null && type.equals("1")) {
            tv_recite_result.setGravity(Gravity.CENTER);
            tv_recite_result_2.setGravity(Gravity.CENTER);
        } else if (type != null && type.equals("2")) {
            tv_recite_result.setGravity(Gravity.LEFT);
            tv_recite_result_2.setGravity(Gravity.LEFT);
        }


        // The literal text "null" is treated like a missing value. Dynasty and author are joined
        // with a middle dot when both exist; otherwise whichever one exists is shown, and if
        // neither exists the view keeps its layout text.
        if (shi_author != null && shi_dynasty != null && !shi_author.equals("null") && !shi_dynasty.equals("null")) {
            tv_author_name.setText(shi_dynasty + "·" + shi_author);
            tv_author_name_2.setText(shi_dynasty + "·" + shi_author);
        } else if (shi_dynasty != null && !shi_dynasty.equals("null")) {
            tv_author_name.setText(shi_dynasty);
            tv_author_name_2.setText(shi_dynasty);
        } else if (shi_author != null && !shi_author.equals("null")) {
            tv_author_name.setText(shi_author);
            tv_author_name_2.setText(shi_author);
        }

        // replace colours the count between the three-character prefix and the unit suffix. For
        // example, "背错：12 处" gets its span on offsets 3 to 5, which covers "12".
        String cuo_result = "背错：" + error_num + " 处";
        int cuo_color = Color.parseColor("#ff2a2a");
        replace(cuo_result, " 处", cuo, cuo_color);
        replace(cuo_result, " 处", cuo_2, cuo_color);

        //提示
        String tip_result = "提示：" + tishi_count + " 次";
        int tip_color = Color.parseColor("#ffac1c");
        replace(tip_result, " 次", tip, tip_color);
        replace(tip_result, " 次", tip_2, tip_color);

        //用时
        int time = Integer.parseInt(usetime)-2;
        if (time<0){
            time=1;
        }
        // Exactly 60 still uses the seconds-only form; only values from 61 upward are split into
        // minutes and remaining seconds.
        if (time<=60){
            use_time.setText("用时：" + time + " 秒");
            use_time_2.setText("用时：" + time + " 秒");
        }else {
            int a=time/60;
            int b=time%60;
            use_time.setText("用时：" + a + "分"+b+"秒");
            use_time_2.setText("用时：" + a + "分"+b+"秒");
        }


        //内容上色
        showWords(content, uplist);
    }

    /**
     * The span always starts at offset 3, so it relies on the caller's text having a
     * three-character label before the number, and on destination being present. Otherwise indexOf
     * returns -1 and setSpan rejects the range.
     */
    private void replace(String path, String destination, TextView textView, int shi_color) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(path);
        spannableString.setSpan(new ForegroundColorSpan(shi_color), 3, path.indexOf(destination), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Parses position into index pairs, colours each range of content, and then recolours
     * punctuation back to black so that only characters stay highlighted. position must be
     * non-null; an empty string skips all painting, and the views keep whatever text they already
     * had.
     */
    private void showWords(String content, String position) {

        List<int[]> integerList = new ArrayList<>();
        if (position.length() != 0) {
            JSONArray jsonArray = null;

            try {
                jsonArray = new JSONArray(position);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must itself be a two-element array. Its values are read as text
                    // and then parsed, so both JSON numbers and numeric strings are accepted.
                    JSONArray json_string = (JSONArray) jsonArray.get(i);
                    String start = json_string.get(0).toString();
                    String last = json_string.get(1).toString();
                    int[] ints = {Integer.parseInt(start), Integer.parseInt(last)};
                    integerList.add(ints);
                }


                // With no ranges, the plain text is shown only when the error count is exactly
                // "0". With no ranges and a nonzero count, neither view gets new text.
                if (integerList.size() == 0) {
                    if (error_num.equals("0")) {
                        tv_recite_result.setText(content);//表示没有背过和提示记录  也就是全部背下来了
                        tv_recite_result_2.setText(content);
                    }
                } else {
                    stringBuilder = new SpannableStringBuilder(content);
                    for (int i = 0; i < integerList.size(); i++) {
                        int start = integerList.get(i)[0];
                        // The second value of each pair is inclusive, so 1 is added for the
                        // exclusive end. The pair [10, 12] therefore colours content characters
                        // 10, 11 and 12.
                        int end = integerList.get(i)[1] + 1;
                        String result = content.substring(start, end);
                        replace_content(start, end, result);
                    }

                    // Each pass paints every later occurrence of one punctuation mark black.
                    // Because these spans are added after the red ones, they take effect where the
                    // two overlap.
                    replace_biaodians("，");
                    replace_biaodians("。");
                    replace_biaodians("？");
                    replace_biaodians("！");
                    replace_biaodians("：");
                    replace_biaodians("；");
                    replace_biaodians("”");
                    replace_biaodians("“");
                    replace_biaodians("、");
                    replace_biaodians("…");
                    replace_biaodians("—");

                    tv_recite_result.setText(stringBuilder);
                    tv_recite_result_2.setText(stringBuilder);

                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Scans content rather than stringBuilder, which works because replace_content only swaps
     * equal text and never changes offsets. Each search starts at i + 1, so offset 0 is not
     * examined. After a hit, i is set to index - 1 so that the loop's increment lands on index and
     * the next search starts just past the hit.
     */
    private void replace_biaodians(String biaodian) {
        int i;
        for (i = 0; i < content.length() - 1; i++) {
            int index = content.indexOf(biaodian, i + 1);
            if (index != -1) {
                ForegroundColorSpan shi_pinyin_color = new ForegroundColorSpan(Color.parseColor("#000000"));
                // The replacement text equals the text already there, so the string does not
                // change; the step only sets up the span that follows.
                stringBuilder.replace(index, index + 1, biaodian);
                stringBuilder.setSpan(shi_pinyin_color, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = index - 1;
            }
        }
    }


    /**
     * The builder is replaced with the substring taken from the same offsets, so the text length
     * stays the same and later pairs still point at the right characters. Only the red span is
     * new.
     */
    private void replace_content(int start, int end, String result) {

        ForegroundColorSpan shi_color = new ForegroundColorSpan(Color.parseColor("#ff2a2a"));
        stringBuilder.replace(start, end, result);
        stringBuilder.setSpan(shi_color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    private void initView() {
        // Inflated with no parent, so it has no size until ShareImageUtils.layoutView lays it out
        // at share time.
        other = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.recite_result_fenxiang, null, false);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("背诵结果");

        iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        // The share and exit buttons are made visible in code here; the view lookups that follow
        // feed initDatas.
        iv_top_home_share.setVisibility(View.VISIBLE);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);

        shoucang = (Button) findViewById(R.id.btn_shoucang);
        btn_quxiao_shoucang = (Button) findViewById(R.id.btn_quxiao_shoucang);
        again = (Button) findViewById(R.id.again);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The toolbar's back arrow only finishes this activity, unlike the exit button, which
        // calls exit_recite.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_recite_result = (TextView) findViewById(R.id.tv_recite_result);
        tv_recite_name = (TextView) findViewById(R.id.tv_recite_name);
        tv_author_name = (TextView) findViewById(R.id.tv_author_name);
        cuo = (TextView) findViewById(R.id.cuo);
        tip = (TextView) findViewById(R.id.tip);
        use_time = (TextView) findViewById(R.id.use_time);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);


        again_select_btn = (Button) findViewById(R.id.again_select_btn);

        //2:背古诗 全文展示n页面
        tv_recite_result_2 = (TextView) findViewById(R.id.tv_recite_result_2);
        tv_recite_name_2 = (TextView) findViewById(R.id.tv_recite_name_2);
        tv_author_name_2 = (TextView) findViewById(R.id.tv_author_name_2);
        cuo_2 = (TextView) findViewById(R.id.cuo_2);
        tip_2 = (TextView) findViewById(R.id.tip_2);
        use_time_2 = (TextView) findViewById(R.id.use_time_2);

        result_record = (RelativeLayout) findViewById(R.id.result_record);
        result_content = (RelativeLayout) findViewById(R.id.result_content);

    }

    /**
     * Dispatches by view id. Only the share case changes shared fields: it repoints the result
     * views at the off-screen layout.
     */
    class Mylistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.iv_top_home_share://分享
                    try {
                        // From here on, these fields refer to views in other rather than the
                        // visible screen. Later calls to showWords or replace through them,
                        // including the one below, paint the share layout.
                        tv_recite_result = (TextView) other.findViewById(R.id.tv_recite_result);
                        tv_recite_name = (TextView) other.findViewById(R.id.tv_recite_name);
                        tv_author_name = (TextView) other.findViewById(R.id.tv_author_name);
                        cuo = (TextView) other.findViewById(R.id.cuo);
                        tip = (TextView) other.findViewById(R.id.tip);
                        use_time = (TextView) other.findViewById(R.id.use_time);
                        if (type != null && type.equals("1")) {
                            tv_recite_result.setGravity(Gravity.CENTER);
                            // Only the centred style gets extra left and top padding in the shared
                            // image.
                            tv_recite_result.setPadding(40, 40, 0, 0);
                        } else if (type != null && type.equals("2")) {
                            tv_recite_result.setGravity(Gravity.LEFT);
                        }
                        tv_recite_name.setText(shi_name);
                        if (shi_author != null && shi_dynasty != null && !shi_author.equals("null") && !shi_dynasty.equals("null")) {
                            tv_author_name.setText(shi_dynasty + "·" + shi_author);
                        } else if (shi_dynasty != null && !shi_dynasty.equals("null")) {
                            tv_author_name.setText(shi_dynasty);
                        } else if (shi_author != null && !shi_author.equals("null")) {
                            tv_author_name.setText(shi_author);
                        }
                        String cuo_result = "背错：" + error_num + " 处";
                        int cuo_color = Color.parseColor("#ff2a2a");
                        replace(cuo_result, " 处", cuo, cuo_color);

                        //提示
                        String tip_result = "提示：" + tishi_count + " 次";
                        int tip_color = Color.parseColor("#ffac1c");
                        replace(tip_result, " 次", tip, tip_color);

                        //用时
                        int time = Integer.parseInt(usetime)-2;
                        if (time<0){
                            time=1;
                        }
                        if (time<=60){
                            use_time.setText("用时：" + time + " 秒");
                        }else {
                            int a=time/60;
                            int b=time%60;
                            use_time.setText("用时：" + a + "分"+b+"秒");
                        }
                        //内容上色
                        showWords(content, uplist);

                        // Forces measure and layout at 1080×1920 so the detached view has a size
                        // before it is drawn into an image. The image save and the share board
                        // then run through MyTask.
                        ShareImageUtils.layoutView(other, 1080, 1920);
                        other.getHeight();
                        new MyTask(other).execute();
                    } catch (Exception e) {

                    }
                    break;
                case R.id.tv_web_off://退出
                    MyApplication.getInstance().exit_recite();
                    break;
                case R.id.again_select_btn://重新选择
                    intent = new Intent(ReciteResultsActivity.this, ReciteSelectUnitActivity.class);
                    // Returns to unit selection for the same text id; "2" is the value this screen
                    // passes under from_btn_mybook.
                    intent.putExtra("from_btn_mybook", "2");
                    intent.putExtra("shi_id", shi_id);
                    startActivity(intent);
                    break;
                case R.id.again://再来一次
                    intent = new Intent(ReciteResultsActivity.this, ReciteContentActivity.class);
                    intent.putExtra("shi_id", shi_id);
                    intent.putExtra("shi_name", shi_name);
                    intent.putExtra("type", type);
                    intent.putExtra("shi_author", shi_author);
                    intent.putExtra("shi_dynasty", shi_dynasty);
                    // Passes the same selection lists back so that the next attempt covers the
                    // same parts of the text.
                    intent.putExtra("select_id", select_content_id);
                    intent.putExtra("select", select_content);
                    intent.putExtra("select_id_special_cn", list_select_special_cn);
                    intent.putExtra("select_id_special_pinyin", list_select_special_pinyin);
                    SharedPreferences tiyan_spf = getSharedPreferences("tiyan", Context.MODE_PRIVATE);
                    // The trial counter is read as a string with "0" as the default; this screen
                    // only reads it and never changes it.
                    String tiyan_cishu = tiyan_spf.getString("tiyan", "0");
                    Log.e("zjq-tiyan", "" + tiyan_cishu);

                    // A login status of "999" always restarts straight away. Otherwise the stored
                    // count must parse below 3: a count of "2" restarts, while "3" shows the login
                    // dialog instead. A non-numeric stored value would make parseInt throw.
                    if (SharepUtils.isLogin2(ReciteResultsActivity.this).equals("999")) {
                        startActivity(intent);
                        finish();
                    }else {
                        if (tiyan_cishu != null && (Integer.parseInt(tiyan_cishu) < 3)) {
                            startActivity(intent);
                            finish();
                        } else {
                            // The dialog's confirm button opens login with isfinish set to "1",
                            // and its cancel button only closes the dialog; the recitation is not
                            // restarted from this path.
                            final AlertDialog dialog = new AlertDialog.Builder(ReciteResultsActivity.this).setContentView(R.layout.payactivity_rechargealert).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_sure_aler_tv1, "您的背诵体验次数已经用完，登录后可继续使用").show();
                            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ReciteResultsActivity.this, LoginActivityNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isfinish", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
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
                    }
                    break;
                case R.id.btn_shoucang://收藏
                    // Saving uses the same "999" login check as the restart path; any other status
                    // shows the login prompt instead of sending a request.
                    if (SharepUtils.isLogin2(ReciteResultsActivity.this).equals("999")) {
                        insert();
                    } else {
                        denglu();
                    }
                    break;
                case R.id.btn_quxiao_shoucang://取消收藏
                    // Sends whatever id the last successful save stored in jiluid, which is null
                    // if nothing has been saved on this screen.
                    quxiao(jiluid);
                    break;
            }
        }
    }

    /**
     * Sends the attempt as query parameters of a GET request: text id, painted ranges, counts,
     * time and the joined selection ids. The reply's code field decides the next step: "0" stores
     * the record id and switches to the remove button, "1" offers a dialog leading to the records
     * screen, and "99" sends the user to log in again and closes this screen.
     */
    private void insert() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteResultsActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteResultsActivity.this));
        params.put("cn_id", shi_id);
        params.put("position", uplist);
        params.put("cuo", error_num);
        // Adding an empty string turns a null count or time into the text "null" instead of a null
        // map value.
        params.put("tip", tishi_count + "");
        params.put("use_time", usetime + "");
        params.put("content_id", secect_id);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String add_url = NetConfig.ShouCang_jilu;
        OkHttpUtils.get()
                .url(add_url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only transport failures reach this method; a reply with an unrecognised
                        // code shows nothing.
                        Toast.makeText(ReciteResultsActivity.this, "收藏失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if (code.equals("0")) {//0:成功
                                // Keeps the record id so that a later removal click can send it as
                                // ids.
                                jiluid = object.getString("data");//背诵记录id
                                Toast.makeText(ReciteResultsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // The star image and the two buttons are switched together, so
                                // exactly one of save or remove is visible after a successful
                                // reply.
                                iv_pic.setImageResource(R.drawable.collect_selected);
                                shoucang.setVisibility(View.GONE);
                                btn_quxiao_shoucang.setVisibility(View.VISIBLE);

                            } else if (code.equals("1")) {//1:错误
                                final AlertDialog dialog = new AlertDialog.Builder(ReciteResultsActivity.this).setContentView(R.layout.payactivity_rechargealert).setText(R.id.buyactivity_sure, "去管理").setText(R.id.buyactivity_sure_aler_tv1, msg).show();
                                // The dialog cannot be dismissed with back or an outside tap; only
                                // its two buttons close it.
                                dialog.setCancelable(false);
                                dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ReciteResultsActivity.this, ReciteRecordsActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else if (code.equals("99")) {//99 重新登陆
                                // On "99" the user is sent to log in again and this screen is
                                // closed.
                                HttpUtils.AgainLogin();
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Removes the saved record by id. A reply with code "0" switches the image and buttons back to
     * the unsaved state, and "99" forces a new login; network errors and other codes leave the
     * screen unchanged.
     */
    private void quxiao(String jiluid) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses mContext from BaseActivity for preferences and toasts, while insert uses this
        // activity directly.
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("ids", jiluid);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String delete_loor_url = NetConfig.Records_delete;
        OkHttpUtils.get()
                .url(delete_loor_url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (code.equals("0")) {//0:成功
                                Toast.makeText(mContext, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                                iv_pic.setImageResource(R.drawable.collect);
                                btn_quxiao_shoucang.setVisibility(View.GONE);
                                shoucang.setVisibility(View.VISIBLE);
                            } else if (code.equals("99")) {
                                HttpUtils.AgainLogin();
                                finish();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * @description 登录弹框
     */
    private void denglu() {
        // Same layout as the trial-limit dialog. Confirm opens login with isfinish set to "1", and
        // cancel only closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).setContentView(R.layout.payactivity_rechargealert).setText(R.id.buyactivity_sure, "登录").setText(R.id.buyactivity_sure_aler_tv1, "请先登录").show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReciteResultsActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                intent.putExtras(bundle);
                startActivity(intent);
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

    /**
     * Callbacks for the share board. Apart from the install check in onStart, each one only shows
     * a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Checks whether the chosen platform's app is installed and warns when it is not; the
            // share is not stopped here.
            boolean isInstall = UMShareAPI.get(ReciteResultsActivity.this).isInstall(ReciteResultsActivity.this, platform);
            if (!isInstall){
                Toast.makeText(ReciteResultsActivity.this,"未安装该应用",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ReciteResultsActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param data 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable data) {
            Toast.makeText(ReciteResultsActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ReciteResultsActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /*
     * 分享
     * */
    private void initPopupWindow(String imagePath) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE, 5);
        config.setCancelButtonVisibility(false);
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        UMImage umImage = new UMImage(this, new File(imagePath));
        // The same saved file serves as both the image and its thumbnail.
        UMImage thumb = new UMImage(this, new File(imagePath));
        umImage.setThumb(thumb);
        ShareAction shareAction = new ShareAction(this)
                .withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.QQ)
                .setCallback(umShareListener);
        shareAction.open(config);
    }

    /**
     * Saves the laid-out share view to an image file off the main thread, then opens the share
     * board with the returned path on the main thread.
     */
    class MyTask extends AsyncTask<String, String, String> {
        RelativeLayout other;

        public MyTask(RelativeLayout other) {
            this.other = other;
        }

        @Override
        protected String doInBackground(String... params) {

            // The returned string is used directly as a file path by initPopupWindow, so it must
            // point to the saved image.
            return ShareImageUtils
                    .viewSaveToImage(other, "beisu");
        }

        @Override
        protected void onPostExecute(String result) {
            initPopupWindow(result);
            super.onPostExecute(result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls use the same page name, so the analytics library can pair them
        // into one visit to this screen.
        MobclickAgent.onPageStart("背诵结束页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onResume's page name exactly, or the analytics library cannot close the page
        // visit.
        MobclickAgent.onPageEnd("背诵结束页");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Only defers to the superclass; this screen does no cleanup of its own.
        super.onDestroy();
    }

}
