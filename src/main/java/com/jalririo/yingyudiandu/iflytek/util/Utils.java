package com.jalririo.yingyudiandu.iflytek.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Current local time in the given SimpleDateFormat pattern, e.g. "yyyyMMdd" → "20240131". */
    public static String getCurrentTimeByPattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The 0-100 sentence score from an evaluation report's "总分：" line (Result.toString()); 0 if absent. */
    public static int SentenceScore(String resultText) {
        Matcher m = Pattern.compile("总分：(\\d+)").matcher(resultText == null ? "" : resultText);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Colours each "word(score)" after the leading "单词评分：": green from 80, orange from 60, else red. */
    public static SpannableStringBuilder Sentence3(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        Matcher m = Pattern.compile("([A-Za-z0-9'-]+)\\((\\d+)\\)").matcher(text);
        while (m.find()) {
            int score = Integer.parseInt(m.group(2));
            int color = score >= 80 ? Color.rgb(0x2E, 0x9E, 0x4F) : score >= 60 ? Color.rgb(0xFF, 0x8C, 0x1A) : Color.RED;
            sb.setSpan(new ForegroundColorSpan(color), m.start(1), m.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
