/* Stand-in for Tencent X5's WebViewClient: the system client, handing page events on with the X5 WebView type. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient extends android.webkit.WebViewClient {
    private static WebView x5(android.webkit.WebView view) {
        return view instanceof WebView ? (WebView) view : null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return shouldOverrideUrlLoading(x5(view), url);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        onPageStarted(x5(view), url, favicon);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished(x5(view), url);
    }

    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError(x5(view), errorCode, description, failingUrl);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
