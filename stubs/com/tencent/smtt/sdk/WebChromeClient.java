/* Stand-in for Tencent X5's WebChromeClient: the system client, handing progress and title on with the X5 WebView type. */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged(view instanceof WebView ? (WebView) view : null, newProgress);
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle(view instanceof WebView ? (WebView) view : null, title);
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
