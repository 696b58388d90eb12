/*
 * Drives three listening exam screens through their timed stages: the listening choice, the spoken
 * answer and the read-aloud. Each test opens a screen by name with a type extra. It then pumps the
 * looper clock and real time together through until(), watching the bottom title and other views
 * by id until the expected stage text appears. setUp gives each media source a one-second
 * duration, grants the audio permissions, feeds the microphone constant non-zero bytes and signs
 * in user 10001. The SpeechEvaluator system property sets what the evaluator hears; tearDown
 * clears it and finishes each still-live screen opened through open().
 */
package com.jalririo.yingyudiandu.listeningexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.iflytek.cloud.SpeechEvaluator;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_4_video_New_Activity;
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_4_video_old_Activity;
import com.jalririo.yingyudiandu.listeningexam.util.MediaManagerNew;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

    private final Screens s = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        SharepUtils.setUserUSER_ID(app, "10001");
        SharepUtils.setUserUSER_KEY(app, "key10001");
        SharepUtils.setIsLogin2(app, "999");
        // Every source reports 1000 ms long and prepares with no delay, so each playback stage
        // ends after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_AUDIO);
        // What the microphone hears: non-silent samples, and as text the one setting of the evaluator.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                Arrays.fill(b, off, off + size, (byte) 3);
                // Returning the full size reports a complete read on every call.
                return size;
            }
        });
    }

    /**
     * Holds the screens opened through open() here, so tearDown can close them; screens opened
     * with s.open directly are not tracked.
     */
    private final java.util.List<Activity> opened = new java.util.ArrayList<>();

    /** Closes every exam screen so its one-second timer stops with it. */
    @After
    public void tearDown() {
        // Clears the heard text so it does not carry into the next test's evaluator.
        System.clearProperty(SpeechEvaluator.HEARD_PROPERTY);
        for (Activity a : opened) {
            if (a.isDestroyed()) {
                continue; // finished during the test: the host destroyed it already
            }
            // finish only marks the activity as finishing; the explicit pause call runs its
            // onPause, the step that stops the timer per the note above.
            a.finish();
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        }
        // A 50 ms settle lets work posted by the pauses run.
        Screens.settle(50);
    }

    private Activity open(String spec) {
        Activity a = s.open(spec);
        opened.add(a);
        return a;
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    private void click(String id) {
        s.view(id).performClick();
        Screens.settle(50);
    }

    /** Runs the stage chain: media and handler delays on the looper clock, the one-second timer in real time. */
    private static void until(BooleanSupplier done) {
        // Thirty seconds of wall time bound the wait; each pass moves the looper clock 250 ms,
        // then lets 30 ms of real time pass for the real-time timer.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("stage not reached");
            }
            Screens.advance(250);
            Screens.settle(30);
        }
    }

    /**
     * Depth-first search for the first shown TextView whose text contains part; hidden views are
     * skipped, and null comes back when nothing matches.
     */
    private static TextView find(View v, String part) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), part);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private TextView find(String part) {
        // Searches the front screen's window, starting from its decor view.
        return find(s.current().getWindow().getDecorView(), part);
    }

    private Intent next(Activity a) {
        Screens.settle(200);
        // Each start appears twice in the shadow log, so the for-result entry is dropped and the
        // next one is returned.
        shadowOf(a).getNextStartedActivityForResult();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listeningChoiceRunsItsStagesToScoresAndMovesBetweenQuestions() {
        Activity a = open("Evaluation_1_New_Activity,type=1,title=听力选择");
        // The first question loads as 1 of 2 and starts on its reading stage.
        until(() -> "1/2".equals(text("tv_ealuation_top_dao")) && "阅读题目".equals(text("tv_evaluation_bottom_title")));
        assertEquals("1、听对话，选择正确答案（每个小题2分，共4分）", text("tv_ealuation_top_header"));
        // Skipping the reading moves to the first audio play and then to answering, where the
        // submit button shows.
        click("iv_evaluation_jump");
        until(() -> "第1次播放录音".equals(text("tv_evaluation_bottom_title")));
        until(() -> "答题中".equals(text("tv_evaluation_bottom_title")));
        assertEquals(View.VISIBLE, s.view("iv_evaluation_submit").getVisibility());
        // Picks one option in each small question by its visible text.
        find(". Blue").performClick();
        find(". The teacher").performClick();
        click("iv_evaluation_submit");
        until(() -> s.view("re_main_header").getVisibility() == View.VISIBLE);
        String scores = Screens.texts(s.view("resultLinearlayoutScore"));
        // Small questions are worth 2 each, so the total of 2 comes from 2 plus 0.
        assertTrue(scores, scores.contains("第1小题得分：2") && scores.contains("第2小题得分：0"));
        assertEquals("本题总得分：2", text("resultTextViewTotalScore"));
        assertEquals(View.VISIBLE, s.view("bottom1").getVisibility());

        click("iv_evaluation_next");
        until(() -> "2/2".equals(text("tv_ealuation_top_dao")));
        // Moving to question 2 hides the result header again.
        assertEquals(View.GONE, s.view("re_main_header").getVisibility());
        click("iv_evaluation_next");
        // At 2/2, next only toasts, while last goes back to 1/2.
        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
        click("iv_evaluation_last");
        until(() -> "1/2".equals(text("tv_ealuation_top_dao")));
        a.finish();
    }

    @Test
    public void audioThatNeverLoadsOffersReloadAndSignInErrorsAskForLogin() {
        // A negative preparation delay means the shadow player never finishes preparing, so the
        // audio never loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, -1));
        Activity a = open("Evaluation_1_New_Activity,type=1");
        until(() -> "1/2".equals(text("tv_ealuation_top_dao")));
        // Moves the looper clock 8100 ms with no audio prepared; by then the reload dialog is up,
        // and cancel closes the screen.
        Screens.advance(8100);
        assertEquals("音频资源加载失败，请重新加载", text("buyactivity_sure_aler_tv1"));
        click("buyactivity_cancel");
        assertTrue(a.isFinishing());

        // A stale key makes the question request end in the signed-in-elsewhere dialog.
        SharepUtils.setUserUSER_KEY(app, "stale");
        open("Evaluation_1_New_Activity,type=1");
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && "检测到账号在其他设备登录，请重新登录".equals(text("buyactivity_sure_aler_tv1")));

        SharepUtils.setUserUSER_KEY(app, "key10001");
        // Type 9 has no questions, which only toasts.
        open("Evaluation_1_New_Activity,type=9");
        until(() -> "暂无题目".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void speakingExamRecordsEachAnswerScoresItAndPlaysItBack() {
        // The evaluator reports this sentence as what it heard.
        System.setProperty(SpeechEvaluator.HEARD_PROPERTY, "She is going to the park");
        Activity a = open("Evaluation_3_New_Activity,type=3,title=听后回答");
        answerBothSpeakingQuestions();
        String scores = Screens.texts(s.view("resultLinearlayoutScore"));
        assertTrue(scores, scores.contains("第1小题得分：2") && scores.contains("第2小题得分：0"));

        // 我的回答 opens the player on this user's first recording.
        find("我的回答").performClick();
        Intent mine = next(a);
        assertEquals(Evaluation_4_video_New_Activity.class.getName(), mine.getComponent().getClassName());
        File wav = new File(mine.getStringExtra("context_audio"));
        // A WAV header alone is 44 bytes, so a longer file holds recorded samples; the trailing 0
        // in the name marks the first small question.
        assertTrue(wav.getName().equals("tinghouhuida0.wav") && wav.length() > 44);
    }

    /** Skips the reading, records both small questions and waits for the result page. */
    private void answerBothSpeakingQuestions() {
        until(() -> "阅读题目".equals(text("tv_evaluation_bottom_title")));
        click("iv_evaluation_jump");
        // For each small question, waits for the recording stage, taps jump to stop it early, then
        // waits for the stage to move on.
        for (int k = 0; k < 2; k++) {
            until(() -> text("tv_evaluation_bottom_title").startsWith("录音中"));
            click("iv_evaluation_jump");
            until(() -> !text("tv_evaluation_bottom_title").startsWith("录音中"));
        }
        until(() -> s.view("re_main_header").getVisibility() == View.VISIBLE);
    }

    @Test
    public void speakingExamScoresUnderACommaDecimalLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // Germany formats decimals with a comma, so the total still reading 2 checks scoring under
        // comma decimals; the old default is restored in finally.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            System.setProperty(SpeechEvaluator.HEARD_PROPERTY, "She is going to the park");
            open("Evaluation_3_New_Activity,type=3");
            answerBothSpeakingQuestions();
            assertEquals("本题总得分：2", text("resultTextViewTotalScore"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void speakingExamStopsUnpaidUsersAtThePurchaseCheck() {
        Activity a = open("Evaluation_3_New_Activity,type=3");
        // Without a paid entry for user 10001, question 2 is blocked with a toast and the bottom
        // bar is hidden.
        until(() -> "1/2".equals(text("tv_ealuation_top_dao")));
        click("iv_evaluation_next");
        until(() -> "购买后才能作答本题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, s.view("bottom").getVisibility());
        a.finish();

        // Adding the uid to the server's paid list lets the same step reach 2/2 with the bottom
        // bar visible.
        server.state().getAsJsonObject("listening").getAsJsonArray("paid").add(new JsonPrimitive("10001"));
        open("Evaluation_3_New_Activity,type=3");
        until(() -> "1/2".equals(text("tv_ealuation_top_dao")));
        click("iv_evaluation_next");
        until(() -> "2/2".equals(text("tv_ealuation_top_dao")) && s.view("bottom").getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTrialRecordingTakesAFreeUseAndTheLastOneLeadsToThePurchase() {
        com.google.gson.JsonObject used = new com.google.gson.JsonObject();
        used.addProperty("401", 2); // one of the three free uses left
        // used is the very object held in the server state, so its 401 count can be read after the
        // server changes it.
        server.state().getAsJsonObject("listening").getAsJsonObject("free_used").add("10001", used);
        Activity a = open("Evaluation_4_New_Activity,type=4");
        until(() -> "熟悉短文".equals(text("tv_evaluation_bottom_title")));
        click("iv_evaluation_jump_4");
        // Starting the trial recording raises the free-use count from 2 to 3.
        until(() -> text("tv_evaluation_bottom_title").startsWith("录音中") && used.get("401").getAsInt() == 3);
        a.finish();

        Activity b = open("Evaluation_4_New_Activity,type=4");
        until(() -> "熟悉短文".equals(text("tv_evaluation_bottom_title")));
        // With the count at 3, the tap shows the purchase dialog, sets the stage title back to
        // start recording and leaves the count at 3.
        click("iv_evaluation_jump_4");
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && "免费次数已用完，购买后继续作答".equals(text("buyactivity_sure_aler_tv1")));
        assertEquals("开始录音", text("tv_evaluation_bottom_title"));
        assertEquals("去购买", text("buyactivity_sure"));
        click("buyactivity_sure");
        // 去购买 opens BuyActivity.
        assertEquals(com.jalririo.yingyudiandu.pay.BuyActivity.class.getName(), next(b).getComponent().getClassName());
        assertEquals(3, used.get("401").getAsInt());
    }

    @Test
    public void readAloudExamScoresTheReadingAndOpensModelAndOwnReadings() {
        System.setProperty(SpeechEvaluator.HEARD_PROPERTY, "I like reading books");
        Activity a = open("Evaluation_4_New_Activity,type=4,title=短文朗读");
        until(() -> "熟悉短文".equals(text("tv_evaluation_bottom_title")));
        // The passage text is shown during the familiarise stage.
        assertEquals("I like reading books in the morning", text("tv_evaluation_4_content"));
        click("iv_evaluation_jump_4");
        until(() -> text("tv_evaluation_bottom_title").startsWith("录音中"));
        click("iv_evaluation_jump_4");
        until(() -> s.view("re_main_header").getVisibility() == View.VISIBLE);
        assertEquals("单词得分：", text("textviewDefen"));
        // The read-aloud result lists word scores and a decimal total, 5.7 for this heard
        // sentence.
        assertEquals("本题总得分: 5.7", text("resultTextViewTotalScore"));

        // Model reading opens the old-style player with the passage as context text, while own
        // reading opens a player on the saved WAV.
        click("resultTextViewShiFan");
        Intent model = next(a);
        assertEquals(Evaluation_4_video_old_Activity.class.getName(), model.getComponent().getClassName());
        assertEquals("示范读音", model.getStringExtra("title"));
        assertEquals("I like reading books in the morning", model.getStringExtra("context_text"));
        click("resultTextViewWode");
        assertTrue(next(a).getStringExtra("context_audio").endsWith("/beisu100/wav/duanwenlangdu.wav"));
    }

    @Test
    public void questionPickerWithoutTheIdListDoesNothing() {
        // With the server down, the question id list never arrives; each exam toasts a network
        // error, and the picker tap is expected to do nothing.
        server.stop();
        try {
            for (String exam : new String[]{"Evaluation_1_New_Activity,type=1", "Evaluation_3_New_Activity,type=3", "Evaluation_4_New_Activity,type=4"}) {
                // Resetting means the wait matches this exam's toast, not one left over from the
                // previous exam.
                ShadowToast.reset();
                open(exam);
                until(() -> "网络连接失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
                Screens.settle(600); // the picker opens at most twice a second
                click("li_ealuation_top_dao");
            }
        } finally {
            server = Screens.server();
        }
    }

    @Test
    public void pauseHoldsTheStageAndItsTimerAndResumeGoesOn() {
        // Five-second audio lets a pause fall in the middle of playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        open("Evaluation_3_New_Activity,type=3");
        Screens.idleUntil(MediaManagerNew::isplaying, 5000);
        Screens.advance(2000);
        Screens.settle(1300); // a tick of the one-second timer
        // Two seconds of looper time plus one timer tick show 00:02 of 00:05.
        assertEquals("00:02/00:05", text("tv_evaluation_bottom_time_1"));
        click("iv_evaluation_status");
        // While paused, five more seconds move neither playback nor the counter, and the title
        // shows the question note instead.
        Screens.advance(5000);
        Screens.settle(1300);
        assertFalse(MediaManagerNew.isplaying());
        assertEquals("题目说明", text("tv_evaluation_bottom_title"));
        assertEquals("00:02/00:05", text("tv_evaluation_bottom_time_1"));
        click("iv_evaluation_status");
        // After resume, one second adds one to the counter, giving 00:03, and the chain goes on to
        // the reading stage.
        Screens.advance(1000);
        Screens.settle(1300);
        assertEquals("00:03/00:05", text("tv_evaluation_bottom_time_1"));
        until(() -> "阅读题目".equals(text("tv_evaluation_bottom_title")));
    }

    @Test
    public void questionPickerLoadsThePickedQuestionAndANetworkErrorSaysSo() {
        open("Evaluation_4_New_Activity,type=4");
        until(() -> "1/2".equals(text("tv_ealuation_top_dao")));
        click("li_ealuation_top_dao");
        // The picker is the latest popup window the shadow application saw; tapping its entry 2
        // loads question 2 and closes the popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(picker.getContentView(), "2").performClick();
        until(() -> "2/2".equals(text("tv_ealuation_top_dao")));
        assertFalse(picker.isShowing());
        assertEquals("The sun is bright today", text("tv_evaluation_4_content"));

        // With the server down, picking 1 only toasts, and the index stays at 2/2.
        server.stop();
        try {
            Screens.settle(600); // the picker opens at most twice a second
            click("li_ealuation_top_dao");
            find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "1").performClick();
            until(() -> "网络连接失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("2/2", text("tv_ealuation_top_dao"));
        } finally {
            server = Screens.server();
        }
    }
}
