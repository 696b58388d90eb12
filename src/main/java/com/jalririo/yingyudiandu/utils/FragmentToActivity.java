package com.jalririo.yingyudiandu.utils;

/**
 * Messages from a tab fragment to the host activity.
 */
public interface FragmentToActivity {
    void FSendMessageValue(String strValue);
}
