/* Stand-in for jlatexmath-android's AjLatexMath: init keeps the context (no formula is rendered through it). */
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public class AjLatexMath {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
