/*
 * Shows one book page image per list item, overlays tappable boxes built from each page's part
 * data, and drives sentence audio through the StarrySky player. setSongInfoList turns a page's
 * parts into a play list whose first half holds the originals and whose second half holds the
 * translations, and much of the index arithmetic relies on that half split. Player stage events go
 * to songListener, which uses dealSongPlay to choose a repeat, a translation, the next sentence or
 * a page change. Gaps between plays are made by playing silent raw clips through MediaPlay, whose
 * callback resumes according to mode. The adapter talks to the hosting activity only through
 * integer messages on activityHandler, and sequences its own steps through the main-looper
 * handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.card.MaterialCardView;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoActivity;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlayCallBack;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter over AllPageDataBean.DataBean pages that also receives MediaPlay's gap-finished
 * callback. Binding, Glide callbacks, the player listener and both handlers all read and write the
 * same fields (page, begin/end, chose/first/last, read_time, needPause), so changing one path
 * usually affects the others.
 */
public class ContentNew2Adapter extends ListBaseAdapter<AllPageDataBean.DataBean> implements MediaPlayCallBack {
    private final String TAG = "ContentNew2AdapterTAG";
    private final Context context;
    public Handler activityHandler;
    private final ZoomRecycleView recyclerView;
    private final RelativeLayout rl_temp;
    public RelativeLayout rl_util_fu;
    /**
     * Time of the last accepted tap, shared by the page-image tap and the LIANDU box tap for a 500
     * ms debounce, so a tap in one place also throttles the other.
     */
    private long oldTime;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private LayoutInflater inflater;
    /**
     * In FUDU mode, true while the user is still picking the A and B boxes; handler case 6 sets it
     * false once a range is fixed, and hasSongData, case 3 and case 5 act only when it is false.
     */
    public boolean chose = true;
    /**
     * When true, the number-badge layer is shown and KuangXianShi picks the visible box style;
     * handler case 2 resets it after a FUDU range is picked.
     */
    public boolean b = false;
    /**
     * True when the next FUDU box tap sets the A point; the first tap sets it false and the second
     * tap sets it back to true.
     */
    public boolean first = true;
    /**
     * Set by the second FUDU tap to ignore further taps until handler case 2 clears it 1200 ms
     * later.
     */
    public boolean last = false;
    /**
     * Sub-list of the player's list for a FUDU range, built by fudu_show and then installed as the
     * play list itself.
     */
    private final List<SongInfo> list_ok = new ArrayList<>();
    /**
     * begin and end are song ids of the A and B boxes, and begin_page and end_page are their page
     * positions; the second tap swaps them so begin always comes first in reading order.
     */
    public int begin;
    public int end;
    private int begin_page;
    private int end_page;
    public boolean lianduOnlyPage = false;
    public int drawable_show_or_no;
    public int drawable_dian;
    public int drawable_dian_huang;
    public boolean toVideoActivity = false;
    /**
     * Mode value passed to the constructor; when it is 1, every page is treated as a picture page,
     * the note layer can load, switch_show is read instead of switch_show_zizhi, and show_kuang
     * reports the image height with message 31.
     */
    private final int what;
    private final String bid;
    private final Operate operate;
    /**
     * Parts of the current page, copied in setSongInfoList and drawn by show_kuang;
     * setSongInfoList clears both lists before its early returns, so an early return leaves them
     * empty.
     */
    private ArrayList<NotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();
    private ArrayList<NotePicContentBean.Data.Pic_part_video> list_video = new ArrayList<>();
    /**
     * Box last tapped in DIANDU mode; tapping the same box again while audio plays stops playback
     * instead of restarting it.
     */
    private mTextView textView2 = null;
    /**
     * Set by stopAnd; the next BUFFERING event clears it and does not arm the 8 s buffering
     * timeout.
     */
    private Boolean isFinishBuffing = false;
    /**
     * iv_content of the most recently bound item; both initimg overloads load into it.
     */
    public ImageView imageView;
    private TextView tv_fanyi;
    private mTextView tv_kuang;
    /**
     * Plain-style boxes collected by show_kuang for flickerThree; boxes with type 4 and a color
     * are not added, so they never flicker.
     */
    private final ArrayList<TextView> textViewArrayList = new ArrayList<>();
    //动画
    private Timer timer;
    private int count;
    /**
     * Index of the current page, set through setpage; it stays -1 until set, and the handler
     * cases, note loading and image error dialogs all index mDataList with it.
     */
    public int page = -1;
    public boolean alreadyFlicker;
    //读书
    public int read_time = 1;
    /**
     * Page that FUDU playback should be on; it moves forward when a page is skipped or finished,
     * and dealSongPlayFuDu sets it back to begin_page to loop the range.
     */
    private int linshi_page;//临时保存翻页的page
    /**
     * When non-zero, BeginLianDu seeks to this position right after starting the track.
     */
    public long playingPosition = 0;
    /**
     * When true, the PLAYING event pauses the track at once so that a silent gap can be inserted
     * before it continues.
     */
    private boolean needPause = false;//自动停止
    /**
     * Marks that the current pause came from needPause, so the PAUSE event starts a gap with mode
     * 2; handler case 12 clears it so a manual pause does not start a gap.
     */
    private boolean isnext = false;//切歌
    public boolean upload_usedata = false;
    /**
     * Rebuilt by setAudioList with jiangetime copies of the same raw clip and passed to MediaPlay.
     */
    private ArrayList<Integer> audioList = null;
    /**
     * Set before switching from an original to its translation so that the next PLAYING event does
     * not send 22; PLAYING resets it.
     */
    public boolean isSeeking = false;
    public boolean showerror = false;

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * These two flags are sticky: once any textbook page has show_rank 1 or content, every
     * textbook page bound later also shows the rank row or the content prompt.
     */
    private boolean selfBookIsShowRank = false;
    private boolean selfBookIsShownContent = false;
    /**
     * Set when a play list is built while the app is in the background and cleared when one is
     * built in the foreground; show_kuang consumes it and then resumes through case 3 instead of
     * calling hasSongData.
     */
    private boolean appisenterbackground = false;

    /**
     * Binds one page. It takes the picture branch when what is 1, the pic is non-empty, or the
     * page is a self page; otherwise it shows the textbook placeholder with its title, photo
     * button and rank row. It also rebinds the shared imageView and rl_util_fu fields to this
     * holder's views.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        AllPageDataBean.DataBean allpagedatabean_temp = mDataList.get(position);
        imageView = holder.getView(R.id.iv_content);
        rl_util_fu = holder.getView(R.id.rl_util_biao);
        RelativeLayout rl_util = holder.getView(R.id.rl_util);
        LinearLayout layout_nodianducontent = holder.getView(R.id.layout_nodianducontent);//课本头部
        TextView nocontent_title = holder.getView(R.id.nocontent_title);//课本头部
        TextView nocontent_tishi = holder.getView(R.id.nocontent_tishi);//课本头部

        LinearLayout ll_topaizhao = holder.getView(R.id.ll_topaizhao);
        LinearLayout ll_rank = holder.getView(R.id.ll_rank);
        TextView rank_tips = holder.getView(R.id.textview_rank_tips);

        String pic = allpagedatabean_temp.getPic();
        // Debounced tap on the page image itself: in DIANDU mode on a picture page it shows a
        // no-content toast, and in LIANDU mode it sends 29 to the activity.
        imageView.setOnClickListener(view -> {
            long time = System.currentTimeMillis();
            if (time - oldTime > 500) {
                oldTime = time;
            } else {
                return;
            }
            if (Reading2ContentActivity.DIANDU && !"".equals(pic)) {// 点读
                ToastUtil.showShort(context.getApplicationContext(), "此处无点读！");
            } else if (Reading2ContentActivity.LIANDU) {// 听读
                activityHandler.sendEmptyMessage(29);
            }
        });
        // A self page or what 1 takes this branch even with an empty pic; a null pic only makes
        // the image visible and starts no load.
        if (what == 1 || !"".equals(pic) || "1".equals(mDataList.get(position).getIsSelf())) {
            if (pic != null) {
                pic.replaceAll("\\/", "/");
                layout_nodianducontent.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                RelativeLayout rl_adapter_note = holder.getView(R.id.rl_note);
                // Clears the note layer and resets load_note and last_show so that glideDianduNote
                // loads the notes again for the rebound page.
                rl_adapter_note.removeAllViews();
                holder.getView(R.id.tv_autopage).setVisibility(View.GONE);
                mDataList.get(position).setLoad_note(false);
                mDataList.get(position).setLast_show(false);
                initimg(pic, rl_util, rl_util_fu, position);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {//课本页
            // The placeholder load also stores the placeholder's intrinsic size as the page size,
            // which makes notifyallitem treat this page as loaded and draw its boxes.
            initimg(rl_util, rl_util_fu, position);
            layout_nodianducontent.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            layout_nodianducontent.setOnClickListener(view -> {
                if (Reading2ContentActivity.LIANDU) {// 听读
                    activityHandler.sendEmptyMessage(29);
                }
            });
            String title = "课本第" + mDataList.get(position).getPage_mulu() + "页";
            nocontent_title.setText(title);
            ll_topaizhao.setOnClickListener(view -> {
                if (SystemUtil.isFastClick(ll_topaizhao.hashCode())) {
                    activityHandler.sendEmptyMessage(21);
                }
            });
            // Once one page reports content, every later textbook page shows the title, hint and
            // photo button as well.
            if (mDataList.get(position).getIsContent() || selfBookIsShownContent) {
                selfBookIsShownContent = true;
                nocontent_title.setVisibility(View.VISIBLE);
                nocontent_tishi.setVisibility(View.VISIBLE);
                ll_topaizhao.setVisibility(View.VISIBLE);
            } else {
                nocontent_title.setVisibility(View.GONE);
                nocontent_tishi.setVisibility(View.GONE);
                ll_topaizhao.setVisibility(View.GONE);
            }
            //展示排名
            if (allpagedatabean_temp.getShow_rank() == 1 || selfBookIsShowRank) {
                selfBookIsShowRank = true;
                ll_rank.setVisibility(View.VISIBLE);
                rank_tips.setVisibility(View.VISIBLE);
            } else {
                ll_rank.setVisibility(View.GONE);
                rank_tips.setVisibility(View.GONE);
            }
            // Rank taps go to the host through Operate.toRank, throttled by isFastClick keyed on
            // the view's hash.
            ll_rank.setOnClickListener(v -> {
                if (SystemUtil.isFastClick(ll_rank.hashCode())) {
                    operate.toRank();
                }
            });
        }
    }

    private int mode;
    private AlertDialog imgErrorDialog;

    /**
     * Returns the player's current list, which after fudu_show is list_ok rather than the full
     * page list; callers check it for null.
     */
    public List<SongInfo> getSongInfoList() {
        return StarrySky.with().getPlayList();
    }

