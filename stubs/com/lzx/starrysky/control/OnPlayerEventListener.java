/* Stand-in for StarrySky 1.x's player event listener: start, pause, stop, completion, buffering and error. */
package com.lzx.starrysky.control;

import com.lzx.starrysky.SongInfo;

public interface OnPlayerEventListener {
    void onMusicSwitch(SongInfo songInfo);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayCompletion(SongInfo songInfo);

    void onBuffering();

    void onError(int errorCode, String errorMsg);
}
