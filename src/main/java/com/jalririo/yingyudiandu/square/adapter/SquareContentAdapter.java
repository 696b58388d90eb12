/*
 * Binds thread messages to item_square_content rows. Each bind clears the image strip and adds one
 * 80dp square, Glide-loaded ImageView per URL, hides the text or voice views when empty, and
 * starts or stops the voice icon's AnimationDrawable by comparing the row with playingPosition.
 * The host gets voice taps through a Kotlin callback with the row index, and it moves the
 * animation with playSongAnimation and clearSongAnimation, both of which rebind every row.
 */
package com.jalririo.yingyudiandu.square.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.square.bean.SquareContentMessageBean;
import com.youjingjiaoyu.upload.utils.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The messages of one question thread: who wrote it, when, its text, its images and, when it has audio, a
 * voice bubble whose tap is handed to onPlay with the row's index. One row at a time shows the playing
 * animation (playSongAnimation); clearSongAnimation stops it.
 */
public class SquareContentAdapter extends ListBaseAdapter<SquareContentMessageBean.DataBean.ListBean> {

    /**
     * Called with the tapped row's index; the adapter does no playback itself.
     */
    private final Function1<Integer, Unit> onPlay;
    /**
     * -1 means no row animates; any other value is the index of the animated row.
     */
    private int playingPosition = -1;

    public SquareContentAdapter(Context context, Function1<Integer, Unit> onPlay) {
        super(context);
        this.onPlay = onPlay;
    }

    public void playSongAnimation(int position) {
        playingPosition = position;
        // A full rebind is needed so the row that animated before is stopped as well.
        notifyDataSetChanged();
    }

    public void clearSongAnimation() {
        playingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_square_content;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SquareContentMessageBean.DataBean.ListBean item = mDataList.get(position);
        TextView name = holder.getView(R.id.textview_name);
        TextView time = holder.getView(R.id.textview_time);
        TextView content = holder.getView(R.id.textview_content);
        // Type "2" marks a teacher, e.g. nickname "Li" shows as "Li（老师）".
        name.setText("2".equals(item.getType()) ? item.getNickname() + "（老师）" : item.getNickname());
        time.setText(item.getAddtime());
        content.setText(item.getContent());
        // Null or empty text hides the view so no blank gap is left.
        content.setVisibility(item.getContent() == null || item.getContent().isEmpty() ? View.GONE : View.VISIBLE);

        LinearLayout images = holder.getView(R.id.linearlayout_imgs);
        // Rows are recycled, so images from an earlier message must be removed before adding this
        // one's.
        images.removeAllViews();
        if (item.getImgs() != null) {
            // 80dp in pixels, e.g. 160 px at density 2.
            int size = AppUtils.dp2px(80);
            for (String url : item.getImgs()) {
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = AppUtils.dp2px(8);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                images.addView(image, lp);
                Glide.with(mContext).load(url).into(image);
            }
        }

        LinearLayout audio = holder.getView(R.id.linearlayout_audio);
        ImageView voice = holder.getView(R.id.imageview_audio);
        TextView audioTime = holder.getView(R.id.textview_audio_time);
        // Null or empty URL hides the voice bubble, though its time text and tap are still set.
        boolean hasAudio = item.getSongUrl() != null && !item.getSongUrl().isEmpty();
        audio.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        // The time value with a trailing ", e.g. 12 shows as 12".
        audioTime.setText(item.getAudio_time() + "\"");
        audio.setOnClickListener(v -> onPlay.invoke(position));
        // The icon in the layout must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animation = (AnimationDrawable) voice.getDrawable();
        if (position == playingPosition) {
            animation.start();
        } else {
            animation.stop();
            // Back to the first frame, so a stopped or recycled row shows the still icon rather
            // than a frame from mid-animation.
            animation.selectDrawable(0);
        }
    }
}
