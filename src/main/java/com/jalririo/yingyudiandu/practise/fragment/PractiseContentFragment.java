/*
 * Shows one question from the list in the activity's PractiseViewModel and writes the user's input
 * straight into that question's ResultBean option list, so answers live in the shared list rather
 * than in the fragment. Fill-in questions (type "4") get one single-line EditText per bracketed
 * blank; other types get an AnswersAdapter whose select callbacks edit the same list. Audio is
 * played through the PlayMusicByActivity listener, and the screen pushes progress and status back
 * through onPlayProgress and onPlayStatus. "下一题" publishes index + 1 through the view model.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;

/**
 * One question of a practice session. Choices are recorded as option names, fill-in blanks as one text per
 * blank, in the question's ResultBean; "下一题" asks the screen for the next page.
 */
public class PractiseContentFragment extends Fragment {

    /**
     * Position of this question in the view model's list, read from the arguments in onCreateView.
     */
    private int index;
    private PlayMusicByActivity listener;
    /**
     * Stays null until onCreateView, so progress and status events that come earlier are dropped.
     */
    private AudioRow audio;

    public PractiseContentFragment() {
    }

    public PractiseContentFragment(int index) {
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
        View root = inflater.inflate(R.layout.fragment_practise_content, container, false);
        index = requireArguments().getInt("index");
        if (listener == null) { // made again by the system: its screen plays for it
            listener = (PlayMusicByActivity) requireActivity();
        }
        PractiseViewModel viewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);
        // The list must be set in the view model and contain this index before the page is built;
        // there is no fallback.
        PractiseListBean.Data data = viewModel.getPractiseListBeansLivedata().getValue().get(index);
        // The getter hands back the ResultBean's own list, so every change below edits the stored
        // answer directly.
        ArrayList<String> chosen = data.getResultBean().getOptionId();
        String question = PractiseUtils.dealTextSign(data.getQuestion());
        TextView tvQuestion = root.findViewById(R.id.tv_question);
        if ("4".equals(data.getType())) {
            tvQuestion.setText(PractiseUtils.hideAnswers(question));
            LinearLayout blanks = root.findViewById(R.id.ll_blanks);
            // One field per bracket pair, e.g. "I [am] a [student]." gives 2 fields.
            int count = PractiseUtils.dealAnswersFormContent(question).size();
            for (int k = 0; k < count; k++) {
                EditText editText = new EditText(getContext());
                editText.setSingleLine(true);
                editText.setHint("(" + (k + 1) + ")");
                // Restores earlier input when the page is rebuilt; the list is shorter than count,
                // or empty, until a blank has been typed in.
                if (k < chosen.size()) {
                    editText.setText(chosen.get(k));
                }
                // Copy of k that the watcher can capture.
                int blank = k;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Once one blank is touched every blank gets an entry, as the report pairs them by place.
                        while (chosen.size() < count) {
                            chosen.add("");
                        }
                        // With 3 blanks and none typed, typing "am" in the second leaves ["",
                        // "am", ""].
                        chosen.set(blank, s.toString());
                    }
                });
                blanks.addView(editText);
            }
        } else {
            tvQuestion.setText(question);
            RecyclerView rvAnswers = root.findViewById(R.id.rv_answers);
            rvAnswers.setLayoutManager(new LinearLayoutManager(getContext()));
            AnswersAdapter adapter = new AnswersAdapter(getContext(), data.getType(), Typeface.DEFAULT, new AnswersAdapter.DealOption() {
                @Override
                public void singleSelect(String name) {
                    // Single choice: the list holds only the last tapped name.
                    chosen.clear();
                    chosen.add(name);
                }

                @Override
                public void multipleAdd(String name) {
                    // Multiple choice: a name reported twice is kept once.
                    if (!chosen.contains(name)) {
                        chosen.add(name);
                    }
                }

                @Override
                public void multipleRemove(String name) {
                    chosen.remove(name);
                }
            }, (content, textView, b, type) -> textView.setText(content));
            rvAnswers.setAdapter(adapter);
            adapter.setDataList(data.getAnswers());
        }
        // Play passes this page's index, by which the screen picks the song.
        audio = new AudioRow(root, data.getAudio_url(), () -> listener.playMusicAgain(index), () -> listener.stopMusic());
        // The page change is only requested through the view model; this fragment does not move
        // the pager itself.
        root.findViewById(R.id.tv_next).setOnClickListener(v -> viewModel.rollTo(index + 1));
        return root;
    }

    public void onPlayProgress(long currProgress, long maxProgress) {
        if (audio != null) {
            audio.onProgress(currProgress, maxProgress);
        }
    }

    public void onPlayStatus(PlaybackStage stage) {
        if (audio != null) {
            audio.onStatus(stage);
        }
    }

    /**
     * Implemented by whoever plays audio; when the system rebuilds the page, the hosting activity
     * is cast to it.
     */
    public interface PlayMusicByActivity {
        void stopMusic();

        void playMusicAgain(int position);
    }
}
