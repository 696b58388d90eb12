package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** The reading page's pull header: one line of text. */
public class MyClassicsHeader extends TextView implements RefreshHeader {

    public MyClassicsHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
