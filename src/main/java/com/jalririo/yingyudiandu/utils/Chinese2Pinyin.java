package com.jalririo.yingyudiandu.utils;

import android.icu.text.Transliterator;

/**
 * Chinese to toneless pinyin: every Han character becomes its syllable with the first letter upper-case and the
 * rest lower-case, without separators ("床前明" becomes "ChuangQianMing"); other characters stay as they are.
 */
public class Chinese2Pinyin {
    private static Transliterator transliterator;

    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
                out.append(c);
                continue;
            }
            String syllable = transliterator.transliterate(String.valueOf(c)).trim().toLowerCase();
            if (syllable.isEmpty()) {
                continue;
            }
            out.append(Character.toUpperCase(syllable.charAt(0))).append(syllable.substring(1));
        }
        return out.toString();
    }
}
