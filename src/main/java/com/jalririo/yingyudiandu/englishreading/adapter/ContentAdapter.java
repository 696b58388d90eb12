/*
 * Shows a RecyclerView of page images, each covered by tappable sentence boxes, and drives
 * StarrySky audio playback in three modes taken from static ReadingContentActivity flags: DIANDU
 * plays one tapped sentence, LIANDU reads continuously, and FUDU repeats a chosen range.
 * setSongInfoList flattens every page's sentences into one playlist and must run before the
 * playback methods, which read that list. Binding loads the page picture with Glide; when the
 * picture is ready, show_kuang places the boxes from fractional coordinates. The player listener
 * highlights the sentence being played and overlays its translation. At page ends it scrolls the
 * list and posts delayed MyHandler messages that resume playback, coordinating through the shared
 * fields page, begin, end, first, chose and islast.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.SongInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;

import java.util.ArrayList;
import java.util.List;

import static com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity.DIANDU;
import static com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity.FUDU;
import static com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity.LIANDU;

/**
 * Each item is one page; its getPic_part list holds that page's sentence boxes in play order.
 */
public class ContentAdapter extends ListBaseAdapter<DianduCepingData.DataBean> {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView iv_show;
    private int width;
    private int height;
    private Context context;
    /**
     * Image view of the most recently bound item; initimg loads into this field, so it must be set
     * just before initimg runs.
     */
    public ImageView imageView;
    /**
     * FUDU selection state: true while the next box tap sets the range start, false once a start
     * has been recorded.
     */
    public boolean first = true;
    /**
     * Zero-based index of the current page, refreshed by setpage from the activity's position; -1
     * until first set.
     */
    public int page = -1;
    private TextView link;
    /**
     * Box tapped last in DIANDU mode, used to tell a second tap on the playing box (stop) from a
     * tap on another box.
     */
    private mTextView textView2 = null;
    private ProgressBar progressBar;
    /**
     * Cached value of the "switch_show" preference, read on every bind by KuangXianShi.
     */
    private boolean show_kuang;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Overlay views inflated by showFanYi for the sentence now playing.
     */
    private mTextView tv_kuang_2;
    /**
     * Box and translation view of the sentence currently highlighted by showFanYi; diss and
     * stopAnd reset these.
     */
    private mTextView tv_kuang;
    private TextView tv_fanyi;
    private TextView tv_fanyi_2;
    /**
     * Song ids of the FUDU range; begin of 0 is treated as no start chosen when boxes are redrawn.
     */
    public int begin,end;
    private RelativeLayout fanyi_util;
    private List<SongInfo> songInfoList;
    /**
     * Number-badge layer of the most recently bound item; MyHandler case 2 clears it when a FUDU
     * range is confirmed.
     */
    public RelativeLayout rl_util_fu;
    /**
     * Page on which the FUDU range starts, scrolled back to before and during repeat playback.
     */
    private int begin_page;
    /**
     * When true, number badges are shown and KuangXianShi picks the visible box styles with the
     * yellow selection drawable.
     */
    public boolean b = false;
    private RelativeLayout rl_util;
    /**
     * Set in onPlayerStart when the playing entry is the last one in the current playlist.
     */
    private boolean islast = false;
    /**
     * True while a FUDU range can still be picked; cleared once both ends are chosen so further
     * taps are ignored.
     */
    public boolean chose = true;
    /**
     * True until the first picture loads, so the first page always sets the container height.
     */
    private boolean one = true;
    public MyHandler handler;
    public PlayerControl playerControl;
    /**
     * Background resource ids chosen by KuangXianShi: resting box, FUDU-selected box, and box
     * being played.
     */
    public int drawable_show_or_no;
    public int drawable_dian_huang;
    public int drawable_dian;
    private RelativeLayout rl_temp;
    private LayoutInflater inflater;


