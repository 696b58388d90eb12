/*
 * Wraps one broadcast receiver registered for screen-on, screen-off and user-present broadcasts,
 * and forwards each of them to the matching ScreenStateListener method. register stores the
 * listener and registers the receiver with the given context; unregister removes the receiver and
 * clears the listener. Calls are expected to pair: register, then unregister.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells of the screen turning on, off and being unlocked. */
public class DeviceScreenListener {

    private final Context context;
    private ScreenStateListener listener;

    /**
     * A single receiver instance, so the same object is registered and later unregistered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public DeviceScreenListener(Context context) {
        this.context = context;
    }

    public void register(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        // The listener doubles as the registered flag, so calling unregister twice, or before
        // register, does nothing instead of letting unregisterReceiver throw for a receiver that
        // is not registered.
        if (listener != null) {
            context.unregisterReceiver(receiver);
            listener = null;
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
