/*
 * Robolectric tests of the main screens against a local ApiServer that setUp obtains from
 * Screens.server() before each test. Tests seed state through SharepUtils and start activities
 * through the Screens helper. They then poll with Screens.idleUntil until a view, a stored key or
 * the server's recorded state shows the expected result. signIn writes the three user keys the
 * login screen leaves behind, so a test can start signed in without the login flow. Some tests
 * stop the server to simulate a network failure and start a new one afterwards.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;


import com.jalririo.yingyudiandu.base.upload.Update2Activity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.preview.PreviewContentListActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import server.ApiServer;

/** The core screens: start, the update offer, tabs, the signed-in resume, back twice, login and the preview list. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Reassigned after a stop in the tests that take the server down, so later lookups reach the
     * live instance.
     */
    private ApiServer server;
    private final Screens screens = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Screens.server();
    }

    /** Signs a seeded user in as LoginActivityNew leaves it. */
    static void signIn(Context ctx, String uid) {
        // The literal "999" equals SharepUtils.LOGGED_IN, and the key is built from the uid, so
        // each seeded user gets a distinct key.
        SharepUtils.setUserUSER_ID(ctx, uid);
        SharepUtils.setUserUSER_KEY(ctx, "key" + uid);
        SharepUtils.setIsLogin2(ctx, "999");
    }

    private static boolean shown(View v) {
        return v.isShown();
    }

    @Test
    public void startShowsTheHomeTabAndTheVersionCheckReportsLatest() {
        MainActivity main = screens.start(MainActivity.class);
        // Waits up to 5 s for the version check to store is_badge_appupload as "0", which this
        // test treats as "already up to date".
        Screens.idleUntil(() -> "0".equals(SharepUtils.getString_info(main, "is_badge_appupload")), 5000);
        assertTrue(Screens.texts(main.findViewById(R.id.id_content)).contains("首页"));
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpdateScreenOverTheHomeTab() {
        // Raising version_code to 2 in the server's config makes the check find a newer build,
        // which must bring Update2Activity to the front.
        server.state().getAsJsonObject("config").getAsJsonObject("version").addProperty("version_code", 2);
        screens.start(MainActivity.class);
        Screens.idleUntil(() -> screens.follow(50) instanceof Update2Activity, 5000);
    }

    @Test
    public void bottomTabsSwitchTheFragmentAndShopOpensTheMall() {
        // Seeds the two flags so the course and shop tabs are on the bar before MainActivity
        // starts; the value comes first and the key second, as setString_info expects.
        SharepUtils.setString_info(app, "2", "courseshownew");
        SharepUtils.setString_info(app, "4", "shopshownew");
        MainActivity main = screens.start(MainActivity.class);
        View bar = main.findViewById(R.id.bottom_bar);
        assertTrue(shown(bar));
        String[][] tabs = {{"id_tab_bottom_course", "课程"}, {"id_tab_bottom_paizhao", "拍照"},
                {"id_tab_bottom_me", "我的"}, {"id_tab_bottom_home", "首页"}};
        // After each tab click the content area must hold exactly one text line containing the
        // tab's label, so only one fragment is showing.
        for (String[] tab : tabs) {
            bar.findViewById(main.getResources().getIdentifier(tab[0], "id", main.getPackageName())).performClick();
            Screens.settle(50);
            String content = Screens.texts(main.findViewById(R.id.id_content)).trim();
            assertTrue(tab[1] + " in " + content, content.contains(tab[1]));
            assertEquals(content, 1, content.split("\n").length);
        }
        // In Robolectric, SystemClock.sleep advances the shadow clock by a second before the shop
        // tap.
        SystemClock.sleep(1000);
        bar.findViewById(R.id.id_tab_bottom_shop).performClick();
        // The shop tab starts X5WebActivity with the mall URL instead of switching fragments, so
        // the started intent is checked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GetHostBean.Urls.getInstance().getK_webMallUrl(), next.getStringExtra("URL"));
    }

    @Test
    public void signedInResumeSetsTheRedDotStoresVipAndSendsUseTimes() {
        signIn(app, "10001");
        // A cached usage interval for user 10001, stored as JSON under a key ending in the uid;
        // after resume it must reach the server and the key must be emptied.
        SharepUtils.setString_info(app, "[{\"begin\":\"2026-12-01 08:00:00\",\"end\":\"2026-12-01 08:30:00\"}]",
                "user_appusetime_cacheusertime_part10001");
        MainActivity main = screens.start(MainActivity.class);
        View dot = main.findViewById(R.id.bottom_bar).findViewById(R.id.iv_home_bar);
        // Polls until three conditions hold together: the red dot is visible, the server has one
        // useinfo record, and it has at least one usetime record.
        Screens.idleUntil(() -> dot.getVisibility() == View.VISIBLE
                && server.state().getAsJsonArray("useinfo").size() == 1
                && server.state().getAsJsonArray("usetime").size() >= 1, 5000);
        assertEquals("1", SharepUtils.getString_info(main, "is_badge_liuyan"));
        assertEquals("1", SharepUtils.getUserIsVip(main));
        assertEquals("", SharepUtils.getString_info(main, "user_appusetime_cacheusertime_part10001"));
    }

    @Test
    public void signedOutResumeKeepsTheDotHidden() {
        MainActivity main = screens.start(MainActivity.class);
        // Gives the resume work time to run before checking that the dot stayed INVISIBLE, not
        // GONE.
        Screens.settle(500);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottom_bar).findViewById(R.id.iv_home_bar).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceShowsTheHint() {
        MainActivity main = screens.start(MainActivity.class);
        // The same KeyEvent is sent twice with no clock advance between, so the second press falls
        // inside the two-second window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginStoresTheUserAndReturnsOneAWrongPasswordStays() {
        // With isfinish "1", a successful login finishes the screen with result code 1, as
        // asserted below.
        LoginActivityNew login = screens.start(LoginActivityNew.class, new Intent(app, LoginActivityNew.class)
                .putExtra("isfinish", "1").putExtra("is_need_resfresh", "1"));
        EditText account = login.findViewById(R.id.et_login_account);
        EditText password = login.findViewById(R.id.et_login_password);
        account.setText("13800000001");
        password.setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        // Waits for any toast, then checks it is the wrong-password message and that the screen
        // stayed open.
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        password.setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        Screens.idleUntil(login::isFinishing, 5000);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("10001", SharepUtils.getUserUSER_ID(login));
        assertEquals("999", SharepUtils.isLogin2(login));
        // The stored key must match the one recorded in the server's state for this user, not a
        // fixed value.
        String key = server.user("10001").get("key").getAsString();
        assertEquals(key, SharepUtils.getUserUSER_KEY(login));
        assertEquals("小明", SharepUtils.getUserUSER_NAME(login));

        // signed in already: isfinish="1" returns 1 at once
        LoginActivityNew again = screens.start(LoginActivityNew.class, new Intent(app, LoginActivityNew.class)
                .putExtra("isfinish", "1"));
        // Started again with the user already stored, the screen must finish at once with result
        // 1.
        assertTrue(again.isFinishing());
        assertEquals(1, shadowOf(again).getResultCode());
    }

    @Test
    public void loginSendsThePasswordInTheRequestBodyNotTheAddress() {
        // A one-element array lets the lambda write the captured body.
        String[] body = new String[1];
        server.on("LOGIN", r -> {
            body[0] = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
            // Answers with a failure, since only the request body matters here.
            return ApiServer.fail(2001, "账号或密码错误");
        });
        try {
            LoginActivityNew login = screens.start(LoginActivityNew.class);
            ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
            login.findViewById(R.id.bt_login).performClick();
            Screens.idleUntil(() -> body[0] != null, 5000);
            // The password must appear form-encoded in the body.
            assertTrue(body[0], body[0].contains("password=123456"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void loginThenTheHomeScreenComingBackShowsTheCourseAndShopTabs() {
        // Built directly instead of through screens, so the same instance can be stopped and later
        // restarted around the login.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View bar = home.get().findViewById(R.id.bottom_bar);
        // Signed out, the course tab starts hidden. After the login and the restart, it and the
        // shop tab must appear on the same bar view.
        assertFalse(bar.findViewById(R.id.id_tab_bottom_course).isShown());
        home.pause().stop();
        LoginActivityNew login = screens.start(LoginActivityNew.class);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        Screens.idleUntil(login::isFinishing, 5000);
        home.restart().resume();
        Screens.idleUntil(() -> bar.findViewById(R.id.id_tab_bottom_course).isShown()
                && bar.findViewById(R.id.id_tab_bottom_shop).isShown(), 5000);
    }

    private Activity openPreview(int cid) {
        // The spec string gives the activity name followed by extras as name=value pairs, with
        // :int marking an integer extra.
        return screens.open("PreviewContentListActivity,cid:int=" + cid + ",title=课文");
    }

    @Test
    public void previewListsTheCategoryAndATapOpensTheDetail() {
        signIn(app, "10001");
        Activity list = openPreview(1);
        assertTrue(list instanceof PreviewContentListActivity);
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerViewContentList);
        // The server returns three items for category 1 and none for category 2, which the
        // empty-state test uses.
        Screens.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3, 5000);
        SystemClock.sleep(1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        // The detail URL carries the first item's sid 101 and type 1, and the watermark flag must
        // be set.
        assertEquals(GetHostBean.Urls.instance.getK_webUrl() + "/preview/detail.html?sid=101&type=1",
                next.getStringExtra("URL"));
        assertTrue(next.getBooleanExtra("addWatermark", false));
    }

    @Test
    public void previewEmptyCategoryShowsTheEmptyState() {
        Activity list = openPreview(2);
        Screens.settle(800);
        // Searches all text in the window for the empty-state wording.
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("暂无"));
    }

    @Test
    public void previewNetworkErrorShowsTheErrorPageAndRetryReloads() {
        // Stopping the server makes the list request fail so the retry button appears; a new
        // server is started before retry is tapped.
        server.stop();
        try {
            Activity list = openPreview(1);
            Screens.idleUntil(() -> list.findViewById(R.id.nonet_retry) != null
                    && list.findViewById(R.id.nonet_retry).isShown(), 8000);
            server = Screens.server();
            list.findViewById(R.id.nonet_retry).performClick();
            androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerViewContentList);
            Screens.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 5000);
        } finally {
            // Runs whether the body passed or failed, leaving server pointing at a running
            // instance.
            server = Screens.server();
        }
    }
}
