package com.jalririo.yingyudiandu.utils

import android.app.Activity
import android.view.WindowManager

/** Keeps the screen on while the activity's window shows. */
fun openScreenAlwaysOn(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun closeScreenAlwaysOn(activity: Activity) {
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
