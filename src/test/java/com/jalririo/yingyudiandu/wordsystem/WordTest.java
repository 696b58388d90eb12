/*
 * Robolectric tests that drive the word screens through the shared Screens helper against the
 * ApiServer that Screens.server() returns. The screens covered are the grade grid, the book list,
 * the unit list with its sign-in step, the empty-book view and word search. Each test opens or
 * starts one activity, taps views by their id names and checks titles, the extras of the next
 * activity's intent and the text on screen. The private helpers read a TextView's text, a
 * RecyclerView's item count and all text of the current window, and build intents from key/value
 * extras.
 */
package com.jalririo.yingyudiandu.wordsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.Screens;
import com.jalririo.yingyudiandu.login.LoginActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WordTest {

    private final Screens s = new Screens();
    /**
     * Only networkErrorShowsRetryThatReloads uses this handle, to stop the server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Called before every test, and called again mid-test after stop(), where the retry check
        // relies on it bringing the server back.
        server = Screens.server();
    }

    private String text(String id) {
        return ((TextView) s.view(id)).getText().toString();
    }

    private int count(String id) {
        return ((RecyclerView) s.view(id)).getAdapter().getItemCount();
    }

    private String screen() {
        // Covers the whole window of the current activity, so contains() checks match text in any
        // view, including dialogs' hosts only if they share that window.
        return Screens.texts(s.current().getWindow().getDecorView());
    }

    /**
     * Extras come in key, value pairs: intent(X, "gradeid", "3", "title", "三年级") puts gradeid=3
     * and title=三年级. An odd count makes extras[n + 1] throw ArrayIndexOutOfBoundsException.
     */
    private Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int n = 0; n < extras.length; n += 2) {
            i.putExtra(extras[n], extras[n + 1]);
        }
        return i;
    }

    @Test
    public void gradeGridOpensTheBooksOfAGrade() {
        s.open("WordSelectGradeActivity");
        assertEquals("英语单词", text("tv_home_title"));
        assertTrue(screen().contains("七年级"));
        // The search entry must open SearchWordActivity, and back() returns to the grade grid
        // before its first card is tapped.
        assertTrue(s.click("ll_word_search") instanceof SearchWordActivity);
        s.back();
        // The first card is 三年级, so the book screen gets gradeid 3, that title and books such as
        // 三年级下册.
        Activity book = s.item("rl_englishword_nianji", 0);
        assertTrue(book instanceof WordSelectBookActivity);
        assertEquals("3", book.getIntent().getStringExtra("gradeid"));
        assertEquals("三年级", text("tv_home_title"));
        assertTrue(screen().contains("三年级下册"));
    }

    @Test
    public void networkErrorShowsRetryThatReloads() {
        // With the server down the grid shows no grade names. Once the server is back, the retry
        // button must reload them.
        server.stop();
        s.open("WordSelectGradeActivity");
        assertFalse(screen().contains("三年级"));
        Screens.server();
        s.click("nonet_retry");
        assertTrue(screen().contains("三年级"));
    }

    @Test
    public void bookTapLogsTheEventAndOpensItsUnits() {
        s.start(WordSelectBookActivity.class, intent(WordSelectBookActivity.class, "gradeid", "3", "title", "三年级"));
        s.settle(1000);
        Activity unit = s.item("rv_mybooklist", 0);
        assertTrue(unit instanceof WordSelectUnitActivity);
        assertEquals("31", unit.getIntent().getStringExtra("bookid"));
        assertEquals("三年级上册", unit.getIntent().getStringExtra("title"));
        // The tap must also log under MobclickAgent a message naming the book as grade plus book
        // title, "三年级" + "三年级上册", and its edition.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l ->
                l.msg.startsWith("Word ") && l.msg.contains("ShuMing=三年级三年级上册") && l.msg.contains("BanBen=人教版")));
    }

    @Test
    public void unitTapSignsInThenOpensTheUnitsWords() {
        s.start(WordSelectUnitActivity.class, intent(WordSelectUnitActivity.class, "bookid", "31", "title", "x"));
        s.settle(1000);
        assertEquals("三年级上册", text("tv_home_title"));
        assertEquals(2, count("rv_unitlist"));
        // Tapping the second unit first leads to the login screen. Signing in then goes on to that
        // unit's words, with class_id 3102, its title and from=1.
        assertTrue(s.item("rv_unitlist", 1) instanceof LoginActivityNew);
        s.type("et_login_account", "13800000001");
        s.type("et_login_password", "123456");
        Activity content = s.click("bt_login");
        assertTrue(content instanceof WordContentActivity);
        assertEquals("1", content.getIntent().getStringExtra("from"));
        assertEquals("3102", content.getIntent().getStringExtra("class_id"));
        assertEquals("Unit 2 Colours", text("tv_home_title"));
    }

    @Test
    public void bookWithoutUnitsShowsTheEmptyView() {
        s.start(WordSelectUnitActivity.class, intent(WordSelectUnitActivity.class, "bookid", "32", "title", "三年级下册"));
        s.settle(1000);
        assertEquals("三年级下册", text("tv_home_title"));
        // Book 32 has no units, so the list is hidden and the empty view explains why.
        assertEquals(View.GONE, s.view("rv_unitlist").getVisibility());
        assertEquals(View.VISIBLE, s.view("empty_view").getVisibility());
        assertEquals("本书单词正在制作中", text("empty_view_content"));
    }

    @Test
    public void searchOpensFoundWordsAndExplainsTheRest() {
        s.start(SearchWordActivity.class);
        s.click("tv_search");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        s.type("ed_seacheshengzi", "xyz");
        assertEquals(View.VISIBLE, s.view("iv_search_clear").getVisibility());
        s.click("tv_search");
        assertTrue(screen().contains("没有找到这个词"));
        // Clearing empties the field, hides the clear button as INVISIBLE rather than GONE, and
        // removes the not-found message.
        s.click("iv_search_clear");
        assertEquals("", text("ed_seacheshengzi"));
        assertEquals(View.INVISIBLE, s.view("iv_search_clear").getVisibility());
        assertFalse(screen().contains("没有找到这个词"));
        // A known word still being made: the notice dialog, closed by its button.
        s.type("ed_seacheshengzi", "zoo");
        s.click("tv_search");
        assertEquals("内容正在制作中", text("buyactivity_sure_aler_tv1"));
        s.click("buyactivity_sure");
        // The keyboard's search action finds a word and hands the whole reply on.
        s.type("ed_seacheshengzi", "Hello");
        ((EditText) s.view("ed_seacheshengzi")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity content = s.follow(800);
        assertTrue(content instanceof WordContentActivity);
        // Search passes from=0, unlike the unit route's from=1, together with the whole reply. The
        // reply holds "hello" in lower case, although "Hello" was typed.
        assertEquals("0", content.getIntent().getStringExtra("from"));
        assertTrue(content.getIntent().getStringExtra("response").contains("\"hello\""));
        assertEquals("hello  你好", text("tv_word_content"));
        s.back();
        Activity search = s.current();
        // The exit button must finish the search screen.
        s.click("iv_search_exit");
        assertTrue(search.isFinishing());
    }
}
