package com.jalririo.yingyudiandu.base.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.umeng.message.PushAgent;

/**
 * Umeng push set-up. The push service is a plain stand-in here, so there is no device token to
 * register and no tag service to reach.
 */
public class PushHelper {

    /** Before the privacy consent: nothing may start yet. */
    public static void preInit(Context context) {
    }

    /** After the consent (on a worker thread): starts the push agent. */
    public static void init(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    /** Tags a device whose user is not logged in; the stand-in push service keeps no tags. */
    public static void setallusertag(Context context) {
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
