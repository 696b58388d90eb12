/*
 * Static helpers for click throttling and device or app facts. The three click checks keep
 * separate timestamps in static fields, so they do not affect one another, and each records the
 * time only when it lets a click through. The fields are plain statics without synchronization,
 * meant for calls from the main thread.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.jalririo.yingyudiandu.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class SystemUtil {
    private static final int MIN_CLICK_DELAY = 500;
    /**
     * Starts at 0, so the first call after process start is always allowed.
     */
    private static long lastClickTime;
    private static long lastClickTimeCustom;
    private static final Map<Integer, Long> lastClickByKey = new HashMap<>();

    /** True when the click is allowed: at least 500 ms since the last allowed click. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move the timestamp: clicks at 1000 ms and 1300 ms after an
        // allowed one at 1000 give true then false, and a third at 1500 is allowed.
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** Same as isFastClick(), counted separately for each key (a view's hash, a list position). */
    public static boolean isFastClick(int key) {
        long now = System.currentTimeMillis();
        Long last = lastClickByKey.get(key);
        // A key not seen before is allowed at once and from then on gets its own 500 ms window.
        if (last == null || now - last >= MIN_CLICK_DELAY) {
            lastClickByKey.put(key, now);
            return true;
        }
        return false;
    }

    /** True when at least ms milliseconds passed since the last click allowed here. */
    public static boolean isFastClickTime(int ms) {
        long now = System.currentTimeMillis();
        // One timestamp serves every caller whatever ms they pass, so a click passed here
        // elsewhere in the app can block this one.
        if (now - lastClickTimeCustom >= ms) {
            lastClickTimeCustom = now;
            return true;
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // Large and xlarge screen layouts count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Distribution channel from the manifest meta-data UMENG_CHANNEL ("" when absent). */
    public static String getAppChannelVersion() {
        Context context = MyApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data, or without this key, gives the empty string.
            return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppCodeVersion() {
        return packageInfo(MyApplication.getContext()).versionCode;
    }

    public static String getAppVersion(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        return MyApplication.getContext().getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is being queried, so the checked exception is wrapped and
            // rethrown instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
