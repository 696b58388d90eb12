/*
 * Input filter that accepts input while it fits within max characters and trims the rest when it
 * does not.
 */
package com.jalririo.yingyudiandu.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps the text within max characters and calls back whenever input had to be cut. */
public class MyLengthFilter implements InputFilter {

    public interface OnExceedListener {
        void onExceed();
    }

    private final int max;
    private final OnExceedListener listener;

    public MyLengthFilter(int max, OnExceedListener listener) {
        this.max = max;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed: max 12, 10 characters present and none
        // replaced leaves 2.
        int keep = max - (dest.length() - (dend - dstart));
        // null tells the framework to accept the input unchanged.
        if (keep >= end - start) {
            return null;
        }
        listener.onExceed();
        // No room at all, so none of the new text is inserted.
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // Cutting between a high and a low surrogate would leave half a character, so the pair is
        // dropped whole; if only that pair would have fit, nothing is inserted.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
