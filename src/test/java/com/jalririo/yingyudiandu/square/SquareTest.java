/*
 * Robolectric tests of the question square. They cover the public list and its filters, search, a
 * signed-in user's questions and collections, and a thread's controls. They also cover asking new
 * and follow-up questions with text, pictures or audio, and the points-based urgent service. Each
 * test gets a fresh ApiServer from Screens.server() and checks both the screens and the server's
 * JSON state: questions, collect lists and user points. setUp makes every MediaPlayer source
 * report 2000 ms and grants camera, audio and storage permissions, so recording and picking run
 * without prompts. The helpers end each action with s.follow(WAIT), so any screen the action
 * started becomes current before the next assertion.
 */
package com.jalririo.yingyudiandu.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.PictureEditActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {

    /**
     * Milliseconds each helper lets the clock run after a tap before reading the current screen.
     */
    private static final long WAIT = 300;
    private final Screens s = new Screens();
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // Every media source reports a duration of 2000 ms, so audio playback and prepare calls
        // complete under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the test's first screen with String extras (key, value, ...) and lets it load. */
    private Activity first(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        s.start(cls, intent);
        return s.follow(WAIT);
    }

    private Activity tap(String id) {
        s.view(id).performClick();
        return s.follow(WAIT);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so n must be a
     * row that is already on screen.
     */
    private Activity row(String list, int n) {
        ((RecyclerView) s.view(list)).findViewHolderForAdapterPosition(n).itemView.performClick();
        return s.follow(WAIT);
    }

    private static void signIn(String uid, String key) {
        Context c = RuntimeEnvironment.getApplication();
        SharepUtils.setUserUSER_ID(c, uid);
        SharepUtils.setUserUSER_KEY(c, key);
        SharepUtils.setIsLogin2(c, "999");
    }

    /**
     * LRecyclerViewAdapter wraps header and footer views, so its inner adapter is asked for the
     * count, which holds only data rows.
     */
    private int count(String list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) s.view(list)).getAdapter();
        return a instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : a.getItemCount();
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    private int shown(String id) {
        return s.view(id).getVisibility();
    }

    /** Opens one category level of the new question, picks cell n and confirms. */
    private void choose(String level, int n) {
        tap(level);
        row("recyclerview_select", n);
        tap("textview_sure");
    }

    /**
     * Linear search of the server's square questions by id; returns null when no question has that
     * id.
     */
    private JsonObject question(String id) {
        for (JsonElement e : server.state().getAsJsonObject("square").getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Reads a user's point balance from server state, for checking deductions.
     */
    private int points(String uid) {
        return server.user(uid).get("integral").getAsInt();
    }

    private static File picture() throws Exception {
        // The fixed name, together with REPLACE_EXISTING, lets a later call restore a file a test
        // deleted, as the failed-upload test does.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.copy(new File("stubs/server/static/files/avatar.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** Taps the add cell, picks the file in the system picker and confirms it in the picture editor. */
    private void addPicture(File file) {
        // Row 0 of the image grid is the add cell; s.pick answers the system picker with the file
        // and returns the screen it leads to.
        row("recyclerView_image", 0);
        assertTrue(s.pick(file.getPath()) instanceof PictureEditActivity);
        tap("tv_save");
    }

    @Test
    public void squareListFiltersAndOpensAThread() {
        first(SquareMainActivity.class);
        // Unfiltered, the list shows 5 questions; picking subject row 1 narrows it to 3.
        assertEquals(5, count("list"));
        tap("re_course_xueke");
        row("course_list", 1);
        s.follow(800);
        assertEquals("英语", text("tv_course_xueke"));
        assertEquals(3, count("list"));
        // The server is down while the dropdown opens and back before row 0 is chosen. Row 0
        // resets the label to the all-subjects text and reloads all 5 questions.
        server.stop();
        tap("re_course_xueke");
        server = Screens.server();
        row("course_list", 0);
        s.follow(800);
        assertEquals("学科", text("tv_course_xueke"));
        assertEquals(5, count("list"));

        // Row 1 of the full list is question 3.
        Activity thread = row("list", 1);
        assertTrue(thread instanceof SquareContentActivity);
        assertEquals("3", thread.getIntent().getStringExtra("squareId"));
        assertEquals("Tom的提问", text("tv_home_title"));
        assertEquals("四年级 下册 语文 部编版", text("textView_title"));
        // No user is signed in during this test, and the save control stays hidden on the thread.
        assertEquals(View.GONE, shown("tv_save"));
    }

    @Test
    public void filterPopupFillsTheSpaceBelowItsDropdown() {
        first(SquareMainActivity.class);
        tap("re_course_grade");
        // The popup's window must have a real height.
        assertTrue(s.view("course_list").getRootView().getHeight() > 0);
    }

    @Test
    public void searchFindsLoadsMoreClearsAndOpens() {
        JsonArray questions = server.state().getAsJsonObject("square").getAsJsonArray("questions");
        // Adds 11 questions, ids 10 to 20, whose text contains "apple".
        for (int i = 10; i < 21; i++) {
            questions.add(JsonParser.parseString("{\"id\":\"" + i + "\",\"uid\":\"10003\",\"grade\":\"3\",\"ceci\":\"1\",\"subject\":\"1\","
                    + "\"edition\":\"1\",\"status\":\"2\",\"addtime\":\"2024-01-" + i + " 08:00:00\",\"list\":[{\"type\":\"1\","
                    + "\"content\":\"banana 和 apple 哪个对？\",\"imgs\":[],\"audio\":\"\",\"audio_time\":\"\",\"addtime\":\"\"}]}"));
        }
        first(SquareSearchMainActivity.class);
        assertEquals(View.GONE, shown("tv_web_off"));
        tap("textview_search");
        assertEquals("请输入需要查询的内容", ShadowToast.getTextOfLatestToast());
        s.type("edit_search", "apple");
        assertEquals(View.VISIBLE, shown("iv_search_clear"));
        tap("textview_search");
        // Search pages hold 10 rows; loadMore brings the second page, and the total becomes 12
        // because one seeded question also matches.
        assertEquals(10, count("list"));
        ((LRecyclerView) s.view("list")).loadMore();
        s.follow(800);
        assertEquals(12, count("list"));

        tap("iv_search_clear");
        // Clearing empties the results and hides the clear icon as INVISIBLE, not GONE.
        assertEquals(0, count("list"));
        assertEquals(View.INVISIBLE, shown("iv_search_clear"));
        s.type("edit_search", "xyz");
        tap("textview_search");
        // A term with no match shows the empty view; a matching term hides it again.
        assertEquals(View.VISIBLE, shown("empty_view"));
        s.type("edit_search", "春眠");
        tap("textview_search");
        assertEquals(View.GONE, shown("empty_view"));
        assertEquals("3", row("list", 0).getIntent().getStringExtra("squareId"));
    }

    @Test
    public void myQuestionsTabsTakeBackResultsFromTheThread() {
        signIn("10001", "key10001");
        first(SquareMyQuestionActivity.class);
        assertEquals(2, count("recyclerView_question"));
        assertTrue(s.dump().contains("老师已回复"));
        // The clock runs 600 ms before and after each tab switch before rows are counted.
        Screens.advance(600);
        tap("textview_collect");
        Screens.advance(600);
        assertEquals(1, count("recyclerView_question"));
        Activity thread = row("recyclerView_question", 0);
        // The row's adapter position reaches the thread as the position extra.
        assertEquals(0, thread.getIntent().getIntExtra("position", -1));
        assertEquals("取消收藏", text("tv_save"));
        tap("tv_save");
        assertEquals("收藏", text("tv_save"));
        assertEquals(0, server.state().getAsJsonObject("square").getAsJsonArray("collect").size());
        // Uncollecting inside the thread removes the server entry; on return the collect tab holds
        // 0 rows and shows its empty message.
        s.back();
        assertEquals(0, count("recyclerView_question"));
        assertEquals("你还没有收藏提问哦~", text("tv_empty_content"));

        Screens.advance(600);
        tap("textview_question");
        Screens.advance(600);
        // Row 1 on the questions tab is question 2, which is still open, so its rating bar is
        // shown.
        row("recyclerView_question", 1);
        assertEquals(View.VISIBLE, shown("linearlayout_bottom_2"));
        tap("textview_stop_square");
        tap("textview_score_sure");
        // Confirming with no rating is refused.
        assertEquals("请先给老师一个评价", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) s.view("linearlayout_score")).getChildAt(3).performClick();
        Screens.settle(500);
        tap("textview_score_sure");
        assertEquals(View.GONE, shown("linearlayout_bottom_2"));
        assertEquals("2", question("2").get("status").getAsString());
        assertEquals("4", question("2").get("rate").getAsString());
        s.back();
        // Back on the list, the rated question shows as ended.
        assertTrue(s.dump().contains("已结束"));
    }

    @Test
    public void threadControlsFollowOwnerAndState() {
        signIn("10001", "key10001");
        first(SquareContentActivity.class, "squareId", "4");
        assertEquals("小明的提问", text("tv_home_title"));
        assertEquals(View.VISIBLE, shown("linearlayout_bottom_1"));
        // Question 4 is the user's own waiting question, with one question ahead of it, so the
        // waiting bar and urgent entry show.
        assertEquals("你前面还有 1 人在等待", text("textview_tip_bottom"));
        Activity urgent = tap("textview_urgent");
        assertTrue(urgent instanceof SquareUrgentActivity);
        assertEquals("1", urgent.getIntent().getStringExtra("from"));

        s.open("SquareContentActivity,squareId=2");
        assertEquals(View.GONE, shown("linearlayout_bottom_1"));
        Activity follow = tap("textview_continue_square");
        assertTrue(follow instanceof SquareNewQuestionActivity);
        assertEquals("2", follow.getIntent().getStringExtra("pid"));
        // Continuing question 2 opens a follow-up form that carries the parent id and the
        // question's edition.
        assertEquals("外研版", follow.getIntent().getStringExtra("edition"));

        s.open("SquareContentActivity,squareId=1");
        assertEquals(View.GONE, shown("linearlayout_bottom_2"));
        // Adapter position 1 of question 1 is an answer with audio; tapping it plays song id "1"
        // and starts its animation.
        View answer = ((RecyclerView) s.view("recyclerview_content")).findViewHolderForAdapterPosition(1).itemView;
        answer.findViewById(R.id.linearlayout_audio).performClick();
        Screens.settle(200);
        assertEquals("1", StarrySky.with().getNowPlayingSongInfo().getSongId());
        assertTrue(StarrySky.with().getNowPlayingSongInfo().getSongUrl().endsWith("/files/silence.wav"));
        assertTrue(((AnimationDrawable) ((ImageView) answer.findViewById(R.id.imageview_audio)).getDrawable()).isRunning());
    }

    @Test
    public void failedReloadKeepsTheThreadForContinueAndRating() {
        signIn("10001", "key10001");
        first(SquareContentActivity.class, "squareId", "2");
        assertEquals(View.VISIBLE, shown("linearlayout_bottom_2"));
        // From here on, every detail request fails with code 3000 and this message.
        server.on("ASK_DETAIL_LIST", r -> ApiServer.fail(3000, "服务器繁忙"));
        try {
            ((LRecyclerView) s.view("recyclerview_content")).refresh();
            s.follow(800);
            assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
            // After the failed reload, the thread loaded earlier still drives continue and rating.
            Activity follow = tap("textview_continue_square");
            assertTrue(follow instanceof SquareNewQuestionActivity);
            assertEquals("2", follow.getIntent().getStringExtra("pid"));
            s.back();
            tap("textview_stop_square");
            ((android.view.ViewGroup) s.view("linearlayout_score")).getChildAt(3).performClick();
            Screens.settle(500);
            tap("textview_score_sure");
            assertEquals(View.GONE, shown("linearlayout_bottom_2"));
            assertEquals("2", question("2").get("status").getAsString());
        } finally {
            // Stopped in finally so the server ends even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void newQuestionWithTextAndPictureIsSent() throws Exception {
        signIn("10001", "key10001");
        Activity ask = first(SquareNewQuestionActivity.class);
        assertTrue(s.dump().contains("提交后可在“我的提问”中查看老师的回复"));
        assertEquals(View.GONE, shown("linearlayoutShowAudio"));
        // Saving before a grade is chosen, or opening a later level first, gives the same
        // choose-a-grade toast.
        tap("tv_save");
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        tap("textview_volume");
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        choose("textview_grade", 0);
        choose("textview_volume", 0);
        choose("textview_subject", 0);
        // Version row 1 has a cost, so a dialog about deducting 5 points must be confirmed.
        choose("textview_version", 1);
        assertTrue(s.dump().contains("提问一次需要扣除5积分"));
        tap("buyactivity_sure");
        assertEquals("三年级 上册 英语 外研版", text("textview_grade") + " " + text("textview_volume") + " "
                + text("textview_subject") + " " + text("textview_version"));

        // A string with an emoji surrogate pair is refused and the field is cleared; "hi" then
        // fails the 5-character minimum.
        s.type("editText_content", "好\uD83D\uDE00");
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("editText_content"));
        s.type("editText_content", "hi");
        tap("tv_save");
        assertEquals("最少输入5个字", ShadowToast.getTextOfLatestToast());
        s.type("editText_content", "apple 怎么读？");
        addPicture(picture());
        // Two cells: the added picture and the add cell.
        assertEquals(2, count("recyclerView_image"));

        tap("tv_save");
        // Polls follow(200) for up to 10 s, because the upload and submit finish asynchronously.
        Screens.idleUntil(() -> s.follow(200) instanceof SquareUrgentActivity, 10000);
        assertEquals(1, shadowOf(ask).getResultCode());
        // The new question gets id 6 on the server, and the asking screen returns result code 1.
        assertEquals("6", s.current().getIntent().getStringExtra("squareId"));
        assertEquals("发送成功", text("tv_home_title"));
        JsonObject sent = question("6");
        JsonObject message = sent.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("apple 怎么读？", message.get("content").getAsString());
        String img = message.getAsJsonArray("imgs").get(0).getAsString();
        assertTrue(img.startsWith("/storage/user_ask/image/android_10001_"));
        // The picture's stored path minus its leading slash is the object key in the yingyudiandu
        // bucket.
        assertNotNull(server.getObject("yingyudiandu", img.substring(1)));
        // Worked example: user 10001 starts with 30 points, as the urgent test shows, and pays 5,
        // leaving 25.
        assertEquals(25, points("10001"));
    }

    @Test
    public void editionWithAnEmptyCostIsSent() {
        signIn("10001", "key10001");
        JsonObject edition = server.state().getAsJsonObject("square").getAsJsonArray("editions").get(0).getAsJsonObject();
        // An empty cost is read when the edition list loads; it is removed again after the choice,
        // so only that read sees it. No dialog appears and nothing is deducted, so the user keeps
        // 30 points.
        edition.addProperty("integral", "");
        first(SquareNewQuestionActivity.class);
        choose("textview_grade", 0);
        choose("textview_volume", 0);
        choose("textview_subject", 0);
        choose("textview_version", 0);
        edition.remove("integral");
        s.type("editText_content", "What is this word?");
        tap("tv_save");
        Screens.idleUntil(() -> s.follow(200) instanceof SquareUrgentActivity, 10000);
        assertEquals(30, points("10001"));
    }

    @Test
    public void followUpRecordsPlaysDeletesAndSendsAudio() {
        signIn("10001", "key10001");
        // Follow-up extras prefill and lock the categories, and open_audio shows the recorder.
        Activity ask = first(SquareNewQuestionActivity.class, "grade", "三年级", "ceci", "上册",
                "subject", "英语", "edition", "外研版", "pid", "2", "open_audio", "1");
        assertEquals("三年级", text("textview_grade"));
        assertFalse(s.view("textview_grade").isEnabled());
        assertEquals(View.VISIBLE, shown("linearlayoutShowAudio"));
        tap("relativelayout_recorder");
        assertEquals(View.VISIBLE, shown("animation_recorder"));
        Screens.advance(3500);
        // After 3500 ms the recorder label shows 00:03 of elapsed time, and saving is refused
        // until recording stops.
        assertEquals("停止录音00:03", text("textview_recorder"));
        tap("tv_save");
        assertEquals("请先停止录音", ShadowToast.getTextOfLatestToast());
        tap("relativelayout_recorder");
        assertEquals(View.VISIBLE, shown("linearlayout_delete"));
        assertEquals(View.GONE, shown("relativelayout_recorder"));
        assertTrue(text("textview_voice").endsWith("\""));

        tap("linearlayout_sound");
        // Playback reads the local recording before it is uploaded.
        assertTrue(StarrySky.with().getNowPlayingSongInfo().getSongUrl().contains("/user_audio/square/record_"));
        // Deleting the recording brings back the recorder and hides the playback row.
        tap("imageview_delete");
        assertEquals(View.VISIBLE, shown("relativelayout_recorder"));
        assertEquals(View.GONE, shown("linearlayout_delete"));

        tap("relativelayout_recorder");
        Screens.advance(2000);
        tap("relativelayout_recorder");
        tap("tv_save");
        Activity next = s.follow(1500);
        assertTrue(next instanceof SquareUrgentActivity);
        assertEquals("1", next.getIntent().getStringExtra("from"));
        assertEquals("2", next.getIntent().getStringExtra("squareId"));
        assertTrue(ask.isFinishing());
        JsonArray thread = question("2").getAsJsonArray("list");
        // After the follow-up is sent, question 2 has status "3", and its last message holds the
        // uploaded audio path.
        assertEquals("3", question("2").get("status").getAsString());
        assertTrue(thread.get(thread.size() - 1).getAsJsonObject().get("audio").getAsString().startsWith("/storage/user_ask/audio/android_10001_"));
    }

    @Test
    public void urgentSpendsPointsRechargesAndShowsTheQuestion() {
        signIn("10001", "key10001");
        Activity urgent = first(SquareUrgentActivity.class, "squareId", "4", "from", "0");
        assertEquals("我要加急", text("tv_home_title"));
        assertEquals("前面还有1人在等待", text("textview_wait"));
        assertEquals("你当前的积分为 30 分", text("textview_point"));
        tap("textview_urgent");
        assertTrue(s.dump().contains("加急服务将扣除你10积分，请确定需要使用此服务"));
        tap("buyactivity_sure");
        assertEquals(View.GONE, shown("textview_wait"));
        assertEquals("你已经排在第1位了，请耐心等待老师的回复", text("textview_content"));
        assertEquals(1, shadowOf(urgent).getResultCode());
        // The urgent service costs 10 of the user's 30 points, leaving 20, and moves question 4's
        // queue value below question 3's.
        assertEquals(20, points("10001"));
        assertTrue(question("4").get("queue").getAsInt() < question("3").get("queue").getAsInt());
        tap("textview_urgent");
        // At first place, a second urgent request is refused with a toast.
        assertEquals("你已经排在第1位了，不可以再使用加急服务", ShadowToast.getTextOfLatestToast());

        tap("textview_recharge");
        assertTrue(tap("buyactivity_sure") instanceof WXPayActivity);
        // Finishing the pay screen returns to the urgent screen before the view button is tapped.
        s.current().finish();
        s.follow(800);
        Activity thread = tap("textview_view");
        assertTrue(thread instanceof SquareContentActivity);
        assertEquals("4", thread.getIntent().getStringExtra("squareId"));
        assertTrue(urgent.isFinishing());
    }

    @Test
    public void listNetworkErrorRetries() {
        server.stop();
        first(SquareMainActivity.class);
        // With the server stopped, the list shows the error page; retrying once the server is back
        // loads all 5 rows.
        assertEquals(View.VISIBLE, shown("nonet_retry"));
        server = Screens.server();
        tap("nonet_retry");
        assertEquals(5, count("list"));
    }

    @Test
    public void emptyListsAndSignedInElsewhere() {
        // User 10003 has no collected questions.
        signIn("10003", "key10003");
        first(SquareMyQuestionActivity.class);
        Screens.advance(600);
        tap("textview_collect");
        assertEquals(View.VISIBLE, shown("empty_view"));
        assertEquals("你还没有收藏提问哦~", text("tv_empty_content"));

        // A key the server rejects for user 10001 brings up the signed-in-elsewhere dialog and
        // clears the saved user id; confirming opens login.
        signIn("10001", "stale");
        s.open("SquareMainActivity");
        tap("button_question_teacher");
        assertTrue(s.dump().contains("检测到账号在其他设备登录"));
        assertEquals("", SharepUtils.getUserUSER_ID(s.current()));
        assertTrue(tap("buyactivity_sure") instanceof LoginActivityNew);
    }

    @Test
    public void failedUploadShowsErrorPageAndTooFewPointsAskForRecharge() throws Exception {
        signIn("10001", "key10001");
        Activity ask = first(SquareNewQuestionActivity.class);
        choose("textview_grade", 0);
        choose("textview_volume", 0);
        choose("textview_subject", 0);
        choose("textview_version", 0);
        s.type("editText_content", "What is this word?");
        File photo = picture();
        addPicture(photo);
        // Deleting the picked file makes the upload fail, so the asking screen shows its error
        // page; picture() restores the file before retry.
        assertTrue(photo.delete());
        tap("tv_save");
        Screens.idleUntil(() -> ask.findViewById(R.id.nonet_retry) != null, 10000);
        picture();
        tap("nonet_retry");
        Screens.idleUntil(() -> s.follow(200) instanceof SquareUrgentActivity, 10000);
        assertEquals("6", s.current().getIntent().getStringExtra("squareId"));

        signIn("10002", "key10002");
        s.open("SquareNewQuestionActivity");
        choose("textview_grade", 0);
        choose("textview_volume", 0);
        choose("textview_subject", 0);
        // User 10002 lacks the 5 points this version costs, so saving asks for a recharge.
        choose("textview_version", 1);
        tap("buyactivity_sure");
        s.type("editText_content", "How old are you?");
        tap("tv_save");
        assertTrue(s.dump().contains("您的积分不足，请先充值"));
        assertTrue(tap("buyactivity_sure") instanceof WXPayActivity);
    }
}
