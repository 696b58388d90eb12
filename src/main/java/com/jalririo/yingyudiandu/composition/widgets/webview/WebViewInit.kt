package com.jalririo.yingyudiandu.composition.widgets.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.viewpager2.widget.ViewPager2
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Sets up the page (JavaScript, DOM storage) and loads url. While a finger is on a
 * page that scrolls sideways, the pager holding it stops turning pages, so the drag moves the
 * page. onError runs when the page itself cannot be loaded.
 */
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
fun CustomWebView.init(context: Context, url: String, viewPager: ViewPager2, onError: () -> Unit) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    webViewClient = object : WebViewClient() {
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            onError()
        }
    }
    setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN ->
                viewPager.setUserInputEnabled(!(canScrollHorizontally(1) || canScrollHorizontally(-1)))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> viewPager.setUserInputEnabled(true)
        }
        false
    }
    loadUrl(url)
}
