/*
 * Stand-in for StarrySky's player control, over android.media.MediaPlayer: a queue of SongInfo, playing one
 * by id or index, stage listeners and progress listeners kept by tag (progress reported every 500 ms while
 * playing). The 1.x calls (setRepeatMode(int), playMusicByIndex, the 1.x event listener) play the queue in order,
 * going on to the next song when one ends unless a listener stopped or switched it; repeat mode 2 wraps round.
 */
package com.lzx.starrysky.control;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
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
    private final List<com.lzx.starrysky.control.OnPlayerEventListener> oldListeners = new ArrayList<>();
    private final Map<String, OnPlayProgressListener> progressListeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SongInfo nowPlaying;
    /** When true a finished song starts again. */
    private boolean loop;
    /** 1.x mode: a finished song is followed by the next of the queue; wrap = start over after the last. */
    private boolean sequential;
    private boolean wrap;
    private boolean paused;
    /** 1.x: the queue position playMusic() plays; after a song ends it is the next one. */
    private int cursor = -1;
    private float speed = 1.0f;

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
        List<SongInfo> copy = new ArrayList<>(list);
        playList.clear();
        playList.addAll(copy);
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        loop = isLoop;
        sequential = false;
    }

    /** 1.x: 0 none, 1 one, 2 all; the queue plays on in order. */
    public void setRepeatMode(int repeatMode) {
        loop = repeatMode == 1;
        sequential = true;
        wrap = repeatMode == 2;
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener, String tag) {
        progressListeners.put(tag, listener);
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        eventListeners.put(tag, listener);
    }

    public void addPlayerEventListener(com.lzx.starrysky.control.OnPlayerEventListener listener) {
        oldListeners.add(listener);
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

    public String getNowPlayingSongUrl() {
        return nowPlaying == null ? "" : nowPlaying.getSongUrl();
    }

    public int getNowPlayingIndex() {
        return nowPlaying == null ? -1 : playList.indexOf(nowPlaying);
    }

    public void playMusicById(String songId) {
        for (SongInfo s : playList) {
            if (s.getSongId().equals(songId)) {
                playMusicByInfo(s);
                return;
            }
        }
    }

    public void playMusicByIndex(int index) {
        if (index >= 0 && index < playList.size()) {
            playMusicByInfo(playList.get(index));
        }
    }

    public void playMusic(List<SongInfo> list, int index) {
        updatePlayList(list);
        playMusicByIndex(index);
    }

    /** Resumes a paused song, else plays the queue at its position (the next one once a song has ended). */
    public void playMusic() {
        if (paused) {
            restoreMusic();
        } else {
            playMusicByIndex(cursor >= 0 && cursor < playList.size() ? cursor : 0);
        }
    }

    public void playMusicByInfo(SongInfo info) {
        stopMusic();
        nowPlaying = info;
        cursor = playList.indexOf(info);
        for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
            l.onMusicSwitch(info);
        }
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
        oldListeners.clear();
    }

    /**
     * True as soon as a song is set up, even while it is still buffering; the library answers true
     * only in the playing stage.
     */
    public boolean isPlaying() {
        return player != null && !paused;
    }

    public boolean isPaused() {
        return player != null && paused;
    }

    public void pauseMusic() {
        if (player != null && !paused) {
            paused = true;
            try {
                player.pause();
            } catch (IllegalStateException ignored) {
            }
            handler.removeCallbacks(progress);
            stage(PlaybackStage.PAUSE, false);
            for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
                l.onPlayerPause();
            }
        }
    }

    public void restoreMusic() {
        if (player != null && paused) {
            paused = false;
            player.start();
            stage(PlaybackStage.PLAYING, false);
            handler.post(progress);
        }
    }

    public boolean isSkipToNextEnabled() {
        int i = getNowPlayingIndex();
        return i >= 0 && i < playList.size() - 1;
    }

    public void skipToNext() {
        if (isSkipToNextEnabled()) {
            playMusicByIndex(getNowPlayingIndex() + 1);
        }
    }

    public void seekTo(long pos, boolean isPlayWhenPaused) {
        if (player != null) {
            player.seekTo((int) pos);
            if (paused && isPlayWhenPaused) {
                restoreMusic();
            }
        }
    }

    /** Sets the playback speed (refer true: relative to the current speed). */
    public void onDerailleur(boolean refer, float multiple) {
        speed = refer ? speed * multiple : multiple;
        if (player != null && player.isPlaying()) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (RuntimeException ignored) {
            }
        }
    }

    public long getDuration() {
        try {
            return player == null ? 0 : player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Gives the whole duration, as if everything were already buffered; the library reports how
     * far buffering has got.
     */
    public long getBufferedPosition() {
        return getDuration();
    }

    private void play(SongInfo s) {
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        paused = false;
        mp.setOnPreparedListener(p -> {
            p.start();
            stage(PlaybackStage.PLAYING, false);
            for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
                l.onPlayerStart();
            }
            handler.post(progress);
        });
        mp.setOnCompletionListener(p -> {
            handler.removeCallbacks(progress);
            if (loop) {
                p.seekTo(0);
                p.start();
                handler.post(progress);
                return;
            }
            SongInfo done = nowPlaying;
            int next = playList.indexOf(done) + 1;
            boolean goOn = sequential && next > 0 && (next < playList.size() || wrap);
            if (goOn) {
                cursor = next % playList.size();
            }
            for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
                l.onPlayCompletion(done);
            }
            if (player != p) {
                return;
            }
            if (goOn) {
                playMusicByInfo(playList.get(cursor));
            } else {
                release();
                stage(PlaybackStage.IDLE, false);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            release();
            stage(PlaybackStage.ERROR, false);
            for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
                l.onError(what, "error " + what);
            }
            return true;
        });
        stage(PlaybackStage.BUFFERING, false);
        for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
            l.onBuffering();
        }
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
            for (com.lzx.starrysky.control.OnPlayerEventListener l : new ArrayList<>(oldListeners)) {
                l.onPlayerStop();
            }
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        paused = false;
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
