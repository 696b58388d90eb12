package com.jalririo.yingyudiandu.composition.widgets.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The composition page's web view; set up and loaded by the init extension (WebViewInit.kt).
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }
}
