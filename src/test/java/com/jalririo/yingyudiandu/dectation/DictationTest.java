/*
 * Robolectric tests of the dictation screens: the grade list on the home screen, dictation
 * records, the book, unit and word pickers, starting a Chinese or English dictation, and the
 * result image screen with its enlarge and share actions. Each test gets a fresh ApiServer in
 * setUp and finds widgets by their id names. Sign-in state lives in SharepUtils preferences, which
 * signIn writes directly. The tests pair a user id with the key "key" plus that id for a working
 * session, or with another key to reach the signed-in-elsewhere reply. Several flows pass through
 * the log-in prompt, whose confirm button leads to LoginActivityNew, and logIn completes that
 * screen so the flow can go on.
 */
package com.jalririo.yingyudiandu.dectation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.dectation.activity.DectationAddwordActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationPinyinActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationRecordActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectBookListActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationWriteActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectWordJuniorListAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectWordPrimaryListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    private final Screens s = new Screens();
    /**
     * Replaced in setUp, and again inside any test that stops it, so later requests in the same
     * test reach a running server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    /**
     * Writes the three preferences the app reads as a session; the login flag value 999 is what
     * recordsEmptyAndSignedInElsewhere expects to be changed once the server reports a login on
     * another device.
     */
    private static void signIn(String uid, String key) {
        Context c = RuntimeEnvironment.getApplication();
        SharepUtils.setUserUSER_ID(c, uid);
        SharepUtils.setUserUSER_KEY(c, key);
        SharepUtils.setIsLogin2(c, "999");
    }

    /**
     * Throws if the list has no adapter yet, so call it only after the screen's data has arrived.
     */
    private int count(String list) {
        return ((RecyclerView) s.view(list)).getAdapter().getItemCount();
    }

    /**
     * The key:int=n form makes cid and tag arrive as int extras while name stays a string; tag 1
     * is the case in which add_word is hidden, as addWordNeedsLoginThenOpensWithExtras checks.
     */
    private Activity words(int cid, int tag, String name) {
        return s.open("DectationSelectWordActivity,cid:int=" + cid + ",tag:int=" + tag + ",name=" + name);
    }

    @Test
    public void homeShowsGradesAndRetriesAfterNetworkError() {
        // With the server down the first grade request fails, so the loading/error layer stays
        // visible.
        server.stop();
        s.open("DectationHomeActivity");
        assertEquals(View.VISIBLE, s.view("ly_main_loding").getVisibility());
        // A new server is in place before the retry tap, so the retry hides that layer and fills
        // the list with three grades.
        server = Screens.server();
        s.click("bt_main_again");
        assertEquals(View.INVISIBLE, s.view("ly_main_loding").getVisibility());
        assertEquals(3, count("rl_dectation_nianji"));
        assertTrue(s.dump().contains("三年级"));
    }

    /**
     * Fills in and submits the test account, then idles for up to 5000 ms until the login screen
     * is finishing; callers compare the returned activity with the screen they expect next.
     */
    private Activity logIn() {
        s.type("et_login_account", "13800000001");
        s.type("et_login_password", "123456");
        // Taken before the click so the wait can poll this screen's own isFinishing.
        Activity login = s.current();
        s.view("bt_login").performClick();
        Screens.idleUntil(login::isFinishing, 5000);
        return s.follow(800);
    }

    @Test
    public void recordsLinkOpensRecordsAfterLoginOrAtOnce() {
        s.open("DectationHomeActivity");
        // Signed out, the records link shows the log-in prompt instead of opening records.
        s.click("tv_top");
        assertTrue(s.dump().contains("请先登录"));
        assertTrue(s.click("buyactivity_sure") instanceof LoginActivityNew);
        // After logging in, the flow lands on the records screen, which lists two records for
        // account 10001.
        assertTrue(logIn() instanceof DectationRecordActivity);
        assertEquals(2, count("rv_dectation_jilu"));
        assertEquals(View.VISIBLE, s.view("tv_biaoti").getVisibility());
        // Back on the home screen the user is now signed in, so the same link opens records at
        // once.
        s.back();
        assertTrue(s.click("tv_top") instanceof DectationRecordActivity);
    }

    @Test
    public void recordsEmptyAndSignedInElsewhere() {
        // User 10002 with its own key has no records, so the empty view and its message show.
        signIn("10002", "key10002");
        s.open("DectationRecordActivity");
        assertEquals(View.VISIBLE, s.view("choose_chourse_empty_view").getVisibility());
        assertTrue(s.dump().contains("您还没有听写记录"));

        // Same user id as the working account but a key the server rejects: the screen reports a
        // login elsewhere and the 999 login flag is cleared.
        signIn("10001", "stale");
        Activity records = s.open("DectationRecordActivity");
        assertTrue(s.dump().contains("检测到账号在其他设备登录"));
        assertNotEquals("999", SharepUtils.isLogin2(records));
        s.click("buyactivity_sure");
        logIn();
        assertEquals(2, count("rv_dectation_jilu"));
        // A result for request code 2 from LoginActivityNew finishes the records screen; this
        // drives onActivityResult directly, without going through the login UI.
        shadowOf(records).receiveResult(new Intent(records, LoginActivityNew.class), 2, null);
        assertTrue(records.isFinishing());
    }

    @Test
    public void gradeBookUnitLeadThroughLoginToWords() {
        signIn("10001", "key10001");
        s.open("DectationHomeActivity");
        // Each tap on the first row opens the next level: grade to book list, book to unit list,
        // unit to word list.
        assertTrue(s.item("rl_dectation_nianji", 0) instanceof DectationSelectBookListActivity);
        assertTrue(s.dump().contains("一年级"));
        assertTrue(s.item("rv_mybooklist", 0) instanceof DectationSelectUnitListActivity);
        assertTrue(s.dump().contains("语文 一年级上册"));
        Activity word = s.item("rv_unitlist", 0);
        assertTrue(word instanceof DectationSelectWordActivity);
        // The first unit's id 1011 and its name reach the word list as the cid and name extras.
        assertEquals(1011, word.getIntent().getIntExtra("cid", 0));
        assertEquals("第一课 天地人", word.getIntent().getStringExtra("name"));
        // Opening a unit also stores isrefdectationunitlist as 1 in preferences.
        assertEquals("1", SharepUtils.getString_info(word, "isrefdectationunitlist"));
    }

    @Test
    public void wordListPicksWindowAndAdapterByReply() {
        // Unit 1011 replies with Chinese words, so the Chinese window shows and its three words
        // are laid out by a FlexboxLayoutManager.
        words(1011, 0, "第一课 天地人");
        assertEquals(View.VISIBLE, s.view("window_chinese").getVisibility());
        RecyclerView chinese = (RecyclerView) s.view("rv_selectword");
        assertTrue(chinese.getLayoutManager() instanceof FlexboxLayoutManager);
        assertEquals(3, chinese.getAdapter().getItemCount());

        signIn("10001", "key10001");
        // Unit 3011 replies with a primary English list: the Chinese window is gone and the
        // primary adapter is used; the user is signed in, so no prompt appears.
        words(3011, 0, "Unit 1 Hello");
        assertEquals(View.GONE, s.view("window_chinese").getVisibility());
        assertTrue(((RecyclerView) s.view("rv_selectword")).getAdapter() instanceof DectationSelectWordPrimaryListAdapter);
        assertTrue(s.dump().contains("你好"));
        assertTrue(!s.dump().contains("请先登录"));
        // Unit 7011 gives the junior adapter, so the same screen picks its adapter from the reply.
        words(7011, 0, "Unit 1");
        assertTrue(((RecyclerView) s.view("rv_selectword")).getAdapter() instanceof DectationSelectWordJuniorListAdapter);
    }

    @Test
    public void wordListSessionCheckEmptyUnitAndSignedInElsewhere() {
        // Signed out, unit 3011 shows the log-in prompt, and cancelling it finishes the word
        // screen.
        Activity a = words(3011, 0, "Unit 1 Hello");
        assertTrue(s.dump().contains("请先登录"));
        s.click("buyactivity_cancel");
        assertTrue(a.isFinishing());

        // Unit 3012 has no words, so the empty view and its message show.
        words(3012, 0, "Unit 2 Colours");
        assertEquals(View.VISIBLE, s.view("choose_chourse_empty_view").getVisibility());
        assertTrue(s.dump().contains("本单元暂无听写词语"));

        // A rejected key gives the other-device message; after logging in again, the Chinese word
        // list loads.
        signIn("10001", "stale");
        words(1011, 0, "第一课 天地人");
        assertTrue(s.dump().contains("检测到账号在其他设备登录"));
        s.click("buyactivity_sure");
        logIn();
        assertEquals(View.VISIBLE, s.view("window_chinese").getVisibility());
    }

    @Test
    public void selectAllAndItemTapsToggleWords() {
        words(1011, 0, "第一课 天地人");
        // The first tap on select all leaves no word chosen and selectall false, which
        // chineseDictationNeedsAWordAndStartsWithTheSelected also relies on; tapping each of the
        // three items chooses all of them and sets the flag again.
        s.click("tv_select_all");
        assertTrue(!DectationSelectWordActivity.selectall);
        for (int i = 0; i < 3; i++) {
            s.item("rv_selectword", i);
        }
        assertTrue(DectationSelectWordActivity.selectall);
    }

    @Test
    public void addWordNeedsLoginThenOpensWithExtras() {
        words(1011, 0, "第一课 天地人");
        // Signed out, add_word asks for a login instead of opening the add screen.
        s.click("add_word");
        assertTrue(s.dump().contains("请先登录"));
        s.click("buyactivity_cancel");

        signIn("10001", "key10001");
        words(1011, 0, "第一课 天地人");
        // Signed in, add_word opens the add screen with what set to chinese and the unit's cid.
        Activity next = s.click("add_word");
        assertTrue(next instanceof DectationAddwordActivity);
        assertEquals("chinese", next.getIntent().getStringExtra("what"));
        assertEquals(1011, next.getIntent().getIntExtra("cid", 0));

        words(1012, 1, "第二课");
        assertEquals(View.GONE, s.view("add_word").getVisibility());
    }

    /**
     * Turns on each named switch in the dialog shown after a begin tap, then lets 1000 ms of clock
     * time pass before returning the next screen; when nothing can start, the word screen itself
     * comes back.
     */
    private Activity startWith(String... switches) {
        for (String id : switches) {
            ((Switch) s.view(id)).setChecked(true);
        }
        Screens.advance(1000);
        return s.follow(300);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (DectationWordBean.WordList w : (List<DectationWordBean.WordList>) a.getIntent().getSerializableExtra("listobj")) {
            names.add(w.getName());
        }
        return names;
    }

    @Test
    public void chineseDictationNeedsAWordAndStartsWithTheSelected() {
        words(1011, 0, "第一课 天地人");
        s.click("tv_select_all");
        // With no word chosen, starting shows a toast and stays on the word screen.
        s.click("begin_dectation");
        assertTrue(startWith("dictation_shunxu") instanceof DectationSelectWordActivity);
        assertEquals("请选择要听写的词语", ShadowToast.getTextOfLatestToast());

        // Items 0 and 2 are chosen, and exactly those two words are sent; with dictation_suiji
        // only the set is checked with containsAll, unlike the order check in
        // englishDictationKeepsOrderAndPassesStudyId.
        s.item("rv_selectword", 0);
        s.item("rv_selectword", 2);
        s.click("begin_dectation");
        Activity next = startWith("dictation_suiji");
        assertTrue(next instanceof DectationPinyinActivity);
        assertEquals("chinese", next.getIntent().getStringExtra("mode"));
        assertEquals("第一课 天地人", next.getIntent().getStringExtra("name"));
        List<String> names = names(next);
        assertEquals(2, names.size());
        assertTrue(names.containsAll(List.of("天地", "你我他")));
    }

    @Test
    public void englishDictationKeepsOrderAndPassesStudyId() {
        signIn("10001", "key10001");
        words(3011, 0, "Unit 1 Hello");
        // Every word is still chosen here, so the write screen gets mode english_yingwen, study_id
        // 1 and the three words in list order.
        s.click("begin_dectation_online");
        Activity next = startWith("mode_english_yingwen", "dictation_shunxu");
        assertTrue(next instanceof DectationWriteActivity);
        assertEquals("english_yingwen", next.getIntent().getStringExtra("mode"));
        assertEquals("1", next.getIntent().getStringExtra("study_id"));
        assertEquals(List.of("hello", "hi", "goodbye"), names(next));
        // The chosen words also appear on screen, joined by two spaces.
        assertTrue(s.dump().contains("hello  hi  goodbye"));
    }

    @Test
    public void noWordChosenClosesTheWaitDialog() {
        signIn("10001", "key10001");
        words(3011, 0, "Unit 1 Hello");
        // All words are cleared before starting: the word screen stays, and the loading text must
        // be gone, so the wait dialog does not stay open.
        s.click("tv_select_all");
        s.click("begin_dectation_online");
        assertTrue(startWith("mode_english_yingwen", "dictation_shunxu") instanceof DectationSelectWordActivity);
        assertTrue(!s.dump().contains("加载中…"));
    }

    @Test
    public void resultImageEnlargesAndShares() {
        // bitmapPath points at an image on the test server; the test idles up to 5000 ms until it
        // is drawn in iv_result.
        Activity a = s.open("ImageResultActivity,bitmapPath=" + server.base() + "/files/avatar.png,name=听写结果");
        Screens.idleUntil(() -> ((ImageView) s.view("iv_result")).getDrawable() != null, 5000);
        assertTrue(s.dump().contains("听写结果"));
        // tb_fangda shows the enlarged image, and tapping that image hides it again.
        s.click("tb_fangda");
        assertEquals(View.VISIBLE, s.view("img_fangda").getVisibility());
        s.click("img_fangda");
        assertEquals(View.GONE, s.view("img_fangda").getVisibility());

        // Without the camera and storage permissions, the share ends with the permission-failure
        // toast, which is read after another screen is opened and closed.
        s.click("ll_share");
        s.open("DectationHomeActivity");
        s.back();
        assertEquals("相机权限申请失败！", ShadowToast.getTextOfLatestToast());

        // With the permissions granted, sharing writes Images/beisu.png under the external files
        // dir and then shows the share popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_CAMERA);
        s.click("ll_share");
        File saved = new File(a.getExternalFilesDir(null), "Images/beisu.png");
        Screens.idleUntil(saved::isFile, 5000);
        Screens.settle(200);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        s.view("share_popup_send").performClick();
        // The popup's send button starts a chooser wrapping a send intent whose stream is the file
        // URI of the saved image.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(android.net.Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharedPictureIsSavedOnceTheAvatarHasLoaded() throws Exception {
        // An avatar URL in preferences makes the shared picture depend on that avatar image as
        // well.
        SharepUtils.setAvatar(RuntimeEnvironment.getApplication(), server.base() + "/files/avatar.png");
        Activity a = s.open("ImageResultActivity,bitmapPath=" + server.base() + "/files/cover.png,name=听写结果");
        Screens.idleUntil(() -> ((ImageView) s.view("iv_result")).getDrawable() != null, 5000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_CAMERA);
        s.view("ll_share").performClick();
        File saved = new File(a.getExternalFilesDir(null), "Images/beisu.png");
        // the avatar's reply has not reached the screen yet (a slow network): no picture with the placeholder is saved
        Thread.sleep(500);
        assertTrue(!saved.isFile());
        // Once idling lets the avatar reply through, the popup appears and the file is present.
        Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        assertTrue(saved.isFile());
    }
}
