/* Stand-in for iFlytek's SpeechUtility: nothing to set up; speech engines are local stand-ins. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
