/*
 * Robolectric tests for the practice flow: choosing a grade, book and unit, answering a timed,
 * paged practice, and the report that grades and uploads it. They also cover the answer viewer,
 * recreated fragments and the rank boards with their one-time points. The tests drive screens
 * through Screens and seed or read the ApiServer's practise state. To tap options and buttons on a
 * given question page, they reach into the pager's inner RecyclerView. The report helper builds
 * ten hand-made questions, one or more per answer type, so grading is checked without going
 * through the content screen. Tests that replace a route with server.on stop the server in
 * finally.
 */
package com.jalririo.yingyudiandu.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseContentFragment;
import com.jalririo.yingyudiandu.practise.fragment.PractiseViewAnswerFragment;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PractiseTest {

    /**
     * Converts answer arrays to JSON trees and parses the answers screen's data extra.
     */
    private static final Gson GSON = new Gson();
    private final Screens s = new Screens();
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    /**
     * Writes the uid, key and login flag that the screens check; a key the server doesn't hold
     * triggers the signed-in-elsewhere dialog.
     */
    private static void signIn(String uid, String key) {
        Context c = RuntimeEnvironment.getApplication();
        SharepUtils.setUserUSER_ID(c, uid);
        SharepUtils.setUserUSER_KEY(c, key);
        SharepUtils.setIsLogin2(c, "999");
    }

    /**
     * The live practise object, so rows added here are what the server answers.
     */
    private JsonObject practise() {
        return server.state().getAsJsonObject("practise");
    }

    /**
     * Adds a score row for unit 30101; times is in seconds (50 is shown as "00:50"), and day is
     * matched against today by the daily board.
     */
    private void addScore(String uid, int score, long times, String day) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("cid", "30101");
        o.addProperty("score", score);
        o.addProperty("times", times);
        o.addProperty("day", day);
        practise().getAsJsonArray("scores").add(o);
    }

    /**
     * Counts through the view's adapter; for the rank list use rows(), which skips the wrapper
     * around the inner adapter.
     */
    private int count(String list) {
        return ((RecyclerView) s.view(list)).getAdapter().getItemCount();
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    /** The view of pager page n. */
    private View page(int n) {
        // Child 0 of the pager view is cast to RecyclerView; a page not yet laid out has no view
        // holder, and this throws NullPointerException.
        RecyclerView pages = (RecyclerView) ((ViewGroup) s.view("view_pager")).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Taps option n of pager page p. */
    private void choose(int p, int n) {
        // Ids are resolved by name at run time with getId.
        RecyclerView options = page(p).findViewById(getId("rv_answers"));
        options.findViewHolderForAdapterPosition(n).itemView.findViewById(getId("select_text")).performClick();
    }

    private void next(int p) {
        page(p).findViewById(getId("tv_next")).performClick();
        // Gives the page change 300 ms to settle, so the next page is bound before page() reads
        // it.
        s.follow(300);
    }

    /** A question as the report receives it: options named by the letters of options, the user's picks or blanks. */
    private static JsonObject question(int order, String type, String text, String right, String options, String... mine) {
        JsonObject q = new JsonObject();
        q.addProperty("id", "" + order);
        q.addProperty("type", type);
        q.addProperty("question", text);
        JsonArray answers = new JsonArray();
        for (char c : options.toCharArray()) {
            JsonObject a = new JsonObject();
            a.addProperty("name", "" + c);
            a.addProperty("content", "option " + c);
            answers.add(a);
        }
        q.add("answers", answers);
        // "AC".split("") gives ["A","C"]; an empty right gives an empty array instead of a split.
        q.add("right", GSON.toJsonTree(right.isEmpty() ? new String[0] : right.split("")));
        JsonObject result = new JsonObject();
        result.addProperty("id", "" + order);
        result.addProperty("order", order);
        result.addProperty("type", type);
        // Every pick goes in as given; a null pick becomes JSON null, and no picks gives an empty
        // array.
        result.add("optionId", GSON.toJsonTree(mine));
        q.add("resultBean", result);
        return q;
    }

    /**
     * Ten questions covering every grade: a right single pick, a partly and a wrongly chosen multi
     * pick, an unanswered one, and five bracketed-blank items (right, wrong, blank strings, no
     * entry, half right). The type "5" question is ungraded.
     */
    private Activity report(String sign) {
        JsonArray data = new JsonArray();
        data.add(question(1, "1", "", "A", "AB", "A"));
        data.add(question(2, "2", "", "AC", "ABC", "A"));
        data.add(question(3, "2", "", "AC", "ABC", "A", "B"));
        data.add(question(4, "3", "", "B", "AB"));
        data.add(question(5, "4", "I [am] she [is]", "", "", "am", " i s "));
        data.add(question(6, "4", "I [am] she [is]", "", "", "x", "y"));
        data.add(question(7, "4", "I [am] she [is]", "", "", "", ""));
        data.add(question(8, "4", "I [am] she [is]", "", ""));
        data.add(question(9, "4", "I [am] she [is]", "", "", "am", "x"));
        data.add(question(10, "5", "", "", ""));
        // time 65 seconds is shown as "01:05"; the sign string goes with the upload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractiseReportActivity.class)
                .putExtra("data", data.toString()).putExtra("time", 65L).putExtra("cid", "30101")
                .putExtra("title", "Unit 1 练习").putExtra("signStr", sign);
        s.start(PractiseReportActivity.class, intent);
        // Returns the screen that is current after a second of pending work.
        return s.follow(1000);
    }

    private int rows() {
        RecyclerView.Adapter adapter = ((RecyclerView) s.view("recyclerview_rank")).getAdapter();
        // The inner adapter counts only the board's rows, without the wrapper's extra items.
        return ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount();
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById(0) then gives null.
     */
    private static int getId(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    @Test
    public void gradeBookUnitLeadToAPractice() {
        s.open("PractiseSelectGradeActivity");
        assertEquals(2, count("recyclerview_select_grade"));
        Activity book = s.item("recyclerview_select_grade", 0);
        assertTrue(book instanceof PractiseSelectBookActivity);
        assertEquals("三年级", text("tv_home_title"));
        assertTrue(s.item("recyclerview_select_book", 0) instanceof PractiseSelectUnitActivity);
        assertEquals("三年级上册", text("tv_home_title"));
        // Unit 1 opens expanded: its header, its practice, Unit 2's header.
        assertEquals(3, count("rv_list"));
        // Tapping Unit 2's header expands it, giving 4 rows.
        s.item("rv_list", 2);
        assertEquals(4, count("rv_list"));
        // Collapsing Unit 1 leaves its header, Unit 2's header and Unit 2's practice, so row 2 is
        // that practice, with cid 30201.
        s.item("rv_list", 0);
        assertEquals(3, count("rv_list"));
        Activity content = s.item("rv_list", 2);
        assertTrue(content instanceof PractiseContentActivity);
        assertEquals("30201", content.getIntent().getStringExtra("cid"));
        assertEquals("Unit 2 练习", text("tv_home_title"));
        // That practice has no questions yet.
        assertTrue(s.dump().contains("内容正在制作中~"));
    }

    @Test
    public void listsShowErrorPageThenRetryAndEmptyUnits() {
        server.stop();
        s.open("PractiseSelectGradeActivity");
        assertTrue(s.view("nonet_retry").isShown());
        server = Screens.server();
        s.click("nonet_retry");
        assertEquals(2, count("recyclerview_select_grade"));

        // Book 302 has no units, so the empty view shows.
        s.open("PractiseSelectUnitActivity,bid=302,title=三年级下册");
        assertEquals(View.VISIBLE, s.view("empty_view").getVisibility());
        assertEquals("内容正在制作中", text("tv_empty_content"));
    }

    @Test
    public void unreadableUnitListShowsTheEmptyMessage() {
        // A null reply stands for a response the list cannot read; finally stops the server even
        // when the assertion fails.
        server.on("PRACTISE_GET_UNIT_LIST", r -> null);
        try {
            s.open("PractiseSelectUnitActivity,bid=301,title=三年级上册");
            assertEquals("内容正在制作中", text("tv_empty_content"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void practiceIsAnsweredTimedAndSubmittedToTheReport() {
        signIn("10001", "key10001");
        Activity content = s.open("PractiseContentActivity,cid=30101,title=Unit 1 练习");
        // The first visit shows the guide; the timer starts once it closes.
        s.click("dialog_view");
        assertEquals("1", SharepUtils.getString_info(content, "practise_yindao_show"));
        // 3.5 s of clock shows as "00:03", counted in whole seconds.
        Screens.advance(3500);
        assertEquals("00:03", text("textview_time"));
        assertEquals("1/5", text("textview_page"));

        choose(0, 0);
        next(0);
        assertEquals("2/5", text("textview_page"));
        choose(1, 0);
        next(1);
        ((EditText) ((ViewGroup) page(2).findViewById(getId("ll_blanks"))).getChildAt(0)).setText(" am ");
        next(2);
        // The listening question plays its audio through the player, by page index.
        page(3).findViewById(getId("tv_audio")).performClick();
        assertEquals("3", StarrySky.with().getNowPlayingSongId());
        choose(3, 1);
        next(3);
        // Five questions fill pages 0 to 4, so page 5 is the submit page, where the counter is
        // hidden.
        next(4);
        assertEquals(View.GONE, s.view("textview_page").getVisibility());

        page(5).findViewById(getId("tv_submit")).performClick();
        Activity report = s.follow(1500);
        assertTrue(report instanceof PractiseReportActivity);
        assertTrue(content.isFinishing());
        assertEquals("30101", report.getIntent().getStringExtra("cid"));
        assertTrue(report.getIntent().getLongExtra("time", 0) >= 3);
        // q1 right, q2 one of two options (wrong), q3 one of two blanks, q4 right; q5 ungraded: 2.5 of 4.
        assertEquals("63%", text("textview_accuracy"));
        assertEquals(View.VISIBLE, s.view("linearLayout_bottom").getVisibility());
        JsonArray scores = practise().getAsJsonArray("scores");
        JsonObject mine = scores.get(scores.size() - 1).getAsJsonObject();
        assertEquals("10001", mine.get("uid").getAsString());
        assertEquals(63, mine.get("score").getAsInt());
        // Only questions 1, 2 and 4 are sent in tilist; the blank question and question 5 are left
        // out.
        assertEquals("[{\"id\":\"1\",\"type\":\"1\",\"selected\":\"A\"},{\"id\":\"2\",\"type\":\"2\",\"selected\":\"A\"},"
                + "{\"id\":\"4\",\"type\":\"3\",\"selected\":\"B\"}]", mine.get("tilist").toString());
    }

    /**
     * The report is graded locally, but its bottom bar stays hidden until the upload succeeds on
     * retry.
     */
    @Test
    public void reportGradesEveryKindOfAnswerAndRetriesTheUpload() {
        signIn("10001", "key10001");
        server.stop();
        report("nope");
        assertTrue(s.view("nonet_retry").isShown());
        assertEquals(View.GONE, s.view("linearLayout_bottom").getVisibility());
        server = Screens.server();
        s.click("nonet_retry");
        assertEquals(View.VISIBLE, s.view("linearLayout_bottom").getVisibility());
        // Right: q1, q5 (spaces ignored); half: q9; out of nine graded questions.
        assertEquals("28%", text("textview_accuracy"));
        assertEquals("01:05", text("textview_time"));
        assertEquals(10, count("recyclerview_result"));
        // The upload's sign was never handed out, so nothing was recorded.
        assertEquals(3, practise().getAsJsonArray("scores").size());

        Activity answers = s.click("tv_check_answers");
        assertTrue(answers instanceof PractiseViewAnswersActivity);
        StringBuilder grades = new StringBuilder();
        for (PractiseListBean.Data d : GSON.fromJson(answers.getIntent().getStringExtra("data"), PractiseListBean.Data[].class)) {
            grades.append(d.getResultBean().getRightType());
        }
        // One code per question: 1 right, 2 wrong, 3 half, 4 unanswered (blank strings count as
        // none), 5 ungraded.
        assertEquals("1224124435", grades.toString());
    }

    @Test
    public void practiceWithNoQuestionsOpensOnItsResultPage() {
        signIn("10001", "key10001");
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "1", "practise_yindao_show");
        server.on("PRACTISE_GET_CONTENT_LIST", r -> ApiServer.ok(new JsonArray()));
        try {
            s.open("PractiseContentActivity,cid=30101");
            page(0).findViewById(getId("tv_submit")).performClick();
            assertTrue(s.follow(1500) instanceof PractiseReportActivity);
            assertTrue(s.click("tv_check_answers") instanceof PractiseViewAnswersActivity);
        } finally {
            server.stop();
        }
    }

    /**
     * One blank of two is right with the other null, so the single graded question counts half:
     * 0.5 / 1 = 50%.
     */
    @Test
    public void reportGradesABlankLeftUnset() {
        JsonArray data = new JsonArray();
        data.add(question(1, "4", "I [am] she [is]", "", "", null, "is"));
        s.start(PractiseReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), PractiseReportActivity.class)
                .putExtra("data", data.toString()).putExtra("cid", "30101"));
        s.follow(1000);
        assertEquals("50%", text("textview_accuracy"));
    }

    @Test
    public void reportLeadsToTheAnswersTheRankAndAgain() {
        signIn("10001", "key10001");
        Activity report = report("nope");
        // Tapping row 8 opens the viewer at that question, showing "9/10" and the report's time.
        Activity answers = s.item("recyclerview_result", 8);
        assertEquals("9/10", text("textview_page"));
        assertEquals("01:05", text("textview_time"));
        ViewGroup blanks = page(8).findViewById(getId("ll_blanks"));
        assertEquals("(1) am ✔", ((TextView) blanks.getChildAt(0)).getText().toString());
        assertEquals("(2) x ✘  正确答案：is", ((TextView) blanks.getChildAt(1)).getText().toString());
        // Page 1 lists the user's picks and the right options joined by commas.
        assertTrue(Screens.texts(page(1)).contains("你的答案：A"));
        assertTrue(Screens.texts(page(1)).contains("正确答案：A,C"));
        s.back();

        Activity rank = s.click("tv_rank");
        assertTrue(rank instanceof PractiseRankActivity);
        assertEquals("30101", rank.getIntent().getStringExtra("cid"));
        Screens.advance(500); // the wait dialog closes half a second after the board loads; back would cancel it
        s.back();
        // Starting again opens a new practice with the same title and closes the report.
        Activity again = s.click("back_continue");
        assertTrue(again instanceof PractiseContentActivity);
        assertEquals("Unit 1 练习", again.getIntent().getStringExtra("title"));
        assertTrue(report.isFinishing());
    }

    /** Adds the fragment as the system does after a rotation: made through its no-argument constructor, given its saved arguments. */
    private View madeAgain(Activity screen, Fragment again, Fragment before) {
        // Copies the arguments of a fragment made with an index, so the fresh one sees the same
        // question.
        again.setArguments(before.requireArguments());
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        return again.getView();
    }

    @Test
    public void pagesTheSystemMakesAgainKeepTheirQuestionAndPlayThroughTheirScreen() {
        signIn("10001", "key10001");
        Activity content = s.open("PractiseContentActivity,cid=30101,title=Unit 1 练习");
        s.click("dialog_view");
        // Index 3 is the listening page; its copy must show the same question and play audio "3".
        View question = madeAgain(content, new PractiseContentFragment(), new PractiseContentFragment(3));
        assertEquals(((TextView) page(3).findViewById(getId("tv_question"))).getText().toString(),
                ((TextView) question.findViewById(getId("tv_question"))).getText().toString());
        question.findViewById(getId("tv_audio")).performClick();
        assertEquals("3", StarrySky.with().getNowPlayingSongId());

        report("nope");
        Activity answers = s.item("recyclerview_result", 8);
        ViewGroup blanks = madeAgain(answers, new PractiseViewAnswerFragment(), new PractiseViewAnswerFragment(8))
                .findViewById(getId("ll_blanks"));
        assertEquals("(1) am ✔", ((TextView) blanks.getChildAt(0)).getText().toString());
    }

    /**
     * No score for today yet: the daily board is empty and the points button is hidden.
     */
    @Test
    public void rankShowsTodayAndOverallBoardsAndPaysPointsOnce() {
        signIn("10001", "key10001");
        s.open("PractiseRankActivity,cid=30101");
        assertEquals("还没有人练习过哦~", text("tv_empty_content"));
        assertEquals(View.VISIBLE, s.view("empty_view").getVisibility());
        assertEquals("小明", text("tv_rank_name"));
        assertEquals(View.GONE, s.view("bt_lingjifen").getVisibility());

        s.click("tv_rank_all");
        // The notice opens under the loading dialog.
        Dialog notice = null;
        // Keeps the last showing dialog with the notice text; if none is found, the tap below
        // throws NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains("总榜每天更新一次")) {
                notice = d;
            }
        }
        notice.findViewById(getId("buyactivity_cancel")).performClick();
        // Closing the notice stores "1", which a later test presets so the notice is skipped.
        assertEquals("1", SharepUtils.getString_info(s.current(), "PRACTISE_RANK_TISHI"));
        // The seeded scores give 2 overall rows.
        assertEquals(2, rows());
        assertEquals(View.VISIBLE, s.view("layout_rank2").getVisibility());

        // Passing today puts the user on both boards and opens today's points.
        addScore("10001", 90, 50, LocalDate.now().toString());
        ((LRecyclerView) s.view("recyclerview_rank")).refresh();
        s.follow(800);
        // The new score of 90 adds a third overall row and places this user second.
        assertEquals(3, rows());
        assertEquals("第2名", text("tv_rank_count"));
        s.click("tv_rank_day");
        assertEquals(1, rows());
        // Score 90 and 50 seconds show as "90%" and "00:50".
        assertEquals("90%", text("tv_right"));
        assertEquals("00:50", text("tv_time"));

        s.click("bt_lingjifen");
        assertEquals("领取成功，积分+10", ShadowToast.getTextOfLatestToast());
        // The first claim adds 10, bringing integral to 40; the stored flag is keyed by uid.
        assertEquals(40, server.user("10001").get("integral").getAsInt());
        assertEquals("0", SharepUtils.getString_info(s.current(), "practise_jifenlingqu10001"));
        s.click("bt_lingjifen");
        // A second tap adds nothing.
        assertEquals(40, server.user("10001").get("integral").getAsInt());

        Activity profile = s.click("rl_touxiang");
        assertTrue(profile instanceof LiuYanAboutTaActivity);
        assertEquals("10001", profile.getIntent().getStringExtra("other_uid"));
    }

    @Test
    public void overallBoardLoadsMorePages() {
        signIn("10001", "key10001");
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "1", "PRACTISE_RANK_TISHI");
        for (int i = 0; i < 25; i++) {
            JsonObject u = server.user("10002").deepCopy();
            u.addProperty("uid", "2" + i);
            server.state().getAsJsonArray("users").add(u);
            addScore("2" + i, 70, i, "2024-09-01");
        }
        s.open("PractiseRankActivity,cid=30101");
        s.click("tv_rank_all");
        // The first page holds 20 rows; loading more brings all 25 plus the 2 seeded ones: 27.
        assertEquals(20, rows());
        ((LRecyclerView) s.view("recyclerview_rank")).loadMore();
        s.follow(800);
        assertEquals(27, rows());
    }

    @Test
    public void submitAndRankAskForLogin() {
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "1", "practise_yindao_show");
        s.open("PractiseContentActivity,cid=30101");
        page(5).findViewById(getId("tv_submit")).performClick();
        s.follow(300);
        assertTrue(s.dump().contains("请先登录"));
        assertTrue(s.click("buyactivity_sure") instanceof LoginActivityNew);
        signIn("10001", "key10001");
        // Result 1 from the login screen makes the content screen go on with the submit and open
        // the report.
        s.current().setResult(1);
        s.current().finish();
        assertTrue(s.follow(1000) instanceof PractiseReportActivity);

        // A stale key makes the rank screen show the relogin prompt; cancelling closes it.
        signIn("10001", "stale");
        Activity rank = s.open("PractiseRankActivity,cid=30101");
        assertTrue(s.dump().contains("检测到账号在其他设备登录"));
        s.click("buyactivity_cancel");
        assertTrue(rank.isFinishing());
    }
}
