/* Stand-in for jlatexmath-android's AjLatexMath: init has nothing to set up (no formula is rendered through it). */
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public class AjLatexMath {
    public static void init(Context c) {
    }
}
