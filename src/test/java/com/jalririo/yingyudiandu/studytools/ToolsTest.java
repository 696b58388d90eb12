/*
 * Robolectric tests of the study tools: the per-tag book grid in CommonActivity, the book request
 * form, coupons and the arithmetic leaderboard. Each test takes a fresh ApiServer and checks
 * screens, saved preferences and the server's studytools and arithmetic JSON state. Screens
 * started by a grid or coupon tap are often read from the shadow's started queue through started()
 * rather than followed, so the list stays current for further taps. errorThenRetry stops the
 * server to reach an error page and installs a new server before retrying.
 */
package com.jalririo.yingyudiandu.studytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.studytools.adapter.CommonAdapter;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Screens s = new Screens();
    private ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Screens.server();
    }

    private void signIn(String uid, String key) {
        SharepUtils.setUserUSER_ID(app, uid);
        SharepUtils.setUserUSER_KEY(app, key);
        SharepUtils.setIsLogin2(app, "999");
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    /**
     * Names come from the inner CommonAdapter's data, so header views are skipped, but the
     * trailing add-book entry is included.
     */
    private List<String> books() {
        RecyclerView.Adapter<?> a = ((LRecyclerViewAdapter) ((RecyclerView) s.view("re_mybooklist")).getAdapter()).getInnerAdapter();
        List<String> names = new ArrayList<>();
        for (MyNoteBook.Data d : ((CommonAdapter) a).getDataList()) {
            names.add(d.getName());
        }
        return names;
    }

    /** Taps item n of a list and returns the screen it started (not followed). */
    private Intent tap(String list, int n) {
        ((RecyclerView) s.view(list)).findViewHolderForAdapterPosition(n).itemView.performClick();
        return started();
    }

    /** The screen last started from the current one, taken off the queue (not followed). */
    private Intent started() {
        // The plain started-queue entry is popped and thrown away; the intent comes from the
        // for-result queue, so this works only for screens started for a result.
        Screens.settle(800);
        shadowOf(s.current()).getNextStartedActivity();
        return shadowOf(s.current()).getNextStartedActivityForResult().intent;
    }

    /** Taps a view of whichever shown dialog has it. */
    private void dialogClick(String id) {
        // The id name is resolved to a resource id at run time. Each shown dialog is checked in
        // turn, and the first still-showing dialog that holds the view gets the click.
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(res) != null) {
                d.findViewById(res).performClick();
                s.follow(300);
                return;
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    /** Taps book n of the grid (the delete header is row 0). */
    private Activity book(int n) {
        return s.item("re_mybooklist", n + 1);
    }

    /**
     * Counts server shelf entries whose uid and tag both match.
     */
    private int shelf(String uid, String tag) {
        int n = 0;
        for (JsonElement e : server.state().getAsJsonObject("studytools").getAsJsonArray("shelf")) {
            JsonObject b = e.getAsJsonObject();
            n += b.get("uid").getAsString().equals(uid) && b.get("tag").getAsString().equals(tag) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bookGridOpensTogglesDeleteModeAndDeletes() {
        signIn("10001", "key10001");
        s.open("CommonActivity,tag=1,title=电子课本");
        assertEquals("电子课本", text("tv_home_title"));
        // Two books followed by the add-book entry.
        assertEquals(List.of("英语三年级上册", "英语三年级下册", "添加书"), books());
        Intent web = tap("re_mybooklist", 1);
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        // Adapter row 1 is the first book, because row 0 is the header; it opens a web page whose
        // URL carries the book's id.
        assertEquals(server.base() + "/web/book.html?id=101", web.getStringExtra("URL"));
        // Row 3 is the add-book entry, which opens the book screen.
        assertEquals(DianDuBookActivity.class.getName(), tap("re_mybooklist", 3).getComponent().getClassName());

        s.click("tv_del");
        assertEquals("完成", text("tv_del"));
        // In delete mode, tapping a book removes it from the grid and from the server shelf.
        book(0);
        assertEquals(List.of("英语三年级下册", "添加书"), books());
        assertEquals(1, shelf("10001", "1"));
        book(0);
        // Only "添加书" is left: delete mode ends and tv_del hides.
        assertEquals(0, shelf("10001", "1"));
        assertEquals("删除", text("tv_del"));
        assertEquals(View.INVISIBLE, s.view("tv_del").getVisibility());
    }

    @Test
    public void signedOutShowsTheKeptListAndSignedInElsewhereLogsOut() {
        // Signed out, the grid for tag "2" shows the list kept in preferences, and a deletion
        // empties that kept list.
        SharepUtils.savepreviewnoteList(app, new Gson().fromJson(
                "[{\"id\":\"9\",\"name\":\"本机的书\"}]", new TypeToken<List<MyNoteBook.Data>>() {
                }.getType()), "2");
        s.open("CommonActivity,tag=2,title=点读");
        assertEquals(List.of("本机的书", "添加书"), books());
        s.click("tv_del");
        book(0);
        assertEquals(List.of("添加书"), books());
        assertTrue(SharepUtils.getpreviewnoteList(app, "2").isEmpty());

        signIn("10001", "wrong");
        // A rejected key sends the grid to login and clears the login flag; backing out of login
        // leaves a grid holding only the add-book entry.
        assertTrue(s.open("CommonActivity,tag=1,title=电子课本") instanceof LoginActivityNew);
        assertEquals("", SharepUtils.isLogin2(app));
        s.click("iv_web_back");
        assertEquals(List.of("添加书"), books());
    }

    @Test
    public void answerBooksAskTheParentLockBeforeDeleteMode() {
        signIn("10001", "key10001");
        Activity grid = s.open("CommonActivity,tag=3,title=答案");
        // Tag 3 shows the parent-lock icon; user 10001 has a lock set, so the delete tap opens the
        // unlock screen and the label stays unchanged.
        assertEquals(View.VISIBLE, s.view("iv_jiazhangsuo").getVisibility());
        assertEquals("1", SharepUtils.getString_info(app, "parentlock_password_setlocksuccess"));
        s.view("tv_del").performClick();
        Intent unlock = started();
        assertEquals(ParentLockUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(1, unlock.getIntExtra("from", 0));
        assertEquals("1234", SharepUtils.getString_info(app, "parentlock_password10001"));
        assertEquals("删除", text("tv_del"));

        // Another user's lock is open: delete mode at once.
        grid.finish();
        signIn("10002", "key10002");
        s.open("CommonActivity,tag=3,title=答案");
        s.click("tv_del");
        assertEquals("完成", text("tv_del"));
    }

    @Test
    public void bookRequestIsCheckedUploadedAndSent() throws Exception {
        s.open("SeekbookActivity");
        s.click("tv_updata");
        // Signed out, submitting asks for login first.
        assertTrue(s.dump().contains("请先登录"));
        s.click("buyactivity_cancel");

        signIn("10001", "key10001");
        Activity form = s.open("SeekbookActivity");
        s.click("editText2");
        assertEquals(View.VISIBLE, s.view("ll_layout").getVisibility());
        s.item("rv_book", 1);
        // Grade row 1 fills the field and closes the grade picker.
        assertEquals("四年级", text("editText2"));
        assertEquals(View.GONE, s.view("ll_layout").getVisibility());
        s.type("editText", "我的练习册名字超过了二十个字的限制会被截断啊");
        // Input longer than 20 characters is cut to 20.
        assertEquals(20, text("editText").length());

        s.click("tv_updata");
        assertEquals("请选择省、市、县", ShadowToast.getTextOfLatestToast());
        s.click("tv_select_ads");
        // Province, city and district are picked in three steps: rows 2, 0 and 1.
        s.item("apv_list", 2);
        s.item("apv_list", 0);
        s.item("apv_list", 1);
        s.click("apv_sure");
        assertEquals("广东省 广州市 越秀区", text("tv_select_ads"));
        s.click("tv_updata");
        assertEquals("请选择练习册封皮图片", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_CAMERA);
        s.view("ll_addimg").performClick();
        Intent picker = started();
        File img = File.createTempFile("cover", ".png");
        Files.copy(Paths.get("stubs/server/static/files/cover.png"), img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers the image picker with a copied file, as the system picker would.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Screens.settle(300);
        assertEquals(View.VISIBLE, s.view("ll_imgupload").getVisibility());

        s.view("tv_updata").performClick();
        // Submitting first uploads the cover, so the test waits for the success screen to be
        // queued.
        Screens.idleUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null, 5000);
        Activity done = s.follow(300);
        assertTrue(done instanceof SubsuccessActivity);
        JsonArray requests = server.state().getAsJsonObject("studytools").getAsJsonArray("requests");
        JsonObject sent = requests.get(0).getAsJsonObject();
        // The chosen district's code is sent as area_a, and the cover as an uploaded file URL.
        assertEquals("440104", sent.get("area_a").getAsString());
        assertTrue(sent.get("img").getAsString().startsWith(server.base() + "/oss/"));
        // Each submission raises the user's daily counter; at 3 the form refuses to submit.
        assertEquals(1, SharepUtils.getInt(app, "user_seek_book_time10001", 0));
        s.click("tv_subsuccess_ok");
        assertTrue(form.isFinishing());

        SharepUtils.setInt(app, "user_seek_book_time10001", 3);
        s.open("SeekbookActivity");
        s.click("tv_updata");
        assertEquals("每天最多可以提交3次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsOpenTheirSectionsOrShowNone() {
        signIn("10001", "key10001");
        s.open("YouHuiMainActivity");
        assertTrue(s.dump().contains("口语评测优惠券"));
        // Each coupon row opens its own section; the spoken-test coupon opens CepingMainActivity
        // with type "1".
        assertEquals(DianDuBookActivity.class.getName(), tap("rv_youhui", 0).getComponent().getClassName());
        assertEquals(CourseMainActivity.class.getName(), tap("rv_youhui", 1).getComponent().getClassName());
        Activity ceping = s.item("rv_youhui", 2);
        assertTrue(ceping instanceof CepingMainActivity);
        assertEquals("1", ceping.getIntent().getStringExtra("type"));
        assertEquals("口语评测", text("tv_home_title"));

        signIn("10002", "key10002");
        s.open("YouHuiMainActivity");
        // User 10002 has no coupons, so the list hides and a message shows.
        assertTrue(s.dump().contains("你还没有优惠券"));
        assertEquals(View.GONE, s.view("rv_youhui").getVisibility());
    }

    private int rows() {
        return ((LRecyclerViewAdapter) ((RecyclerView) s.view("recyclerview_rank")).getAdapter()).getInnerAdapter().getItemCount();
    }

    @Test
    public void leaderboardShowsBothBoardsPagesAndOpensOwnPage() {
        signIn("10001", "key10001");
        s.open("ArithmeticRankActivity,id=1,kind=1");
        // The first board lists 2 rows, and user 10001 is unranked, so no claim button shows.
        assertEquals(2, rows());
        assertEquals("小明", text("tv_rank_name"));
        assertEquals("未上榜", text("tv_rank_count"));
        assertEquals(View.VISIBLE, s.view("layout_rank").getVisibility());
        assertEquals(View.GONE, s.view("bt_lingjifen").getVisibility());

        JsonArray scores = server.state().getAsJsonObject("arithmetic").getAsJsonArray("scores");
        // Adds 22 scores with rising times, enough for the all board to need two pages.
        for (int i = 0; i < 22; i++) {
            scores.add(JsonParser.parseString("{\"uid\":\"u" + i + "\",\"name\":\"同学" + i
                    + "\",\"pid\":\"1\",\"cid\":\"11\",\"score\":70,\"times\":" + (100 + i) + ",\"ago\":3}"));
        }
        s.click("tv_rank_all");
        // Opening the all board shows a tip dialog once; dismissing it saves the tip flag.
        dialogClick("buyactivity_cancel");
        assertEquals("1", SharepUtils.getString_info(app, "ARITHMETIC_RANK_TISHI"));
        Screens.settle(600);
        // Page 1 holds 20 rows, and the user ranks 3rd with 80% right; loadMore brings the total
        // to 25.
        assertEquals(20, rows());
        assertEquals("第3名", text("tv_rank_count"));
        assertEquals("80%", text("tv_right"));
        ((LRecyclerView) s.view("recyclerview_rank")).loadMore();
        Screens.settle(600);
        assertEquals(25, rows());

        // Pull-to-refresh reads page 1 again.
        scores.remove(0);
        ((LRecyclerView) s.view("recyclerview_rank")).refresh();
        Screens.settle(600);
        assertEquals(20, rows());
        // With one higher score removed, page 1 is read again and the user's rank moves from 3rd
        // to 2nd.
        assertEquals("第2名", text("tv_rank_count"));

        Activity me = s.click("rl_touxiang");
        assertTrue(me instanceof LiuYanAboutTaActivity);
        // The user's own avatar opens their page with their own id.
        assertEquals("10001", me.getIntent().getStringExtra("other_uid"));
    }

    @Test
    public void pointsAreClaimedOnce() {
        signIn("10002", "key10002");
        s.open("ArithmeticRankActivity,id=1,kind=1");
        assertEquals("第1名", text("tv_rank_count"));
        assertEquals(View.VISIBLE, s.view("bt_lingjifen").getVisibility());
        s.click("bt_lingjifen");
        assertEquals("领取成功，积分+10", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharepUtils.getString_info(app, "arithmetic_jifenlingqu10002"));
        // Worked example: user 10002 ranks first and claims 10 points, so 3 becomes 13; the saved
        // flag then hides the button on reopen.
        assertEquals(13, server.user("10002").get("integral").getAsInt());
        s.open("ArithmeticRankActivity,id=1,kind=1");
        assertEquals(View.GONE, s.view("bt_lingjifen").getVisibility());
    }

    @Test
    public void leaderboardAsksForLoginAndReloadsAfterIt() {
        signIn("10001", "wrong");
        Activity rank = s.open("ArithmeticRankActivity,id=1,kind=1");
        assertTrue(s.dump().contains("检测到账号在其他设备登录，请重新登录"));
        assertEquals("", SharepUtils.isLogin2(app));
        assertTrue(s.click("buyactivity_sure") instanceof LoginActivityNew);
        s.type("et_login_account", "13800000002");
        s.type("et_login_password", "123456");
        // Logging in returns to the same leaderboard, which reloads as the new user.
        assertEquals(rank, s.click("bt_login"));
        assertEquals("小红", text("tv_rank_name"));
        assertEquals(2, rows());

        SharepUtils.setUserUSER_ID(app, "");
        Activity again = s.open("ArithmeticRankActivity,id=1,kind=1");
        assertTrue(s.dump().contains("请先登录"));
        s.click("buyactivity_cancel");
        // With the user id emptied, cancelling the please-log-in dialog finishes the screen.
        assertTrue(again.isFinishing());
    }

    /** Opens the screen with the server down: the error page shows; its retry loads once the server is back. */
    private void errorThenRetry(String spec) {
        server.stop();
        s.open(spec);
        assertTrue(s.view("nonet_retry").isShown());
        // The field is replaced, so later state reads go to the new server.
        server = Screens.server();
        s.click("nonet_retry");
    }

    @Test
    public void listsShowErrorPageAndRetry() {
        signIn("10001", "key10001");
        errorThenRetry("CommonActivity,tag=4,title=收藏");
        assertEquals(List.of("语文 三年级上册", "添加书"), books());
        errorThenRetry("YouHuiMainActivity");
        assertEquals(3, ((RecyclerView) s.view("rv_youhui")).getAdapter().getItemCount());
        errorThenRetry("ArithmeticRankActivity,id=1,kind=1");
        assertEquals(2, rows());
    }
}
