package com.jalririo.yingyudiandu.listeningexam.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The one player of the exam screens: exam audio by URL, prompt sounds from assets. */
public class MediaManagerNew {
    private static MediaPlayer mPlayer;

    /** Prepares url; the caller starts playback in onPrepared. */
    public static void playSound2(String url, MediaPlayer.OnCompletionListener onCompletion, MediaPlayer.OnPreparedListener onPrepared) {
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            mPlayer.setOnCompletionListener(onCompletion);
            mPlayer.setOnPreparedListener(onPrepared);
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Left unprepared: the callers' 8 s load timeout reports it.
        }
    }

    /** Plays assets/&lt;name&gt; (copied once to the cache so the player reads a plain file) and starts it. */
    public static void playAssetsSound(String name, Context context, MediaPlayer.OnCompletionListener onCompletion) {
        release();
        mPlayer = new MediaPlayer();
        try {
            File file = new File(context.getCacheDir(), "prompt_" + name);
            if (!file.exists()) {
                try (InputStream in = context.getAssets().open(name)) {
                    Files.copy(in, file.toPath());
                }
            }
            mPlayer.setOnCompletionListener(onCompletion);
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A prompt that can't play doesn't stop the exam: it counts as played.
            final MediaPlayer player = mPlayer;
            new Handler(Looper.getMainLooper()).post(() -> onCompletion.onCompletion(player));
        }
    }

    public static void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static boolean isplaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Position in seconds. */
    public static int getCuTime() {
        try {
            return mPlayer == null ? 0 : mPlayer.getCurrentPosition() / 1000;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Duration in seconds. */
    public static int getTotalTime() {
        try {
            return mPlayer == null ? 0 : mPlayer.getDuration() / 1000;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
