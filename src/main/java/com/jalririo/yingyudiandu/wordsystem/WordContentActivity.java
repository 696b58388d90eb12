package com.jalririo.yingyudiandu.wordsystem;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

/**
 * The words of a unit (from "1": class_id and title) or of a search (from "0": the raw WORD_SEARCH reply).
 * A plain screen: the title, and for a search the entries found with their meanings.
 */
public class WordContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_content);
        MyApplication.getInstance().addActivity_englishword(this);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_englishword());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if ("0".equals(extras.getString("from"))) {
            StringBuilder words = new StringBuilder();
            for (WordListBean.Data data : new Gson().fromJson(extras.getString("response"), WordListBean.class).getData()) {
                tv_home_title.setText(data.getWord());
                words.append(data.getWord()).append("  ").append(data.getMeaning()).append('\n');
            }
            ((TextView) findViewById(R.id.tv_word_content)).setText(words.toString().trim());
        } else {
            tv_home_title.setText(extras.getString("title"));
        }
    }
}
