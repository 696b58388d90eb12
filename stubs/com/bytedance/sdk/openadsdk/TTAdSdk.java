/* Stand-in for Pangle's TTAdSdk: there are no ads, so start() reports a failed start. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTAdManager {
        public void requestPermissionIfNecessary(Context context) {
        }
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static void start(Callback callback) {
        if (callback != null) callback.fail(-1, "ads are not available");
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
