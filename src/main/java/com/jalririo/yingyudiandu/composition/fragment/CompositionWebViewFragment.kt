/*
 * Builds a web view at runtime inside the frameLayoutWebView container and loads a detail page
 * whose query parameter is the cid and title packed into one Base64 string. A white frontView and
 * the progress bar cover the page until the chrome client reports full progress. The lambda handed
 * to init reveals the empty layout. Everything is wired in onViewCreated, so each new fragment
 * view gets a fresh web view.
 */
package com.jalririo.yingyudiandu.composition.fragment

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.composition.widgets.webview.CustomWebView
import com.jalririo.yingyudiandu.composition.widgets.webview.init

class CompositionWebViewFragment(private val viewPager: ViewPager2,private val cid: Int,private val title:String) : Fragment(R.layout.fragment_composition_webview) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val frameLayoutWebView = view.findViewById<FrameLayout>(R.id.frameLayoutWebView)
        val empty_content = view.findViewById<LinearLayout>(R.id.empty_content)
        val tv_empty_content = view.findViewById<TextView>(R.id.tv_empty_content)

        val frontView = view.findViewById<View>(R.id.frontView)

        val progressbar = view.findViewById<ProgressBar>(R.id.progressbar)
        val composition_webview = CustomWebView(view.context)

        // The web view is added before any client or URL is set, and it fills the container in
        // both directions.
        frameLayoutWebView.addView(
            composition_webview,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        frontView.visibility = View.VISIBLE
        progressbar.visibility = View.VISIBLE
        //加载完成前用白色遮罩盖住webview
        frontView.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
        composition_webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                progressbar.progress = newProgress
                // Only exactly 100 hides the overlay. Partial progress just moves the bar, so a
                // page that never reaches 100 stays covered.
                if (newProgress == 100) {
                    progressbar.visibility = View.GONE
                    frontView.visibility = View.GONE
                }
            }
        }

        //参数Base64编码
        val encodeString = "id=${cid}&type=1&title=${title}".toByteArray()
        // NO_WRAP keeps the encoded text on one line, since a line break would split the a= query
        // value. For example, "id=5&type=1&title=..." becomes one unbroken Base64 token.
        val encodeFinal = Base64.encodeToString(encodeString,Base64.NO_WRAP)


        // init receives the context, the full detail URL and the ViewPager2. The trailing lambda
        // only makes the empty views visible, and init decides when it runs.
        composition_webview.init(view.context,GetHostBean.Urls.instance.k_webUrl+"/zuowen/detail.html?a=${encodeFinal}",viewPager) {
            //加载失败时显示空页面
            empty_content.visibility = View.VISIBLE
            tv_empty_content.visibility = View.VISIBLE
        }


    }

}