    /**
     * Calls songListener again, which registers a listener under the tag "reading_diandubook" and
     * resets the repeat mode.
     */
    public void refPlaySkyListener() {
        songListener();
    }

    /**
     * Builds the page's play list. With n parts, ids 0..n-1 are originals from audiooss tagged
     * is_fanyi "0", and ids n..2n-1 are translations from audio_cn tagged "1". For example, 3
     * parts give originals 0,1,2 and translations 3,4,5. Each part also gets song_id equal to its
     * index and a 1-based page_id used for its number badge.
     */
    public void setSongInfoList(NotePicContentBean.Data data, int position) {
        list_kuang.clear();
        list_video.clear();
        // A width of 0 means the page image has not loaded yet; in the foreground it returns,
        // because initimg's onResourceReady calls this again once the size is known, while in the
        // background it goes on without the size.
        if (mDataList.get(position).getWidth() == 0) {
            if (!MyApplication.AppIsInBackground()) {
                return;
            }
        }
        if (data == null) {
            return;
        }

        // A song id equals its index here, so the later playMusicById calls that pass an index as
        // a string land on the matching entry.
        List<SongInfo> songInfoList = new ArrayList<>();
        int index;
        index = 0;
        for (int i = 0; i < data.getPic_part().size(); i++) {
            SongInfo info = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(i);
            data.getPic_part().get(i).setSong_id(String.valueOf(index));
            data.getPic_part().get(i).setPage_id(String.valueOf(i + 1));
            info.setSongId(String.valueOf(index));
            info.setSongUrl(pic_part.getAudiooss());
            info.setSongName(pic_part.getChinese());
            HashMap<String, String> headData = new HashMap<>();
            headData.put("is_fanyi", "0");
            info.setHeadData(headData);
            songInfoList.add(info);
            index++;
        }
        int k = 0;
        for (int i = 0; i < data.getPic_part().size(); i++) {
            SongInfo info = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(i);
            info.setSongId(String.valueOf(data.getPic_part().size() + k));
            k++;
            info.setSongUrl(pic_part.getAudio_cn());
            info.setSongName(pic_part.getChinese());
            HashMap<String, String> headData = new HashMap<>();
            headData.put("is_fanyi", "1");
            info.setHeadData(headData);
            songInfoList.add(info);
        }
        // The part lists are filled only after the ids are assigned, so show_kuang reads the same
        // song_id values that the player list uses.
        list_kuang.addAll(data.getPic_part());
        list_video.addAll(data.getPic_part_video());
        StarrySky.with().updatePlayList(songInfoList);
        // In the background no boxes are drawn; playback resumes directly and the flag makes the
        // next show_kuang send case 3 instead of starting playback again. A list built in the
        // foreground clears it, because drawing that list is what starts its playback.
        if (MyApplication.AppIsInBackground()) {
            appisenterbackground = true;
            hasSongData();
        } else {
            appisenterbackground = false;
            notifyallitem(position);
        }
    }

    private Dialog loading_dialog;

