/*
 * Plays a list of raw audio resources in order from startIndex. When a clip completes, its player
 * is released, what 1 is reported with that index, and the next clip starts. Once the index passes
 * the end, what 3 is reported with that index and the list size. A resource that
 * MediaPlayer.create cannot open is skipped without a callback.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

/** Plays raw clips one after another; reports each finished clip (what 1) and the end of the list (what 3). */
public class MediaPlay {

    public static void startMediaPlayList(Context context, MediaPlayCallBack callBack, ArrayList<Integer> rawResIds, int startIndex) {
        // An empty list, or a start index at or past the end, reports completion at once without
        // playing anything.
        if (startIndex >= rawResIds.size()) {
            callBack.mediaPlayCallBack(startIndex, 3, rawResIds.size());
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, rawResIds.get(startIndex));
        if (player == null) {
            startMediaPlayList(context, callBack, rawResIds, startIndex + 1);
            return;
        }
        // The next clip starts from inside this completion callback, so each clip begins only
        // after the one before it has ended and been released.
        player.setOnCompletionListener(mp -> {
            mp.release();
            callBack.mediaPlayCallBack(startIndex, 1, rawResIds.size());
            startMediaPlayList(context, callBack, rawResIds, startIndex + 1);
        });
        player.start();
    }
}
