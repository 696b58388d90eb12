/* Stand-in for the update library's downloader set-up: nothing to set up (AppUpdateUtils.download does the work). */
package com.youjingjiaoyu.upload.utils;

import android.app.Application;

public class AppDownLoadUtils {

    public static void init(Application app) {
    }
}
