/* Stand-in for StarrySky's progress listener: position and duration in ms while a song plays. */
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
