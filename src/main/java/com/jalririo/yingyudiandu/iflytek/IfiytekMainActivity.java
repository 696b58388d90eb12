package com.jalririo.yingyudiandu.iflytek;

import android.os.Bundle;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.google.gson.Gson;

/** Follow reading of one page, Bundle String "dianduData" (JSON array of DianduData): a titled screen. */
public class IfiytekMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DianduData[] data = new Gson().fromJson(getIntent().getStringExtra("dianduData"), DianduData[].class);
        setTitledContentView(R.layout.activity_titled_plain, "跟读 " + (data == null ? 0 : data.length));
    }
}
