/*
 * Hosts one Tencent X5 WebView that loads the URL extra with JavaScript and DOM storage turned on.
 * The Chrome client drives the progress bar and, only when no title extra was given, the header
 * title. Back steps through the page history and leaves the screen only when there is none, while
 * the close button finishes at once. The WebView is destroyed together with the activity.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page screen. Extras: URL (the page), title (empty: the page's own title), addWatermark
 * (the app's name laid over the page). addAdBottom asks for an ad strip below the page; the ad
 * service is a stand-in without ads, so there is none to show.
 */
public class X5WebActivity extends BaseActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        // A missing extras bundle is replaced by an empty one, so every lookup below falls back to
        // its default: no title, no watermark and an empty URL.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = extras.getString("title", "");
        TextView tvTitle = findViewById(R.id.tv_home_title);
        tvTitle.setText(title);
        findViewById(R.id.tv_watermark).setVisibility(extras.getBoolean("addWatermark", false) ? View.VISIBLE : View.GONE);
        ProgressBar progressbar = findViewById(R.id.progressbar);

        webView = findViewById(R.id.x5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar hides at exactly 100 and shows again at any lower value, so it reappears
                // for each new page load.
                progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the captured extra, so a title passed in is never overwritten by the
                // page's own title.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        // Going through onBackPressed makes the header arrow behave like the system back key.
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
        webView.loadUrl(extras.getString("URL", ""));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
