/* Stand-in for Google Flexbox: flex wrap values. */
package com.google.android.flexbox;

public interface FlexWrap {
    int WRAP = 1;
}
