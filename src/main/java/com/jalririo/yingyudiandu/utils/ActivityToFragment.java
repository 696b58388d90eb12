package com.jalririo.yingyudiandu.utils;

/**
 * Messages from the host activity to a tab fragment.
 */
public interface ActivityToFragment {
    void ASendMessageValue(String strValue);
}