    /**
     * The Button is kept through a TextView field, which is enough for stopAnd to reset its label.
     * Fields are assigned before init, which needs the context.
     */
    public ContentAdapter(Context context, RecyclerView recyclerView, Button link, RefreshLayout refreshLayout, ImageView iv_show, ProgressBar progressBar, RelativeLayout rl_temp) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
        this.link = link;
        this.refreshLayout = refreshLayout;
        this.iv_show = iv_show;
        this.progressBar = progressBar;
        this.rl_temp = rl_temp;
        init();
    }

    /**
     * Picks the box drawables before the base class calls onBindItemHolder, so boxes laid out
     * afterwards use the current preference and mode.
     */
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        KuangXianShi();
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem;
    }

    /**
     * Clears the item's box and badge layers and loads the page picture; the boxes are only
     * created once the picture has loaded.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DianduCepingData.DataBean dataBean = mDataList.get(position);
        imageView = holder.getView(R.id.iv_content);
        rl_util_fu = holder.getView(R.id.rl_util_biao);
        rl_util = holder.getView(R.id.rl_util);
        String pic = dataBean.getPic();
        pic = pic.replaceAll("\\/", "/");
        initimg(pic, dataBean.getPic_part(), rl_util, rl_util_fu);
        //点击图片
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture outside any box only gives feedback in DIANDU mode.
                if (DIANDU) {
                    ToastUtil.show_center(context, "此处无点读！");
                }
            }
        });
    }


    public List<SongInfo> getSongInfoList() {
        return songInfoList;
    }

    /**
     * Builds one playlist for all pages. Song id is a running index over all sentences, artist id
     * is the 1-based position on the page (matching the child order show_kuang adds), favorites
     * holds the page index, and album id "true" marks a page's last sentence. Example: pages with
     * 3 and 2 sentences give song ids 0–4, artist ids 1,2,3,1,2, favorites 0,0,0,1,1, and "true"
     * on ids 2 and 4.
     */
    public void setSongInfoList(List<DianduCepingData.DataBean> list) {

        List<SongInfo> list_all = new ArrayList<>();
        
        int i_all = 0;

        for (int i = 0; i < list.size(); i++) {//每一页
            int j_all = 1;
            for (int j = 0; j < list.get(i).getPic_part().size(); j++) {//每一句
                SongInfo songInfo = new SongInfo();
                DianduCepingData.DataBean.PicPartBean picPartBean = list.get(i).getPic_part().get(j);
                songInfo.setSongId(i_all + "");//歌曲ID
                songInfo.setArtistId(j_all + "");//控件ID
                songInfo.setSongUrl(picPartBean.getAudiooss());
                if (j == list.get(i).getPic_part().size() - 1) {//该页最后一句
                    songInfo.setAlbumId("true");
                }
                songInfo.setSongName(picPartBean.getChinese() + "");
                songInfo.setFavorites(i);
                list_all.add(songInfo);
                j_all++;
                i_all++;
            }
        }

        this.songInfoList = list_all;
        // Replaces the player's list, so any FUDU subset set by fudu_show is discarded.
        playerControl.updatePlayList(songInfoList);
    }

    //开始第一句连读
    public void BeginLianDu(String songId) {
        playerControl.setRepeatMode(2);
        playerControl.updatePlayList(getSongInfoList());
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        playerControl.playMusicById(songId);
    }


    /**
     * Same as BeginLianDu, but starts from a position in the full playlist instead of a song id.
     */
    public void BeginLianDuOfIndex(int index) {
        playerControl.setRepeatMode(2);
        playerControl.updatePlayList(getSongInfoList());
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        playerControl.playMusicByIndex(index);
    }

    /**
     * Opens the "english_dian" preferences, which hold box visibility, speed, repeat and LIANDU
     * settings, and registers the player listener on the shared StarrySky controller.
     */
    private void init() {
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
        inflater = LayoutInflater.from(context);
        playerControl = StarrySky.with();
        SongListener();
        handler = new MyHandler();
    }

    /**
     * Loads the page picture into the imageView field and, once it is ready, builds the boxes at
     * the picture's scale; a failed load instead offers the user a reload.
     */
    private void initimg(String pic, final List<DianduCepingData.DataBean.PicPartBean> list_kuang, final RelativeLayout rl_util_img, final RelativeLayout rl_util_fu) {
        rl_util_img.removeAllViews();
        rl_util_fu.removeAllViews();
        Glide.with(context).load(pic).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Stops continuous reading so it does not run past a page whose picture is
                // missing.
                if (LIANDU) {
                    if (playerControl.isPlaying()) {
                        playerControl.stopMusic();
                    }
                }
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setContentView(R.layout.readingofenglish)
                        .setText(R.id.buyactivity_sure, "立即加载")
                        .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载").show();
                dialog.setCancelable(false);
                dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Tells the activity whether a reload is possible, using different message
                        // codes for online and offline.
                        if (Util.isConnect(context)) {
                            ReadingContentActivity.handler.sendEmptyMessage(13);
                        } else {
                            ReadingContentActivity.handler.sendEmptyMessage(16);
                        }
                    }
                });
                // Returning false lets Glide still apply its own failure handling to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean
                    isFirstResource) {
                // The cast assumes Glide delivered a bitmap-backed drawable.
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                //设置刷新控件的高度
                int height_new = DisplayUtil.getMobileWidth(context) * height / width;
                // The container grows to the tallest page seen so far (stored as "height") and is
                // also set unconditionally for the first page loaded.
                if (one || height_new > preferences.getInt("height", 0)) {//此处判断是否为第一页，是第一页，就修改高度
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
                    layoutParams.height = height_new;
                    rl_temp.setLayoutParams(layoutParams);
                    editor.putInt("height", height_new);
                    editor.apply();
                    one = false;
                }
                show_kuang(list_kuang, rl_util_img, width, height, rl_util_fu);
                rl_util_img.setVisibility(View.VISIBLE);

                return false;
            }
        }).apply(new RequestOptions().placeholder(R.drawable.zanweitu_read).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter())
                .into(imageView);
    }

    /**
     * Rebuilds the boxes of one page. Each PicPartBean gives width, height, left and top as
     * fractions of the picture, multiplied by the on-screen picture size. Example: screen width
     * 1080 and picture 800×1200 give mobileHeight 1620; left 0.1 and width 0.5 become a 108 px
     * margin and a 540 px wide box.
     */
    public void show_kuang(List<DianduCepingData.DataBean.PicPartBean> list, final RelativeLayout rl_util_img, final int width, final int height, RelativeLayout rl_util_fu) {
        rl_util_img.removeAllViews();
        rl_util_fu.removeAllViews();
        // Badge layer visibility follows b; the badges are still rebuilt either way.
        if (b){
            rl_util_fu.setVisibility(View.VISIBLE);
        }else {
            rl_util_fu.setVisibility(View.INVISIBLE);
        }
        
        int mobileWidth = DisplayUtil.getMobileWidth(context);
        int mobileHeight = mobileWidth * height / width;

        for (int i = 0; i < list.size(); i++) {
            DianduCepingData.DataBean.PicPartBean picPartBean = list.get(i);
            final float fwidth = Float.valueOf(picPartBean.getWidth());//框的宽的比例
            final float fadmin_top = Float.valueOf(picPartBean.getHeight());//框的高的比例
            final float fadmin_left = Float.valueOf(picPartBean.getLeft());//框对于xy轴的比例
            final float ftop = Float.valueOf(picPartBean.getTop());//框对于xy轴的比例
            final int layout_leftmargin = (int) (fadmin_left * mobileWidth);//对于xy轴的位移
            final int layout_topmargin = (int) (ftop * mobileHeight);//对于xy轴的位移
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (fwidth * mobileWidth), (int) (fadmin_top * mobileHeight));
            final RelativeLayout.LayoutParams layoutParams_fanyi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT);
            RelativeLayout inflate = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
            final mTextView tv_kuang = inflate.findViewById(R.id.mtv_kuang);
            final TextView tv_fanyi = inflate.findViewById(R.id.tv_fanyi);

            // The box keeps its margins and sentence data so showFanYi can later draw the
            // highlight and translation at the same spot.
            tv_kuang.setAudio_url(picPartBean.getAudiooss());
            tv_kuang.setL(layout_leftmargin);
            tv_kuang.setT(layout_topmargin);
            tv_kuang.setBackgroundResource(drawable_show_or_no);
            tv_kuang.setAudio_order(Integer.parseInt(picPartBean.getPage_id()));
            tv_kuang.setAudio_fanyi(picPartBean.getChinese());
            tv_kuang.setAudio_Ab_id(picPartBean.getSong_id());
            tv_fanyi.setText(picPartBean.getChinese());
            layoutParams.setMargins(layout_leftmargin, layout_topmargin, 0, 0);
            layoutParams_fanyi.setMargins(layout_leftmargin, layout_topmargin, 0, 0);
            tv_kuang.setLayoutParams(layoutParams);
            tv_fanyi.setLayoutParams(layoutParams_fanyi);
            rl_util_img.addView(inflate);
            // Each new box is raised above the ones added before it, so later boxes win where they
            // overlap.
            inflate.bringToFront();
            //设置序号
            RelativeLayout.LayoutParams layoutParams_num = new RelativeLayout.LayoutParams(mobileHeight / 40, mobileHeight / 40);
            TextView textView = (TextView) inflater.inflate(R.layout.biaohao, null);
            textView.setText(picPartBean.getPage_id());
            layoutParams_num.setMargins(layout_leftmargin - 15, layout_topmargin - 15, 0, 0);
            textView.setLayoutParams(layoutParams_num);
            rl_util_fu.addView(textView);

            // Keeps the FUDU start box yellow when pages are rebound while the range is still
            // being chosen.
            if (begin != 0 && begin == Integer.parseInt(tv_kuang.getAudio_Ab_id()) && chose) {
                tv_kuang.setBackgroundResource(drawable_dian_huang);
            } else {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            //点击事件
            tv_kuang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FUDU) {
                        if (chose) {
                            // First tap records the start sentence and the page it is on, and
                            // notifies the activity.
                            if (first) {//设置开始条
                                ReadingContentActivity.handler.sendEmptyMessage(10);
                                tv_kuang.setBackgroundResource(drawable_dian_huang);
                                begin = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                                first = false;
                                setpage();
                                begin_page = page;
                            } else {//设置结束条
                                tv_kuang.setBackgroundResource(drawable_dian_huang);
                                Message message = new Message();
                                message.what = 2;
                                message.obj = tv_kuang;
                                end = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                                // Both ends must be different sentences; a repeated tap keeps
                                // waiting for a different end.
                                if (begin == end) {
                                    ToastUtil.show_center(context, "不能选择同一句");
                                } else {
                                    chose = false;
                                    // Orders the range so begin ≤ end, e.g. start 12 and end 7
                                    // become begin 7, end 12; the start page is then taken from
                                    // the page now shown.
                                    if (begin > end) {
                                        int temp = begin;//开始
                                        setpage();
                                        begin_page = page;
                                        begin = end;
                                        end = temp;//结束
                                    }
                                    // The delays run in order: at 1200 ms case 2 resets the end
                                    // box and redraws all pages, at 1300 ms case 6 scrolls back to
                                    // the start page, and at 1400 ms case 5 starts repeat
                                    // playback.
                                    refreshLayout.setEnablePureScrollMode(true);
                                    ReadingContentActivity.handler.sendEmptyMessage(6);
                                    ReadingContentActivity.handler.sendEmptyMessageDelayed(7, 1200);
                                    handler.sendMessageDelayed(message, 1200);
                                    handler.sendEmptyMessageDelayed(6, 1300);
                                    handler.sendEmptyMessageDelayed(5, 1400);
                                }
                            }
                        }
                    } else if (DIANDU || LIANDU) {
                        if (DIANDU) {//点读模式单句播放
                            // Tapping the box that is still playing stops it; any other tap,
                            // including the same box after it finished, plays that sentence.
                            if (playerControl.isPlaying() && textView2 == tv_kuang) {//如果点击之前的点
                                playerControl.stopMusic();
                            } else {//如果点击其它的点
                                if (playerControl.isPlaying()) {
                                    playerControl.stopMusic();
                                }
                                // Sets the repeat mode from the "again_play" preference before
                                // playing, so one sentence either loops or plays once.
                                PlayMode();
                                playerControl.playMusicById(tv_kuang.getAudio_Ab_id());
                                
                            }
                            textView2 = tv_kuang;
                        } else {//连读
                            // During LIANDU a tap does not change the sentence; it asks whether to
                            // stop continuous reading.
                            shwoDialog();
                        }
                    }
                }


                //展示取消连读的dialog
                private void shwoDialog() {
                    final AlertDialog dialog = new AlertDialog.Builder(context)
                            .setContentView(R.layout.payactivity_rechargealert)
                            .setText(R.id.buyactivity_sure, "继续连读")
                            .setText(R.id.buyactivity_cancel, "取消连读")
                            .setText(R.id.buyactivity_sure_aler_tv1, "是否取消连读？").show();
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopAnd();
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Only DIANDU mode uses this: mode 1 when "again_play" is on, mode 0 otherwise.
     */
    public void PlayMode() {
        if (DIANDU) {
            if (playAgain()) {
                playerControl.setRepeatMode(1);
            } else {
                playerControl.setRepeatMode(0);
            }
        }
    }


    /**
     * Ends continuous reading: clears the current highlight if a translation is showing, stops
     * audio, switches the activity back to "diandu", resets the button label and restores normal
     * refresh scrolling.
     */
    private void stopAnd() {//停止连读
        if (tv_fanyi != null && tv_fanyi.getVisibility() == View.VISIBLE) {
            tv_kuang.setBackgroundResource(drawable_show_or_no);
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        playerControl.stopMusic();
        ReadingContentActivity.setStateOfReading("diandu");
        link.setText("连读");
        refreshLayout.setEnablePureScrollMode(false);
    }

    //根据用户设置决定框的显示样式
    private void KuangXianShi() {
        show_kuang = preferences.getBoolean("switch_show", false);
        if (show_kuang || FUDU) {
            if (b) {
                drawable_show_or_no = R.drawable.mtextview;
                drawable_dian_huang = R.drawable.mtextview_press_huang;
                drawable_dian = R.drawable.mtextview_press_show;
            } else {
                if (show_kuang) {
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

    //复读
    private void fudu_show(int begin, int end) {

        List<SongInfo> list = new ArrayList<SongInfo>();
        for (int i = 0; i < getSongInfoList().size(); i++) {
            if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                list.add(getSongInfoList().get(i));
            }
        }
        playerControl.updatePlayList(list);
        list.clear();
        playerControl.setRepeatMode(2);
        playerControl.playMusicByIndex(0);
    }


    /**
     * Clears existing listeners on the shared controller first, so only this listener reacts to
     * player events.
     */
    private void SongListener() {
        playerControl.clearPlayerEventListener();
        playerControl.addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onMusicSwitch(SongInfo songInfo) {

            }

            @Override
            public void onPlayerStart() {
                // Applies the saved speed ("x_yusu", default 1.0) each time a track starts.
                float float_yusu = preferences.getFloat("x_yusu", 1.0f);
                playerControl.onDerailleur(false, float_yusu);
                SongInfo nowPlayingSongInfo = playerControl.getNowPlayingSongInfo();
                // Highlight errors, such as the page view not being laid out, are ignored so
                // playback continues.
                try {
                    showFanYi(nowPlayingSongInfo);
                } catch (Exception e) {

                }
                // islast is decided when a track starts and read when it completes.
                if (playerControl.getNowPlayingIndex() == playerControl.getPlayList().size() - 1) {
                    islast = true;
                } else {
                    islast = false;
                }
            }

            @Override
            public void onPlayerPause() {
            }

            @Override
            public void onPlayerStop() {
                diss();
            }

            // Removes the highlight and translation overlay of the sentence that just played.
            private void diss() {
                if (tv_kuang != null) {
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                    tv_fanyi.setVisibility(View.INVISIBLE);
                }
                if (fanyi_util != null)
                    fanyi_util.removeAllViews();
            }

            // Decides what follows a finished sentence based on mode. FUDU moves to the next page
            // when a page's last sentence ends inside the range, and scrolls back to the start
            // page at the range end. DIANDU stops unless repeat is on. LIANDU continues according
            // to the "liandu" preference.
            @Override
            public void onPlayCompletion(SongInfo songInfo) {
                setpage();
                if (FUDU || LIANDU || DIANDU) {
                    if (FUDU) {
                        if (islast) {
                            recyclerView.scrollToPosition(begin_page);//判断是否为最后一页
                        }
                        // Playback is paused while the list scrolls, then case 8 resumes after 1
                        // s.
                        if (songInfo.getAlbumId().equals("true") && !islast) {
                            playerControl.stopMusic();
                            if (page + 1 != mDataList.size()) {
                                recyclerView.smoothScrollToPosition(page + 1);
                            }
                            handler.sendEmptyMessageDelayed(8, 1000);
                        }
                    }
                    if (DIANDU) {
                        if (!playAgain())
                            playerControl.stopMusic();
                    }
                    diss();
                }
                if (LIANDU) {
                    // "liandu" values 2, 3 and 4 (default 4) continue to the next page; case 4
                    // runs after 500 ms once scrolling has started.
                    if (preferences.getInt("liandu", 4) == 4 || preferences.getInt("liandu", 4) == 3 || preferences.getInt("liandu", 4) == 2) {
                        if (songInfo.getAlbumId().equals("true")) {
                            playerControl.stopMusic();
                            if (page + 1 != mDataList.size()) {
                                recyclerView.smoothScrollToPosition(page + 1);
                            }
                            handler.sendEmptyMessageDelayed(4, 500);
                        }
                    }
                    // Value 1 stays on the current page: it restarts from the page's first
                    // sentence when repeat is on, otherwise ends continuous reading.
                    if (preferences.getInt("liandu", 4) == 1) {
                        if (songInfo.getAlbumId().equals("true")) {
                            if (playAgain()) {
                                String songId = mDataList.get(page).getPic_part().get(0).getSong_id();
                                playerControl.playMusicById(songId);
                            } else {
                                stopAnd();
                                ToastUtil.show_center(context, "本页已经读完啦~");
                            }
                        }
                    }
                }
            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showShort(context, "请检查您的网络");
            }
        });
    }

    /**
     * Runs delayed steps on the main thread. Callers post what codes 1–8 with delays so that
     * scrolling and layout happen before the next playback step.
     */
    public class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    recyclerView.scrollToPosition(0);
                    break;
                case 2:
                    // Code 2 carries the FUDU end box; resetting it, hiding badges and rebinding
                    // every item clears the selection display.
                    mTextView tag = (mTextView) msg.obj;
                    tag.setBackgroundResource(drawable_show_or_no);
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem();
                    break;
                case 3:
                    // Code 3 re-enables refresh scrolling and asks the refresh layout to load more
                    // pages.
                    refreshLayout.setEnablePureScrollMode(false);
                    refreshLayout.autoLoadMore();
                    break;
                case 4:
                    // Code 4 continues LIANDU on the page now shown. An empty page is skipped by
                    // scrolling on and retrying after 1500 ms; removing pending 4s first keeps
                    // only one retry queued.
                    setpage();
                    if (page + 1 != mDataList.size()) {
                        if (mDataList.get(page).getPic_part().size() != 0) {
                            String songId = mDataList.get(page).getPic_part().get(0).getSong_id();
                            playerControl.playMusicById(songId);
                        } else {
                            recyclerView.smoothScrollToPosition(page + 1);
                            handler.removeMessages(4);
                            handler.sendEmptyMessageDelayed(4, 1500);
                        }
                    } else {
                        // On the last page, "liandu" 2 loops back to the first page (hiding the
                        // list during the scroll, then case 7 plays after 500 ms) or stops; other
                        // values try to load more.
                        if (islast) {//最后一页
                            if (preferences.getInt("liandu", 4) == 2) {
                                if (playAgain()) {//是否需要再次循环
                                    playerControl.stopMusic();
                                    progressBar.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                    recyclerView.smoothScrollToPosition(0);
                                    handler.sendEmptyMessageDelayed(7, 500);
                                } else {
                                    stopAnd();
                                    ToastUtil.show_center(context, "本课已经读完啦~");
                                }
                            } else {
                                handler.sendEmptyMessageDelayed(3, 500);//再加载
                            }
                        } else {
                            playerControl.playMusic();
                        }
                    }
                    break;
                case 5:
                    // Code 5 only starts repeat playback if the mode is still FUDU when the
                    // message arrives.
                    if (FUDU) {
                        fudu_show(begin, end);
                    }
                    break;
                case 6:
                    recyclerView.scrollToPosition(begin_page);
                    break;
                case 7:
                    // Code 7 shows the list again after a scroll to the top and resumes playback.
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    playerControl.playMusic();
                    break;
                case 8:
                    // Code 8 resumes FUDU playback on the page now shown, skipping empty pages and
                    // retrying every 1000 ms.
                    setpage();
                    if (mDataList.get(page).getPic_part().size() != 0) {
                        playerControl.playMusic();
                    } else {
                        recyclerView.smoothScrollToPosition(page + 1);
                        handler.removeMessages(8);
                        handler.sendEmptyMessageDelayed(8, 1000);
                    }
                    break;
            }
        }
    }


    /**
     * Finds the page view holding the playing sentence, using the page stored in the song for FUDU
     * and the current page otherwise. It then highlights the box at 1-based position artist id and
     * adds an outline and a translation to the item's overlay layer.
     */
    public void showFanYi(SongInfo nowPlayingSongInfo) {
        if (nowPlayingSongInfo != null) {
            setpage();
            View childAt = null;
            if (FUDU) {
                childAt = recyclerView.getLayoutManager().findViewByPosition(nowPlayingSongInfo.getFavorites());
            }
            if (LIANDU || DIANDU) {
                childAt = recyclerView.getLayoutManager().findViewByPosition(page);
            }
            RelativeLayout rl_fanyi = childAt.findViewById(R.id.rl_util);
            //此处找到要放翻译的控件
            fanyi_util = childAt.findViewById(R.id.rl_util_fanyi);
            int childCount = rl_fanyi.getChildCount();
            // The artist id must not exceed the number of boxes drawn, since boxes may not be
            // built yet if the picture is still loading.
            if (Integer.parseInt(nowPlayingSongInfo.getArtistId()) <= childCount) {
                RelativeLayout childAt2 = (RelativeLayout) rl_fanyi.getChildAt(Integer.parseInt(nowPlayingSongInfo.getArtistId()) - 1);
                tv_kuang = childAt2.findViewById(R.id.mtv_kuang);
                tv_fanyi = childAt2.findViewById(R.id.tv_fanyi);
                tv_kuang.setBackgroundResource(drawable_dian);
                RelativeLayout inflate = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                tv_kuang_2 = inflate.findViewById(R.id.mtv_kuang);
                tv_fanyi_2 = inflate.findViewById(R.id.tv_fanyi);
                RelativeLayout kuang = (RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
                TextView mtv_kuang = kuang.findViewById(R.id.mtv_kuang);
                mtv_kuang.setBackgroundResource(R.drawable.mtextview_press);
                RelativeLayout.LayoutParams layoutParams_2 = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
                layoutParams_2.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                mtv_kuang.setLayoutParams(layoutParams_2);
                String audio_fanyi = tv_kuang.getAudio_fanyi();
                fanyi_util.addView(kuang);
                if (!(audio_fanyi == null || audio_fanyi.equals(""))) {
                    tv_fanyi_2.setText(audio_fanyi);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                                    .LayoutParams.WRAP_CONTENT);
                    // The translation goes below the box when the box top is within iv_show's
                    // height plus 100 px of the top, otherwise above it. Example: top 150 with
                    // iv_show 120 px gives 150 − 220 < 0, so it goes below.
                    if ((tv_kuang.getT() - (iv_show.getHeight() + 100)) < 0) {
                        layoutParams.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight(), 0, 0);
                    } else {
                        layoutParams.setMargins(tv_kuang.getL(), tv_kuang.getT() - tv_fanyi.getHeight(), 0, 0);
                    }
                    tv_kuang_2.setVisibility(View.GONE);
                    tv_fanyi_2.setVisibility(View.VISIBLE);
                    inflate.setLayoutParams(layoutParams);
                    fanyi_util.addView(inflate);
                } else {
                    tv_fanyi_2.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    //更新全部页面
    public void notifyallitem() {
        for (int i = 0; i < mDataList.size(); i++) {
            notifyItemChanged(i);
        }
    }

    //是否重复播放
    public boolean playAgain() {
        return preferences.getBoolean("again_play", false);
    }

    /**
     * The activity's position_now is 1-based; this converts it to a list index.
     */
    public void setpage() {
        page = ReadingContentActivity.position_now - 1;
    }
}