    /**
     * Starts playback for the current mode once the page's list is ready: LIANDU plays the page
     * through case 4, and FUDU continues the picked range through case 8 only after chose is
     * false.
     */
    private void hasSongData() {
        if (Reading2ContentActivity.LIANDU) {
            handler.sendEmptyMessage(4);
        }
        if (Reading2ContentActivity.FUDU) {
            if (!chose) {
                handler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * Starts LIANDU from a given song id after stopping any playing track, or sends 11 when there
     * is no list or the checked entry has no URL.
     */
    public void BeginLianDu(String song_id) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        if (getSongInfoList() == null || getSongInfoList().get(Integer.parseInt(song_id)).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
            return;
        }
        // Restores the repeat counter from the stored liandureadtime value so that a resumed
        // session continues the count; it falls back to 1.
        String liandureadtime = SharepUtils.getString_info(mContext, "liandureadtime");
        if (StringUtils.isNotEmpty(liandureadtime)) {
            read_time = Integer.parseInt(liandureadtime);
        } else {
            read_time = 1;
        }
        StarrySky.with().playMusicById(song_id);
        // Resumes inside the track at the stored playingPosition.
        if (playingPosition != 0) {//不为零则去往指定位置
            StarrySky.with().seekTo(playingPosition, true);
        }
    }

    /**
     * Plays the whole current list from playindex; an empty list or an empty first URL goes to the
     * error path through message 11.
     */
    public void BeginLianDuOfIndex(int playindex) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        if (getSongInfoList() == null || getSongInfoList().size() == 0 || getSongInfoList().get(0).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
            return;
        }
        StarrySky.with().playMusic(getSongInfoList(), playindex);
    }

    /**
     * Internal message loop on the main looper. Codes 0–12 are this adapter's own steps; delayed
     * codes 0, 6 and 9 are cancelled or replaced elsewhere, and songErrorHandle drops all of them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent with a 2000 ms delay by glideDianduNote and removed when the note image
                // finishes, so the spinner appears only for slow loads.
                case 0: //超过2s显示转圈
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                // Sent 1200 ms after the second FUDU tap: unlocks taps, restores the B box style,
                // removes the number badges, hides them through b and redraws the current page.
                case 2:
                    last = false;
                    mTextView mtextView = (mTextView) msg.obj;
                    mtextView.setBackgroundResource(drawable_show_or_no);
                    // 去掉全部框
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem(page);
                    break;
                case 3:
                    if (Reading2ContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                    }
                    break;
                // Plays a LIANDU page from its first sentence. A page without parts, or without
                // part data (the exception path), moves on after 1500 ms through 24 when it is a
                // self page or what is 1, ends the book on the last page, and otherwise just
                // stops.
                case 4: //单页听读
                    boolean hasPicPart;
                    try {
                        hasPicPart = mDataList.get(page).getPartdata().getPic_part().size() != 0;
                    } catch (Exception e) {
                        hasPicPart = false;
                    }
                    if (hasPicPart) {
                        BeginLianDuOfIndex(0);
                    } else {
                        if (what == 1 || "1".equals(mDataList.get(page).getIsSelf())) {
                            if (page < mDataList.size() - 1) {
                                activityHandler.sendEmptyMessageDelayed(24, 1500);
                            } else {
                                stopAnd();
                                activityHandler.sendEmptyMessage(23);
                                ToastUtil.show_center(context, "本书已经读完啦~");
                            }
                        } else {
                            stopAnd();
                        }
                    }
                    break;
                case 5:
                    if (Reading2ContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                        playFudu();
                    }
                    break;
                // Fixes the range (chose false). If the current page is already linshi_page it
                // plays at once through case 5; otherwise it asks the activity to move to
                // linshi_page with 25 and arg1.
                case 6:
                    chose = false;
                    if (linshi_page == page) {
                        handler.sendEmptyMessage(5);
                    } else {
                        Message message = new Message();
                        message.what = 25;
                        message.arg1 = linshi_page;
                        activityHandler.sendMessage(message);
                    }
                    break;
                // FUDU step for a newly shown page. A page without parts, or one that is not a
                // self page while what is not 1, is skipped by advancing linshi_page and retrying
                // case 6 after 1500 ms.
                case 8: //复读单独点
                    if (mDataList.get(page).getPartdata() == null || mDataList.get(page).getPartdata().getPic_part().size() == 0) {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                    } else {
                        if (what == 1 || "1".equals(mDataList.get(page).getIsSelf())) {
                            handler.sendEmptyMessage(5);
                        } else {
                            linshi_page++;
                            ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                            handler.sendEmptyMessageDelayed(6, 1500);
                        }
                    }
                    break;
                // 9 is the 8 s buffering timeout armed in BUFFERING; it shares the error path with
                // 11.
                case 9:
                case 11: //播放出错
                    songErrorHandle();
                    break;
                // Reached after a mode 2 gap: clears needPause and continues the track that
                // PLAYING paused.
                case 10://恢复播放
                    needPause = false;
                    StarrySky.with().restoreMusic();
                    break;
                // Clearing isnext keeps the resulting PAUSE event from starting a gap.
                case 12://暂停播放
                    StarrySky.with().pauseMusic();
                    isnext = false;
                    break;
            }
        }
    };

    //获取当前ImageView的bitmap用来点击打印
    public void getImaViewDayin(int currentPosition) {
        // Prints the visible page's current drawable; it does nothing when the holder is off
        // screen or the page image has not loaded (width 0).
        SuperViewHolder viewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (viewHolder != null) {
            if (mDataList.get(currentPosition).getWidth() == 0) {
                return;
            }
            ImageView imageView = viewHolder.getView(R.id.iv_content);
            DoPhotoPrintKt.doPhotoPrint(mContext, ACache.Utils.drawable2Bitmap(imageView.getDrawable()));
        }
    }

    /**
     * Called once from the constructor; it registers the player listener immediately, so the
     * activity handler must already be set.
     */
    private void init() {
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
        inflater = LayoutInflater.from(context);
        songListener();
    }

    //加载占位图
    private void initimg(RelativeLayout rl_util, RelativeLayout rl_util_fu, int position) {
        // Placeholder load for textbook pages: clears both overlay layers and records the
        // placeholder drawable's intrinsic size as the page size.
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        RequestListener<Drawable> glideListener1 = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                mDataList.get(position).setWidth(width);
                mDataList.get(position).setHeight(height);
                return false;
            }
        };
        RequestOptions options1 = new RequestOptions().timeout(8000).placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).fitCenter();
        GlideTry.glideDrawableTry(context, R.drawable.zanweitu_read, glideListener1, options1, imageView);
    }

    //加载页面图片
    private void initimg(String pic, RelativeLayout rl_util, RelativeLayout rl_util_fu, int position) {
        // Reports loading state to the activity with 28 and arg2 2; a failure later sends arg2 3,
        // and notifyallitem sends arg2 1.
        rl_util.removeAllViews();
        rl_util_fu.removeAllViews();
        //通知加载中状态
        Message message = new Message();
        message.what = 28;
        message.arg1 = position;
        message.arg2 = 2;
        activityHandler.sendMessage(message);
        // Read at bind time; failures for pages without content are ignored without an error flag
        // or dialog.
        boolean isLoadingNote = mDataList.get(position).getIsContent();
        RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Only a failure on the current page with content shows the retry dialog, and only
                // one at a time. Offline gets 26 instead of a dialog. Retry rebinds the item
                // through notifyItemChanged, which starts a fresh load. Returning false lets Glide
                // apply its own failure handling.
                if (!isLoadingNote) {
                    return false;
                }
                mDataList.get(position).setLoadError(true);
                if (position != page){
                    return false;
                }
                if (imgErrorDialog != null && imgErrorDialog.isShowing()) {
                    return false;
                }
                stopAnd();
                if (!Util.isConnect(mContext)) {
                    activityHandler.sendEmptyMessage(26);
                    return false;
                } else {
                    Message message = new Message();
                    message.what = 28;
                    message.arg1 = position;
                    message.arg2 = 3;
                    activityHandler.sendMessage(message);
                }
                Throwable error = new Throwable("图片加载失败  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + pic + " message:" + e.getMessage() + "  pos:" + position + "   page:" + page + "  bid:" + bid);
                CrashReport.postCatchedException(error);
                imgErrorDialog = createAlertDialog("图片加载失败，请重新加载");
                imgErrorDialog.setCancelable(false);
                imgErrorDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    if (Util.isConnect(mContext)) {
                        if (position == page) {
                            notifyItemChanged(position);
                        }
                    } else {
                        if (position == page) {
                            activityHandler.sendEmptyMessage(26);
                            stopAnd();
                        }
                    }
                    imgErrorDialog.dismiss();
                });
                imgErrorDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    activityHandler.sendEmptyMessage(18);
                    imgErrorDialog.dismiss();
                });
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Storing the size before building the list matters: setSongInfoList returns early
                // while the width is 0, and show_kuang divides by it. Only the current page builds
                // its list and draws boxes here.
                mDataList.get(position).setLoadError(false);
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                mDataList.get(position).setWidth(width);
                mDataList.get(position).setHeight(height);
                if (mDataList.get(position).getPartdata() != null){
                    if (position == page){
                        setSongInfoList(getDataList().get(position).getPartdata(), position);
                    }
                }
                return false;
            }
        };
        RequestOptions options = new RequestOptions().timeout(8000).placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true).fitCenter();
        GlideTry.glideDrawableTry(context, pic, glideListener, options, imageView);
    }

    /**
     * Showing restores load_note from last_show, so pages already displaying notes are not fetched
     * again and the others are; hiding marks every page unloaded. The current page is then redrawn
     * if it is visible and its image size is known.
     */
    public void setNoteShow(boolean show) {
        if (show) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(mDataList.get(i).isLast_show());
            }
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(false);
            }
        }
        SuperViewHolder viewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (viewHolder != null) {
            if (mDataList.get(page).getWidth() == 0) {
                return;
            }
            RelativeLayout rl_note = viewHolder.getView(R.id.rl_note);
            glideDianduNote(rl_note);
        }
    }

    /**
     * Notes load only when the diandu_shownode preference is on and what is 1, and at most once
     * per page while load_note is true. An empty pic_note is marked loaded so it is not retried.
     * Any other case clears the layer and both flags.
     */
    private void glideDianduNote(RelativeLayout rl_note) {
        boolean can_showNode = preferences.getBoolean("diandu_shownode", false);
        activityHandler.sendEmptyMessage(30);
        if (can_showNode && what == 1) {//添加批注照片
            if (!mDataList.get(page).isLoad_note()) {//该页未初始化批注
                rl_note.removeAllViews();
                RelativeLayout relativeLayout_note = (RelativeLayout) inflater.inflate(R.layout.item_diandu_note, null, false);//加载批注界面
                ImageView imageView_note = relativeLayout_note.findViewById(R.id.iv_content_note);
                rl_note.addView(relativeLayout_note);
                String pic_note = mDataList.get(page).getPic_note();
                if (StringUtils.isNotEmpty(pic_note)) {
                    handler.sendEmptyMessageDelayed(0, 2000);
                    int notePage = page;
                    RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                            mDataList.get(notePage).setLast_show(false);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                            imageView_note.setVisibility(View.VISIBLE);
                            rl_note.setVisibility(View.VISIBLE);
                            mDataList.get(notePage).setLoad_note(true);
                            mDataList.get(notePage).setLast_show(true);
                            return false;
                        }
                    };
                    RequestOptions options = new RequestOptions().timeout(8000).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true).fitCenter();
                    GlideTry.glideDrawableTry(mContext, pic_note, glideListener, options, imageView_note);
                } else {
                    mDataList.get(page).setLoad_note(true);
                    mDataList.get(page).setLoad_note(true);
                }
            }
        } else {//不展示批注
            rl_note.removeAllViews();
            rl_note.setVisibility(View.INVISIBLE);
            mDataList.get(page).setLoad_note(false);
            mDataList.get(page).setLast_show(false);
        }
    }

    //显示点读框
    private void show_kuang(List<NotePicContentBean.Data.Pic_part> list, List<NotePicContentBean.Data.Pic_part_video> list_video, int position, RelativeLayout rl_util, RelativeLayout rl_util_biao, RelativeLayout rl_note) {
        // Lays out one page's boxes: it fits the image to the screen width or to Operate's rect
        // height, converts each part's fractional position to pixels, and adds one child to
        // rl_util per part in part order. showFanYi depends on that order, because it finds a
        // sentence's box by child index.
        activityHandler.sendEmptyMessage(18);
        glideDianduNote(rl_note);
        rl_util.removeAllViews();
        rl_util_biao.removeAllViews();
        rl_util.setVisibility(View.VISIBLE);
        if (b) {
            rl_util_biao.setVisibility(View.VISIBLE);
        } else {
            rl_util_biao.setVisibility(View.INVISIBLE);
        }
        // Callers only reach here with a non-zero width, because the image height below divides by
        // it.
        int width = mDataList.get(position).getWidth();//图片原本大小
        int height = mDataList.get(position).getHeight();
        int screenWidth = DisplayUtil.getMobileWidth(context);//屏幕宽度
        int imageHeight = screenWidth * height / width;//图片高度
        if (what == 1) {
            Message msg = new Message();
            msg.what = 31;
            msg.arg1 = imageHeight;
            activityHandler.sendMessage(msg);
        }

        // Example: an image of 1000×1500 on a 1080 px screen gives 1620 px height. With rectHeight
        // 1400 it shrinks to 933×1400 (1000×1400/1500), and boxes are shifted right by
        // (1080−933)/2 = 73 px to follow the centred image.
        SuperViewHolder pageHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        ImageView pageImageView = imageView;
        if (pageHolder != null) pageImageView = pageHolder.getView(R.id.iv_content);
        RelativeLayout.LayoutParams re_layoutParams1_above = (RelativeLayout.LayoutParams) pageImageView.getLayoutParams();
        int rectHeight = operate.getRectHeight();
        int imageWidth;
        if (imageHeight > rectHeight) { //图片高度大于下方矩形的高度
            imageWidth = width * rectHeight / height;//矩形高度后图片宽度
            imageHeight = rectHeight;
        } else { //图片高度小于下方矩形的高度
            imageWidth = screenWidth;
        }
        re_layoutParams1_above.height = imageHeight;
        re_layoutParams1_above.width = imageWidth;
        pageImageView.setLayoutParams(re_layoutParams1_above); //图片实际显示大小，点读矩形大小也需要根据这个大小设置
        // Landscape images (height below width) get a container as tall as the rect; others get
        // the fitted image height.
        RelativeLayout.LayoutParams re_layoutParams1_rl = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
        re_layoutParams1_rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (imageHeight < imageWidth) {
            re_layoutParams1_rl.height = rectHeight;
        } else {
            re_layoutParams1_rl.height = imageHeight;
        }
        rl_temp.setLayoutParams(re_layoutParams1_rl);
        // Boxes are grown by 1 dp on every side so the border sits just outside the text the
        // fractions describe.
        int dp2pxOf1 = AppUtils.dp2px(1);
        //显示框架
        for (int i = 0; i < list.size(); i++) {
            NotePicContentBean.Data.Pic_part dt = list.get(i);
            //根据比例算出坐标
            int re_width = (int) (dt.getWidth() * imageWidth);//框宽度
            int re_height = (int) (dt.getHeight() * imageHeight);//框高度
            int re_left = (int) (dt.getLeft() * imageWidth);//左边坐标
            //图片比屏幕窄时居中显示,左边距需要加上一侧的留白
            if (screenWidth > imageWidth) {
                re_left += (screenWidth - imageWidth) / 2;
            }
            int re_top = (int) (dt.getTop() * imageHeight);//上边坐标
            int re_left_boder = re_left - dp2pxOf1;//框的边距比文字大,边距需要再减打框的宽度,使得框的左边跟文字对齐
            int re_top_boder = re_top - dp2pxOf1;//框的边距比文字大,边距需要再减打框的宽度,使得框的上边跟文字对齐
            int re_width_boder = re_width + 2 * dp2pxOf1;//框的宽度需要再加上左右的宽度
            int re_height_boder = re_height + 2 * dp2pxOf1;//框的同上

            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
            RelativeLayout.LayoutParams re_layoutParams1;
            mTextView mtv_kuang;
            // Type 4 parts with a color become a rounded, wrap-content button with text and an
            // optional icon. Its width is estimated as text width plus 36 dp plus 6 px, and it is
            // pulled left when it would pass the image's right edge; for example, left 800 with
            // width 330 on a 933 px image moves it to 603.
            if (dt.getSpoken_type() == 4 && StringUtils.isNotEmpty(dt.getColor())) {//带颜色的按钮样式
                mtv_kuang = relativeLayout.findViewById(R.id.mtv_kuang);
                re_layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mtv_kuang.setMyBackgroundDrawable(dt.getColor(), 50, 0, "");
                mtv_kuang.setPadding(AppUtils.dp2px(8), AppUtils.dp2px(4), AppUtils.dp2px(8), AppUtils.dp2px(4));
                mtv_kuang.setText(list.get(i).getTitle());
                mtv_kuang.setTextColor(context.getResources().getColor(R.color.white));
                if (StringUtils.isNotEmpty(dt.getIcon()))
                    GlideDrawable(mtv_kuang, dt.getIcon());
                mtv_kuang.setSingleLine(true);
                int w = (int) mtv_kuang.getPaint().measureText(mtv_kuang.getText().toString()) + AppUtils.dp2px(36) + 6;
                if (re_left_boder + w > imageWidth) {//向左移动位置
                    re_left_boder = imageWidth - w;
                }
            } else {
                mtv_kuang = relativeLayout.findViewById(R.id.mtv_kuang);
                re_layoutParams1 = new RelativeLayout.LayoutParams(re_width_boder, re_height_boder);
                textViewArrayList.add(mtv_kuang);
            }

            mtv_kuang.setType(dt.getSpoken_type());
            mtv_kuang.setImg_url(dt.getImg());
            mtv_kuang.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams re_layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams re_layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams re_layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The three translation views get left margins of the full, half and quarter box
            // offset, so they wrap to different widths; showFanYi measures them to choose where
            // the translation fits.
            TextView tv_fanyi1 = relativeLayout.findViewById(R.id.tv_fanyi);//小
            TextView tv_fanyi2 = relativeLayout.findViewById(R.id.tv_fanyi1);//稍大
            TextView tv_fanyi3 = relativeLayout.findViewById(R.id.tv_fanyi2);//最大

            mtv_kuang.setAudio_url(dt.getAudiooss());// 设置音频地址 网址
            mtv_kuang.setL(re_left_boder);
            mtv_kuang.setT(re_top_boder);
            mtv_kuang.setAudio_fanyi(dt.getChinese());
            mtv_kuang.setAudio_Ab_id(dt.getSong_id());
            if (dt.getSpoken_type() != 4 || !StringUtils.isNotEmpty(dt.getColor())) {
                // A plain box is drawn yellow only while a FUDU A point is pending on this page:
                // chose and not first, the same page as begin_page, and the same song id as begin.
                if (first || begin != Integer.parseInt(mtv_kuang.getAudio_Ab_id()) || !chose || position != begin_page) {
                    mtv_kuang.setBackgroundResource(drawable_show_or_no);
                } else {// 选中的框为黄色
                    mtv_kuang.setBackgroundResource(drawable_dian_huang);
                }
            }
            tv_fanyi1.setText(dt.getChinese());
            tv_fanyi2.setText(dt.getChinese());
            tv_fanyi3.setText(dt.getChinese());
            re_layoutParams1.setMargins(re_left_boder, re_top_boder, 0, 0);
            re_layoutParams2.setMargins(re_left_boder, 0, 0, 0);
            re_layoutParams3.setMargins(re_left_boder / 2, 0, 0, 0);
            re_layoutParams4.setMargins(re_left_boder / 4, 0, 0, 0);
            mtv_kuang.setLayoutParams(re_layoutParams1);
            tv_fanyi1.setLayoutParams(re_layoutParams2);
            tv_fanyi2.setLayoutParams(re_layoutParams3);
            tv_fanyi3.setLayoutParams(re_layoutParams4);
            // Brought to the front so the box stays above the other layers inside the container.
            rl_util.addView(relativeLayout);
            // 置于顶层不让遮盖层遮挡
            relativeLayout.bringToFront();

            //添加编号
            RelativeLayout.LayoutParams re_layoutParams_biao = new RelativeLayout.LayoutParams(imageWidth / 28, imageWidth / 28);
            // The number badge is a square of one 28th of the image width, offset 15 px up and
            // left from the box corner.
            TextView view_biao = (TextView) inflater.inflate(R.layout.biaohao, null);
            view_biao.setText(dt.getPage_id());
            re_left_boder -= 15;
            re_top_boder -= 15;
            re_layoutParams_biao.setMargins(re_left_boder, re_top_boder, 0, 0);
            view_biao.setLayoutParams(re_layoutParams_biao);
            rl_util_biao.addView(view_biao);

            mTextView finalMtv_kuang = mtv_kuang;
            // In FUDU mode the first tap records the A point and the second records the B point,
            // then orders them. For example, tapping id 5 and then id 2 on the same page becomes
            // begin 2 and end 5; tapping page 4 and then page 2 swaps the pages as well.
            mtv_kuang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if ("".equals(mDataList.get(position).getPic())) {
                        return;
                    }
                    if (last) {//防止滑动
                        return;
                    }

                    if (Reading2ContentActivity.FUDU) {
                        if (chose) {         //判断点击模式
                            if (first) { //判断点击的是第一次还是第二次点
                                activityHandler.sendEmptyMessage(10);
                                //判断框的状态,每次点击框框,都给框框一个ab点的标记,再点的时候就比较ab两个点,如果a点大,互换
                                if (finalMtv_kuang.getType() != 4) {
                                    finalMtv_kuang.setBackgroundResource(drawable_dian_huang);
                                } else {
                                    finalMtv_kuang.setMyBackgroundDrawable("#FFD43F", 50, 0, "");
                                }
                                // linshi_page starts at the A page so that playback begins there.
                                begin = Integer.parseInt(finalMtv_kuang.getAudio_Ab_id());
                                first = false;
                                begin_page = position;
                                linshi_page = begin_page;
                            } else {//比较ab点,a点大互换
                                last = true;// 第一次进来标记为第二次点中
                                // 点中框变为黄色
                                if (finalMtv_kuang.getType() != 4) {
                                    finalMtv_kuang.setBackgroundResource(drawable_dian_huang);
                                }
                                Message msg = new Message();
                                msg.what = 2;// 1.2秒后将框状态变为全部可以点
                                msg.obj = finalMtv_kuang;
                                // 恢复状态
                                first = true;
                                //全局end值，判断begin大小
                                end_page = position;
                                end = Integer.parseInt(finalMtv_kuang.getAudio_Ab_id());
                                //判断互换
                                if (begin_page > end_page || ((begin > end) && begin_page == end_page)) {
                                    end_page = begin_page;
                                    begin_page = position;
                                    linshi_page = begin_page;
                                    int temp = begin;
                                    begin = end;
                                    end = temp;
                                }
                                // Order matters: case 2 redraws the page at 1200 ms, and case 6
                                // starts the range at 1300 ms, after the redraw.
                                activityHandler.sendEmptyMessage(6);
                                activityHandler.sendEmptyMessageDelayed(7, 1200);
                                handler.sendMessageDelayed(msg, 1200);
                                handler.sendEmptyMessageDelayed(6, 1300);
                            }
                        }
                    } else if (Reading2ContentActivity.DIANDU) { // 点读
                        //如果正在播放,且再次点击上次播放音频,停止播放
                        if (StarrySky.with().isPlaying() && textView2 == finalMtv_kuang) {
                            // Any other track is stopped before the tapped box's sentence plays by
                            // its song id; failures go to message 11.
                            StarrySky.with().stopMusic();
                        } else {//否则播放点击音频
                            StarrySky.with().stopMusic();
                            try {
                                StarrySky.with().playMusicById(finalMtv_kuang.getAudio_Ab_id());
                            } catch (Exception e) {
                                handler.sendEmptyMessage(11);
                                e.printStackTrace();
                            }
                        }
                        textView2 = finalMtv_kuang;
                    } else if (Reading2ContentActivity.LIANDU) {
                        shwoDialog();
                    }
                }
                private void shwoDialog() {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - oldTime > 500) {
                        oldTime = currentTime;
                    } else {
                        return;
                    }
                    activityHandler.sendEmptyMessage(29);
                }
            });
        }
        // Video buttons are drawn only outside FUDU mode and only for entries with a color. Their
        // left position is shifted by the same centring offset that the part boxes get.
        if (!Reading2ContentActivity.FUDU) {//复读不展示视频点读
            for (int i = 0; i < list_video.size(); i++) {
                NotePicContentBean.Data.Pic_part_video dt = list_video.get(i);
                String color = dt.getColor();
                if (StringUtils.isNotEmpty(color)) {

                    int re_left = (int) (dt.getLeft() * imageWidth);//左边坐标
                    if (screenWidth > imageWidth) {
                        re_left += (screenWidth - imageWidth) / 2;
                    }
                    int re_top = (int) (dt.getTop() * imageHeight);//上边坐标

                    RelativeLayout.LayoutParams re_layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                    mTextView mtv_kuang = relativeLayout.findViewById(R.id.mtv_kuang);

                    mtv_kuang.setL(re_left);
                    mtv_kuang.setT(re_top);
                    mtv_kuang.setVideo_id(dt.getVideoid());

                    mtv_kuang.setMyBackgroundDrawable(color, 50, 0, "");
                    mtv_kuang.setPadding(AppUtils.dp2px(8), AppUtils.dp2px(4), AppUtils.dp2px(8), AppUtils.dp2px(4));
                    mtv_kuang.setText(list_video.get(i).getTitle());
                    mtv_kuang.setTextColor(context.getResources().getColor(R.color.white));
                    if (StringUtils.isNotEmpty(dt.getIcon())) GlideDrawable(mtv_kuang, dt.getIcon());

                    re_layoutParams1.setMargins(re_left, re_top, 0, 0);
                    mtv_kuang.setLayoutParams(re_layoutParams1);
                    // In LIANDU mode the tap only sends 29; otherwise playback stops and
                    // ReadingVideoActivity opens with the part's video id.
                    mtv_kuang.setOnClickListener(view -> {
                        toVideoActivity = true;
                        if (SystemUtil.isFastClick()) {
                            if (Reading2ContentActivity.LIANDU) {
                                activityHandler.sendEmptyMessage(29);
                            } else {
                                stopAnd();
                                upload_usedata = false;
                                Intent intent = new Intent(mContext, ReadingVideoActivity.class);
                                intent.putExtra("video_id", mtv_kuang.getVideo_id());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    rl_util.addView(relativeLayout);

                    // 置于顶层不让遮盖层遮挡
                    relativeLayout.bringToFront();
                }
            }
        }
        // 从后台切换至前台在这里调用
        if (appisenterbackground) {
            // After a background list build, the flag is consumed and case 3 rebuilds the FUDU
            // sub-list; otherwise drawing the boxes is what starts LIANDU or FUDU playback through
            // hasSongData.
            appisenterbackground = false;
            handler.sendEmptyMessage(3);
            if (StarrySky.with().isPlaying()) {
                activityHandler.sendEmptyMessage(22);
            }
        } else {
            activityHandler.sendEmptyMessage(18);
            hasSongData();
        }
    }
    //加载图标
    private void GlideDrawable(mTextView mtv_kuang, String icon) {
        // Loads an icon as a 16 dp left compound drawable with 4 dp padding; the listener returns
        // false so Glide continues its normal handling.
        RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        CustomTarget customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0,0,AppUtils.dp2px(16),AppUtils.dp2px(16));
                mtv_kuang.setCompoundDrawables(resource,null,null,null);
                mtv_kuang.setCompoundDrawablePadding(AppUtils.dp2px(4));
                mtv_kuang.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };
        GlideTry.glideDrawableTry(mContext,icon,glideListener,customTarget);
    }

    /**
     * Counts a finished translation (original and translation together count as one repetition).
     * Example with sw_readnumber 3: read_time 1→2 returns false, 2→3 returns false, and at 3 it
     * resets to 1 and returns true. needPause is always set so the next start pauses for a gap.
     */
    public boolean PlayMode_ONE() {
        StarrySky.with().setRepeatMode(200, false);
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            read_time = 1;
            needPause = true;
            return true;
        } else {
            read_time++;
        }
        needPause = true;
        return false;
    }

    /**
     * Same counting as PlayMode_ONE, but used after an original without a translation; it turns
     * player repeat on while more repetitions remain and off when the target is reached.
     */
    public boolean PlayMode_TWO() {
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            read_time = 1;
            StarrySky.with().setRepeatMode(200, false);
            needPause = true;
            return true;
        } else {
            read_time++;
            StarrySky.with().setRepeatMode(200, true);
        }
        needPause = true;
        return false;
    }


    /**
     * Clears the highlighted box and its translation, stops audio, notifies the activity with 23
     * and 15, and makes the next BUFFERING skip its timeout.
     */
    private void stopAnd() {//停止播放
        if (tv_fanyi != null && tv_fanyi.getVisibility() == View.VISIBLE) {
            if (tv_kuang.getType() != 4) tv_kuang.setBackgroundResource(drawable_show_or_no);
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        lianduOnlyPage = false;
        StarrySky.with().stopMusic();
        activityHandler.sendEmptyMessage(23);
        activityHandler.sendEmptyMessage(15);
        isFinishBuffing = true;
    }

    //设置点读框样式
    private void KuangXianShi() {
        // open comes from switch_show (default false) when what is 1, and otherwise from
        // switch_show_zizhi (default true). FUDU always uses the visible style when b is true.
        // drawable_dian_huang changes only when b is true and otherwise keeps its last value.
        boolean open = false;
        if (what == 1) {
            open = preferences.getBoolean("switch_show", false);
        } else {
            open = preferences.getBoolean("switch_show_zizhi", true);
        }
        if (open || Reading2ContentActivity.FUDU) {
            if (b) {
                drawable_dian = R.drawable.mtextview_press_show;
                drawable_show_or_no = R.drawable.mtextview;
                drawable_dian_huang = R.drawable.mtextview_press_huang;
            } else {
                if (open) {
                    drawable_dian = R.drawable.mtextview_press_show;
                    drawable_show_or_no = R.drawable.mtextview;
                } else {
                    drawable_dian = R.drawable.mtextview_press;
                    drawable_show_or_no = R.drawable.mtextview_yincang;
                }
            }
        } else {
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextview_yincang;
        }
    }

    /**
     * Resets every collected box to the normal style, clears the list and cancels the timer;
     * notifyallitem calls it before show_kuang collects the boxes again.
     */
    public void clearFlickerThree() {
        for (int i = 0; i < textViewArrayList.size(); i++) {
            TextView textView = textViewArrayList.get(i);
            textView.setBackgroundResource(drawable_show_or_no);
        }
        textViewArrayList.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 0;
    }
    //点读文字闪动
    private void flickerThree() {
        // Runs at most once while alreadyFlicker is true. Ticks every 450 ms on the UI thread:
        // count 1, 3 and 5 show the boxes, 2 and 4 hide them, and at 6 they get the normal style
        // and the timer stops. The context must be an Activity for the runOnUiThread cast.
        if (alreadyFlicker) return;
        alreadyFlicker = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                ((Activity) context).runOnUiThread(() -> {
                    count++;
                    if (count >= 6) {//闪6次后自动停止
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            TextView textView = textViewArrayList.get(i);
                            textView.setBackgroundResource(drawable_show_or_no);
                        }
                        timer.cancel();
                    } else {
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            if (count % 2 == 1) {
                                textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview);
                            } else {
                                textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview_yincang);
                            }
                        }
                    }
                });

            }
        }, 0, 450);
    }

    //补充播放列表信息,有可能会跨页
    private void fudu_show(int begin, int end) {
        // Builds the FUDU sub-list: selected originals first, then their translations, so the half
        // split still pairs them. Example: 6 parts (12 entries) with begin 1 and end 3 on one page
        // gives originals 1,2,3 and translations 7,8,9.
        list_ok.clear();
        if (begin_page == end_page) {
            //当只选择一页时
            for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
            for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                }
            }
        } else {//多页循环播放时,判断当前页的开头或结尾
            // Across pages, the begin page keeps ids from begin on, the end page keeps ids up to
            // end, and middle pages keep all ids.
            if (page == begin_page) {
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                    }
                }
            } else if (page == end_page) {
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                    }
                }
            } else {
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    list_ok.add(getSongInfoList().get(i));
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                }
            }
        }
        // An empty selection leaves the player's list unchanged.
        if (list_ok.size() != 0) {
            StarrySky.with().updatePlayList(list_ok);
        }
    }

    //播放复读音频
    private void playFudu() {
        // Always starts the sub-list from its first entry.
        if (list_ok.size() != 0) {
            try {
                StarrySky.with().playMusic(list_ok, 0);
            } catch (Exception e) {
                handler.sendEmptyMessage(11);
                e.printStackTrace();
            }
        }
    }

    //当前音频播放完成,决定下一步播放
    private void dealSongPlay() {
        // Runs when a track finishes. Example with 4 parts (8 entries): original 1 is followed by
        // translation 5 if it has a URL and read_fanyi is on; after translation 5 comes original 1
        // again, or original 2 once the count is reached.
        if (!isFanyi()) {
            if (StringUtils.isNotEmpty(getSongInfoList().get(getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()).getSongUrl())
                    && preferences.getBoolean("read_fanyi", false)) {//有翻译音频且开启读翻译
                // No gap between an original and its translation, and isSeeking keeps that start
                // from sending 22.
                needPause = false;
                isSeeking = true;
                if (Reading2ContentActivity.FUDU) {
                    StarrySky.with().playMusic(getSongInfoList(), getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex());
                } else {
                    StarrySky.with().playMusicById(String.valueOf(getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()));
                }
            } else if (Reading2ContentActivity.DIANDU) {
                if (PlayMode_TWO()) {
                    activityHandler.sendEmptyMessage(23);
                } else {
                    StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                }
            } else if (Reading2ContentActivity.FUDU) { //复读
                // When the count is reached on the last original of the list (index size/2−1), the
                // page or range step runs; otherwise it skips to the next entry, and the SWITCH
                // event then inserts a gap.
                if (PlayMode_TWO()) { //播放完成标记
                    if (StarrySky.with().getNowPlayingIndex() == getSongInfoList().size() / 2 - 1) {//此页最后一首
                        dealSongPlayFuDu();
                    } else {//未播放到此页最后一首
                        StarrySky.with().skipToNext();
                    }
                } else {
                    StarrySky.with().playMusic(getSongInfoList(), StarrySky.with().getNowPlayingIndex());
                }
            } else if (Reading2ContentActivity.LIANDU) {
                if (PlayMode_TWO()) { //播放完成标记
                    if (StarrySky.with().getNowPlayingIndex() == getSongInfoList().size() / 2 - 1) {//此页最后一首
                        dealSongPlayLianDu();
                    } else {//未播放到此页最后一首
                        StarrySky.with().skipToNext();
                    }
                } else {
                    StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                }
            }
        } else {//翻译播放
            // For a translation, the paired original sits at index minus half the list size.
            if (Reading2ContentActivity.DIANDU) {
                if (PlayMode_ONE()) {
                    activityHandler.sendEmptyMessage(23);
                } else {
                    StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2));
                }
            } else if (Reading2ContentActivity.FUDU) { //复读
                if (PlayMode_ONE()) { //播放完成标记
                    // The last translation of the list is also the last entry, so skipToNext being
                    // disabled marks the end of the page or range.
                    if (!StarrySky.with().isSkipToNextEnabled()) {//是最后一首，切换页
                        dealSongPlayFuDu();
                    } else {//播放下一句原声
                        int index = StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2 + 1;
                        StarrySky.with().playMusic(getSongInfoList(), index);
                    }
                } else {//回到本句原声重读
                    int index = StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2;
                    StarrySky.with().playMusic(getSongInfoList(), index);
                }
            } else if (Reading2ContentActivity.LIANDU) {
                if (PlayMode_ONE()) { //播放完成标记
                    if (!StarrySky.with().isSkipToNextEnabled()) {
                        dealSongPlayLianDu();
                    } else {
                        String index = String.valueOf(StarrySky.with().getNowPlayingIndex() + 1 - getSongInfoList().size() / 2);
                        StarrySky.with().playMusicById(index);
                    }
                } else {
                    StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() - getSongInfoList().size() / 2));
                }
            }
        }
    }

    /**
     * Moves LIANDU to the next page after a mode 1 gap, or stops with a toast on the last page.
     */
    private void dealSongPlayLianDu() {
        needPause = false;
        if (page < mDataList.size() - 1) {
            activityHandler.sendEmptyMessage(23);
            mode = 1;
            startAudioList();
        } else {
            stopAnd();
            ToastUtil.show_center(context, "本书已经读完啦~");
        }
    }

    /**
     * Advances through the range and wraps from end_page back to begin_page, so FUDU loops until
     * stopped; mode 0 makes the gap end in case 6.
     */
    private void dealSongPlayFuDu() {
        if (page != end_page) {
            linshi_page++;
        } else {
            linshi_page = begin_page;
        }
        activityHandler.sendEmptyMessage(23);
        mode = 0;
        startAudioList();
    }

    /**
     * The dialog is already showing when returned; callers attach button listeners afterwards.
     */
    private AlertDialog createAlertDialog(String s) {
        return new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, s)
                .show();
    }

    //音频监听
    private void songListener() {
        // Repeat mode is reset before registering, and the listener is registered under the tag
        // "reading_diandubook".
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().addPlayerEventListener((PlaybackStage playbackstage) -> {
            switch (playbackstage.getStage()) {
                case "IDLE"://闲置
                    activityHandler.sendEmptyMessage(20);
                    // A stop resets the repeat counter and clears pending resume and timeout
                    // messages; an idle state without a stop is a finished track, which
                    // dealSongPlay handles.
                    if (playbackstage.isStop()) {//播放退出模式
                        activityHandler.sendEmptyMessage(23);
                        needPause = false;
                        handler.removeMessages(10);
                        read_time = 1;
                        handler.removeMessages(9);
                        activityHandler.sendEmptyMessage(18);
                    } else { //单页播放完成时,先将标记判断自己播放条件
                        dealSongPlay();
                    }
                    break;
                case "BUFFERING"://音频缓冲
                    //防止缓冲太久,弹框提示
                    handler.removeMessages(9);
                    // Each buffering clears the old timeout, sends 19 after 2 s, and arms an 8 s
                    // timeout (case 9) unless stopAnd asked to skip it once. It also reapplies the
                    // speed from x_yusu.
                    activityHandler.sendEmptyMessageDelayed(19, 2000);
                    if (getSongInfoList() != null && getSongInfoList().size() != 0) {
                        if (isFinishBuffing) {
                            isFinishBuffing = false;
                        } else {
                            handler.sendEmptyMessageDelayed(9, 8000);
                        }
                    }
                    float playspeed = preferences.getFloat("x_yusu",1.0f);
                    StarrySky.with().onDerailleur(false,playspeed);
                    //存歌曲进度
                    if(Reading2ContentActivity.LIANDU){
                        // In LIANDU mode the playing song id is passed to SharepUtils with
                        // "liandusongid".
                        SharepUtils.setString_info(mContext,StarrySky.with().getNowPlayingSongId(),"liandusongid");
                    }

                    break;
                case "PLAYING"://播放
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessage(18);
                    // A start that needs a gap is paused at once, and isnext lets the PAUSE event
                    // start the gap. Otherwise 22 is sent unless a translation switch is in
                    // progress; in FUDU mode it is sent only for originals.
                    if (needPause) {
                        //需要暂停时,开始播放后立即暂停,暂停后进入间隔
                        isnext = true;
                        StarrySky.with().pauseMusic();
                    } else if (!isSeeking) {
                        if (!Reading2ContentActivity.FUDU) {
                            activityHandler.sendEmptyMessage(22);
                        } else if (!isFanyi()) {//不是翻译音频
                            activityHandler.sendEmptyMessage(22);
                        }
                    }
                    isSeeking = false;

                    break;
                // Moving to another original arms needPause, so the new track is paused when it
                // starts and the gap plays first.
                case "SWITCH"://切换
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = true;
                    }
                    break;
                case "ERROR":
                    songErrorHandle();
                    break;
                // Only a pause caused by needPause starts the mode 2 gap, which ends in case 10
                // and resumes the track.
                case "PAUSE":
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        if (isnext) {
                            mode = 2;
                            startAudioList();
                        }
                    }

                    break;
            }
        }, "reading_diandubook");
    }

    //查询当前是否在播放翻译
    private boolean isFanyi() {
        // True only when the playing entry has an is_fanyi header of "1"; with nothing playing or
        // no header it is false.
        SongInfo songinfo = StarrySky.with().getNowPlayingSongInfo();
        if (songinfo != null) {
            HashMap<String, String> headData = songinfo.getHeadData();
            if (headData != null && headData.containsKey("is_fanyi")) {
                return "1".equals(headData.get("is_fanyi"));
            }
        }
        return false;
    }

    /**
     * Undoes what showFanYi drew: the box highlight, the explanation image and the overlay layer.
     */
    public void diss() { //主要是消除翻译框
        if (tv_kuang != null) {
            if (tv_kuang.getType() != 4) tv_kuang.setBackgroundResource(drawable_show_or_no);
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        if (iv_imgjiangjie != null)
            iv_imgjiangjie.setVisibility(View.GONE);
        if(cardview_imgjiangjie!=null)
            cardview_imgjiangjie.setVisibility(View.GONE);
        if (fanyi_util != null) fanyi_util.removeAllViews();
    }

    private ImageView iv_imgjiangjie;
    private MaterialCardView cardview_imgjiangjie;
    private RelativeLayout fanyi_util;

    //显示当前翻译框
    public void showFanYi(SongInfo item) {
        // Highlights the box for a sentence and places its translation. FUDU looks up the view at
        // linshi_page, the other modes at page. Because show_kuang adds one child per part in
        // order, song id s maps to child s; translation ids start at the page's part count, also
        // when the play list is a FUDU sub-list, so with 4 parts translation id 6 becomes original
        // 2, which is child 2.
        if (item != null) {
            View childView = null;
            if (Reading2ContentActivity.FUDU) {
                childView = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(linshi_page);
            }
            if (Reading2ContentActivity.LIANDU || Reading2ContentActivity.DIANDU) {
                childView = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(page);
            }
            if (childView == null)
                return;
            RelativeLayout rl_util = childView.findViewById(R.id.rl_util);
            fanyi_util = childView.findViewById(R.id.rl_util_fanyi);
            int count = rl_util.getChildCount();
            // Song ids here must be numeric, as setSongInfoList creates them.
            int song_id = Integer.parseInt(item.getSongId());
            if (isFanyi()) {//翻译音频换算成对应原声的序号
                song_id = song_id - list_kuang.size();
            }
            int xiabiao;
            xiabiao = song_id + 1;
            // Ids beyond the drawn box count, for example before the page is drawn, are ignored.
            if (xiabiao > count) {
                return;
            }
            RelativeLayout item_rl = (RelativeLayout) rl_util.getChildAt(xiabiao - 1);
            tv_kuang = item_rl.findViewById(R.id.mtv_kuang);
            tv_fanyi = item_rl.findViewById(R.id.tv_fanyi);
            TextView tv_fanyi1 = item_rl.findViewById(R.id.tv_fanyi1);
            TextView tv_fanyi2 = item_rl.findViewById(R.id.tv_fanyi2);

            RelativeLayout re_fanyi = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
            mTextView mtv_kuang_fanyi = re_fanyi.findViewById(R.id.mtv_kuang);
            TextView tv_fanyi_fanyi = re_fanyi.findViewById(R.id.tv_fanyi);

            RelativeLayout re_kuang = (RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
            TextView tv_kuang_layer = re_kuang.findViewById(R.id.mtv_kuang);
            RelativeLayout.LayoutParams re_layoutParams1;

            int dt = 0;
            int set_left = 0;
            int set_top = 0;
            // Type 4 boxes get an overlay 6 px larger on each side with a 6 px stroke in the box's
            // color, and dt carries that 6 px into the translation offsets.
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_dian);
                tv_kuang_layer.setBackgroundResource(R.drawable.mtextview_press);
                re_layoutParams1 = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
                re_layoutParams1.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
            } else {
                tv_kuang_layer.setBackgroundResource(R.drawable.mtextview_press2);
                GradientDrawable itemkuangdrawable = (GradientDrawable) tv_kuang_layer.getBackground();
                itemkuangdrawable.setStroke(6, tv_kuang.getkuang_color());//为内层文字外边界配置相同大小描边,为了与框对齐
                re_layoutParams1 = new RelativeLayout.LayoutParams(tv_kuang.getWidth() + 12, tv_kuang.getHeight() + 12);
                set_left = tv_kuang.getL() - 6;
                set_top = tv_kuang.getT() - 6;
                dt = 6;
                re_layoutParams1.setMargins(set_left, set_top, 0, 0);
            }

            tv_kuang_layer.setLayoutParams(re_layoutParams1);

            String audio_fanyi = tv_kuang.getAudio_fanyi();
            fanyi_util.addView(re_kuang);// 最下层加入框内图层，用来展示框框
            if (audio_fanyi != null && !"".equals(audio_fanyi)) {
                tv_fanyi_fanyi.setText(audio_fanyi);
                RelativeLayout.LayoutParams re_layoutParams1_fanyi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The translation goes above the box first. If that is negative it goes below, and
                // if it then passes the page's stored height, narrower left margins are tried (L,
                // L/2, L/4) using the heights of the three translation views. As a last resort it
                // uses margin L or 0 with 12 sp text.
                int fanyiTop = tv_kuang.getT() - tv_fanyi.getHeight() - dt;
                if (fanyiTop < 0) {
                    fanyiTop = tv_kuang.getT() + tv_kuang.getHeight() + dt;
                    if (fanyiTop + tv_fanyi.getHeight() > mDataList.get(page).getHeight()) {
                        if (fanyiTop + tv_fanyi1.getHeight() > mDataList.get(page).getHeight()) {
                            if (fanyiTop + tv_fanyi2.getHeight() > mDataList.get(page).getHeight()) {
                                if (tv_fanyi2.getWidth() == tv_fanyi.getWidth()
                                        || tv_fanyi1.getWidth() == tv_fanyi.getWidth()) {
                                    re_layoutParams1_fanyi.setMargins(tv_kuang.getL(), fanyiTop, 0, 0);
                                } else {
                                    re_layoutParams1_fanyi.setMargins(0, fanyiTop, 0, 0);
                                }
                                tv_fanyi_fanyi.setTextSize(12);
                            } else {
                                re_layoutParams1_fanyi.setMargins(tv_kuang.getL() / 4, fanyiTop, 0, 0);
                            }
                        } else {
                            re_layoutParams1_fanyi.setMargins(tv_kuang.getL() / 2, fanyiTop, 0, 0);
                        }
                    } else {
                        re_layoutParams1_fanyi.setMargins(tv_kuang.getL(), fanyiTop, 0, 0);
                    }
                } else {
                    // 上
                    re_layoutParams1_fanyi.setMargins(tv_kuang.getL(), fanyiTop, 0, 0);
                }
                mtv_kuang_fanyi.setVisibility(View.GONE);
                tv_fanyi_fanyi.setVisibility(View.VISIBLE);
                re_fanyi.setLayoutParams(re_layoutParams1_fanyi);
                fanyi_util.addView(re_fanyi);
            } else {
                tv_fanyi_fanyi.setVisibility(View.INVISIBLE);
            }
            iv_imgjiangjie = childView.findViewById(R.id.iv_imgjiangjie);
            cardview_imgjiangjie = childView.findViewById(R.id.cardview_imgjiangjie);
            String img_url = tv_kuang.getImg_url();
            // Boxes of type 4 and boxes without an explanation image end here with the image
            // hidden.
            if (!StringUtils.isNotEmpty(img_url) || tv_kuang.getType() == 4) {
                iv_imgjiangjie.setVisibility(View.GONE);
                cardview_imgjiangjie.setVisibility(View.GONE);
                return;
            }
            RequestListener<Bitmap> glideListener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            int finalDt = dt;
            CustomTarget<Bitmap> glideSimpleTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, final Transition<? super Bitmap> transition) {
                    //画图形的背景改为透明,图片展示
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                    tv_kuang_layer.setBackgroundResource(drawable_show_or_no);

                    int imageheight = resource.getHeight(); // 使用图片原宽高
                    int imageWidth = resource.getWidth(); // 使用图片原宽高
                    // Scales the explanation image to the box width keeping its aspect ratio; for
                    // example, a 300 px box and a 600×400 image give a height of 200.
                    int set_height = tv_kuang.getWidth() * imageheight / imageWidth;

                    int overflow = 0;
                    RelativeLayout.LayoutParams re_layoutParams_rl_iv_imgjiangjie = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), set_height);

                    // 图片超出页面底部时上移,显示完整图片
                    if (tv_kuang.getT() + set_height > mDataList.get(page).getHeight()) {
                        // An image that would pass the page's stored height is moved up by the
                        // overflow so all of it is shown.
                        overflow = (tv_kuang.getT() + set_height) - mDataList.get(page).getHeight();
                        int new_top = tv_kuang.getT() - overflow;
                        re_layoutParams_rl_iv_imgjiangjie.setMargins(tv_kuang.getL(), new_top, 0, 0);
                    } else {
                        re_layoutParams_rl_iv_imgjiangjie.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                    }
                    cardview_imgjiangjie.setLayoutParams(re_layoutParams_rl_iv_imgjiangjie);
                    iv_imgjiangjie.setImageBitmap(resource);
                    // 判断翻译框是否为显示状态
                    if (tv_fanyi_fanyi.getVisibility() == View.VISIBLE && fanyi_util != null) {
                        // The translation is placed again against the moved image: below the image
                        // if there is no room above and the visible image is taller than the box,
                        // otherwise moved up by the overflow, or left as it was when there is no
                        // overflow.
                        int fanyiTop = tv_kuang.getT() - tv_fanyi.getHeight() - finalDt - overflow;
                        if (fanyiTop < 0) {

                            if (set_height - overflow > tv_kuang.getHeight()) {
                                fanyiTop = tv_kuang.getT() + finalDt + set_height - overflow;
                            } else {
                                return;
                            }

                            // 翻译移到图片下方
                            fanyi_util.removeAllViews();
                            RelativeLayout.LayoutParams re_layoutParams1_fanyi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (fanyiTop + tv_fanyi.getHeight() > mDataList.get(page).getHeight()) {
                                if (fanyiTop + tv_fanyi1.getHeight() > mDataList.get(page).getHeight()) {
                                    if (fanyiTop + tv_fanyi2.getHeight() > mDataList.get(page).getHeight()) {
                                        if (tv_fanyi2.getWidth() == tv_fanyi.getWidth()
                                                || tv_fanyi1.getWidth() == tv_fanyi.getWidth()) {
                                            re_layoutParams1_fanyi.setMargins(tv_kuang.getL(), fanyiTop, 0, 0);
                                        } else {
                                            re_layoutParams1_fanyi.setMargins(0, fanyiTop, 0, 0);
                                        }
                                        tv_fanyi_fanyi.setTextSize(12);
                                    } else {
                                        re_layoutParams1_fanyi.setMargins(tv_kuang.getL() / 4, fanyiTop, 0, 0);
                                    }
                                } else {
                                    re_layoutParams1_fanyi.setMargins(tv_kuang.getL() / 2, fanyiTop, 0, 0);
                                }
                            } else {
                                re_layoutParams1_fanyi.setMargins(tv_kuang.getL(), fanyiTop, 0, 0);
                            }
                            re_fanyi.setLayoutParams(re_layoutParams1_fanyi);
                            fanyi_util.addView(re_fanyi);

                        } else {
                            if (overflow == 0) {
                                return;// 解释在上面与原先一样不需要动
                            }
                            // 图片上移,翻译跟着上移
                            fanyi_util.removeAllViews();
                            RelativeLayout.LayoutParams re_layoutParams1_fanyi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // 上
                            re_layoutParams1_fanyi.setMargins(tv_kuang.getL(), fanyiTop, 0, 0);
                            re_fanyi.setLayoutParams(re_layoutParams1_fanyi);
                            fanyi_util.addView(re_fanyi);

                        }
                    }

                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            };

            GlideTry.glideBitmapTry(mContext, tv_kuang.getImg_url(), glideListener, glideSimpleTarget);
            iv_imgjiangjie.setVisibility(View.VISIBLE);
            cardview_imgjiangjie.setVisibility(View.VISIBLE);
        }
    }

    public void clearItem(int now_page) {//清除界面的数据，等待重新加载
        // Empties a visible page's overlays without touching its data or image.
        SuperViewHolder viewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(now_page);
        if (viewHolder != null) {
            RelativeLayout rl_bot = viewHolder.getView(R.id.rl_util_biao);
            RelativeLayout rl_top = viewHolder.getView(R.id.rl_util);
            RelativeLayout rl_note = viewHolder.getView(R.id.rl_note);
            TextView tvautopage = viewHolder.getView(R.id.tv_autopage);
            rl_top.removeAllViews();
            rl_bot.removeAllViews();
            rl_note.removeAllViews();
            tvautopage.setVisibility(View.GONE);
        }
    }

    public void notifyallitem(int now_page) {
        // Recomputes the box styles before drawing, then redraws the page if it is visible and its
        // image size is known, or clears its overlays otherwise. It always reports 28 with arg2 1,
        // even when the page is not visible.
        KuangXianShi();
        SuperViewHolder viewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(now_page);
        if (viewHolder != null) {
            RelativeLayout rl_bot = viewHolder.getView(R.id.rl_util_biao);
            RelativeLayout rl_top = viewHolder.getView(R.id.rl_util);
            RelativeLayout rl_note = viewHolder.getView(R.id.rl_note);
            TextView tvautopage = viewHolder.getView(R.id.tv_autopage);
            // In DIANDU mode the boxes flicker only when the box-display preference is off; every
            // other path marks the flicker as done without running it.
            if (mDataList.get(now_page).getWidth() != 0) {
                if (Reading2ContentActivity.DIANDU) {
                    clearFlickerThree();
                    show_kuang(list_kuang, list_video, now_page, rl_top, rl_bot, rl_note);
                    boolean open = false;
                    if (what == 1) {
                        open = preferences.getBoolean("switch_show", false);
                    } else {
                        open = preferences.getBoolean("switch_show_zizhi", true);
                    }
                    if (!open) {//点读动画闪动三次(关闭展示框)
                        flickerThree();
                    } else {
                        alreadyFlicker = true;
                    }
                } else {
                    alreadyFlicker = true;
                    show_kuang(list_kuang, list_video, now_page, rl_top, rl_bot, rl_note);
                }
                // The auto-page label shows only for added pages that are also the current page.
                if ("1".equals(mDataList.get(now_page).getAdd_page()) && now_page == page) {
                    tvautopage.setVisibility(View.VISIBLE);
                    tvautopage.setText(mDataList.get(now_page).getPage());
                } else {
                    tvautopage.setVisibility(View.GONE);
                }
            } else {
                rl_top.removeAllViews();
                rl_bot.removeAllViews();
                rl_note.removeAllViews();
                tvautopage.setVisibility(View.GONE);
            }
        }
        Message message = new Message();
        message.what = 28;
        message.arg1 = now_page;
        message.arg2 = 1;
        activityHandler.sendMessage(message);
    }

    public void setAppisenterbackground(boolean b) {
        appisenterbackground = b;
    }

    public void setpage(int page) {
        // Must be kept current, because the handler cases, note loading, image errors and
        // showFanYi all index by page.
        this.page = page;
    }

    @Override//两次播放间隔时间到达
    public void mediaPlayCallBack(int i, int what, int jiangetime) {
        // The what parameter hides the field of the same name. The callback acts only when
        // jiangetime equals the stored preference and what is 3, and then resumes according to
        // mode: 0 continues FUDU (case 6), 1 continues LIANDU (24), and 2 resumes the paused track
        // (case 10).
        if (jiangetime == preferences.getInt("jiangetime", 2) && what == 3) {
            if (mode == 0) {//回到复读监听
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {//回到听读监听
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        }
    }


    private void setAudioList(int jiangetime) {
        // Always builds a new list, so the list passed to the previous MediaPlay call is not
        // changed.
        audioList = new ArrayList<>();
        for (int i = 0; i < jiangetime; i++) {
            audioList.add(R.raw.kongbai);
        }
    }

    private void startAudioList() {
        // In sleep mode with the screen off, a timestamp past sleep_endtime sends 27 and ends
        // playback here.
        if (preferences.getBoolean("sleepswitch_show", false)) {//开启睡眠模式
            if (!Reading2ContentActivity.screen_ison) {//屏幕关闭状态,需要判断睡眠时间是否到
                if (Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) > Reading2ContentActivity.sleep_endtime) {
                    activityHandler.sendEmptyMessage(27);
                    return;
                }
            }
        }

        // A gap of 0 resumes at once using the same mode dispatch as mediaPlayCallBack; otherwise
        // the silent clips play and their callback resumes.
        int jiangetime = preferences.getInt("jiangetime", 2);
        if (jiangetime == 0) {
            if (mode == 0) {//回到复读监听
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {//回到听读监听
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        } else {
            setAudioList(jiangetime);
            MediaPlay.startMediaPlayList(mContext, this, audioList, 0);
        }
    }

    /**
     * Host hooks: the height available for fitting the page image, and navigation to the rank
     * screen.
     */
    public interface Operate {
        public int getRectHeight();

        public void toRank();

    }

    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem;
    }

    public ContentNew2Adapter(final Context context, ZoomRecycleView recyclerView, Handler activityHandler, RelativeLayout rl_temp, int what, String bid, Operate operate) {
        // init runs last so the preferences, inflater and player listener are set up after every
        // field is assigned.
        super(context);
        this.context = context;
        this.activityHandler = activityHandler;
        this.recyclerView = recyclerView;
        this.rl_temp = rl_temp;
        this.what = what;
        this.bid = bid;
        this.operate = operate;
        init();
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        // Cancels the image load of a recycled holder so a pending load does not finish into a
        // view now reused for another page.
        super.onViewRecycled(holder);
        ImageView contentImageView = holder.getView(R.id.iv_content);
        if (contentImageView != null) {
            try {
                Glide.with(context).clear(contentImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //音频播放错误
    private void songErrorHandle() {
        // Reports the failure with user, song, page and bid, then stops and drops every pending
        // message and callback on both handlers, including ones the activity posted itself.
        Throwable error = new Throwable("点读页音频播放错误  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  songUrl:" + StarrySky.with().getNowPlayingSongId() + "   page:" + page + "  bid:" + bid);
        CrashReport.postCatchedException(error);
        handler.removeMessages(9);
        activityHandler.sendEmptyMessage(23);
        StarrySky.with().stopMusic();
        handler.removeCallbacksAndMessages(null);
        activityHandler.removeCallbacksAndMessages(null);
        activityHandler.sendEmptyMessage(18);
        // When MyGlideModule offers a different non-empty URL, that entry is patched and the same
        // id is retried. Otherwise it stops when offline, or reports the URL through ossFail and
        // offers a retry dialog.
        String url = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
        if (StringUtils.isNotEmpty(url) && !url.equals(StarrySky.with().getNowPlayingSongUrl())) {
            getSongInfoList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(url);
            StarrySky.with().updatePlayList(getSongInfoList());
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
        } else {
            if (!Util.isConnect(mContext)) {
                activityHandler.sendEmptyMessage(26);
                stopAnd();
                return;
            }
            MyGlideModule.ossFail(url, 2);
            AlertDialog dialog = createAlertDialog("音频资源加载失败，请重新加载");
            dialog.setCancelable(false);
            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                activityHandler.sendEmptyMessageDelayed(19, 2000);
                StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                dialog.dismiss();
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                stopAnd();
                dialog.dismiss();
            });
        }
    }
}
