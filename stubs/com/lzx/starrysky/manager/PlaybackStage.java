/*
 * Stand-in for StarrySky's PlaybackStage: the stage the player has reached. IDLE with isStop() true follows
 * stopMusic; IDLE with isStop() false means the song played to its end.
 */
package com.lzx.starrysky.manager;

public class PlaybackStage {

    public static final String IDLE = "IDLE";
    public static final String BUFFERING = "BUFFERING";
    public static final String PLAYING = "PLAYING";
    public static final String ERROR = "ERROR";
    public static final String PAUSE = "PAUSE";

    private final String stage;
    private final boolean stop;

    public PlaybackStage(String stage, boolean stop) {
        this.stage = stage;
        this.stop = stop;
    }

    public String getStage() {
        return stage;
    }

    public boolean isStop() {
        return stop;
    }
}
