/*
 * Robolectric tests that drive the parent-lock screens through the shared Screens helper against
 * an in-process ApiServer. The tests read and edit that server's JSON state directly. Each test
 * signs a user in by writing preferences, opens screens by name, taps views by id name, and then
 * checks shown text, intent extras, toasts, stored preferences and the uid's entry in the server's
 * parentlock users. The cases cover setting a first password through the face-check screen, the
 * waiting period before a change, unlocking an item, locking the stored kind, stale or missing
 * logins, and retrying after the network fails. setUp starts a server before every test, and a
 * test that stops it must start a new one before tapping retry.
 */
package com.jalririo.yingyudiandu.parentlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockSetPasswordSuccessActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ParentLockTest {

    /**
     * Opens screens, finds views and taps them; JUnit makes a new test instance per method, so
     * each test gets its own helper.
     */
    private final Screens s = new Screens();
    /**
     * The application context, so SharepUtils reads and writes the same preferences the screens
     * use.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test restarts the server, so lockOf and locked always read the live
     * server's state.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    /**
     * Writes the uid, key and login flag the screens check; a key the server doesn't hold, such as
     * "stale", leads to the signed-in-elsewhere dialog.
     */
    private void signIn(String uid, String key) {
        SharepUtils.setUserUSER_ID(c, uid);
        SharepUtils.setUserUSER_KEY(c, key);
        SharepUtils.setIsLogin2(c, "999");
    }

    /**
     * Looks the view up by id name on the current screen; a view that is not a TextView throws
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    /**
     * Linear search of the server's parentlock users by uid; returns the live object, so adding a
     * property to it changes what the server answers later.
     */
    private JsonObject lockOf(String uid) {
        for (com.google.gson.JsonElement e : server.state().getAsJsonObject("parentlock").getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        // An unknown uid gives null, and locked() then throws NullPointerException.
        return null;
    }

    private JsonArray locked(String uid) {
        return lockOf(uid).getAsJsonArray("locked");
    }

    /**
     * Uid 10002 starts with no password, so the home offers to set one and lists nothing.
     */
    @Test
    public void firstPasswordIsSetThroughTheFaceCheck() {
        signIn("10002", "key10002");
        s.open("ParentLockHomeActivity");
        assertEquals("家长锁", text("tv_home_title"));
        assertEquals("设置密码", text("tv_password"));
        assertEquals(0, ((RecyclerView) s.view("rv_project")).getAdapter().getItemCount());
        Activity main = s.click("tv_password");
        assertTrue(main instanceof ParentLockMainActivity);
        // from=0 selects the first-set layout checked two lines down.
        assertEquals(0, main.getIntent().getIntExtra("from", -1));
        assertEquals(0, main.getIntent().getIntExtra("isshowlock", -1));
        assertEquals(View.VISIBLE, s.view("viewgroup_firstsetpassword").getVisibility());
        assertEquals(View.GONE, s.view("viewgroup_changepassword").getVisibility());
        Activity face = s.click("tv_begin_shibie");
        assertTrue(face instanceof FaceShibieActivity);
        // The face screen is told it was reached from the first-set path through laiyuan=1.
        assertEquals(1, face.getIntent().getIntExtra("laiyuan", 0));
        assertEquals(0, face.getIntent().getIntExtra("isshowlock", -1));
        s.type("et_lock_password", "5678");
        Activity done = s.click("tv_lock_password_sure");
        assertTrue(done instanceof ParentLockSetPasswordSuccessActivity);
        // Read from the server's state, proving the typed password was uploaded and not only kept
        // locally.
        assertEquals("5678", lockOf("10002").get("lock_word").getAsString());
        assertEquals("家长锁密码30天只能修改一次", text("tv_lock_success_tishi"));
        // After a first password both lock buttons are hidden, unlike the lock-now case further
        // down.
        assertEquals(View.GONE, s.view("tv_locknow").getVisibility());
        assertEquals(View.GONE, s.view("tv_lock_or_unlock").getVisibility());
        // Back without locking ends the flow and the home shows the new password's items.
        s.click("tv_backnolock");
        assertTrue(main.isFinishing());
        assertEquals("修改密码", text("tv_password"));
        assertEquals(2, ((RecyclerView) s.view("rv_project")).getAdapter().getItemCount());
    }

    /**
     * The click runs before the pending status work has been idled through.
     */
    @Test
    public void passwordTapBeforeTheStatusReplyIsIgnored() {
        signIn("10002", "key10002");
        // Created and resumed without idling, so the status reply has not been handled yet.
        Activity home = Robolectric.buildActivity(com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity.class)
                .create().start().resume().get();
        home.findViewById(R.id.tv_password).performClick();
        // Lets pending work run for 500 ms before checking that the label still reads as unset.
        Screens.settle(500);
        assertEquals("设置密码", ((TextView) home.findViewById(R.id.tv_password)).getText().toString());
    }

    /**
     * Uid 10001 starts with password 1234, a 30-day limit and one locked item.
     */
    @Test
    public void itemTapStoresKindAndPasswordAndSwitchesTheLock() {
        signIn("10001", "key10001");
        s.open("ParentLockHomeActivity");
        assertEquals("修改密码", text("tv_password"));
        assertEquals("30", SharepUtils.getString_info(c, "parentlock_limit_day"));
        String list = Screens.texts(s.view("rv_project"));
        // The joined list text is the failure message, so a mismatch shows what was listed.
        assertTrue(list, list.contains("留言板") && list.contains("答案单") && list.contains("已锁定"));
        Intent first = s.item("rv_project", 0).getIntent();
        // An unlocked item opens its screen with from=3, while the locked one below opens the
        // unlock screen with from=2.
        assertEquals(3, first.getIntExtra("from", 0));
        // Returns to the home so the second item can be tapped.
        s.back();
        Activity unlock = s.item("rv_project", 1);
        assertTrue(unlock instanceof ParentLockUnlockActivity);
        assertEquals(2, unlock.getIntent().getIntExtra("from", 0));
        assertEquals("3", SharepUtils.getString_info(c, "user_parentlock_kind"));
        // The password is cached under a key that ends in the uid.
        assertEquals("1234", SharepUtils.getString_info(c, "parentlock_password10001"));
        assertEquals("输入家长锁密码，解锁本功能", text("tv_lock_password_tishi"));
        s.type("et_lock_password", "0000");
        s.click("tv_lock_password_sure");
        // A wrong password only toasts; the unlock screen stays open for another try.
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        s.type("et_lock_password", "1234");
        s.click("tv_lock_password_sure");
        assertEquals("已解锁", ShadowToast.getTextOfLatestToast());
        // The right one clears the server's locked list, resets the set-lock flag to "0" and
        // closes the screen.
        assertEquals(0, locked("10001").size());
        assertEquals("0", SharepUtils.getString_info(c, "parentlock_password_setlocksuccess"));
        assertTrue(unlock.isFinishing());
    }

    /**
     * With a password already set, from=1 shows the change layout, and its tip carries the 30-day
     * limit from the status reply.
     */
    @Test
    public void changePasswordReadsTheLimitAndOpensTheFaceCheck() {
        signIn("10001", "key10001");
        s.open("ParentLockHomeActivity");
        Activity main = s.click("tv_password");
        assertEquals(1, main.getIntent().getIntExtra("from", -1));
        assertEquals(View.VISIBLE, s.view("viewgroup_changepassword").getVisibility());
        assertEquals("温馨提示：距离上次设置密码不足30天时，无法再次设置。", text("tv_parentlock_main_tishi"));
        assertTrue(s.click("tv_begin_shibie_1") instanceof FaceShibieActivity);
    }

    /**
     * Ten days since the last set with a 30-day limit gives 30 - 10 = 20 days of wait in the
     * toast.
     */
    @Test
    public void passwordSetLatelyMakesTheParentWait() {
        signIn("10001", "key10001");
        lockOf("10001").addProperty("set_day", LocalDate.now().minusDays(10).toString());
        String wait = "距离上一次设置密码不足30天，请20天后再来~";
        s.open("ParentLockHomeActivity");
        // The home refuses too: it toasts and stays the current screen.
        s.click("tv_password");
        assertEquals(wait, ShadowToast.getTextOfLatestToast());
        assertTrue(s.current() instanceof com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity);
        // The entry screen asks the same and refuses the face check; before any answer (lastday -1) it does nothing.
        SharepUtils.setString_info(c, "1", "user_parentlock_kind");
        // The spec "name,key:int=value" passes an int extra.
        s.open("ParentLockMainActivity,from:int=1");
        // Clears earlier toasts so the assertion sees only this tap's toast.
        ShadowToast.reset();
        s.click("tv_begin_shibie_1");
        assertEquals(wait, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s.current()).getNextStartedActivity());
        s.open("ParentLockMainActivity,from:int=2");
        ShadowToast.reset();
        s.click("tv_begin_shibie_1");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(s.current() instanceof ParentLockMainActivity);
        // And the server refuses a new password.
        s.open("FaceShibieActivity");
        s.type("et_lock_password", "9999");
        s.click("tv_lock_password_sure");
        assertEquals(wait, ShadowToast.getTextOfLatestToast());
        assertEquals("1234", lockOf("10001").get("lock_word").getAsString());
    }

    @Test
    public void cannotResetYetShowsTheWaitAndCloses() {
        // Set before opening because the tip is read from this preference.
        SharepUtils.setString_info(c, "30", "parentlock_limit_day");
        s.open("ParentLockNoParentActivity");
        assertEquals("请30天后再重新设置", text("tv_noparent_tishi"));
        Activity screen = s.current();
        s.click("tv_noparent");
        assertTrue(screen.isFinishing());
    }

    /**
     * The stored kind "1" is the one sent for locking; on this screen, opened directly, the
     * lock-now button is visible.
     */
    @Test
    public void lockNowLocksTheStoredKind() {
        signIn("10001", "key10001");
        SharepUtils.setString_info(c, "1", "user_parentlock_kind");
        Activity screen = s.open("ParentLockSetPasswordSuccessActivity,day=30");
        assertEquals(View.VISIBLE, s.view("tv_locknow").getVisibility());
        s.click("tv_locknow");
        assertTrue(ShadowToast.showedToast("本功能已锁定！")); // then the app, left with no screen, tells it went to the background
        assertEquals("1", SharepUtils.getString_info(c, "parentlock_password_setlocksuccess"));
        // The server's locked list now holds that kind as a string.
        assertTrue(locked("10001").contains(new JsonPrimitive("1")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockNowAsksForLoginOrShowsTheServersWord() {
        // Not signed in: the login dialog; cancel ends the flow.
        SharepUtils.setString_info(c, "1", "user_parentlock_kind");
        Activity screen = s.open("ParentLockSetPasswordSuccessActivity,day=30");
        s.click("tv_locknow");
        assertEquals("请先登录", text("buyactivity_sure_aler_tv1"));
        s.click("buyactivity_cancel");
        assertTrue(screen.isFinishing());
        // Signed in elsewhere: the relogin dialog, the stored login is gone.
        signIn("10001", "stale");
        s.open("ParentLockSetPasswordSuccessActivity,day=30");
        s.click("tv_locknow");
        assertEquals("检测到账号在其他设备登录，请重新登录", text("buyactivity_sure_aler_tv1"));
        // The relogin path clears the stored uid to an empty string.
        assertEquals("", SharepUtils.getUserUSER_ID(c));
        // No password yet: the server's message.
        signIn("10003", "key10003");
        s.open("ParentLockSetPasswordSuccessActivity,day=30");
        s.click("tv_locknow");
        assertEquals("请先设置家长锁密码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stopping the server makes the next request fail and the screen show its retry view.
     */
    @Test
    public void networkErrorsShowRetryThatRepeats() {
        signIn("10001", "key10001");
        server.stop();
        s.open("ParentLockHomeActivity");
        assertTrue(s.view("nonet_retry").isShown());
        // The new server must be stored in the field so locked() reads it after the retry.
        server = Screens.server();
        s.click("nonet_retry");
        assertEquals("修改密码", text("tv_password"));
        SharepUtils.setString_info(c, "1", "user_parentlock_kind");
        s.open("ParentLockSetPasswordSuccessActivity,day=30");
        server.stop();
        s.click("tv_locknow");
        assertTrue(s.view("nonet_retry").isShown());
        server = Screens.server();
        s.click("nonet_retry");
        assertTrue(locked("10001").contains(new JsonPrimitive("1")));
        // After a successful retry, the retry view is gone from the screen's hierarchy.
        assertNull(s.current().findViewById(R.id.nonet_retry));
    }
}
