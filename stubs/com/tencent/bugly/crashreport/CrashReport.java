/* Stand-in for Tencent Bugly's CrashReport: no reports are sent; caught exceptions are logged. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Initialisation here installs no crash handler, unlike Bugly, which catches and uploads uncaught
 * crashes.
 */
public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setDeviceID(String id) { }

        public void setAppChannel(String channel) { }

        public void setAppVersion(String version) { }

        public void setAppPackageName(String name) { }

        public void setDeviceModel(String model) { }
    }

    public static void setUserId(Context context, String id) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught: " + t, t);
    }
}
