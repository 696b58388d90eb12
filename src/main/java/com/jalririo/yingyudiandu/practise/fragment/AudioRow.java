/*
 * Connects a question page's play/stop button and progress text to the screen's playback. The
 * constructor shows both views only for a non-empty audio URL and sends each tap to play or stop
 * by the last reported state; the page feeds onStatus and onProgress from playback events.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.lzx.starrysky.manager.PlaybackStage;

/**
 * The play/stop button (tv_audio) and progress text (tv_audio_progress) of a question page; hidden when the
 * question has no audio.
 */
class AudioRow {

    private final TextView button;
    private final TextView progress;
    /**
     * Set only by onStatus and false at first, so taps call play until a PLAYING or BUFFERING
     * stage arrives.
     */
    private boolean playing;

    AudioRow(View root, String audioUrl, Runnable play, Runnable stop) {
        button = root.findViewById(R.id.tv_audio);
        progress = root.findViewById(R.id.tv_audio_progress);
        int shown = StringUtils.isNotEmptypro(audioUrl) ? View.VISIBLE : View.GONE;
        button.setVisibility(shown);
        progress.setVisibility(shown);
        button.setOnClickListener(v -> (playing ? stop : play).run());
    }

    void onStatus(PlaybackStage stage) {
        // BUFFERING counts as playing, so a tap while loading stops instead of starting again.
        playing = PlaybackStage.PLAYING.equals(stage.getStage()) || PlaybackStage.BUFFERING.equals(stage.getStage());
        button.setText(playing ? "停止" : "播放");
    }

    void onProgress(long pos, long duration) {
        // Milliseconds are cut to whole seconds first, e.g. 65400 ms becomes 65.
        progress.setText(TimerUtil.convertSecToTimeString(pos / 1000) + "/" + TimerUtil.convertSecToTimeString(duration / 1000));
    }
}
