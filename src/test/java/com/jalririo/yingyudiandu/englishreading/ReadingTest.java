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

import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingViewLargeImageActivity;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private final Screens s = new Screens();
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ReadingContentActivity.setStateOfReading("diandu");
    }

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

    private String title() {
        return ((TextView) s.view("tv_home_title")).getText().toString();
    }

    /** The sentence boxes of page n of the lesson. */
    private List<mTextView> boxes(int n) {
        RecyclerView rv = (RecyclerView) s.view("mRecyclerView");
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
        assertEquals(2, pages());
        Screens.idleUntil(() -> title().startsWith("Unit 1 Hello-Lesson 1"), 3000);
        assertEquals("Unit 1 Hello-Lesson 1 1/2", title());

        // the directory lists the book's units; tapping a lesson loads that lesson
        s.view("mulu").performClick();
        Screens.settle(200);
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
    public void tappedSentenceIsPlayedAndContinuousReadingTurnsThePage() {
        lesson(101);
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
        for (int i = 0; i < 20 && !"2".equals(StarrySky.with().getNowPlayingSongId()); i++) {
            Screens.advance(600);
            Screens.settle(50);
        }
        assertEquals("2", StarrySky.with().getNowPlayingSongId());
        Screens.idleUntil(() -> title().endsWith("2/2"), 3000);
    }

    @Test
    public void largeImagePageLoadsAndCollectsForSignedInUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingViewLargeImageActivity.class)
                .putExtra("pid", "p1").putExtra("pic_main_id", "m1").putExtra("old_pic_main_id", "")
                .putExtra("pic", "/files/cover.png").putExtra("bookId", "7");
        s.start(ReadingViewLargeImageActivity.class, intent);
        Screens.idleUntil(() -> "Unit 1 Lesson 1".equals(title()), 5000);

        // not signed in: the collect asks to log in, nothing is stored
        s.view("textview_collect").performClick();
        Screens.settle(500);
        assertEquals(0, server.state().getAsJsonObject("reading").getAsJsonArray("collect").size());

        Context c = RuntimeEnvironment.getApplication();
        SharepUtils.setUserUSER_ID(c, "10001");
        SharepUtils.setUserUSER_KEY(c, "key10001");
        Activity a = s.current();
        Screens.advance(1000);
        s.view("textview_collect").performClick();
        Screens.idleUntil(() -> server.state().getAsJsonObject("reading").getAsJsonArray("collect").size() == 1, 5000);
        Screens.settle(200);
        assertEquals("已收藏到我的点读书", ((TextView) a.findViewById(com.jalririo.yingyudiandu.R.id.textview_collect)).getText().toString());
    }
}
