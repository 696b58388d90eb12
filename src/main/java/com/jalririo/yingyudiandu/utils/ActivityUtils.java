/*
 * Helpers for leaving the current screen. One maps an action to an activity class. The other
 * copies a title to the clipboard, logs a Umeng analytics event and opens a URL through the
 * Alibaba Baichuan trade SDK. SDK outcomes are only logged and never returned to the caller.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityUtils {

    /**
     * Returns X5WebActivity for every action value, null included.
     */
    public static Class<?> openActivity(String action) {
        Class<?> clazz = X5WebActivity.class;
        return clazz;
    }

    //阿里百川链接跳转
    public static void openByUrlUtils(Activity activity, String url,String title) {
        String TAG = "taobao";
        // The clipboard receives the title, not the url, as plain text labelled "Label".
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", title);
        cmb.setPrimaryClip(mClipData);
        MobclickAgent.onEvent(activity, "tiaozhuanshoutao");
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Native open type asks the SDK to open the link in its client app; if that fails, the
        // fail mode sends the user to download it instead.
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        // The back URL gives the client app a scheme for returning to the SDK after the user
        // finishes.
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        Map<String, String> trackParams = new HashMap<>();

        LogU.Le(TAG, "阿里百川" + url);
        // The call returns at once; success and failure arrive later through the callback, so the
        // caller cannot tell whether opening worked.
        AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, taokeParams, trackParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult resultType) {
                // 打开电商组件，用户操作中成功信息回调。 resultType：当前支付状态
                LogU.Le(TAG, "阿里百川onTradeSuccess");
            }

            @Override
            public void onFailure(int code, String msg) {
                // 打开电商组件失败信息回调
                AlibcLogger.e("WebViewActivity", "code=" + code + ", msg=" + msg);
                // Failures are logged twice, once to the SDK logger and once to the app log under
                // the taobao tag.
                LogU.Le(TAG, "阿里百川code=" + code + ", msg=" + msg);
            }

        });
    }
}
