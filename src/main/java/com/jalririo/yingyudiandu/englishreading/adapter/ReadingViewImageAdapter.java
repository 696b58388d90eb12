/*
 * Each bind empties the shared box and song lists. Once Glide has the image, each part's
 * fractional left, top, width and height are scaled by the screen width and the image's aspect
 * height to place a box. Box i and song i share the id String.valueOf(i), which ties taps, the
 * player's now-playing id and highlighting together. One player listener, added in the
 * constructor, drives progress, highlighting and the LIANDU chain; destroy only empties the lists.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-made-book page: the page image with a box per sentence. DIANDU plays a tapped sentence, LIANDU
 * reads every sentence in order and then falls back to DIANDU. Playback goes through StarrySky under the
 * tag "reading_view_large_image"; the host hears of the mode, the loading state and the seek bar.
 */
public class ReadingViewImageAdapter extends ListBaseAdapter<NotePicContentBean.Data> {

    private static final String TAG = "reading_view_large_image";
    /**
     * The adapter never assigns it; beginLianDu and stopAllRead only ask the host through
     * SetReadMode, so it changes only if the host writes it.
     */
    public ReadMode readMode = ReadMode.DIANDU;
    private final SetReadMode setReadMode;
    /**
     * Shared by all pages rather than held per row, so they describe only the page bound last.
     */
    private final List<mTextView> boxes = new ArrayList<>();
    private final List<SongInfo> songs = new ArrayList<>();
    /**
     * The box drawn highlighted, or null; since ids are unique within a page, at most one box is
     * highlighted at a time.
     */
    private mTextView playing;

