package com.jalririo.yingyudiandu;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Copies a started activity's intent through a Parcel at the moment it is sent, as the system does, so that a
 * screen that empties its lists after startActivity (ReciteSelectContentActivity.Go) still hands them on.
 * Registered in robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ParcelledIntents extends ShadowInstrumentation {

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent sent = Intent.CREATOR.createFromParcel(parcel);
            sent.setExtrasClassLoader(who.getClassLoader());
            return super.execStartActivity(who, contextThread, token, target, sent, requestCode, options);
        } finally {
            parcel.recycle();
        }
    }
}
