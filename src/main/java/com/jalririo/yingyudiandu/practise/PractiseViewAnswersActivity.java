/*
 * Replays answered practice questions as swipeable pages that share one audio player. onCreate
 * runs several steps in order. initData parses the question list, time, start page and title from
 * the extras. initPage builds one fragment per question, with index i, and publishes the list
 * through PractiseViewModel. initView sets up the pager and the page counter, and initSky
 * registers the player listeners. Each song id is a page index written as a string, so player
 * events are routed to the fragment at that index. onDestroy stops playback and removes both
 * tagged listeners.
 */
package com.jalririo.yingyudiandu.practise;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.practise.adapter.ViewPagerAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseViewAnswerFragment;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.TimerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看答案页面
 */
public class PractiseViewAnswersActivity extends BaseActivity implements PractiseViewAnswerFragment.PlayMusicByActivity {
    /**
     * Passed to convertSecToTimeString, so it is held as seconds.
     */
    private long time;
    /**
     * The order of this list sets the page indexes, and through them the song ids.
     */
    private final ArrayList<PractiseListBean.Data> dataList=new ArrayList<>();
    private final List<Fragment> fragments=new ArrayList<>();
    /**
     * The zero-based page to open first. It is not changed after initData.
     */
    private int position=0;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_view_answers);
        //将页面信息添加到缓冲集合内
        MyApplication.getInstance().addActivity_practise(this);

        //設置狀態欄顏色
        setStatusBar();


        // The order matters. initData fills dataList before initPage builds fragments from it, and
        // initView and initSky index those fragments.
        initData();//获取传进来的数据类
        initTitle();   //设置筛选列表对应title
        initPage();  //设置每一页回看
        initView();

        initSky();
    }


    private void initData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            if (bundle.containsKey("data")) {
                // Each array element is turned back into a string and parsed as a Data. A missing
                // or null array leaves the list empty.
                JSONArray jsonarray = JSON.parseArray(bundle.getString("data"));
                if(jsonarray!=null) {
                    for (Object jsonObject:jsonarray){
                        PractiseListBean.Data data = JSONObject.parseObject(jsonObject.toString(),PractiseListBean.Data.class);
                        dataList.add(data);
                    }

                }
            }
            if (bundle.containsKey("time")) {
                time=bundle.getLong("time");
            }
            if (bundle.containsKey("position")) {
                position=bundle.getInt("position");
            }
            if (bundle.containsKey("title")) {
                title=bundle.getString("title");
            }

        }
    }
    private void initTitle() {
        ((TextView)findViewById(R.id.tv_home_title)).setText(title);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);

        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.INVISIBLE);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        iv_web_back.setOnClickListener(view ->
                finish()
        );
        tv_web_off.setOnClickListener(view ->
                MyApplication.getInstance().exit_practise()
        );
    }
    private void initPage() {
        for (int i = 0; i < dataList.size(); i++) {
            // Each fragment gets its page index and registers this activity as its
            // PlayMusicByActivity callback.
            PractiseViewAnswerFragment practiseViewAnswerFragment=new PractiseViewAnswerFragment(i);
            practiseViewAnswerFragment.setOnDataChangeListener(this);
            fragments.add(practiseViewAnswerFragment);

        }
        //生成观察者,用来传递值
        PractiseViewModel noTreatyViewModel=new ViewModelProvider(this).get(PractiseViewModel.class);
        noTreatyViewModel.setPractiseListBeansLivedata(dataList);

    }

    private void initView() {
        ((TextView)findViewById(R.id.textview_time)).setText(TimerUtil.convertSecToTimeString(time));
        ViewPager2 viewpager=findViewById(R.id.view_pager);

        viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),getLifecycle(),fragments));
        // The limit equals the page count (at least one, as the pager requires), so the pager keeps
        // every page alive and player events can reach any fragment.
        viewpager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // Jumps straight to the starting page with no scroll animation.
        viewpager.setCurrentItem(position,false);

        // * 1/50
        ImageView icon_flog=findViewById(R.id.icon_flog);
        TextView textview_page=findViewById(R.id.textview_page);
        icon_flog.setVisibility(View.VISIBLE);
        textview_page.setVisibility(View.VISIBLE);
        // Example: starting at position 2 of 10 pages shows "3/10". The span is set before "/" is
        // appended, and because it is exclusive-exclusive, only the "3" takes the main color.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(String.valueOf(position+1));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.main_color));
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.append("/").append(String.valueOf(fragments.size()));
        textview_page.setText(spannableString);
        //根据不同页切换
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // * 1/50
                icon_flog.setVisibility(View.VISIBLE);
                textview_page.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(String.valueOf(position+1));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.main_color));
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.append("/").append(String.valueOf(fragments.size()));
                textview_page.setText(spannableString);
            }
        });
    }
    private void initSky(){
        StarrySky.with().setRepeatMode(200,false);


        /**
         * 播放进度监听
         * 当前播放的songId即对应页面的下标
         */
        StarrySky.with().setOnPlayProgressListener((progress, duration) -> {
            //销毁此监听需要传入Tag
            // progress:当前进度
            // duration:总时长
            String songId = StarrySky.with().getNowPlayingSongId();
            ((PractiseViewAnswerFragment)fragments.get(Integer.parseInt(songId))).onPlayProgress(progress,duration);
        }, "audio_practise_view_answer");

        /**
         * 播放状态监听
         * 销毁此监听需要传入Tag
         */
        StarrySky.with().addPlayerEventListener(stage -> {
            // Play-state changes are routed by the same song-id-to-index lookup as progress.
            String songId = StarrySky.with().getNowPlayingSongId();
            //通知当前歌曲对应的页面
            ((PractiseViewAnswerFragment)fragments.get(Integer.parseInt(songId))).onPlayStatus(stage);
        }, "audio_practise_view_answer");



    }

    @Override
    protected void onDestroy() {
        // The tags removed here must match the tag used when registering in initSky, or the
        // listeners stay attached.
        super.onDestroy();
        //當前Activity销毁的时候 停止播放音乐
        StarrySky.with().stopMusic();
        //移除播放状态的Listener
        StarrySky.with().removePlayerEventListener("audio_practise_view_answer");
        //移除播放进度条的Listener
        StarrySky.with().removeProgressListener("audio_practise_view_answer");
    }
    @Override
    public void stopMusic() {
        StarrySky.with().stopMusic();
    }
    @Override
    public void playMusicAgain(int position) {
        // The page index becomes the song id, for example 3 becomes "3", and the listeners in
        // initSky parse it back.
        StarrySky.with().playMusicById(Integer.toString(position));
    }
}