    public ReadingViewImageAdapter(Context context, SetReadMode setReadMode) {
        super(context);
        this.setReadMode = setReadMode;
        // Registered at construction, so player events reach this adapter even before any page is
        // bound.
        setSongListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_reading_view_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        NotePicContentBean.Data data = mDataList.get(position);
        ImageView iv_page = holder.getView(R.id.iv_page);
        RelativeLayout rl_kuang = holder.getView(R.id.rl_kuang);
        // Cleared before loading so an old page's boxes and songs never mix with this one; if the
        // image fails, the page keeps no boxes and no songs.
        rl_kuang.removeAllViews();
        boxes.clear();
        songs.clear();
        Glide.with(mContext).load(data.getPic()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                int width = DisplayUtil.getMobileWidth(mContext);
                // Keeps the image's aspect at full screen width: a 1000x1500 image on a 1080-wide
                // screen gives 1080*1500/1000 = 1620. The max(1, ...) guards against an intrinsic
                // size of 0 or -1, which drawables without a size report.
                int height = width * Math.max(1, resource.getIntrinsicHeight()) / Math.max(1, resource.getIntrinsicWidth());
                showBoxes(data.getPic_part(), rl_kuang, width, height);
                // Returning false lets Glide go on and set the image into iv_page.
                return false;
            }
        }).into(iv_page);
    }

    private void showBoxes(List<NotePicContentBean.Data.Pic_part> parts, RelativeLayout rl_kuang, int width, int height) {
        if (parts == null) {
            return;
        }
        for (int i = 0; i < parts.size(); i++) {
            NotePicContentBean.Data.Pic_part part = parts.get(i);
            // The inflated root belongs to text_view's layout; the box is detached from it so it
            // can be added to rl_kuang.
            mTextView box = (mTextView) LayoutInflater.from(mContext).inflate(R.layout.text_view, rl_kuang, false).findViewById(R.id.mtv_kuang);
            ((RelativeLayout) box.getParent()).removeView(box);
            // Part sizes are fractions of the page: a width of 0.5 on a 1080-wide page gives a
            // 540-pixel box, with the cast truncating any remainder.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (part.getWidth() * width), (int) (part.getHeight() * height));
            lp.setMargins((int) (part.getLeft() * width), (int) (part.getTop() * height), 0, 0);
            box.setLayoutParams(lp);
            box.setBackgroundResource(R.drawable.mtextview);
            box.setAudio_url(part.getAudiooss());
            box.setAudio_fanyi(part.getChinese());
            // The index is the key shared with the SongInfo built below; tap playback and
            // highlighting match only while the two stay equal.
            box.setAudio_Ab_id(String.valueOf(i));
            SongInfo song = new SongInfo();
            song.setSongId(String.valueOf(i));
            song.setSongUrl(part.getAudiooss());
            songs.add(song);
            boxes.add(box);
            box.setOnClickListener(v -> {
                // Taps are ignored in LIANDU, so a box tap does not break into continuous reading.
                if (readMode == ReadMode.DIANDU) {
                    play(box.getAudio_Ab_id());
                }
            });
            rl_kuang.addView(box);
        }
    }

    private void play(String songId) {
        // Each play loads this page's whole song list before choosing by id, so the index the
        // listener reads matches the position in songs.
        StarrySky.with().setRepeatMode(100, false);
        StarrySky.with().updatePlayList(songs);
        StarrySky.with().playMusicById(songId);
    }

    public void setSongListener() {
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                case PlaybackStage.BUFFERING:
                    setReadMode.showProgress(true);
                    break;
                case PlaybackStage.PLAYING:
                    setReadMode.showProgress(false);
                    // The now-playing id is a box index on this page, so this lights the matching
                    // box; an id from another list lights nothing.
                    highlight(StarrySky.with().getNowPlayingSongId());
                    break;
                case PlaybackStage.IDLE:
                case PlaybackStage.ERROR:
                    setReadMode.showProgress(false);
                    highlight(null);
                    // The chain acts only when isStop() is false. With 3 songs, the end of index 0
                    // plays id "1"; the end of index 2 gives next 3, which stops everything; next
                    // 0, from an index of -1, also stops.
                    if (!stage.isStop() && readMode == ReadMode.LIANDU) {
                        int next = StarrySky.with().getNowPlayingIndex() + 1;
                        if (next > 0 && next < songs.size()) {
                            StarrySky.with().playMusicById(songs.get(next).getSongId());
                        } else {
                            stopAllRead();
                        }
                    } else if (!stage.isStop()) {
                        // Outside LIANDU, a sentence that ends by itself asks the host to hide its
                        // seek bar.
                        setReadMode.customSeekBar(false);
                    }
                    break;
                default:
                    break;
            }
        }, TAG);
    }

    private void highlight(String songId) {
        if (playing != null) {
            playing.setBackgroundResource(R.drawable.mtextview);
            playing = null;
        }
        for (mTextView box : boxes) {
            // A null songId, used for clearing, matches no box, since equals(null) is false.
            if (box.getAudio_Ab_id().equals(songId)) {
                box.setBackgroundResource(R.drawable.mtextview_press);
                playing = box;
            }
        }
    }

    public void beginLianDu() {
        // An unbound page, or one whose image never loaded, has no songs, so LIANDU is not
        // entered.
        if (songs.isEmpty()) {
            return;
        }
        setReadMode.setReadMode(ReadMode.LIANDU);
        play(songs.get(0).getSongId());
    }

    public void stopAllRead() {
        // Reached from the listener at the end of the list and callable by the host: it asks for
        // DIANDU, then stops audio, clears the highlight and hides the seek bar.
        setReadMode.setReadMode(ReadMode.DIANDU);
        StarrySky.with().stopMusic();
        highlight(null);
        setReadMode.customSeekBar(false);
    }

    /** The host pauses and resumes the player itself; the boxes keep their state. */
    public void pauseSky(boolean paused) {
    }

    public void destroy() {
        // Leaves the player listener and readMode as they are; only the adapter's own lists and
        // highlight are dropped.
        boxes.clear();
        songs.clear();
        playing = null;
    }

    public enum ReadMode {
        DIANDU, LIANDU
    }

    /**
     * setReadMode is how the adapter requests a mode change; showProgress follows buffering and
     * playing, and customSeekBar(false) follows an ended sentence or stopAllRead.
     */
    public interface SetReadMode {
        void setReadMode(ReadMode readMode);

        void showProgress(boolean showProgress);

        void customSeekBar(boolean showseekbar);
    }
}
