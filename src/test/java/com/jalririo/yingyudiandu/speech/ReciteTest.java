/*
 * Robolectric tests drive the recitation flow through the Screens helper against a local
 * ApiServer. They cover three screens: picking lines on the select screen, reciting on
 * ReciteContentActivity and acting on ReciteResultsActivity. Speech recognition is steered by two
 * system properties: nls.heard sets the text the recognizer reports and nls.fail sets a failure
 * code. setUp and tearDown both clear these so one test's settings do not carry into the next.
 * Sign-in is simulated by writing preferences, and time moves only through Screens.advance, settle
 * and follow, so every timing assertion depends on the virtual clock.
 */
package com.jalririo.yingyudiandu.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReciteTest {

    /**
     * The single poem line that both the select list and reciteIntent use; rows are found by it
     * and masked output is checked against it.
     */
    private static final String LINE1 = "床前明月光，疑是地上霜。";
    private final Screens s = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server per test; resultsCollectUncollectAndShare reads its JSON state directly.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // Cleared before each test as well as after, so a property left set by an aborted run
        // cannot change the first test that follows.
        System.clearProperty("nls.heard");
        System.clearProperty("nls.fail");
    }

    @After
    public void tearDown() {
        System.clearProperty("nls.heard");
        System.clearProperty("nls.fail");
    }

    /**
     * Marks user 10001 as signed in by writing id, key and login flag straight into preferences,
     * with no login request; screens read these values when they act.
     */
    private void signIn() {
        SharepUtils.setUserUSER_ID(app, "10001");
        SharepUtils.setUserUSER_KEY(app, "key10001");
        SharepUtils.setIsLogin2(app, "999");
    }

    /**
     * Depth-first search in child order for the first shown TextView whose whole text equals the
     * argument; returns null if none matches. The isShown check skips hidden views that carry the
     * same text.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a plain View skips the loop and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private void tapRow(String text) {
        View v = withText(s.current().getWindow().getDecorView(), text);
        // Climbs from the matched label to the view whose parent is the RecyclerView, which is the
        // row itself, so the click reaches the row's listener rather than the inner TextView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the click handler run and picks up any screen it started.
        s.follow(100);
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    /**
     * Builds the extras ReciteContentActivity reads, so recite tests can skip the select screen:
     * one selected line with id "11" and empty special-character lists.
     */
    private Intent reciteIntent() {
        return new Intent(app, ReciteContentActivity.class)
                .putStringArrayListExtra("select", new ArrayList<>(Arrays.asList(LINE1)))
                .putStringArrayListExtra("select_id", new ArrayList<>(Arrays.asList("11")))
                .putStringArrayListExtra("select_id_special_cn", new ArrayList<>())
                .putStringArrayListExtra("select_id_special_pinyin", new ArrayList<>())
                .putExtra("shi_name", "静夜思").putExtra("shi_author", "李白").putExtra("shi_dynasty", "唐")
                .putExtra("shi_id", "1").putExtra("type", "1");
    }

    @Test
    public void selectLinesAndStartReciting() {
        signIn();
        s.open("ReciteSelectContentActivity,Shi_id=1,type=1");
        // The line arrives from the server after the screen opens, so the test polls for up to
        // 5000 ms before asserting on it.
        Screens.idleUntil(() -> withText(s.current().getWindow().getDecorView(), LINE1) != null, 5000);
        assertEquals("静夜思", text("tv_recite_name"));
        assertEquals("唐·李白", text("tv_author_name"));
        assertEquals("Get_Toekn stored", "nls-token-stand-in", SharepUtils.getAli_token(app));

        s.click("btn_begin");
        s.click("buyactivity_sure");
        // Begin followed by confirm with nothing ticked gives this toast and starts no screen.
        assertEquals("请选择背诵内容！", ShadowToast.getTextOfLatestToast());

        tapRow(LINE1);
        assertTrue(((CheckBox) s.view("item_check")).isChecked());
        // The speed hint is shown once only. Go() empties its line lists right after the start; the intent was
        // copied when sent (ParcelledIntents), so the recite screen gets the ticked line.
        Activity recite = s.click("btn_begin");
        assertTrue(recite instanceof ReciteContentActivity);
        assertEquals("静夜思", recite.getIntent().getStringExtra("shi_name"));
        assertEquals("1", recite.getIntent().getStringExtra("shi_id"));
        // Before anything is heard, the recite screen masks the line with full-width underscores.
        assertTrue(((TextView) recite.findViewById(R.id.tv_recite_content)).getText().toString().startsWith("＿"));
    }

    @Test
    public void trialUsedUpAsksToLogIn() {
        // Preloads the trial preferences with no user signed in, so pressing begin shows the
        // trial-used-up dialog instead of starting.
        app.getSharedPreferences("tiyan", Context.MODE_PRIVATE).edit().putString("tiyan", "3").putString("yusu", "1").commit();
        Activity select = s.open("ReciteSelectContentActivity,Shi_id=2,type=2");
        Screens.idleUntil(() -> withText(select.getWindow().getDecorView(), "我推开窗户，看见满地落花。") != null, 5000);
        View all = s.view("all_check");
        // all_check ticks every line, so the begin check for an empty selection passes.
        all.performClick();
        Screens.settle(100);
        s.click("btn_begin");
        assertTrue(s.dump().contains("您的背诵体验次数已经用完，登录后可继续使用"));
        assertTrue(s.click("buyactivity_sure") instanceof LoginActivityNew);
    }

    @Test
    public void reciteRevealsHeardTextAndCountsSkips() {
        System.setProperty("nls.heard", "床前明月光 地上霜");
        s.start(ReciteContentActivity.class, reciteIntent());
        Screens.advance(2000); // five characters spoken
        // The first clause is revealed from the heard text while the second clause stays masked as
        // five underscores.
        assertEquals("床前明月光，＿＿＿＿＿。", text("tv_recite_content").trim());
        Screens.advance(1200);
        Activity result = s.follow(500);
        assertTrue(result instanceof ReciteResultsActivity);
        assertEquals("2", result.getIntent().getStringExtra("cuo"));
        // Worked example: in LINE1, index 5 is the comma and indices 6 and 7 hold the two
        // characters absent from the heard text, which gives cuo "2" and one span [6,7].
        assertEquals("[[6,7]]", result.getIntent().getStringExtra("position"));
        assertEquals("背错：2 处", text("cuo"));
    }

    @Test
    public void lineRecitedInOneBreathStartsOneResultsScreen() {
        System.setProperty("nls.heard", "床前明月光疑是地上霜");
        Activity recite = s.start(ReciteContentActivity.class, reciteIntent());
        // spoken in 4 s; the result line holds the first clause, so it is cleared a second later, before the
        // finished screen is gone, and that clear is one more check finding no mask
        Screens.advance(6000);
        // Drains the started-activity queue, counting every screen the recite screen launched.
        int started = 0;
        while (shadowOf(recite).getNextStartedActivity() != null) {
            started++;
        }
        assertEquals(1, started);
    }

    @Test
    public void silenceAndFailureStopReciting() {
        s.start(ReciteContentActivity.class, reciteIntent());
        // 17000 ms with no speech triggers the interruption dialog.
        Screens.advance(17000);
        assertTrue(s.dump().contains("您当前背诵间隔时间过长，中断本次背诵，可重新开启"));
        Activity result = s.click("buyactivity_sure");
        assertTrue(result instanceof ReciteResultsActivity);
        // With nothing heard, all 10 characters of LINE1 (12 minus two punctuation marks) count as
        // errors.
        assertEquals("10", result.getIntent().getStringExtra("cuo"));

        // Set before the second start, so only this recite session gets the failure code.
        System.setProperty("nls.fail", "40000005");
        s.start(ReciteContentActivity.class, reciteIntent());
        Screens.settle(100);
        assertEquals("当前使用人数过多，请稍后再试~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsCollectUncollectAndShare() {
        Intent intent = new Intent(app, ReciteResultsActivity.class).putExtra("shi_name", "静夜思").putExtra("shi_id", "1")
                .putExtra("cuo", "0").putExtra("tip", "1").putExtra("use_time", "75").putExtra("position", "[]")
                .putExtra("content", LINE1 + "\n").putExtra("type", "1")
                .putStringArrayListExtra("select_id", new ArrayList<>(Arrays.asList("11")));
        s.start(ReciteResultsActivity.class, intent);
        assertEquals("提示：1 次", text("tip"));
        assertEquals("用时：1分13秒", text("use_time"));

        s.click("btn_shoucang");
        // Signed out, collecting opens a please-log-in dialog, and cancel dismisses it.
        assertTrue(s.dump().contains("请先登录"));
        s.click("buyactivity_cancel");

        signIn();
        s.click("btn_shoucang");
        // The records array is the server's own state object, so the later size check sees the
        // removal without fetching again.
        JsonArray records = server.state().getAsJsonObject("recite").getAsJsonArray("records");
        // After collecting there are 2 records, and the new one, for content id 11, is at index 1.
        assertEquals(2, records.size());
        assertEquals("11", records.get(1).getAsJsonObject().get("content_id").getAsString());
        assertEquals(View.VISIBLE, s.view("btn_quxiao_shoucang").getVisibility());
        s.click("btn_quxiao_shoucang");
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records.size());
        assertEquals(View.VISIBLE, s.view("btn_shoucang").getVisibility());

        Activity res = s.current();
        s.view("iv_top_home_share").performClick();
        // The share chooser starts asynchronously, so the test waits until something is queued
        // before popping it.
        Screens.idleUntil(() -> shadowOf(res).peekNextStartedActivity() != null, 5000);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(res).getNextStartedActivity().getAction());
    }
}
