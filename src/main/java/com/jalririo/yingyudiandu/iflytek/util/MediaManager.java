package com.jalririo.yingyudiandu.iflytek.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/** One shared player for recorded evaluation audio: a new sound stops the one before. */
public class MediaManager {
    private static MediaPlayer mPlayer;

    /** Plays url from the start; onDone runs when it ends. */
    public static void playSound(String url, MediaPlayer.OnCompletionListener onDone) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mPlayer.setOnCompletionListener(onDone);
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public static boolean isplaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static void stop() {
        if (isplaying()) {
            mPlayer.stop();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
