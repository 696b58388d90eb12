package com.jalririo.yingyudiandu.iflytek.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Current local time in the given SimpleDateFormat pattern, e.g. "yyyyMMdd" → "20240131". */
    public static String getCurrentTimeByPattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
