/*
 * Starts preparing the audio as soon as the screen opens and plays it once it is ready. The button
 * then flips between play and pause on MediaManagerNew's one shared player.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;

/**
 * Plays one recording: extra context_audio (URL or local wav path), with the passage of extra context_text, titled by extra title.
 * The button toggles play and pause.
 */
public class Evaluation_4_video_old_Activity extends BaseActivity {

    /**
     * Stays false until onPrepared runs, and taps are ignored until then because the player cannot
     * start yet.
     */
    private boolean prepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_4_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView content = findViewById(R.id.tv_video_content);
        content.setText(getIntent().getStringExtra("context_text"));
        ImageView iv_play = findViewById(R.id.iv_video_play);
        iv_play.setOnClickListener(v -> {
            if (!prepared) {
                return;
            }
            if (MediaManagerNew.isplaying()) {
                MediaManagerNew.pause();
                iv_play.setImageResource(R.drawable.btn_play_tingshuojikao);
            } else {
                MediaManagerNew.start();
                iv_play.setImageResource(R.drawable.btn_pause_tingshuojikao);
            }
        });
        // When playback completes, only the icon returns to play; a later tap calls start, which
        // plays the finished recording again from the beginning.
        MediaManagerNew.playSound2(getIntent().getStringExtra("context_audio"),
                mp -> iv_play.setImageResource(R.drawable.btn_play_tingshuojikao), mp -> {
                    prepared = true;
                    iv_play.setImageResource(R.drawable.btn_pause_tingshuojikao);
                    MediaManagerNew.start();
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released only when the screen is finishing, so going to the background
        // leaves it as it was, playing or paused.
        if (isFinishing()) {
            MediaManagerNew.release();
        }
    }
}
