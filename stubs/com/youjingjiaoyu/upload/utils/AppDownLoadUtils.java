/* Stand-in for the update library's downloader set-up: keeps the application (nothing downloads through it yet). */
package com.youjingjiaoyu.upload.utils;

import android.app.Application;

public class AppDownLoadUtils {
    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
