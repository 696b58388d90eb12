/* Stand-in for Umeng's UMConfigure: settings are kept, nothing is initialised or sent. */
package com.umeng.commonsdk;

public class UMConfigure {
    static boolean logEnabled, processEvent;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
