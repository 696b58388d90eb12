/* Stand-in for Google Flexbox: flex direction values. */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
