package com.jalririo.yingyudiandu.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Hands the one shared player between screens: callback(true) when [activity] leaves the front (another
 * screen takes the player over), callback(false) when it is back in front after that. Ends with the activity.
 */
fun changeSkyListener(activity: Activity, callback: (Boolean) -> Unit) {
    val app = activity.application
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        private var left = false

        override fun onActivityPaused(a: Activity) {
            if (a === activity) {
                left = true
                callback(true)
            }
        }

        override fun onActivityResumed(a: Activity) {
            if (a === activity && left) {
                left = false
                callback(false)
            }
        }

        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) app.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    })
}
