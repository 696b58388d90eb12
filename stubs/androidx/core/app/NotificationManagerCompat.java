/* Stand-in for AndroidX NotificationManagerCompat: whether the app may post notifications, read
 * from the system NotificationManager. */
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public static final int IMPORTANCE_NONE = NotificationManager.IMPORTANCE_NONE;

    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return mManager.areNotificationsEnabled();
    }

    /**
     * Unlike AndroidX, which gives IMPORTANCE_UNSPECIFIED below API 24, this stub always asks
     * NotificationManager.
     */
    public int getImportance() {
        return mManager.getImportance();
    }
}
