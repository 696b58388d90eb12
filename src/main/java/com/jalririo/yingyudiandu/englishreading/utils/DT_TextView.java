/*
 * Forces one line with a marquee ellipsis and reports itself as always focused, because a TextView
 * only runs its marquee while focused or selected.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line marquee text ("跑马灯") that scrolls without needing focus. */
public class DT_TextView extends TextView {

    public DT_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
