/*
 * Loads the lesson's pages once, reading each JSON page both as an AllPageDataBean.DataBean and,
 * as its part data, as a NotePicContentBean.Data, then hands the list to ContentNew2Adapter. This
 * activity writes the public static mode flags only in setMode and in handler case 15; setMode
 * also stops audio and redraws the current page. Page changes all go through showPage, reached
 * from an idle scroll in DIANDU and from messages 24 and 25. onDestroy drops pending messages, the
 * player listener and audio.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.lzx.starrysky.StarrySky;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The second-generation reading page, host of ContentNew2Adapter. Extras as ReadingContentActivity's: "cid" (int
 * lesson id) and "ke_name". The lesson's pages (HOME_NEIRONG) become picture pages whose part data the adapter
 * draws and plays; the bar switches point reading (DIANDU), continuous reading (LIANDU) and repeat (FUDU), the
 * translation audio, the notes layer and printing. The adapter's messages that move pages or end a mode come here.
 */
public class Reading2ContentActivity extends BaseActivity implements ContentNew2Adapter.Operate {

    /**
     * Static, so they outlive the activity; the setMode call in onCreate resets them to DIANDU
     * each time the screen opens.
     */
    public static boolean DIANDU = true, FUDU, LIANDU;
    public static boolean screen_ison = true;
    public static int sleep_endtime;

    private ContentNew2Adapter adapter;
    private ZoomRecycleView recyclerView;
    private Button link, again;

    /**
     * Bound to the main looper, so every case may touch views whichever thread sent the message;
     * codes without a case are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 10:
                    ToastUtil.show_center(mContext, "第二步：请点击红色框选择复读终点区域");
                    break;
                case 6:
                    ToastUtil.show_center(mContext, "开始复读");
                    break;
                case 24: // LIANDU: the next page
                    // Stops at the last page: with 5 pages, page 4 gets no next page, and this
                    // handler leaves LIANDU on.
                    if (adapter.page < adapter.getDataList().size() - 1) {
                        showPage(adapter.page + 1);
                    }
                    break;
                case 25: // FUDU: the page of the range to play
                    // arg1 is taken as the page index exactly as the sender put it.
                    showPage(msg.arg1);
                    break;
                case 22: // a sentence starts: highlight it and show its translation
                    adapter.showFanYi(StarrySky.with().getNowPlayingSongInfo());
                    break;
                case 23: // it stops
                    adapter.diss();
                    break;
                case 15: // stopAnd (it stopped the audio): back to point reading, the page stays as drawn
                    // Unlike setMode, this leaves adapter.chose, first and b as they are.
                    DIANDU = true;
                    FUDU = false;
                    LIANDU = false;
                    link.setText("连读");
                    again.setText("复读");
                    break;
                case 29: // a tap ends continuous reading
                    setMode(true, false, false);
                    break;
                case 26:
                    ToastUtil.show_center(mContext, "请检查您的网络");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading2_content);
        // Runs before the adapter exists, so only the three flags are set; the null check in
        // setMode skips the player and view work.
        setMode(true, false, false);
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("ke_name"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.zoomRecyclerView);
        recyclerView.initZoom(this, 1.0f, 2.5f);
        recyclerView.setCanZoom(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // The handler passed here is where the adapter's messages land, and rl_temp's parent is
        // what getRectHeight measures for it.
        adapter = new ContentNew2Adapter(this, recyclerView, handler, findViewById(R.id.rl_temp), 1, "", this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                int p = manager.findFirstVisibleItemPosition();
                // Only an idle scroll in DIANDU switches pages, and only to a page other than the
                // current one; -1, meaning no visible item, is ignored. In LIANDU and FUDU pages
                // move only by messages 24 and 25, so a swipe does not reload the page during
                // play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && DIANDU && p >= 0 && p != adapter.page) {
                    showPage(p);
                }
            }
        });
        link = findViewById(R.id.link);
        again = findViewById(R.id.again);
        // Toggle: from LIANDU this passes (true, false, false), back to DIANDU; otherwise (false,
        // false, true). Either way FUDU ends.
        link.setOnClickListener(v -> setMode(LIANDU, false, !LIANDU));
        // The same toggle for FUDU: from FUDU it gives DIANDU; from DIANDU or LIANDU it gives
        // FUDU, which also ends LIANDU.
        again.setOnClickListener(v -> setMode(FUDU, !FUDU, false));
        findViewById(R.id.dayin).setOnClickListener(v -> adapter.getImaViewDayin(adapter.page));
        // Both switches persist under "english_dian", so their state carries over to later
        // openings of this screen; only the notes switch also informs the adapter at once.
        SharedPreferences preferences = getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        CompoundButton fanyi = findViewById(R.id.switch_fanyi);
        fanyi.setChecked(preferences.getBoolean("read_fanyi", false));
        fanyi.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean("read_fanyi", checked).apply());
        CompoundButton note = findViewById(R.id.switch_note);
        // Checked before the listener is attached, so restoring the stored value does not call
        // setNoteShow.
        note.setChecked(preferences.getBoolean("diandu_shownode", false));
        note.setOnCheckedChangeListener((button, checked) -> {
            preferences.edit().putBoolean("diandu_shownode", checked).apply();
            adapter.setNoteShow(checked);
        });
        // A missing extra gives cid 0, which is still requested.
        initData(getIntent().getIntExtra("cid", 0));
    }

    private void initData(int cid) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(cid));
        OkHttpUtils.get().url(NetConfig.HOME_NEIRONG).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(mContext, "请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed as a tree first so code can be checked before any page is mapped; a reply
                // whose code is not 2000 leaves the adapter's list unset.
                JsonObject bean = JsonParser.parseString(response).getAsJsonObject();
                if (bean.get("code").getAsInt() != 2000) {
                    ToastUtil.show_center(mContext, "内容正在制作中~");
                    return;
                }
                Gson gson = new Gson();
                ArrayList<AllPageDataBean.DataBean> pages = new ArrayList<>();
                for (JsonElement e : bean.getAsJsonArray("data")) {
                    // The same element is read twice, once as the page and once as its part data,
                    // so both beans are filled from the same keys.
                    AllPageDataBean.DataBean page = gson.fromJson(e, AllPageDataBean.DataBean.class);
                    page.setPartdata(gson.fromJson(e, NotePicContentBean.Data.class));
                    pages.add(page);
                }
                adapter.setpage(0);
                adapter.setDataList(pages);
            }
        });
    }

    /** Makes page p current; binding it loads its image, and the loaded image builds its play list and boxes. */
    private void showPage(int p) {
        // notifyItemChanged is needed even when p is already on screen, since scrolling to a
        // visible item binds nothing new.
        recyclerView.scrollToPosition(p);
        adapter.setpage(p);
        adapter.notifyItemChanged(p);
    }

