/* Stand-in for iFlytek's Setting: the log switch (kept only). */
package com.iflytek.cloud;

public class Setting {
    static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
