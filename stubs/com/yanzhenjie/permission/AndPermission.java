/* Stand-in for AndPermission: with(activity).runtime().permission(p).onGranted(a).start() asks the system for the
 * runtime permission when it is not granted yet, and calls onGranted at once when it already is. */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;

/**
 * Runtime.start never calls onGranted after the user grants in the system dialog, unlike
 * AndPermission; that answer reaches the activity's onRequestPermissionsResult.
 */
public class AndPermission {
    private final Activity activity;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public Runtime runtime() {
        return new Runtime();
    }

    public class Runtime {
        private String permission;
        private Action<List<String>> granted;

        public Runtime permission(String permission) {
            this.permission = permission;
            return this;
        }

        public Runtime onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public void start() {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                if (granted != null) {
                    granted.onAction(Collections.singletonList(permission));
                }
            } else {
                activity.requestPermissions(new String[]{permission}, 0x414e);
            }
        }
    }
}
