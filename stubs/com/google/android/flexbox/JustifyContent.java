/* Stand-in for Google Flexbox: justify content values. */
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
