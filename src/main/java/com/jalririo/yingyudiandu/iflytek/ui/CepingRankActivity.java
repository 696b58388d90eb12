/*
 * Shows a paged ranking list for one spoken-evaluation item whose id, text and time span come from
 * the launching intent, plus a header with the current user's own score, rank, name, avatar, level
 * frame and recorded audio. Pull-to-refresh resets to page 1 and calls uploadFile, and load-more
 * advances the page only while the last response code was 2000. The first page's response fills
 * the header, and every page appends rows to the adapter. Header playback is coordinated with the
 * adapter through MediaManager and the shared-preference flags ifiytek_rank_isplay and
 * ifiytek_rank_uid. onPause releases the player and the share API, and cancels every request
 * tagged with this activity's local class name.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.iflytek.adapter.CepingRankAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.CepingRankBean;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 评测排行榜界面
 */
public class CepingRankActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Passed to refreshComplete after each parsed rank response as the page size value for the
     * list.
     */
    private static final int REQUEST_COUNT = 12;
    /**
     * Sent as the spoken_id parameter in both the rank request and the points request.
     */
    private String spoken_id;
    private String spoken_text;
    /**
     * Stays null until a first-page response with is_on not "0" assigns it; onViewClicked does
     * nothing while it is null.
     */
    private String audio_url = null;
    private LRecyclerView mRecyclerView = null;
    private CepingRankAdapter mDataAdapter = null;
    /**
     * One-based page number; refresh resets it to 1 and load-more increments it before each
     * request; a request that fails steps it back, so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Code of the most recent parsed rank response, written by uploadFile only; it starts at 1,
     * so load-more reports no more data until a response returns 2000.
     */
    private int code = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private ImageView iv_top_home_share;
    /**
     * Built by ranktitle only when the first page carries a non-empty audio url; otherwise it
     * stays null when handed to the share popup.
     */
    private String sharetitle;
    private LinearLayout re_main_ceping;

    private LinearLayout bt_lingjifen;
    /**
     * Sent as the time_space parameter of every rank request.
     */
    private String time;

    ImageView ivCepingPhoto;
    ImageView ivCepingVideo;
    TextView tvCepingRankName;
    TextView tvCepingRankScore;
    TextView tvCepingRank;
    private TextView tv_jifen;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceping_rank);

        Bundle bundle = getIntent().getExtras();
        // All three extras are read only when spoken_id is present; otherwise they stay null and
        // are sent as such.
        if (bundle != null && bundle.containsKey("spoken_id")) {
            spoken_id = bundle.getString("spoken_id");
            spoken_text = bundle.getString("spoken_text");
            time = bundle.getString("time");
        }

        // Must run before the adapter is built, because ivCepingVideo is passed to the adapter
        // constructor and would otherwise be null.
        initView();
        iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        re_main_ceping = (LinearLayout) findViewById(R.id.re_main_ceping);

        bt_lingjifen = (LinearLayout) findViewById(R.id.bt_lingjifen);

        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_save = (TextView) findViewById(R.id.tv_save);

        // The key is per user ("gendu_jifenlight" plus the user id); getintegral stores "0" under
        // it, so a later visit shows the claim button greyed out with white text from the start.
        String gendu_jifenlight = SharepUtils.getString_info(getApplicationContext(), "gendu_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
        if ("0".equals(gendu_jifenlight)) {
            bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tv_save.setTextColor(getResources().getColor(R.color.white));
        }

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        // The adapter gets the header play icon and a callback that repeats the steps of stop():
        // reset the header icon, redraw the rows and stop playback.
        mDataAdapter = new CepingRankAdapter(this, ivCepingVideo
                , () -> {
            /**停止播放语音 */
            ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_ceping_rank_me_on));
            mDataAdapter.notifyDataSetChanged();
            MediaManager.stop();
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)  //分割线高度
                .setPadding(R.dimen.default_divider_padding) //分割线两侧内边距
                .setColorResource(R.color.background_hui)    //分割线颜色
                .build();
        mRecyclerView.addItemDecoration(dividerDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clearing the rows before requesting page 1 keeps a refresh from appending a
                // duplicate first page to the old rows.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                uploadFile(page);
            }
        });

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Only a last response code of 2000 lets the next page load; any other code, including
            // the initial 1, shows the no-more footer instead.
            if (code == 2000) {
                page++;
                uploadFile(page);
            } else {
                /** 没有更多数据，在列表底部显示“没有更多了”的提示 */
                mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(() -> {
        });

        // Triggers the refresh listener above, so the first-page request starts here.
        mRecyclerView.refresh();
        iv_top_home_share.setOnClickListener(this);

        tv_save.setOnClickListener(this);
        /** 录音状态，0没点播放按钮，1为点击了播放按钮*/
        SharepUtils.setString_info(getApplicationContext(), "0", "ifiytek_rank_isplay");
        SharepUtils.setString_info(mContext, "0", "ifiytek_rank_uid");

    }

    /**
     * 停止播放语音
     */
    private void stop() {
        ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_ceping_rank_me_on));
        mDataAdapter.notifyDataSetChanged();
        MediaManager.stop();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView tvTitle = (TextView) findViewById(R.id.tv_home_title);
        tvTitle.setText("排行榜");

        ivCepingPhoto = (ImageView) findViewById(R.id.iv_ceping_photo);

        tvCepingRankName = (TextView) findViewById(R.id.tv_ceping_rank_name);
        tvCepingRankScore = (TextView) findViewById(R.id.tv_ceping_rank_score);
        tvCepingRank = (TextView) findViewById(R.id.tv_ceping_rank);
        ivCepingVideo = (ImageView) findViewById(R.id.iv_ceping_video);
        ivCepingVideo.setOnClickListener(this);
    }

    /**
     * Appends rows; refresh is the only path that clears them.
     */
    private void addItems(List<CepingRankBean.DataBean.RankinfoBean> list) {
        mDataAdapter.addAll(list);
    }


    /**
     * 领取积分
     */
    private void getintegral() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(CepingRankActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(CepingRankActivity.this));
        params.put("spoken_id", spoken_id);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.Rank_JIFEN;

        OkHttpUtils
                .get()
                .url(url)
                .tag(this.getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CepingRankBean cepingRankBean = gson.fromJson(response, CepingRankBean.class);
                        // A local: the claim's answer must not change the code that load-more checks.
                        int code = cepingRankBean.getCode();
                        if (code == 2000) {//2000成功
                            ToastUtil.showShort(getApplicationContext(), cepingRankBean.getMsg());
                        } else {
                            ToastUtil.showShort(getApplicationContext(), cepingRankBean.getMsg());
                        }

                        bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                        tv_save.setTextColor(getResources().getColor(R.color.white));
                        SharepUtils.setString_info(getApplicationContext(), "0", "gendu_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
                    }
                });
    }

    /**
     * 分页加载排行榜数据
     */
    public void uploadFile(final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(CepingRankActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(CepingRankActivity.this));
        params.put("spoken_id", spoken_id);
        params.put("page", page + "");
        params.put("time_space", time);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.Rank;

        OkHttpUtils
                .get()
                .url(url)
                .tag(this.getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(REQUEST_COUNT);
                        // The page was not loaded: the next load-more asks for it again.
                        CepingRankActivity.this.page = page - 1;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CepingRankBean cepingRankBean = gson.fromJson(response, CepingRankBean.class);
                        // Any code other than 2000 skips all UI updates except the refreshComplete
                        // call below.
                        code = cepingRankBean.getCode();
                        if (code == 2000) {//2000成功
                            // Only the first page fills the header; later pages just add rows.
                            if (page == 1) {/** 第一页*/
                                // When is_on is "0" the user has no result here, so the score,
                                // play icon and claim button are hidden and the points text shows
                                // 0.
                                if ("0".equals(cepingRankBean.getData().getIs_on())) {
                                    tvCepingRankScore.setVisibility(View.INVISIBLE);
                                    ivCepingVideo.setVisibility(View.INVISIBLE);
                                    bt_lingjifen.setVisibility(View.GONE);
                                    tv_jifen.setText("0");
                                } else {
                                    tvCepingRankScore.setVisibility(View.VISIBLE);
                                    if (StringUtils.isNotEmptypro(cepingRankBean.getData().getScore())) {
                                        tvCepingRankScore.setText("得分：" + cepingRankBean.getData().getScore());
                                    } else {
                                        tvCepingRankScore.setText("得分：0");
                                    }
                                    // Shown as returned by the server; no null or empty check is
                                    // applied here, unlike the score.
                                    String get_integral = cepingRankBean.getData().getGet_integral();
                                    tv_jifen.setText(get_integral);
                                    bt_lingjifen.setVisibility(View.VISIBLE);
                                    audio_url = cepingRankBean.getData().getAudio_url();
                                    // The share icon and play icon appear only for a non-empty
                                    // audio url, and only then is the share title built from the
                                    // score and rank.
                                    if (StringUtils.isNotEmptypro(audio_url)) {
                                        iv_top_home_share.setVisibility(View.VISIBLE);
                                        ivCepingVideo.setVisibility(View.VISIBLE);
                                        ranktitle(spoken_text, cepingRankBean.getData().getScore(), cepingRankBean.getData().getUser_rank());
                                    } else {
                                        ivCepingVideo.setVisibility(View.INVISIBLE);
                                    }

                                }

                                // An empty or missing user name falls back to the guest label.
                                if (StringUtils.isNotEmptypro(cepingRankBean.getData().getUsername())) {
                                    tvCepingRankName.setText(cepingRankBean.getData().getUsername());
                                } else {
                                    tvCepingRankName.setText("游客");
                                }

                                tvCepingRank.setText(cepingRankBean.getData().getUser_rank());

                                RequestOptions requestOptions = RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.iv_me_header);
                                RelativeLayout rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);

                                // Opens the profile screen for the current user's own id; stop()
                                // runs first so header audio does not keep playing after leaving.
                                rl_touxiang.setOnClickListener(v -> {
                                    /** 跳转到个人信息界面*/
                                    Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
                                    intent.putExtra("title", "关于ta");
                                    intent.putExtra("from", "2");
                                    intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
                                    stop();
                                    mContext.startActivity(intent);
                                });
                                /** 等级头像框：本地文件存在则读取，否则读取默认资源*/
                                ImageView iv_me_photo_dengji = (ImageView) findViewById(R.id.iv_me_photo_dengji);

                                // For level 3, for example, this looks for avatar_box_msg_3.png in
                                // the user images folder and the drawable pic_avatarframe3;
                                // getIdentifier returns 0 when no such drawable exists.
                                String userPath = FileUtils.getUserPath(mContext, "/Images/");
                                File file = new File(userPath, "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");
                                int resException = mContext.getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);
                                // A local file is loaded with the drawable as its error fallback;
                                // without the file, the drawable is decoded to a bitmap and loaded
                                // directly.
                                if (file.exists()) {
                                    Glide.with(mContext).load(file).apply(new RequestOptions().error(resException)).into(iv_me_photo_dengji);
                                } else {
                                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                            resException);
                                    Glide.with(mContext).load(bitmap).into(iv_me_photo_dengji);
                                }
                                iv_me_photo_dengji.setVisibility(View.VISIBLE);

                                /** 加载用户头像 */
                                GlideTry.glideTry(mContext, cepingRankBean.getData().getAvatar(), requestOptions, ivCepingPhoto);
                            }
                            List<CepingRankBean.DataBean.RankinfoBean> rankinfo = cepingRankBean.getData().getRankinfo();

                            // A null or empty list on the first page swaps the list for the empty
                            // view with its message; on any page it also marks the list as having
                            // no more data.
                            if (rankinfo != null && rankinfo.size() > 0) {
                                addItems(rankinfo);
                            } else {
                                if (page == 1) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    LinearLayout emptyView = (LinearLayout) findViewById(R.id.empty_view);
                                    emptyView.setVisibility(View.VISIBLE);
                                    TextView empty_content = (TextView) findViewById(R.id.tv_empty_content);
                                    empty_content.setText("还没有同学评测过哦~");
                                }
                                mRecyclerView.setNoMore(true);
                            }
                        }
                        // Runs after every parsed response, whatever its code, so the refresh or
                        // load-more indicator stops; onError stops it too.
                        mRecyclerView.refreshComplete(REQUEST_COUNT);

                    }
                });
    }

    /**
     * 生成分享标题
     */
    public String ranktitle(String sppken, String totalscore, String ranking) {
        totalscore = StringUtils.isNotEmptypro(totalscore) ? totalscore : "0"; // as the header shows it
        if (sppken.length() > 15) {
            sppken = sppken.substring(0, 14);
            sharetitle = "我在“" + getString(R.string.app_name) + "”里读“" + sppken + "...”得了" + totalscore + "分";
        } else {
            sharetitle = "我在“" + getString(R.string.app_name) + "”里读“" + sppken + "”得了" + totalscore + "分";
        }
        if (totalscore.indexOf("暂无") == -1) {
            sharetitle = sharetitle + "，你也来试试吧！";
        } else {
            sharetitle = sharetitle + "，排名第" + ranking + "，你也来试试吧！";
        }
        return sharetitle;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause, including when the avatar click opens another screen, so any
        // playback is released and not resumed on return.
        MediaManager.release();
        /*友盟*/
        UMShareAPI.get(this).release();


        // Cancels only the requests built with this same tag, i.e. both the rank and points
        // requests from this screen.
        OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());//取消本页面的网络请求
    }

    /**
     * Acts as a toggle for the header audio. If something is playing, it stops, resets the icon
     * and redraws the rows; when the flag is "1" the header button had started that playback, so
     * the method returns and the tap acts as a stop. Otherwise the playback came from elsewhere,
     * and the header audio starts in its place.
     */
    private void onViewClicked() {
        if (audio_url != null) {
            if (MediaManager.isplaying()) {
                ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.iv_ceping_rank_me_on));
                mDataAdapter.notifyDataSetChanged();

                MediaManager.stop();
                String ifiytek_rank_isplay = SharepUtils.getString_info(getApplicationContext(), "ifiytek_rank_isplay");
                if ("1".equals(ifiytek_rank_isplay)) {

                    LogU.Le("CepingRankAdapter", "5");
                    return;
                } else {

                    LogU.Le("CepingRankAdapter", "6");
                }
            } else {
                // Redraws the rows even when nothing plays, so they show their idle state before
                // header playback begins.
                mDataAdapter.notifyDataSetChanged();
            }
            /** 录音状态，0没点播放按钮，1为点击了播放按钮*/
            SharepUtils.setString_info(getApplicationContext(), "1", "ifiytek_rank_isplay");
            SharepUtils.setString_info(getApplicationContext(), "0", "ifiytek_rank_uid");

            ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.iv_ceping_rank_me_off));

            // The completion callback sets the flag back to "0" and restores the idle icon, so the
            // next tap starts playback again instead of returning early.
            MediaManager.playSound(audio_url, player -> {
                /** 录音状态，0没点播放按钮，1为点击了播放按钮*/
                SharepUtils.setString_info(getApplicationContext(), "0", "ifiytek_rank_isplay");

                LogU.Le("CepingRankAdapter", "7");
                ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.iv_ceping_rank_me_on));
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_home_share:
                // Passes sharetitle as built by the first page; it is null if no audio url was
                // returned.
                initSharePopupWindow(re_main_ceping, sharetitle, 2);

                break;

            case R.id.tv_save:
                getintegral();
                break;
            case R.id.iv_ceping_video:
                onViewClicked();
                break;
        }

    }


}
