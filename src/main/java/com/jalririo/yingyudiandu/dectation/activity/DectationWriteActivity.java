package com.jalririo.yingyudiandu.dectation.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;

import java.util.List;

/**
 * The dictation itself (plain screen): the unit's name as title and the words handed over in
 * "listobj", in the order chosen ("mode" tells which kind of dictation).
 */
public class DectationWriteActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_plain);
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("name"));
        List<DectationWordBean.WordList> words = (List<DectationWordBean.WordList>) getIntent().getSerializableExtra("listobj");
        StringBuilder text = new StringBuilder();
        for (DectationWordBean.WordList word : words) {
            text.append(text.length() == 0 ? "" : "  ").append(word.getName());
        }
        ((TextView) findViewById(R.id.tv_dectation_words)).setText(text);
    }
}
