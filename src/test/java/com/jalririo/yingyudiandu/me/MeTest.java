/*
 * Robolectric tests cover the account screens against a local ApiServer: cancelling the account,
 * points and their history, and written and video feedback. The tests seed the server's JSON
 * state, hook single calls with on(...) handlers and read the state back. setUp only starts the
 * server; each test signs in itself, and a test that stops the server either starts a new one or
 * stops it in finally. Pictures and videos reach the screens as picker results built here, either
 * content Uris backed by in-memory PNG bytes or files in the cache dir. Some checks read private
 * popup fields by reflection.
 */
package com.jalririo.yingyudiandu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.CancleAccountActivity;
import com.jalririo.yingyudiandu.me.activity.CancleAccountSuccess;
import com.jalririo.yingyudiandu.me.activity.CancleAccountsureActivity;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditFankuiActivity;
import com.jalririo.yingyudiandu.me.activity.IntegralListActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanUploadVideoActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.weight.DateSelectPopWindow;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private final Screens s = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test stops the server and starts a new one, so user() and me() read the
     * live state.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Screens.server();
    }

    private void signIn(String uid, String key) {
        SharepUtils.setUserUSER_ID(app, uid);
        SharepUtils.setUserUSER_KEY(app, key);
        // The stored user name is the phone number that the cancel-password screen shows in
        // textView9.
        SharepUtils.setUserName(app, "13800000001");
        SharepUtils.setIsLogin2(app, "999");
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject user(String uid) {
        return server.user(uid);
    }

    /**
     * Arrays kept under the server state's "me" object, such as "feedback" and "feedback_video".
     */
    private JsonArray me(String key) {
        return server.state().getAsJsonObject("me").getAsJsonArray(key);
    }

    private static ClickableSpan span(TextView v, int at) {
        // getSpans(at, at, ...) returns the spans touching that character; [0] throws if none
        // covers it.
        return ((Spanned) v.getText()).getSpans(at, at, ClickableSpan.class)[0];
    }

    /** A picked image as the system picker hands it over: a content Uri that reads PNG bytes. */
    private static Uri png(String name) {
        // Each read of the Uri gets a new stream over the same 40x30 PNG;
        // feedbackWithImagesIsUploadedAndSent checks that 40 width after enlarging.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(bytes.toByteArray()));
        return uri;
    }

    @Test
    public void cancelAccountChainSignsOutAndUnwinds() {
        signIn("10001", "key10001");
        // With these two values set the notice is tv_zhuxiao_2;
        // cancelAccountWrongPasswordShowsServerMessage leaves them unset and sees
        // tv_zhuxiao_2_config.
        SharepUtils.setString_info(app, "0", "courseshownew");
        SharepUtils.setString_info(app, "1", "vip_config");
        Activity first = s.open("CancleAccountActivity");
        assertEquals(app.getString(R.string.tv_zhuxiao_2), text("tv_zhuxiaotishi"));

        CancleAccountsureActivity sure = (CancleAccountsureActivity) s.click("tv_surezhuxiao");
        assertEquals("13800000001", text("textView9"));
        // Submit checks the password first and the agreement tick second.
        s.click("tv_surezhuxiao");
        assertEquals("请输入密码", toast());
        s.type("editText10", "123456");
        s.click("tv_surezhuxiao");
        assertEquals("请阅读并勾选《账号注销协议》", toast());
        TextView tongyi = (TextView) s.view("tv_tongyi");
        s.view("imageView5").performClick();          // tick
        span(tongyi, 2).onClick(tongyi);               // the text span flips it back
        span(tongyi, 2).onClick(tongyi);               // and on again
        assertEquals(R.drawable.icon_tongyi, shadowOf(((android.widget.ImageView) s.view("imageView5")).getDrawable()).getCreatedFromResId());
        // The span just after 《 opens the agreement page, started for result, and the next line
        // pops the plain started-activity queue as well.
        span(tongyi, tongyi.getText().toString().indexOf("《") + 1).onClick(tongyi);
        Intent web = shadowOf(sure).getNextStartedActivityForResult().intent;
        shadowOf(sure).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").endsWith("/web/delxieyi.html"));

        // network error, then retry against the running server
        server.stop();
        s.click("tv_surezhuxiao");
        // The confirm dialog warns of the 30-day delay before any request goes out.
        assertTrue(text("buyactivity_sure_aler_tv1").startsWith("账号将在30天后注销"));
        s.click("buyactivity_sure");
        assertEquals("网络连接失败，请稍后再试", toast());
        server = Screens.server();
        // Retry repeats the cancel call against the new server: the user gets cancel_time and the
        // local user id is cleared.
        Activity success = s.click("nonet_retry");
        assertTrue(success instanceof CancleAccountSuccess);
        assertTrue(user("10001").has("cancel_time"));
        assertEquals("", SharepUtils.getUserUSER_ID(app));

        // Going back home finishes the whole chain and gives the first screen result code 1.
        s.click("tv_backhome");
        assertTrue(sure.isFinishing());
        assertTrue(first.isFinishing());
        assertEquals(1, shadowOf(first).getResultCode());
    }

    /** From the cancel notice: on to the password screen, the password, the agreement ticked, the dialog confirmed. */
    private void confirmCancel(String password) {
        // Must start on CancleAccountActivity; the second tv_surezhuxiao click lands on the
        // password screen, which uses the same id.
        s.click("tv_surezhuxiao");
        s.type("editText10", password);
        s.view("imageView5").performClick();
        s.click("tv_surezhuxiao");
        s.click("buyactivity_sure");
    }

    @Test
    public void cancelAccountWrongPasswordShowsServerMessage() {
        signIn("10001", "key10001");
        s.open("CancleAccountActivity");
        assertEquals(app.getString(R.string.tv_zhuxiao_2_config), text("tv_zhuxiaotishi"));
        confirmCancel("000000");
        assertEquals("密码错误，请重新输入", toast());
        // A refused password leaves the account without cancel_time.
        assertFalse(user("10001").has("cancel_time"));
    }

    @Test
    public void cancelAccountSendsThePasswordInTheFormBody() {
        signIn("10001", "key10001");
        // A one-element array lets the handler lambda store the body it captures.
        String[] body = {""};
        // Replaces the CLOSE_ACCOUNT answer with a refusal that first records the raw request
        // body.
        server.on("CLOSE_ACCOUNT", r -> {
            body[0] = new String(r.body, StandardCharsets.UTF_8);
            return ApiServer.empty("密码错误，请重新输入");
        });
        try {
            s.open("CancleAccountActivity");
            confirmCancel("123456");
            assertEquals("密码错误，请重新输入", toast());
            assertTrue(body[0].contains("password=123456"));   // in the body, not the URL
        } finally {
            server.stop();
        }
    }

    @Test
    public void pointsShowCachedThenFreshAndLeadOn() {
        signIn("10001", "key10001");
        SharepUtils.setINTERGRAL(app, "7");
        // The server is stopped before the screen starts, so the points fetch fails and the cached
        // "7" is what shows.
        server.stop();                                  // no network: the cached points stay
        CreditActivity credit = s.start(CreditActivity.class);
        // Waiting for the server_error toast makes sure the failed fetch has ended before the
        // cached value is checked.
        Screens.idleUntil(() -> app.getString(R.string.server_error).equals(toast()), 5000);
        assertEquals("我的积分", text("tv_home_title"));
        assertEquals("7", text("tv_me_integral"));
        server = Screens.server();
        assertEquals(View.GONE, s.view("tv_ex_2").getVisibility());

        assertTrue(s.click("re_me_xuefen_jilu") instanceof IntegralListActivity);
        // Raised while the history screen is open; on return the points screen fetches again,
        // shows 45 and caches it.
        user("10001").addProperty("integral", 45);
        s.back();
        assertEquals("45", text("tv_me_integral"));   // fetched again on resume
        assertEquals("45", SharepUtils.getINTERGRAL(app));

        // Buying first shows the virtual-goods notice, and confirming it opens WXPayActivity.
        s.click("bt_quit_chare");
        assertEquals("此商品为虚拟电子商品\n不支持退换", text("buyactivity_sure_aler_tv1"));
        assertTrue(s.click("buyactivity_sure") instanceof WXPayActivity);
        s.click("bt_pay");
        assertEquals("支付未完成", toast());         // billing answers unpaid
        s.click("iv_web_back");
        // An unpaid order leaves the points at 45.
        assertEquals(45, user("10001").get("integral").getAsInt());

        assertTrue(s.click("btn_task") instanceof TaskActivity);
        s.click("iv_web_back");
        // Backing out finishes the points screen with result code 3.
        s.back();
        assertTrue(credit.isFinishing());
        assertEquals(3, shadowOf(credit).getResultCode());
    }

    @Test
    public void pointsHistoryPagesAndFiltersByMonth() throws Exception {
        signIn("10001", "key10001");
        IntegralListActivity list = s.start(IntegralListActivity.class);
        // The wait dialog is taken while the first page loads; it must be gone once the 10 rows
        // arrive.
        Dialog wait = ShadowDialog.getLatestDialog();
        LRecyclerView rv = (LRecyclerView) s.view("list");
        RecyclerView.Adapter<?> rows = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
        Screens.idleUntil(() -> rows.getItemCount() == 10, 5000);
        assertFalse(wait.isShowing());
        // The year is taken in GMT+08:00 for comparison with the label.
        YearMonth now = YearMonth.now(ZoneId.of("GMT+08:00"));
        assertEquals(now.getYear() + "年", text("tv_message_year"));

        // Page 2 adds 2 rows, for 12 in all.
        rv.loadMore();
        Screens.idleUntil(() -> rows.getItemCount() == 12, 5000);
        rv.loadMore();                                  // past the end: 2001
        Screens.settle(500);
        rv.loadMore();                                  // last code not 2000: no more
        assertTrue(Screens.texts(rv).contains("我是有底线的"));

        // For last month, when it falls in the previous year (a January run), the year row is
        // picked before the month; the server answers with 2 rows.
        YearMonth prev = now.minusMonths(1);
        if (prev.getYear() != now.getYear()) {
            pick(list, "message_year", prev.getYear() + "年");
        }
        pick(list, "message_month", prev.getMonthValue() + "月");
        Screens.idleUntil(() -> rows.getItemCount() == 2, 5000);

        // A year with no records shows the empty view with its text and hides the list.
        pick(list, "message_year", "2016年");
        Screens.idleUntil(() -> s.view("empty_view").getVisibility() == View.VISIBLE, 5000);
        assertEquals("您还没有积分消费记录", text("tv_empty_content"));
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void pointsHistoryLoadMoreAfterAFailureAsksThatPageAgain() {
        signIn("10001", "key10001");
        s.start(IntegralListActivity.class);
        LRecyclerView rv = (LRecyclerView) s.view("list");
        RecyclerView.Adapter<?> rows = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
        Screens.idleUntil(() -> rows.getItemCount() == 10, 5000);
        // A failed page 2 must not leave the loading footer showing; reaching 12 rows after the
        // server returns shows the next loadMore asked for page 2 again.
        server.stop();                                  // no network: page 2 fails
        rv.loadMore();
        Screens.idleUntil(() -> "网络连接失败,请稍后再试".equals(toast()), 5000);
        assertFalse(Screens.texts(rv).contains("努力加载中"));
        server = Screens.server();
        rv.loadMore();
        Screens.idleUntil(() -> rows.getItemCount() == 12, 5000);
    }

    @Test
    public void pointsHistoryDropsTheLateReplyOfAnEarlierSelection() throws Exception {
        signIn("10001", "key10001");
        // Holds each reply for a year other than 2016 for up to 5 seconds, so this year's first
        // request is still pending when 2016 is picked.
        CountDownLatch hold = new CountDownLatch(1);
        server.on("JiFenList", r -> {
            if (!r.p("year").equals("2016")) {
                hold.await(5, TimeUnit.SECONDS);        // this year's reply comes late
            }
            JsonObject row = new JsonObject();
            row.addProperty("title", r.p("year") + "年的记录");
            row.addProperty("integral", "+1");
            row.addProperty("time", r.p("year") + "-01-01 08:00");
            JsonArray data = new JsonArray();
            data.add(row);
            return ApiServer.ok(data);
        });
        try {
            IntegralListActivity list = s.start(IntegralListActivity.class);
            LRecyclerView rv = (LRecyclerView) s.view("list");
            RecyclerView.Adapter<?> rows = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
            pick(list, "message_year", "2016年");     // while this year's request is in flight
            // Releasing the hold lets the stale reply arrive after the 2016 one; the list must
            // keep only the single 2016 row.
            hold.countDown();
            Screens.idleUntil(() -> Screens.texts(rv).contains("2016年的记录"), 5000);
            // Gives the late reply time to land before the rows are counted.
            Screens.settle(500);
            assertEquals(1, rows.getItemCount());
        } finally {
            // Counting down again frees a server thread still waiting in await if an assertion
            // failed first.
            hold.countDown();
            server.stop();
        }
    }

    /**
     * Opens the popup by clicking the row and reads IntegralListActivity's private mPopwindow by
     * reflection. It clicks the first item of the popup's first child group whose text equals
     * label, and that click must close the popup. An AssertionError follows if no item matches.
     */
    private void pick(Activity a, String row, String label) throws Exception {
        s.view(row).performClick();
        java.lang.reflect.Field f = IntegralListActivity.class.getDeclaredField("mPopwindow");
        f.setAccessible(true);
        DateSelectPopWindow pop = (DateSelectPopWindow) f.get(a);
        assertTrue(pop.isShowing());
        ViewGroup items = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(label)) {
                items.getChildAt(i).performClick();
                assertFalse(pop.isShowing());
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void feedbackWithImagesIsUploadedAndSent() throws Exception {
        signIn("10001", "key10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE);
        ActivityController<EditFankuiActivity> c = Robolectric.buildActivity(EditFankuiActivity.class).setup();
        EditFankuiActivity a = c.get();
        assertEquals("发表意见和反馈", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        EditText edit = a.findViewById(R.id.edit_liuyan);
        TextView save = a.findViewById(R.id.tv_save);
        RecyclerView grid = a.findViewById(R.id.rv_imgselect);

        // Emoji input is refused with a toast.
        edit.setText("好😀");
        assertEquals("不支持输入表情", toast());
        edit.setText("abc");
        // An appended newline is dropped, so the text stays "abc", and three letters are under the
        // five needed to save.
        edit.getText().append("\n");
        assertEquals("abc", edit.getText().toString());
        save.performClick();
        assertEquals("最少输入5个字", toast());

        // add cell -> picker -> two images
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle(100);
        // The add cell starts ACTION_GET_CONTENT for a result.
        Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", png("a.png"));
        clip.addItem(new ClipData.Item(png("b.png")));
        clip.addItem(new ClipData.Item(png("c.png")));
        picked.setClipData(clip);
        // The result is delivered between pause and resume, as on a device when the picker
        // returns.
        c.pause();
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        c.resume();
        Screens.settle(100);
        assertEquals(3, grid.getAdapter().getItemCount());  // three images, no add cell
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();  // enlarged
        Screens.settle(50);
        android.widget.ImageView big = a.findViewById(R.id.img_fangda);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
        // Deleting the third image brings the add cell back, so the count is still 3.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview_select_delete).performClick();
        Screens.settle(50);
        assertEquals(3, grid.getAdapter().getItemCount());  // two images + add cell

        edit.setText("界面很好用，希望增加更多练习");
        Screens.settle(2100);
        save.performClick();
        Screens.idleUntil(a::isFinishing, 8000);
        // The newest feedback entry holds the two remaining images as URLs under
        // base/oss/yingyudiandu/, and each key names an object the server stored.
        JsonObject fb = me("feedback").get(me("feedback").size() - 1).getAsJsonObject();
        assertEquals("10001", fb.get("uid").getAsString());
        assertEquals("界面很好用，希望增加更多练习", fb.get("message").getAsString());
        JsonArray imgs = fb.getAsJsonArray("imgs");
        assertEquals(2, imgs.size());
        String key = imgs.get(0).getAsString().substring((server.base() + "/oss/yingyudiandu/").length());
        assertNotNull(server.getObject("yingyudiandu", key));
        assertEquals("1", SharepUtils.getString_info(app, "fankuilistneedref"));
    }

    @Test
    public void feedbackAsksToSignInAndReportsErrors() {
        // A wrong key makes save show the other-device dialog; confirming opens the login screen
        // with isfinish=1, and no feedback is stored.
        signIn("10001", "wrong");
        s.open("EditFankuiActivity");
        s.type("edit_liuyan", "希望多一些听力题");
        s.click("tv_save");
        assertEquals("检测到账号在其他设备登录，请重新登录", text("buyactivity_sure_aler_tv1"));
        Activity login = s.click("buyactivity_sure");
        assertTrue(login instanceof LoginActivityNew);
        assertEquals("1", login.getIntent().getStringExtra("isfinish"));
        assertEquals(0, me("feedback").size() - 1);      // only the seeded one

        // With the server down and another user id, save shows the server_error toast.
        server.stop();
        SharepUtils.setUserUSER_ID(app, "10002");
        Activity fk = s.start(EditFankuiActivity.class);
        ((EditText) s.view("edit_liuyan")).setText("希望多一些听力题");
        Screens.settle(2100);
        s.click("tv_save");
        assertEquals(app.getString(R.string.server_error), toast());

        server = Screens.server();                           // not logged in: 1001
        // With the user cleared, save asks the user to sign in, and cancelling that dialog
        // finishes the feedback screen.
        SharepUtils.clearUser(app);
        Screens.settle(2100);
        s.click("tv_save");
        assertEquals("请先登录", text("buyactivity_sure_aler_tv1"));
        s.click("buyactivity_cancel");
        assertTrue(fk.isFinishing());
    }

    @Test
    public void feedbackWithAnUnreadableImageEndsTheWait() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // as a device, no picture from bytes that hold none
        signIn("10001", "key10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE);
        // The file holds text bytes, so no picture can be decoded from it.
        File bad = new File(app.getCacheDir(), "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a picture".getBytes());
        }
        s.open("EditFankuiActivity");
        // Taps the add cell and then hands over the file as the picked image.
        s.item("rv_imgselect", 0);
        s.pick(bad.getPath());
        s.type("edit_liuyan", "界面很好用，希望增加更多练习");
        Screens.settle(2100);
        s.click("tv_save");
        // The unreadable image makes the submission fail with a toast and closes the wait dialog.
        assertEquals("提交失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoFeedbackUploadsAndCancelStopsIt() throws Exception {
        signIn("10001", "key10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE);
        // msg_id and pid come back in the stored feedback_video entry.
        Intent start = new Intent(app, SettingFanUploadVideoActivity.class).putExtra("msg_id", "9").putExtra("pid", "3");
        ActivityController<SettingFanUploadVideoActivity> c = Robolectric.buildActivity(SettingFanUploadVideoActivity.class, start).setup();
        SettingFanUploadVideoActivity a = c.get();
        // The video preview stays hidden until a video is picked.
        assertEquals(View.GONE, a.findViewById(R.id.rel_video).getVisibility());
        View submit = a.findViewById(R.id.ll_submit);
        submit.performClick();
        assertEquals("请先选择视频", toast());

        a.findViewById(R.id.ll_upload_video).performClick();
        Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pickIntent.getType());
        File video = new File(app.getCacheDir(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The 20000 bytes are matched against the uploaded object's length at the end.
            out.write(new byte[20000]);
        }
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Screens.settle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_video).getVisibility());

        submit.performClick();                                // cancel the upload at once
        TextView exit = findExit(a);
        assertEquals("取消上传", exit.getText().toString());
        exit.performClick();
        Screens.settle(1000);
        // Cancelling stores no feedback_video entry and keeps the screen open.
        assertEquals(0, me("feedback_video").size());
        assertFalse(a.isFinishing());

        submit.performClick();
        // A second submit runs to the end: the entry carries both extras, and the uploaded object
        // keeps all 20000 bytes.
        Screens.idleUntil(a::isFinishing, 8000);
        assertEquals("视频上传成功", toast());
        JsonObject v = me("feedback_video").get(0).getAsJsonObject();
        assertEquals("9", v.get("msg_id").getAsString());
        assertEquals("3", v.get("pid").getAsString());
        String key = v.get("video_path").getAsString().substring((server.base() + "/oss/yingyudiandu/").length());
        assertEquals(20000, server.getObject("yingyudiandu", key).length);
    }

    private static TextView findExit(Activity a) throws Exception {
        // Reads SettingFanUploadVideoActivity's private popupWindow by reflection, requires it to
        // be showing, and returns its tv_exit view.
        java.lang.reflect.Field f = SettingFanUploadVideoActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        android.widget.PopupWindow pop = (android.widget.PopupWindow) f.get(a);
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(R.id.tv_exit);
    }
}
