package com.jalririo.yingyudiandu.utils;

import java.util.Date;
import java.util.Locale;

public class TimerUtil {

    /** Seconds as "mm:ss", e.g. 75 → "01:15". */
    public static String Time_mm_ss(int sec) {
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String convertSecToTimeString(long sec) {
        long h = sec / 3600;
        long m = sec % 3600 / 60;
        long s = sec % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Epoch seconds of the date as decimal text. */
    public static String getSecondTimestampTwo(Date date) {
        return String.valueOf(date.getTime() / 1000);
    }
}
