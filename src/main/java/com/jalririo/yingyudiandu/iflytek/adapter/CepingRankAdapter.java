/*
 * Binds ranking rows and plays one row's recording at a time through MediaManager. Who is playing
 * lives in two SharepUtils strings, not in the adapter, and playing() reads them on every bind, so
 * each notifyDataSetChanged redraws every icon from that shared state. A tap first stops any sound
 * through the StopCallback, then either ends there or starts the tapped row.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.CepingRankBean;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * Ranking rows with their own audio. A row that plays sets "ifiytek_rank_isplay" to "0" and "ifiytek_rank_uid" to
 * its uid, so the header and the rows can tell who started the sound; tapping the playing row stops it.
 */
public class CepingRankAdapter extends ListBaseAdapter<CepingRankBean.DataBean.RankinfoBean> {

    /** Stops whatever plays and shows every play icon idle. */
    public interface StopCallback {
        void stop();
    }

    /**
     * Set to the drawable that rows use when idle as soon as a row starts, so the header never
     * looks active while a row plays.
     */
    private final ImageView headerIcon;
    private final StopCallback onStop;

    public CepingRankAdapter(Context context, ImageView headerIcon, StopCallback onStop) {
        super(context);
        this.headerIcon = headerIcon;
        this.onStop = onStop;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ceping_rank;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CepingRankBean.DataBean.RankinfoBean item = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_item_rank)).setText(item.getRank());
        ((TextView) holder.getView(R.id.tv_item_name)).setText(item.getUsername());
        ((TextView) holder.getView(R.id.tv_item_score)).setText(item.getScore());
        ImageView play = holder.getView(R.id.iv_item_play);
        play.setImageResource(playing(item) ? R.drawable.iv_ceping_rank_me_off : R.drawable.iv_ceping_rank_me_on);
        // Rows without an audio_url keep their space but hide the button, so they can never reach
        // playSound.
        play.setVisibility(item.getAudio_url() == null || item.getAudio_url().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        play.setOnClickListener(v -> {
            // Read before onStop runs, so the choice between stopping only and starting rests on
            // the state at the moment of the tap.
            boolean wasMine = playing(item);
            if (MediaManager.isplaying()) {
                onStop.stop();
            }
            if (wasMine) {
                return;
            }
            SharepUtils.setString_info(mContext, "0", "ifiytek_rank_isplay");
            SharepUtils.setString_info(mContext, item.getUid(), "ifiytek_rank_uid");
            headerIcon.setImageResource(R.drawable.iv_ceping_rank_me_on);
            // On completion the stored uid becomes "0", which no longer matches this row, and the
            // redraw returns its icon to idle.
            MediaManager.playSound(item.getAudio_url(), player -> {
                SharepUtils.setString_info(mContext, "0", "ifiytek_rank_uid");
                notifyDataSetChanged();
            });
            notifyDataSetChanged();
        });
    }

    private boolean playing(CepingRankBean.DataBean.RankinfoBean item) {
        // A row counts as playing only while the flag is anything but "1" and the stored uid
        // equals its own; a null uid is compared as "null".
        return !"1".equals(SharepUtils.getString_info(mContext, "ifiytek_rank_isplay"))
                && String.valueOf(item.getUid()).equals(SharepUtils.getString_info(mContext, "ifiytek_rank_uid"));
    }
}
