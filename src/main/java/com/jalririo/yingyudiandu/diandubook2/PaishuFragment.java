package com.jalririo.yingyudiandu.diandubook2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;

/**
 * Photo-book tab (拍照). The tab's content is not part of this program: a titled page.
 */
public class PaishuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_plain, container, false);
        ((TextView) view.findViewById(R.id.tv_fragment_title)).setText("拍照");
        return view;
    }
}
