/*
 * Drives the honor screens end to end under Robolectric, against the local ApiServer that
 * Screens.server() hands back before every test. Most tests sign in by writing a user id, key and
 * login flag straight into SharepUtils. They then open a screen by name through the shared Screens
 * helper and read views by id string, along with the adapters behind the honor grid and the month
 * picker. Expected month labels and the datestr extra are all computed from the same fixed-zone
 * "now" field, so they follow the test clock.
 */
package com.jalririo.yingyudiandu.honorsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.honorsystem.activity.HonorDetailsActivity;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorItemAdapter;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorSelectDataAdapter;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorDataSelectBean;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HonorTest {

    private final Screens s = new Screens();
    private ApiServer server;
    /**
     * Taken in the fixed UTC+8 zone, so expected labels do not shift with the JVM's default zone;
     * near a month boundary this can differ from the local date.
     */
    private final LocalDate now = LocalDate.now(ZoneId.of("GMT+08:00"));

    @Before
    public void setUp() {
        server = Screens.server();
    }

    /**
     * Writes the id, the key and the "999" login flag into shared preferences; when the server
     * rejects the key, the screen changes that flag, as the stale-key test checks.
     */
    private static void signIn(String uid, String key) {
        Context c = RuntimeEnvironment.getApplication();
        SharepUtils.setUserUSER_ID(c, uid);
        SharepUtils.setUserUSER_KEY(c, key);
        SharepUtils.setIsLogin2(c, "999");
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    /**
     * Builds labels without zero padding, so month 3 of year Y reads "Y年3月".
     */
    private static String label(LocalDate d) {
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    /**
     * Reads entry n of the honor grid's data list, counting from zero, so honor(5) is the honor
     * whose type extra is "6".
     */
    private HonorListBean.Data honor(int n) {
        return ((HonorItemAdapter) ((RecyclerView) s.view("rv_honor")).getAdapter()).getDataList().get(n);
    }

    private HonorSelectDataAdapter months() {
        return (HonorSelectDataAdapter) ((RecyclerView) s.view("rv_select_data")).getAdapter();
    }

    @Test
    public void currentMonthFillsTheGridAndATapOpensTheHonor() {
        signIn("10001", "key10001");
        s.open("HonorHomeActivity");
        assertEquals("我的荣誉", text("tv_home_title"));
        assertEquals(label(now), text("tv_select_data"));
        // The picker holds twelve months, oldest first: entry 0 is eleven months back and entry 11
        // is the current month.
        assertEquals(12, months().getItemCount());
        assertEquals(label(now.minusMonths(11)), months().getDataList().get(0).getDes());
        assertEquals(7, ((RecyclerView) s.view("rv_honor")).getAdapter().getItemCount());
        // Earned this month: 1, 2, 6; each id has its own picture, greyed when not earned.
        assertEquals(R.drawable.pic_jijifenzi_rongyu, honor(0).getDrawableid());
        // Honor ids are position plus one; position 2 carries the "no" picture because id 3 was
        // not earned this month.
        assertEquals(R.drawable.pic_nokouyudareni_rongyu, honor(2).getDrawableid());
        assertEquals(R.drawable.pic_yuedudaren_rongyu, honor(5).getDrawableid());
        assertEquals(R.drawable.pic_nolianzidaren_rongyu, honor(6).getDrawableid());
        Activity details = s.item("rv_honor", 5);
        assertTrue(details instanceof HonorDetailsActivity);
        // datestr is the year followed by a two-digit month, so month 3 of year Y gives "Y03",
        // while the label gives "Y年3月".
        String datestr = String.format("%d%02d", now.getYear(), now.getMonthValue());
        assertEquals(datestr, details.getIntent().getStringExtra("datestr"));
        assertEquals("6", details.getIntent().getStringExtra("type"));
        // The title is read from the details screen now in front, not from the home screen.
        assertEquals("阅读达人", text("tv_home_title"));
    }

    @Test
    public void pickingAMonthClosesThePickerAndReloads() {
        signIn("10001", "key10001");
        s.open("HonorHomeActivity");
        s.click("tv_select_data");
        assertEquals(View.VISIBLE, s.view("rv_select_data").getVisibility());
        // Opening the picker stretches the ll_beijing backdrop to full height; tapping the
        // backdrop closes the picker and shrinks it back to wrap content.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, s.view("ll_beijing").getLayoutParams().height);
        s.click("ll_beijing");
        assertEquals(View.GONE, s.view("rv_select_data").getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, s.view("ll_beijing").getLayoutParams().height);
        s.click("tv_select_data");
        // Entry 10 is the month before the current one, given the oldest-first order.
        s.item("rv_select_data", 10);
        assertEquals(View.GONE, s.view("rv_select_data").getVisibility());
        assertEquals(label(now.minusMonths(1)), text("tv_select_data"));
        assertEquals(10, months().getPos());
        // Last month: 3 and 7 earned, 1 not.
        assertEquals(R.drawable.pic_kouyudareni_rongyu, honor(2).getDrawableid());
        assertEquals(R.drawable.pic_lianzidaren_rongyu, honor(6).getDrawableid());
        assertEquals(R.drawable.pic_nojijifenzi_rongyu, honor(0).getDrawableid());
    }

    @Test
    public void monthBeforeTheSystemStartedShowsTheNotice() {
        signIn("10001", "key10001");
        s.open("HonorHomeActivity");
        // A device clock in 2023 lists 2022-07 among its last twelve months.
        months().getDataList().set(0, new HonorDataSelectBean("2022年7月", "2022", "7"));
        s.click("tv_select_data");
        s.item("rv_select_data", 0);
        assertEquals(View.VISIBLE, s.view("empty_view").getVisibility());
        assertEquals(View.GONE, s.view("scroll_rongyulist").getVisibility());
        assertEquals("尊敬的用户，本系统上线前的数据不可以查询", text("tv_empty_content"));
        s.click("tv_select_data");
        // Entry 11, the current month, swaps the notice back out for the honor list.
        s.item("rv_select_data", 11);
        assertEquals(View.GONE, s.view("empty_view").getVisibility());
        assertEquals(View.VISIBLE, s.view("scroll_rongyulist").getVisibility());
    }

    @Test
    public void notSignedInAsksForLoginThenLoads() {
        // No signIn here, so the screen starts with no stored user and shows the login dialog.
        s.open("HonorHomeActivity");
        assertEquals("请先登录", text("buyactivity_sure_aler_tv1"));
        assertTrue(s.click("buyactivity_sure") instanceof LoginActivityNew);
        s.type("et_login_account", "13800000001");
        s.type("et_login_password", "123456");
        s.click("bt_login");
        assertEquals(7, ((RecyclerView) s.view("rv_honor")).getAdapter().getItemCount());
        // Cancel leaves the screen.
        SharepUtils.clearUser(RuntimeEnvironment.getApplication());
        Activity again = s.open("HonorHomeActivity");
        s.click("buyactivity_cancel");
        assertTrue(again.isFinishing());
    }

    @Test
    public void signedInElsewhereAsksForLoginAgain() {
        // A key that does not match the server's record brings up the signed-in-elsewhere dialog
        // and leaves the grid empty.
        signIn("10001", "stale");
        s.open("HonorHomeActivity");
        assertEquals("检测到账号在其他设备登录，请重新登录", text("buyactivity_sure_aler_tv1"));
        assertNotEquals("999", SharepUtils.isLogin2(RuntimeEnvironment.getApplication()));
        assertEquals(0, ((RecyclerView) s.view("rv_honor")).getAdapter().getItemCount());
    }

    @Test
    public void networkErrorShowsRetryThatReloads() {
        signIn("10001", "key10001");
        // Stopping the server before the screen opens makes the first load fail, so the retry view
        // appears.
        server.stop();
        s.open("HonorHomeActivity");
        assertTrue(s.view("nonet_retry").isShown());
        // Brings the server back; the retry tap then reloads, and the retry view is removed from
        // the layout.
        Screens.server();
        s.click("nonet_retry");
        assertNull(s.current().findViewById(R.id.nonet_retry));
        assertEquals(7, ((RecyclerView) s.view("rv_honor")).getAdapter().getItemCount());
    }
}
