/* Stand-in for Tencent Bugly's CrashReport: no reports are sent; caught exceptions are logged. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static class UserStrategy {
        public String deviceId, appChannel, appVersion, appPackageName, deviceModel;

        public UserStrategy(Context context) {
        }

        public void setDeviceID(String id) { deviceId = id; }

        public void setAppChannel(String channel) { appChannel = channel; }

        public void setAppVersion(String version) { appVersion = version; }

        public void setAppPackageName(String name) { appPackageName = name; }

        public void setDeviceModel(String model) { deviceModel = model; }
    }

    static String userId;

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught: " + t, t);
    }
}
