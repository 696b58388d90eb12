/* Stand-in for Umeng analytics' MobclickAgent: events and page views are only logged (nothing is sent). */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * onResume and onPause record no sessions here, unlike Umeng, where they time usage sessions.
 */
public class MobclickAgent {
    public enum PageMode { AUTO }

    private static final String TAG = "MobclickAgent";

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, ?> map) {
        Log.d(TAG, eventId + " " + map);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignOff() {
    }
}
