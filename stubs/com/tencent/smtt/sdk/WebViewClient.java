/* Stand-in for Tencent X5's WebViewClient: the system client, handing load errors on with the X5 WebView type. */
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
    @Override
    public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError(view instanceof WebView ? (WebView) view : null, errorCode, description, failingUrl);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
