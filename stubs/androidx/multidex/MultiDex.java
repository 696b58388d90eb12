/* Stand-in for AndroidX MultiDex: nothing to install on a runtime that loads all dex files. */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
