package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

/**
 * Plays one recording: extra context_audio (URL or local wav path), titled by extra title. The screen of
 * Evaluation_4_video_old_Activity, whose passage line stays empty without extra context_text.
 */
public class Evaluation_4_video_New_Activity extends Evaluation_4_video_old_Activity {
}
