/*
 * Robolectric tests of the English reading screens: the lesson page with its directory, speed
 * setting, point reading, continuous reading and range repeat, the large image page with its
 * collect action, and the second content screen with translations, notes, video and printing.
 * setUp gives each test a fresh ApiServer and makes every ShadowMediaPlayer source last 1000 ms,
 * so a sentence ends once that much clock time is advanced. It also resets the reading state to
 * "diandu". Playback is watched through StarrySky's now-playing song id, whose values such as "0"
 * and "1" match the sentence box that was tapped. Time is moved forward in small advance and
 * settle steps until a condition holds.
 */
package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingViewLargeImageActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private final Screens s = new Screens();
    /**
     * Besides serving requests, its JSON state is read and changed directly: reading.lessons to
     * add a lesson, and reading.collect to count collected pictures.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // Each source reports a 1000 ms duration, so advancing 1500 ms after a sentence starts is
        // enough for it to have ended.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The reading state is set through a static method, so it is reset before each test to
        // begin in the diandu state.
        ReadingContentActivity.setStateOfReading("diandu");
    }

    /**
     * Starts the lesson screen for book 1 and the given lesson id with unit and lesson names,
     * idles until the page list is non-empty (at most 5000 ms), then settles another 300 ms before
     * returning.
     */
    private ReadingContentActivity lesson(int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingContentActivity.class)
                .putExtra("bid", "1").putExtra("cid", cid).putExtra("unit_name", "Unit 1 Hello").putExtra("ke_name", "Lesson 1");
        ReadingContentActivity a = s.start(ReadingContentActivity.class, intent);
        Screens.idleUntil(() -> pages() > 0, 5000);
        Screens.settle(300);
        return a;
    }

    private int pages() {
        return ((RecyclerView) s.view("mRecyclerView")).getAdapter().getItemCount();
    }

    /**
     * The title joins the unit and lesson names with a hyphen and ends with the current page over
     * the page count, for example "Unit 1 Hello-Lesson 1 1/2".
     */
    private String title() {
        return ((TextView) s.view("tv_home_title")).getText().toString();
    }

    /** The sentence boxes of page n of the lesson. */
    private List<mTextView> boxes(int n) {
        return boxes("mRecyclerView", n);
    }

    /**
     * Returns an empty list when page n has no view holder, so callers can poll on size() without
     * failing; otherwise each child of rl_util holds one sentence box, mtv_kuang.
     */
    private List<mTextView> boxes(String list, int n) {
        RecyclerView rv = (RecyclerView) s.view(list);
        if (rv.findViewHolderForAdapterPosition(n) == null) {
            return new ArrayList<>();
        }
        ViewGroup layer = rv.findViewHolderForAdapterPosition(n).itemView.findViewById(com.jalririo.yingyudiandu.R.id.rl_util);
        List<mTextView> out = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            out.add(layer.getChildAt(i).findViewById(com.jalririo.yingyudiandu.R.id.mtv_kuang));
        }
        return out;
    }

    @Test
    public void lessonPageLoadsPagesAndDirectoryOpensAnotherLesson() {
        lesson(101);
        // Lesson 101 has two pages, and the title shows page 1 of 2.
        assertEquals(2, pages());
        Screens.idleUntil(() -> title().startsWith("Unit 1 Hello-Lesson 1"), 3000);
        assertEquals("Unit 1 Hello-Lesson 1 1/2", title());

        // the directory lists the book's units; tapping a lesson loads that lesson
        s.view("mulu").performClick();
        Screens.settle(200);
        // The directory lists two units; the second child of the first unit's lesson row is Lesson
        // 2, whose single page replaces the two current ones.
        RecyclerView units = (RecyclerView) s.view("lrv_books");
        assertEquals(2, units.getAdapter().getItemCount());
        LinearLayout lessons = units.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jalririo.yingyudiandu.R.id.ll_classes);
        assertEquals("Lesson 2", ((TextView) lessons.getChildAt(1)).getText().toString());
        lessons.getChildAt(1).performClick();
        Screens.idleUntil(() -> title().startsWith("Unit 1 Hello-Lesson 2"), 5000);
        assertEquals(1, pages());
    }

    @Test
    public void contentErrorShowsItsState() {
        // With the server stopped the content request fails; either the empty view or the network
        // toast ends the wait, and the finally block starts the server again for later tests.
        server.stop();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingContentActivity.class)
                    .putExtra("bid", "1").putExtra("cid", 101);
            s.start(ReadingContentActivity.class, intent);
            Screens.idleUntil(() -> s.view("empty_view").getVisibility() == View.VISIBLE
                    || "请检查您的网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        } finally {
            ApiServer.ensureStarted();
        }
    }

    @Test
    public void directoryOpensAndClosesWhenTheBookHasNone() {
        // Book 9 has no directory: opening it and closing with iv_exit must leave lesson 101's two
        // pages in place.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingContentActivity.class)
                .putExtra("bid", "9").putExtra("cid", 101);
        s.start(ReadingContentActivity.class, intent);
        Screens.idleUntil(() -> pages() > 0, 5000);
        s.view("mulu").performClick();
        s.view("iv_exit").performClick();
        Screens.settle(200);
        assertEquals(2, pages());
    }

    @Test
    public void swipingWhileTheNextLessonLoads() {
        lesson(101);
        // Taken before the directory opens, so the scroll below acts on Lesson 1's page list while
        // Lesson 2 is loading.
        RecyclerView pages = (RecyclerView) s.view("mRecyclerView");
        s.view("mulu").performClick();
        Screens.settle(200);
        RecyclerView units = (RecyclerView) s.view("lrv_books");
        LinearLayout lessons = units.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jalririo.yingyudiandu.R.id.ll_classes);
        lessons.getChildAt(1).performClick();
        pages.smoothScrollToPosition(1); // settles while Lesson 2 is still on its way
        Screens.idleUntil(() -> title().startsWith("Unit 1 Hello-Lesson 2"), 5000);
    }

    @Test
    public void speedSliderWhereDecimalsTakeAComma() {
        // German formats 1.1 as "1,1", yet the speed label must still read 1.1X after one step up;
        // the finally block puts back the default locale so other tests keep it.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            lesson(101);
            s.view("setting").performClick();
            s.view("jia").performClick();
            assertEquals("1.1X", ((TextView) s.view("beisu")).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void lessonWithoutPagesEndsItsLoading() {
        // Lesson 301 is added to the server state with no pages; the progress bar must still go
        // away within 5000 ms.
        server.state().getAsJsonObject("reading").getAsJsonObject("lessons").add("301", new JsonArray());
        s.start(ReadingContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadingContentActivity.class)
                .putExtra("bid", "1").putExtra("cid", 301));
        Screens.idleUntil(() -> s.view("progressbar").getVisibility() != View.VISIBLE, 5000);
    }

    @Test
    public void tappedSentenceIsPlayedAndContinuousReadingTurnsThePage() {
        lesson(101);
        // Page 1 has two sentence boxes; tapping the second plays song "1", and 1500 ms later it
        // has stopped instead of going on.
        List<mTextView> page1 = boxes(0);
        assertEquals(2, page1.size());
        page1.get(1).performClick();
        Screens.idleUntil(() -> StarrySky.with().isPlaying(), 3000);
        assertEquals("1", StarrySky.with().getNowPlayingSongId());
        Screens.advance(1500);
        Screens.settle(100);
        assertTrue("a tapped sentence plays once", !StarrySky.with().isPlaying());

        // continuous reading plays page 1's sentences and then moves to page 2
        s.view("link").performClick();
        Screens.idleUntil(() -> "0".equals(StarrySky.with().getNowPlayingSongId()), 3000);
        // Advancing in steps of 600 ms, up to 20 of them, until id "2" plays; this comes after
        // page 1's two sentences, and the title then turns to 2/2.
        for (int i = 0; i < 20 && !"2".equals(StarrySky.with().getNowPlayingSongId()); i++) {
            Screens.advance(600);
            Screens.settle(50);
        }
        assertEquals("2", StarrySky.with().getNowPlayingSongId());
        Screens.idleUntil(() -> title().endsWith("2/2"), 3000);
    }

    @Test
    public void repeatSettingPlaysTheTappedSentenceAgain() {
        lesson(101);
        // again_play makes a tapped sentence repeat: after 1500 ms the same sentence "1" is
        // playing instead of stopped.
        s.view("setting").performClick();
        s.view("again_play").performClick();
        s.view("btn_close").performClick();
        boxes(0).get(1).performClick();
        Screens.idleUntil(() -> StarrySky.with().isPlaying(), 3000);
        Screens.advance(1500);
        Screens.settle(100);
        assertTrue("the sentence plays again", StarrySky.with().isPlaying());
        assertEquals("1", StarrySky.with().getNowPlayingSongId());
    }

    @Test
    public void lessonRepeatsAChosenRange() {
        lesson(101);
        // Range repeat takes two taps, with a hint after each; choosing box 1 and then box 0 still
        // plays 0 before 1, so the range is put in reading order.
        s.view("again").performClick();
        Screens.settle(100);
        TextView hint = (TextView) s.view("tv_paoma");
        assertEquals("第一步：请点击红色框选择复读起始区域", hint.getText().toString());
        List<mTextView> page1 = boxes(0);
        page1.get(1).performClick();
        Screens.settle(50);
        assertEquals("第二步：请点击红色框选择复读终点区域", hint.getText().toString());
        page1.get(0).performClick();
        Screens.settle(50);
        assertEquals("开始复读", hint.getText().toString());
        playUntil("0");
        playUntil("1");
        playUntil("0"); // the range loops until the repeat is left
    }

    @Test
    public void lessonOpensFollowReadingSideResourcesAndShare() {
        Activity a = lesson(101);
        // follow starts the iflytek screen with the page data in the dianduData extra, which
        // includes the sentence text.
        s.view("follow").performClick();
        Intent follow = shadowOf(a).getNextStartedActivity();
        assertEquals("com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity", follow.getComponent().getClassName());
        assertTrue(follow.getStringExtra("dianduData").contains("Good morning."));

        // the side menu loads the page's resources; a listening resource opens in the web screen
        s.view("iv_show").performClick();
        Screens.idleUntil(() -> a.findViewById(com.jalririo.yingyudiandu.R.id.tingxie).getVisibility() == View.VISIBLE, 5000);
        a.findViewById(com.jalririo.yingyudiandu.R.id.tingxie).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertTrue(web.getStringExtra("URL").endsWith("/web/book.html"));

        // Share starts a chooser whose wrapped intent carries the fixed share text ending in a
        // link.
        s.view("iv_top_home_share").performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("同步课本点读，英语口语评测，提分不用愁！ https://app.example/api/site/jump/id/6", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void largeImagePageLoadsAndCollectsForSignedInUser() {
        // Extras give the picture id, its main id, an empty old main id, the image path and book
        // 7; the title reads Unit 1 Lesson 1 once the page has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingViewLargeImageActivity.class)
                .putExtra("pid", "p1").putExtra("pic_main_id", "m1").putExtra("old_pic_main_id", "")
                .putExtra("pic", "/files/cover.png").putExtra("bookId", "7");
        s.start(ReadingViewLargeImageActivity.class, intent);
        Screens.idleUntil(() -> "Unit 1 Lesson 1".equals(title()), 5000);

        // not signed in: the collect asks to log in, nothing is stored
        s.view("textview_collect").performClick();
        Screens.settle(500);
        assertEquals("请先登录", ((TextView) s.view("buyactivity_sure_aler_tv1")).getText().toString());
        s.view("buyactivity_sure").performClick();
        // After the prompt is confirmed, the server's collect list is still empty.
        assertEquals(0, server.state().getAsJsonObject("reading").getAsJsonArray("collect").size());

        // a key from an earlier sign-in: signed in on another device
        Context c = RuntimeEnvironment.getApplication();
        SharepUtils.setUserUSER_ID(c, "10001");
        SharepUtils.setUserUSER_KEY(c, "old");
        // 1000 ms of clock time pass before each collect tap; with the key old, the reply is the
        // other-device message.
        Screens.advance(1000);
        s.view("textview_collect").performClick();
        Screens.settle(500);
        assertEquals("检测到账号在其他设备登录，请重新登录", ((TextView) s.view("buyactivity_sure_aler_tv1")).getText().toString());
        s.view("buyactivity_sure").performClick();

        SharepUtils.setUserUSER_ID(c, "10001");
        SharepUtils.setUserUSER_KEY(c, "key10001");
        // The current screen is kept so its collect label can be read after the request; once the
        // server's collect list has one entry, the label reads as collected.
        Activity a = s.current();
        Screens.advance(1000);
        s.view("textview_collect").performClick();
        Screens.idleUntil(() -> server.state().getAsJsonObject("reading").getAsJsonArray("collect").size() == 1, 5000);
        Screens.settle(200);
        assertEquals("已收藏到我的点读书", ((TextView) a.findViewById(com.jalririo.yingyudiandu.R.id.textview_collect)).getText().toString());
    }

    /**
     * Starts the second content screen for lesson 101 and waits until page 1 has three boxes, the
     * third being the video box; the adapter is returned so tests can read its page field.
     */
    private ContentNew2Adapter second() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reading2ContentActivity.class)
                .putExtra("cid", 101).putExtra("ke_name", "Lesson 1");
        s.start(Reading2ContentActivity.class, intent);
        Screens.idleUntil(() -> boxes("zoomRecyclerView", 0).size() == 3, 5000);
        return (ContentNew2Adapter) ((RecyclerView) s.view("zoomRecyclerView")).getAdapter();
    }

    /** Plays on until the player is at song id, or fails. */
    /** Lets time pass until the condition holds (at most 18 s). */
    private static void runUntil(java.util.function.BooleanSupplier done) {
        // Returns without failing when the limit is reached, so callers assert afterwards, as
        // playUntil does.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Screens.advance(300);
            Screens.settle(20);
        }
    }

    /**
     * Waits until the given id is both current and playing, then asserts the id, so a timeout
     * fails showing the id last seen.
     */
    private void playUntil(String id) {
        runUntil(() -> StarrySky.with().isPlaying() && id.equals(StarrySky.with().getNowPlayingSongId()));
        assertEquals(id, StarrySky.with().getNowPlayingSongId());
    }

    @Test
    public void secondPagePlaysOriginalsWithTranslationsAndReadsOnToTheNextPage() {
        ContentNew2Adapter adapter = second();
        // With switch_fanyi on, a tapped sentence plays its original "1" and then its translation
        // "3", and then stops.
        s.view("switch_fanyi").performClick();
        boxes("zoomRecyclerView", 0).get(1).performClick();
        playUntil("1");
        playUntil("3"); // the translation half: 2 originals, then their translations
        Screens.advance(1500);
        assertTrue(!StarrySky.with().isPlaying());

        // Continuous reading plays page 1 as 0, 2, 1, 3, each original followed by its
        // translation, then turns to page 2, whose playlist then has two entries.
        s.view("link").performClick();
        playUntil("0");
        playUntil("2");
        playUntil("1");
        playUntil("3");
        for (int i = 0; i < 30 && (adapter.page != 1 || StarrySky.with().getPlayList().size() != 2); i++) {
            Screens.advance(300);
            Screens.settle(20);
        }
        assertEquals(1, adapter.page);
        assertEquals(2, StarrySky.with().getPlayList().size());
    }

    @Test
    public void secondPageHighlightsThePlayingSentenceAndTheBookEndsInPointReading() {
        second();
        RecyclerView rv = (RecyclerView) s.view("zoomRecyclerView");
        // rl_util_fanyi shows the playing sentence's translation and is emptied once playback
        // ends.
        ViewGroup fanyi = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jalririo.yingyudiandu.R.id.rl_util_fanyi);
        boxes("zoomRecyclerView", 0).get(1).performClick();
        playUntil("1");
        Screens.settle(50);
        assertTrue(Screens.texts(fanyi).contains("早上好。"));
        Screens.advance(1500); // it ends and stops
        assertEquals(0, fanyi.getChildCount());

        s.view("link").performClick();
        // Reading on to the end of the book sets the static DIANDU flag, shows the end toast,
        // resets the link label and stops playback; up to 80 steps of 300 ms are allowed.
        for (int i = 0; i < 80 && !Reading2ContentActivity.DIANDU; i++) {
            Screens.advance(300);
            Screens.settle(20);
        }
        assertEquals("本书已经读完啦~", ShadowToast.getTextOfLatestToast());
        assertEquals("连读", ((TextView) s.view("link")).getText().toString());
        assertTrue(!StarrySky.with().isPlaying());
    }

    @Test
    public void secondPageRepeatsTheChosenRange() {
        second();
        // again redraws the page in repeat mode; the rl_util_biao badges becoming visible show
        // that the redraw has happened.
        s.view("again").performClick();
        RecyclerView rv = (RecyclerView) s.view("zoomRecyclerView");
        // the page is drawn anew with the numbered badges of the repeat mode
        Screens.idleUntil(() -> rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.jalririo.yingyudiandu.R.id.rl_util_biao).getVisibility() == View.VISIBLE, 5000);
        List<mTextView> page1 = boxes("zoomRecyclerView", 0);
        page1.get(1).performClick();
        page1.get(0).performClick(); // B before A: the range is put in reading order
        Screens.settle(50);
        assertEquals("开始复读", String.valueOf(ShadowToast.getTextOfLatestToast()));
        playUntil("0");
        playUntil("1");
        playUntil("0"); // the range again, until the repeat is left
        s.view("again").performClick();
        Screens.settle(100);
        assertTrue(!StarrySky.with().isPlaying());
    }

    @Test
    public void secondPageRangeOverTwoPagesPlaysOnAfterTheAppWasAway() {
        // the screen alone, so that stopping it puts the app in the background (home) and restarting brings it back
        ActivityController<Reading2ContentActivity> c = Robolectric.buildActivity(Reading2ContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Reading2ContentActivity.class).putExtra("cid", 101)).setup();
        // The screen is built through a controller, so the test can pause, stop, restart and
        // resume it itself.
        RecyclerView rv = c.get().findViewById(com.jalririo.yingyudiandu.R.id.zoomRecyclerView);
        ContentNew2Adapter adapter = (ContentNew2Adapter) rv.getAdapter();
        java.util.function.IntFunction<ViewGroup> boxes = n -> rv.findViewHolderForAdapterPosition(n).itemView
                .findViewById(com.jalririo.yingyudiandu.R.id.rl_util);
        Screens.idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null && boxes.apply(0).getChildCount() == 3, 5000);
        // continuous reading to page 2, then the range from its sentence back to the second sentence of page 1
        c.get().findViewById(com.jalririo.yingyudiandu.R.id.link).performClick();
        // Continuous reading runs until page 2 is shown with its single box; link is tapped again
        // before again switches to repeat mode.
        runUntil(() -> adapter.page == 1 && boxes.apply(1).getChildCount() == 1);
        c.get().findViewById(com.jalririo.yingyudiandu.R.id.link).performClick();
        c.get().findViewById(com.jalririo.yingyudiandu.R.id.again).performClick();
        Screens.settle(100);
        // The range starts at page 2's sentence and ends at page 1's second sentence; the list
        // scrolls back to position 0 first so that page's view holder exists for the second tap.
        boxes.apply(1).getChildAt(0).findViewById(com.jalririo.yingyudiandu.R.id.mtv_kuang).performClick();
        rv.scrollToPosition(0);
        Screens.settle(100);
        boxes.apply(0).getChildAt(1).findViewById(com.jalririo.yingyudiandu.R.id.mtv_kuang).performClick();
        runUntil(() -> adapter.page == 1 && StarrySky.with().isPlaying());
        // away while page 2 plays: the range goes back to page 1 meanwhile, and page 2 comes again after the return
        c.pause().stop();
        runUntil(() -> adapter.page == 0 && StarrySky.with().isPlaying());
        c.restart().resume();
        runUntil(() -> adapter.page == 1);
        playUntil("0");
    }

    @Test
    public void secondPageOpensItsVideoShowsNotesAndPrints() {
        second();
        // The third box on page 1 is the video entry; tapping it starts a screen with video_id v1.
        mTextView video = boxes("zoomRecyclerView", 0).get(2);
        assertEquals("视频", video.getText().toString());
        video.performClick();
        Intent next = shadowOf(s.current()).getNextStartedActivity();
        assertEquals("v1", next.getStringExtra("video_id"));

        // switch_note shows rl_note with one note for page 1.
        s.view("switch_note").performClick();
        RecyclerView rv = (RecyclerView) s.view("zoomRecyclerView");
        ViewGroup notes = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.jalririo.yingyudiandu.R.id.rl_note);
        Screens.idleUntil(() -> notes.getVisibility() == View.VISIBLE && notes.getChildCount() == 1, 5000);

        // the page image goes to the system print service, which this host has not
        s.view("dayin").performClick();
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }
}
