/* Stand-in for AndroidX LocalBroadcastManager: in-process broadcasts. Nothing in the app sends
 * one, so receivers are only registered and unregistered. */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class LocalBroadcastManager {
    private static final LocalBroadcastManager INSTANCE = new LocalBroadcastManager();

    private LocalBroadcastManager() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return INSTANCE;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
    }
}
