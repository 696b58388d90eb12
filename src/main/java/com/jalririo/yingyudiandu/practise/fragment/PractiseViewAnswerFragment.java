/*
 * Read-only review of one graded question from the activity's PractiseViewModel list. Fill-in
 * questions (type "4") show one line per answer entry with the user's text, a tick or a cross and
 * the right text; other types use an AnswersAdapter and, except for type "5", print the chosen and
 * right option names. Answer and explanation lines are filled only when non-empty. The audio
 * button first rebuilds the player's playlist from every question with audio, keyed by page index,
 * then asks the PlayMusicByActivity listener to play this index.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.AnswersAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.List;

/**
 * One graded question: the options coloured by the grade, or for fill-in each blank with the user's text and
 * the right one; then the user's and the right answers, the answer text and the explanation.
 */
public class PractiseViewAnswerFragment extends Fragment {

    private int index;
    private PlayMusicByActivity listener;
    private AudioRow audio;

    public PractiseViewAnswerFragment() {
    }

    public PractiseViewAnswerFragment(int index) {
        // kept in the arguments, which the system hands back to a fragment it makes again (rotation)
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }

    public void setOnDataChangeListener(PlayMusicByActivity listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_practise_view_answer, container, false);
        index = requireArguments().getInt("index");
        if (listener == null) { // made again by the system: its screen plays for it
            listener = (PlayMusicByActivity) requireActivity();
        }
        List<PractiseListBean.Data> list = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class)
                .getPractiseListBeansLivedata().getValue();
        // The list must already be set and contain this index.
        PractiseListBean.Data data = list.get(index);
        String question = PractiseUtils.dealTextSign(data.getQuestion());
        TextView tvQuestion = root.findViewById(R.id.tv_question);
        if ("4".equals(data.getType())) {
            tvQuestion.setText(PractiseUtils.hideAnswers(question));
            LinearLayout blanks = root.findViewById(R.id.ll_blanks);
            // Blanks come from the question's answer entries, each carrying the user's text and
            // isRight, not from counting brackets as the question page does.
            for (int k = 0; k < data.getAnswers().size(); k++) {
                PractiseListBean.Answers blank = data.getAnswers().get(k);
                TextView line = new TextView(getContext());
                // A null or empty user answer shows as "未作答".
                String mine = TextUtils.isEmpty(blank.getUserAnswer()) ? "未作答" : blank.getUserAnswer();
                // E.g. blank 2 answered "is" where "am" is right gives "(2) is ✘  正确答案：am"; a
                // right answer "am" in blank 1 gives "(1) am ✔".
                line.setText("(" + (k + 1) + ") " + mine + (blank.isRight() ? " ✔" : " ✘  正确答案：" + blank.getContent()));
                blanks.addView(line);
            }
        } else {
            tvQuestion.setText(question);
            RecyclerView rvAnswers = root.findViewById(R.id.rv_answers);
            rvAnswers.setLayoutManager(new LinearLayoutManager(getContext()));
            // No selection callback here, so options cannot change the stored answer.
            AnswersAdapter adapter = new AnswersAdapter(getContext(), data.getType(), (content, textView, b, type) -> textView.setText(content));
            rvAnswers.setAdapter(adapter);
            adapter.setDataList(data.getAnswers());
            // For type "5" these two lines keep whatever the layout shows.
            if (!"5".equals(data.getType())) {
                // The names recorded on the question page, joined by commas, e.g. [A, C] gives
                // "A,C".
                List<String> mine = data.getResultBean().getOptionId();
                ((TextView) root.findViewById(R.id.tv_my_answer)).setText("你的答案：" + (mine.isEmpty() ? "未作答" : TextUtils.join(",", mine)));
                ((TextView) root.findViewById(R.id.tv_right_answer)).setText("正确答案：" + TextUtils.join(",", data.getRight()));
            }
        }
        // When empty, the view keeps its layout text.
        if (StringUtils.isNotEmptypro(data.getAnswer_content())) {
            ((TextView) root.findViewById(R.id.tv_answer_content)).setText("答案：" + data.getAnswer_content());
        }
        if (StringUtils.isNotEmptypro(data.getExplain_content())) {
            ((TextView) root.findViewById(R.id.tv_explain)).setText("解析：" + data.getExplain_content());
        }
        audio = new AudioRow(root, data.getAudio_url(), () -> {
            // The screen plays songs by page index; queue this list's audio under those ids first.
            List<SongInfo> songs = new ArrayList<>();
            // Song ids are page indexes as strings, so questions 0 and 2 with audio give ids "0"
            // and "2"; question 1 without audio is skipped and the ids stay tied to pages.
            for (int i = 0; i < list.size(); i++) {
                if (StringUtils.isNotEmptypro(list.get(i).getAudio_url())) {
                    SongInfo song = new SongInfo();
                    song.setSongId("" + i);
                    song.setSongUrl(list.get(i).getAudio_url());
                    songs.add(song);
                }
            }
            // Replaces the player's whole playlist on every tap before playing.
            StarrySky.with().updatePlayList(songs);
            listener.playMusicAgain(index);
        }, () -> listener.stopMusic());
        return root;
    }

    /**
     * Forwarded by the screen; ignored until the view exists.
     */
    public void onPlayProgress(long progress, long duration) {
        if (audio != null) {
            audio.onProgress(progress, duration);
        }
    }

    public void onPlayStatus(PlaybackStage stage) {
        if (audio != null) {
            audio.onStatus(stage);
        }
    }

    public interface PlayMusicByActivity {
        void stopMusic();

        void playMusicAgain(int position);
    }
}
