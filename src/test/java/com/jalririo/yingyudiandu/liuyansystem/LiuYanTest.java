/*
 * Robolectric tests drive the message board screens against a local ApiServer, whose JSON state
 * each test seeds and then reads back. setUp gets a server and stores a signed-in user in
 * SharepUtils before any screen opens, so each test starts as 10001 unless it calls signIn again.
 * The helpers read the list on screen through its RecyclerView holders and count messages straight
 * from the server's "liuyan" array. That lets each test check both what the screen shows and what
 * the server kept after taps, paging, deletes, sends and retries.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiuYanTest {

    private final Screens s = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test stops the server and asks Screens.server() for a new one, so the
     * helpers read the live instance.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Runs before each test, so the first screen a test opens already finds a stored user id
        // and key.
        server = Screens.server();
        signIn("10001", "key10001");
    }

    /**
     * A key the server does not pair with the uid, such as "old" in
     * signedInElsewhereAsksForLoginThenRepeatsTheCall, makes the next call answer with the
     * other-device login dialog.
     */
    private void signIn(String uid, String key) {
        SharepUtils.setUserUSER_ID(app, uid);
        SharepUtils.setUserUSER_KEY(app, key);
        SharepUtils.setIsLogin2(app, "999");
    }

    private RecyclerView list() {
        return (RecyclerView) s.view("recyclerView");
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so n must be a
     * row currently on screen.
     */
    private String row(int n, int id) {
        return ((TextView) list().findViewHolderForAdapterPosition(n).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a child view of row n and returns the Activity that follow(800) yields, which the
     * tests check as the screen that tap opened.
     */
    private Activity tapInRow(int n, int id) {
        list().findViewHolderForAdapterPosition(n).itemView.findViewById(id).performClick();
        return s.follow(800);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private boolean shown(String id) {
        return s.view(id).getVisibility() == View.VISIBLE;
    }

    /** Messages (or only the unread ones) the server holds from one user to another. */
    private int messages(String from, String to, boolean unread) {
        // Scans the whole array: a row matches when from and to equal the arguments and, if unread
        // is set, its isread is 0, so unread=false counts read and unread rows alike.
        int n = 0;
        for (JsonElement e : server.state().getAsJsonArray("liuyan")) {
            JsonObject m = e.getAsJsonObject();
            n += m.get("from").getAsString().equals(from) && m.get("to").getAsString().equals(to)
                    && (!unread || m.get("isread").getAsInt() == 0) ? 1 : 0;
        }
        return n;
    }

    private void addMessage(String from, String to, String content, String addtime) {
        // The new id is 100 plus the current array size, so an array of 5 rows gives id 105 and
        // each later call goes up by one; values are spliced into lenient JSON text as they are.
        server.state().getAsJsonArray("liuyan").add(JsonParser.parseString("{id:" + (100 + server.state()
                .getAsJsonArray("liuyan").size()) + ",from:'" + from + "',to:'" + to + "',content:'" + content
                + "',img:'',addtime:'" + addtime + "',isread:0}"));
    }

    @Test
    public void listThenReadCollectEnlargeDeleteAndClear() {
        s.open("LiuYanHomeActivity");
        assertEquals(2, rows());
        assertEquals("小红", row(0, R.id.tv_liuyan_name));
        assertEquals("Tom", row(1, R.id.tv_liuyan_name));
        assertTrue(shown("tv_clear"));

        // Collecting row 1 changes its label and adds a liuyan_collect entry whose other_uid is
        // that row's sender, 10003.
        tapInRow(1, R.id.tv_liuyan_cang);
        assertEquals("已收藏", row(1, R.id.tv_liuyan_cang));
        assertTrue(server.state().getAsJsonArray("liuyan_collect").toString().contains("\"other_uid\":\"10003\""));

        // Opening Tom's conversation marks that sender's messages read, so no unread 10003→10001
        // message remains.
        Activity content = s.item("recyclerView", 1);
        assertTrue(content instanceof LiuYanContent);
        assertEquals("10003", content.getIntent().getStringExtra("other_uid"));
        assertEquals("Tom", ((TextView) s.view("tv_home_title")).getText().toString());
        assertEquals(0, messages("10003", "10001", true));
        s.back();

        Activity big = tapInRow(0, R.id.iv_liuyan_avatar);
        assertTrue(big instanceof ImgFangdaActivity);
        assertEquals(server.base() + "/files/avatar.png", big.getIntent().getStringExtra("url"));
        s.back();

        // Delete asks for confirmation; confirming removes every 10002→10001 message on the server
        // and drops that row, which moves Tom to position 0.
        tapInRow(0, R.id.tv_liuyan_del);
        assertTrue(s.dump().contains("确认删除此留言吗？"));
        s.click("buyactivity_sure");
        assertEquals(0, messages("10002", "10001", false));
        assertEquals(1, rows());
        assertEquals("Tom", row(0, R.id.tv_liuyan_name));

        // Clear removes the remaining messages and swaps the list for the empty layout, with a
        // toast.
        s.click("tv_clear");
        assertTrue(s.dump().contains("确定清空吗？"));
        s.click("buyactivity_sure");
        assertEquals(0, messages("10003", "10001", false));
        assertTrue(shown("liuyan_empty"));
        assertFalse(shown("liuyan_list"));
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesLoadWhileFullAndReloadOnReturnWhenFlagged() {
        // 21 extra senders (i = 10 to 30) plus the two seeded ones give 23 rows: the first page
        // shows 20, one loadMore brings the other 3, and two more loadMore calls leave 23.
        for (int i = 10; i < 31; i++) {
            addMessage("200" + i, "10001", "m" + i, "2024-04-" + i + " 08:00:00");
        }
        s.open("LiuYanHomeActivity");
        LRecyclerView rv = (LRecyclerView) list();
        assertEquals(20, rows());
        rv.loadMore();
        Screens.settle(500);
        assertEquals(23, rows());
        rv.loadMore();
        Screens.settle(500);
        rv.loadMore();
        Screens.settle(500);
        assertEquals(23, rows());

        addMessage("10002", "10001", "new one", "2024-06-01 08:00:00");
        // With "1" stored under liuyanlistneedref_home, coming back from the blacklist screen
        // reloads from the first page: 20 rows again, now headed by the newer message.
        SharepUtils.setString_info(app, "1", "liuyanlistneedref_home");
        s.click("heimingdan");
        assertEquals("黑名单", ((TextView) s.view("tv_home_title")).getText().toString());
        s.back();
        assertEquals(20, rows());
        assertEquals("new one", row(0, R.id.tv_liuyan_content));
    }

    @Test
    public void deletingARowThenLoadingMoreSkipsNoMessage() {
        for (int i = 10; i < 31; i++) {
            addMessage("200" + i, "10001", "m" + i, "2024-04-" + i + " 08:00:00");
        }
        s.open("LiuYanHomeActivity");
        // Deleting one of the 20 shown rows leaves 19 on screen and 22 on the server; if the next
        // page started after the 20th message, one would be skipped and only 21 rows would show.
        tapInRow(0, R.id.tv_liuyan_del);
        s.click("buyactivity_sure");
        ((LRecyclerView) list()).loadMore();
        Screens.settle(500);
        assertEquals(22, rows());
    }

    @Test
    public void emptyListAndLockedBoardSendsEveryActionToTheParentLock() {
        // Signs in as 10003, whose board is empty, and gives that user a parent lock entry with a
        // non-empty locked list.
        signIn("10003", "key10003");
        server.state().getAsJsonObject("parentlock").getAsJsonArray("users").add(JsonParser.parseString(
                "{uid:'10003',lock_word:'1111',set_day:'2024-01-01',locked:['1']}"));
        Activity home = s.open("LiuYanHomeActivity");
        assertTrue(shown("liuyan_empty"));
        assertFalse(shown("liuyan_list"));
        assertEquals(View.INVISIBLE, s.view("tv_clear").getVisibility());
        // Opening the board stores "1" under parentlock_password_setlocksuccess.
        assertEquals("1", SharepUtils.getString_info(app, "parentlock_password_setlocksuccess"));

        // Each of the three buttons starts the unlock screen instead of its own target;
        // getNextStartedActivity takes one intent per call, so the null at the end shows nothing
        // else was started.
        for (String id : new String[]{"zhaopengyou", "heimingdan", "iv_jiazhangsuo"}) {
            s.view(id).performClick();
            Screens.settle(500);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity",
                    next.getComponent().getClassName());
        }
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void findAFriendThenLeaveThemAMessage() {
        s.open("LiuYanHomeActivity");
        assertTrue(s.click("zhaopengyou") instanceof LiuYanFindFriendsActivity);
        // Searching with an empty box only shows a toast.
        s.click("iv_search");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A query with no match shows the empty layout; the clear icon empties the box and hides
        // that layout again.
        s.type("ed_seachefriend", "nobody");
        s.click("iv_search");
        assertTrue(shown("empty_layout"));
        s.click("iv_search_clear");
        assertEquals("", ((EditText) s.view("ed_seachefriend")).getText().toString());
        assertFalse(shown("empty_layout"));

        s.type("ed_seachefriend", "Tom");
        ((EditText) s.view("ed_seachefriend")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Activity ta = s.follow(800);
        assertTrue(ta instanceof LiuYanAboutTaActivity);
        assertEquals("10003", ta.getIntent().getStringExtra("other_uid"));
        assertEquals("2", ta.getIntent().getStringExtra("from"));

        Activity edit = s.click("tv_liuyan_send");
        assertTrue(edit instanceof LiuYanEditAndSendActivity);
        EditText box = (EditText) s.view("edit_liuyan");
        // Appending piece by piece lets the input check see each insert: the emoji is refused with
        // a toast, and " Tom" repeated 60 times (240 characters) after "Hi\n" is cut off at 200.
        box.append("Hi");
        box.append("\n");
        box.append("\uD83D\uDE00");
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        box.append(" Tom".repeat(60));
        assertEquals("留言内容最多200字", ShadowToast.getTextOfLatestToast());
        assertEquals(200, box.length());
        // The trailing space is trimmed before sending, so the server stores "Hi Tom", one unread
        // 10001→10003 message, and the board's refresh flag becomes "1".
        box.setText("Hi Tom ");
        s.click("tv_save");
        assertTrue(edit.isFinishing());
        assertEquals("1", SharepUtils.getString_info(app, "liuyanlistneedref_home"));
        assertEquals(1, messages("10001", "10003", true));
        assertTrue(server.state().getAsJsonArray("liuyan").toString().contains("\"content\":\"Hi Tom\""));
    }

    @Test
    public void signedInElsewhereAsksForLoginThenRepeatsTheCall() {
        // With a stale key, opening the board shows the other-device dialog and clears the stored
        // user id; confirming and then restoring the right key lands back on the board with its
        // call repeated.
        signIn("10001", "old");
        s.open("LiuYanHomeActivity");
        assertTrue(s.dump().contains("检测到账号在其他设备登录，请重新登录"));
        assertEquals("", SharepUtils.getUserUSER_ID(app));
        s.view("buyactivity_sure").performClick();
        signIn("10001", "key10001");
        assertTrue(s.follow(1500) instanceof LiuYanHomeActivity);
        assertEquals(2, rows());

        // The same holds for a send: after signing in again the post is repeated, and the
        // 10001→10002 count reaches 2.
        Intent intent = new Intent(app, LiuYanEditAndSendActivity.class).putExtra("other_uid", "10002");
        s.start(LiuYanEditAndSendActivity.class, intent);
        signIn("10001", "old");
        s.type("edit_liuyan", "again");
        s.click("tv_save");
        assertTrue(s.dump().contains("检测到账号在其他设备登录，请重新登录"));
        s.view("buyactivity_sure").performClick();
        signIn("10001", "key10001");
        s.follow(1500);
        assertEquals(2, messages("10001", "10002", false));
    }

    @Test
    public void networkErrorShowsTheErrorPageAndRetryRepeatsTheCall() {
        s.open("LiuYanHomeActivity");
        // With the server stopped, the confirmed delete fails into the no-network page; after a
        // new server is started, retry repeats the delete and leaves one row.
        server.stop();
        tapInRow(0, R.id.tv_liuyan_del);
        s.click("buyactivity_sure");
        assertTrue(shown("nonet_retry"));
        server = Screens.server();
        s.click("nonet_retry");
        assertEquals(0, messages("10002", "10001", false));
        assertEquals(1, rows());
    }

    private int rows() {
        // Counts only the inner adapter, so header and footer views of the LRecyclerViewAdapter
        // wrapper are left out.
        return ((LRecyclerViewAdapter) list().getAdapter()).getInnerAdapter().getItemCount();
    }
}
