package com.jalririo.yingyudiandu.base.mfr;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open activities, one per class: a new one of the same class takes the older one's place.
 */
public class ActivityCollector {
    private static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(clz, activity);
    }

    public static void removeActivity(Activity activity) {
        activities.values().remove(activity);
    }
}
