package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** The reading page's pull footer: one line of text. */
public class MyClassicsFooter extends TextView implements RefreshFooter {

    public MyClassicsFooter(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
