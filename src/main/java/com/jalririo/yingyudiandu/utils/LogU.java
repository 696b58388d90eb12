/*
 * Wraps android.util.Log so debug and error output can be turned off with one static switch.
 */
package com.jalririo.yingyudiandu.utils;

import android.util.Log;

/** Log output that the application can switch off. */
public class LogU {
    /**
     * Logging is on until setEnableLog(false) is called.
     */
    private static boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void Ld(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void Le(String tag, String msg) {
        if (enableLog) {
            Log.e(tag, msg);
        }
    }
}
