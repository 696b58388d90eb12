/*
 * Exercises the spoken-evaluation screens: the score ranking with its points claim, paging and
 * sharing; the package list that exchanges or pays; and the chapter and grade lists that open a
 * lesson test. setUp gets a running local ApiServer and signs in user 10001 before each test, so
 * screens load data served by it. List sizes are counted through the inner adapter of the
 * LRecyclerView wrapper. Several started activities are read from the Robolectric shadow log
 * instead of being brought to the front.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.iflytek.adapter.EvaluationExpandableListAdapter;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingduihuanActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CepingTest {

    private final Screens s = new Screens();
    /**
     * A single application context, shared by the preference writes and the package manager
     * shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        SharepUtils.setUserUSER_ID(app, "10001");
        SharepUtils.setUserUSER_KEY(app, "key10001");
        SharepUtils.setIsLogin2(app, "999");
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    private int rows(String id) {
        RecyclerView list = (RecyclerView) s.view(id);
        // Counts the wrapped adapter's items, so header and footer views added by
        // LRecyclerViewAdapter are left out of the count.
        return ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private Intent next(Activity a) {
        // Lets 300 ms pass first, so the start triggered by the preceding click is in the log
        // before the log is read.
        Screens.settle(300);
        shadowOf(a).getNextStartedActivityForResult(); // each start is logged twice: take both
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rankingShowsHeaderPagesClaimsPointsAndOpensOwnProfile() {
        // The spec names the screen and then passes comma-separated extras; spoken_id 1 has a full
        // ranking.
        Activity a = s.open("CepingRankActivity,spoken_id=1,spoken_text=Good morning,time=0");
        // The first page holds ten rows; loadMore fetches the second page, which adds one row, for
        // 11.
        Screens.idleUntil(() -> rows("list") == 10, 5000);
        assertEquals("得分：85", text("tv_ceping_rank_score"));
        assertEquals("2", text("tv_ceping_rank"));
        assertEquals("小明", text("tv_ceping_rank_name"));
        assertEquals("5", text("tv_jifen"));
        assertEquals(View.VISIBLE, s.view("iv_top_home_share").getVisibility());
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) s.view("list")).loadMore();
        Screens.idleUntil(() -> rows("list") == 11, 5000);

        s.view("tv_save").performClick();
        Screens.idleUntil(() -> "领取成功，积分+5".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        // The claimed points land in the server's record for user 10001, which reads 35 after the
        // +5.
        assertEquals(35, server.user("10001").get("integral").getAsInt());
        // The local key is the prefix plus the uid, and the claim sets it to "0".
        assertEquals("0", SharepUtils.getString_info(app, "gendu_jifenlight10001"));

        s.view("rl_touxiang").performClick();
        Intent profile = next(a);
        assertEquals(LiuYanAboutTaActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the header avatar opens the profile screen for the signed-in uid itself.
        assertEquals("10001", profile.getStringExtra("other_uid"));

        s.open("CepingRankActivity,spoken_id=2,spoken_text=Hi,time=0");
        // spoken_id 2 has no rankings, so the empty view replaces the list.
        Screens.idleUntil(() -> s.view("empty_view").getVisibility() == View.VISIBLE, 5000);
        assertEquals("还没有同学评测过哦~", text("tv_empty_content"));
    }

    private com.github.jdsjlzx.recyclerview.LRecyclerView rankList() {
        return (com.github.jdsjlzx.recyclerview.LRecyclerView) s.view("list");
    }

    private void toastAfter(int shown) {
        // Compares the shown-toast count with the count taken before the action, so a toast whose
        // text matches the previous one still counts.
        Screens.idleUntil(() -> ShadowToast.shownToastCount() > shown, 5000);
    }

    @Test
    public void rankWithAudioButNoScoreSharesAZeroScore() {
        // Overrides the Rank reply with audio, no score field and an empty ranking, so the header
        // score falls back to 0.
        server.on("Rank", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_on", "1");
            data.addProperty("audio_url", server.url("/files/silence.wav"));
            data.addProperty("user_rank", "2");
            data.add("rankinfo", new JsonArray());
            return ApiServer.ok(data);
        });
        try {
            Activity a = s.open("CepingRankActivity,spoken_id=1,spoken_text=Good morning,time=0");
            Screens.idleUntil(() -> s.view("empty_view").getVisibility() == View.VISIBLE, 5000);
            assertEquals("得分：0", text("tv_ceping_rank_score"));
            s.view("iv_top_home_share").performClick();
            s.view("share_popup_send").performClick();
            // Sharing goes through a chooser, so the shared text sits in the intent wrapped under
            // EXTRA_INTENT.
            Intent chooser = next(a);
            assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("得了0分"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rankPagesGoOnAfterARepeatedClaim() {
        s.open("CepingRankActivity,spoken_id=1,spoken_text=Good morning,time=0");
        Screens.idleUntil(() -> rows("list") == 10, 5000);
        s.view("tv_save").performClick();
        Screens.idleUntil(() -> "领取成功，积分+5".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        // A second claim only gets the already-claimed toast, and paging must keep working, which
        // the 11-row load checks.
        s.view("tv_save").performClick();
        Screens.idleUntil(() -> "已经领取过积分了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        rankList().loadMore();
        Screens.idleUntil(() -> rows("list") == 11, 5000);
    }

    @Test
    public void rankPageLostToTheNetworkIsAskedForAgain() {
        s.open("CepingRankActivity,spoken_id=1,spoken_text=Good morning,time=0");
        Screens.idleUntil(() -> rows("list") == 10, 5000);
        server.stop();
        int shown = ShadowToast.shownToastCount();
        // With the server down, loadMore only toasts; the next loadMore after the restart asks for
        // the same page again, so rows go from 10 to 11.
        rankList().loadMore();
        toastAfter(shown);
        server = Screens.server();
        rankList().loadMore();
        Screens.idleUntil(() -> rows("list") == 11, 5000);

        server.stop();
        shown = ShadowToast.shownToastCount();
        // After a failed refresh, the next loadMore yields 10 rows rather than 11, so page one is
        // fetched again.
        rankList().refresh();
        toastAfter(shown);
        server = Screens.server();
        rankList().loadMore();
        Screens.idleUntil(() -> rows("list") == 10, 5000);
    }

    @Test
    public void packagesToastExchangeOrPayAndSignOutOnWrongKey() {
        // The :bool suffix passes is_buy as a boolean; with false, the package tap only reports
        // that test uses remain.
        Activity a = s.open("CepingvipListActivity,is_buy:bool=false");
        Screens.idleUntil(() -> rows("list") == 3, 5000);
        s.item("list", 0);
        assertEquals("您还有评测次数，请用完后再购买", ShadowToast.getTextOfLatestToast());

        a = s.open("CepingvipListActivity,is_buy:bool=true");
        Screens.idleUntil(() -> rows("list") == 3, 5000);
        // Entry 2 is the exchange package, and it passes its money as an int extra of 100.
        assertTrue(s.item("list", 2) instanceof CepingduihuanActivity);
        assertEquals(100, s.current().getIntent().getIntExtra("money", 0));
        s.back();
        s.item("list", 0);
        // Entry 0 checks for an installed package; without it, the tap only toasts.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering that package with the shadow package manager lets the same tap open
        // PayInfoActivity, with price 9.9 and goods id 1 as string extras.
        shadowOf(app.getPackageManager()).installPackage(wx);
        assertTrue(s.item("list", 0) instanceof PayInfoActivity);
        assertEquals("9.9", s.current().getIntent().getStringExtra("money"));
        assertEquals("1", s.current().getIntent().getStringExtra("spoken_goods_id"));

        SharepUtils.setUserUSER_KEY(app, "stale");
        s.open("CepingvipListActivity,is_buy:bool=true");
        // With a stale key, the list screen moves on to login, which is the screen follow(1500)
        // returns.
        assertTrue(s.follow(1500) instanceof LoginActivityNew);
    }

    @Test
    public void chapterAndGradeListsFillAndOpenTheirTests() {
        Activity a = s.open("DianduCepingActivity,bid=1,title=三年级上册");
        // Book 1 has two chapters.
        Screens.idleUntil(() -> rows("list") == 2, 5000);
        assertEquals("三年级上册", text("tv_home_title"));
        RecyclerView list = (RecyclerView) s.view("list");
        // RecyclerView binds no view holders until it is measured and laid out, so the list is
        // sized by hand to 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position headerViewsCount is the first chapter row, just past the wrapper's headers.
        View row = list.findViewHolderForAdapterPosition(((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getHeaderViewsCount()).itemView;
        ((android.view.ViewGroup) row.findViewById(com.jalririo.yingyudiandu.R.id.li_chapter_classes)).getChildAt(0).performClick();
        Intent lesson = next(a);
        assertEquals(CepingMainActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("Lesson 1", lesson.getStringExtra("title"));

        // Book 9 has no content: the list turns invisible, not gone, and the empty view shows.
        s.open("DianduCepingActivity,bid=9,title=x");
        Screens.idleUntil(() -> "内容正在制作中".equals(text("tv_empty_content")), 5000);
        assertEquals(View.INVISIBLE, s.view("list").getVisibility());
        assertEquals(View.VISIBLE, s.view("empty_view").getVisibility());

        a = s.open("EvaluationExpandActivity,id=1");
        ExpandableListView grades = (ExpandableListView) s.view("expandable_list");
        Screens.idleUntil(() -> grades.getExpandableListAdapter().getGroupCount() == 2, 5000);
        assertEquals("机考评测", text("tv_home_title"));
        // Expanding group 1 collapses group 0, so the open grade closes when another one opens.
        grades.expandGroup(0);
        grades.expandGroup(1);
        assertFalse(grades.isGroupExpanded(0));
        assertTrue(grades.isGroupExpanded(1));
        ((EvaluationExpandableListAdapter) grades.getExpandableListAdapter())
                .getChildView(1, 0, true, null, new FrameLayout(a)).performClick();
        // The child view for group 1, child 0 is built straight from the adapter with a throwaway
        // parent, and its click opens the unit test.
        Intent unit = next(a);
        assertEquals(CepingMainActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("Unit 1", unit.getStringExtra("title"));
    }
}
