package com.jalririo.yingyudiandu.utils;

public class StringUtils {

    /** True for a string with at least one character. */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** True for a server value that holds something: not null, not blank, not the text "null". */
    public static boolean isNotEmptypro(String s) {
        return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
    }
}
