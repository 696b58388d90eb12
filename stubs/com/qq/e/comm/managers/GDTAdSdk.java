/* Stand-in for Tencent GDT ads' GDTAdSdk: there are no ads, so start() reports a failed start. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        if (listener != null) listener.onStartFailed(new Exception("ads are not available"));
    }
}
