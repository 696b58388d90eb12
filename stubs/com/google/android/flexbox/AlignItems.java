/* Stand-in for Google Flexbox: align items values. */
package com.google.android.flexbox;

public interface AlignItems {
    int CENTER = 2;
}
