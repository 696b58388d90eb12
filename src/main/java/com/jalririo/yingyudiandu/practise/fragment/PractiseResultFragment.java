/*
 * Final page of a session: it holds no question and only posts the "submit" message through the
 * activity-scoped PractiseViewModel, where the hosting screen, sharing that same instance, can
 * pick it up.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;

/**
 * The last page of a practice session: its button submits the answers.
 */
public class PractiseResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_practise_result, container, false);
        // Scoped to the activity, so it is the same instance the screen and question pages use.
        PractiseViewModel viewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);
        root.findViewById(R.id.tv_submit).setOnClickListener(v -> viewModel.submit());
        return root;
    }
}
