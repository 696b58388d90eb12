/*
 * Stand-in for StarrySky's player control, over android.media.MediaPlayer: a queue of SongInfo, playing one
 * by id, stage listeners and progress listeners kept by tag (progress reported every 500 ms while playing).
 */
package com.lzx.starrysky.control;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerControl {

    private final List<SongInfo> playList = new ArrayList<>();
    private final Map<String, OnPlayerEventListener> eventListeners = new LinkedHashMap<>();
    private final Map<String, OnPlayProgressListener> progressListeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SongInfo nowPlaying;
    /** When true a finished song starts again. */
    private boolean loop;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                for (OnPlayProgressListener l : new ArrayList<>(progressListeners.values())) {
                    l.onPlayProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public void updatePlayList(List<SongInfo> list) {
        playList.clear();
        playList.addAll(list);
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        loop = isLoop;
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener, String tag) {
        progressListeners.put(tag, listener);
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        eventListeners.put(tag, listener);
    }

    public void removePlayerEventListener(String tag) {
        eventListeners.remove(tag);
    }

    public void removeProgressListener(String tag) {
        progressListeners.remove(tag);
    }

    public String getNowPlayingSongId() {
        return nowPlaying == null ? "" : nowPlaying.getSongId();
    }

    public void playMusicById(String songId) {
        for (SongInfo s : playList) {
            if (s.getSongId().equals(songId)) {
                stopMusic();
                nowPlaying = s;
                play(s);
                return;
            }
        }
    }

    public void playMusicByInfo(SongInfo info) {
        stopMusic();
        nowPlaying = info;
        play(info);
    }

    public void playMusicByUrl(String url) {
        SongInfo info = new SongInfo();
        info.setSongId(url);
        info.setSongUrl(url);
        playMusicByInfo(info);
    }

    public SongInfo getNowPlayingSongInfo() {
        return nowPlaying;
    }

    public void clearPlayerEventListener() {
        eventListeners.clear();
    }

    private void play(SongInfo s) {
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            p.start();
            stage(PlaybackStage.PLAYING, false);
            handler.post(progress);
        });
        mp.setOnCompletionListener(p -> {
            handler.removeCallbacks(progress);
            if (loop) {
                p.seekTo(0);
                p.start();
                handler.post(progress);
            } else {
                release();
                stage(PlaybackStage.IDLE, false);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            release();
            stage(PlaybackStage.ERROR, false);
            return true;
        });
        stage(PlaybackStage.BUFFERING, false);
        try {
            mp.setDataSource(s.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            stage(PlaybackStage.ERROR, false);
        }
    }

    public void stopMusic() {
        if (player != null) {
            release();
            stage(PlaybackStage.IDLE, true);
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void stage(String stage, boolean stop) {
        PlaybackStage s = new PlaybackStage(stage, stop);
        for (OnPlayerEventListener l : new ArrayList<>(eventListeners.values())) {
            l.onPlaybackStageChange(s);
        }
    }
}
