/* Stand-in for Umeng's UMConfigure: settings are ignored, nothing is initialised or sent. */
package com.umeng.commonsdk;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
