/* Stand-in for iFlytek's Setting: the log switch (ignored). */
package com.iflytek.cloud;

public class Setting {

    public static void setShowLog(boolean show) {
    }
}