    /** Exactly one mode is on; leaving a mode stops playback, and the current page is drawn and started anew. */
    private void setMode(boolean diandu, boolean fudu, boolean liandu) {
        DIANDU = diandu;
        FUDU = fudu;
        LIANDU = liandu;
        // Null only during the call from onCreate; clicks and handler case 29 come after the
        // adapter is set.
        if (adapter == null) {
            return;
        }
        // Stopped before the adapter's flags change, so audio from the old mode does not carry
        // into the new one.
        StarrySky.with().stopMusic();
        adapter.chose = true;
        adapter.first = true;
        adapter.b = fudu;
        link.setText(liandu ? "点读" : "连读");
        again.setText(fudu ? "退出复读" : "复读");
        if (fudu) {
            ToastUtil.show_center(mContext, "第一步：请点击红色框选择复读起始区域");
        }
        // A page index below 0 means no current page, so there is nothing to redraw.
        if (adapter.page >= 0) {
            showPage(adapter.page);
        }
    }

    @Override
    public int getRectHeight() {
        // The parent of rl_temp must be a RelativeLayout or the cast fails; the height is read at
        // call time, so it is 0 before the first layout.
        return ((RelativeLayout) findViewById(R.id.rl_temp).getParent()).getHeight();
    }

    /** Pages here are picture pages (what 1), which have no rank row. */
    @Override
    public void toRank() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so no case runs after the activity is gone; the listener
        // under "reading_diandubook" is removed and audio stopped, so playback does not outlive
        // the screen.
        handler.removeCallbacksAndMessages(null);
        StarrySky.with().removePlayerEventListener("reading_diandubook");
        StarrySky.with().stopMusic();
    }
}
