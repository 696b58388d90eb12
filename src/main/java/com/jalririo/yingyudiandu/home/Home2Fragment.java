package com.jalririo.yingyudiandu.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;

/**
 * Home tab of the three-tab bar (首页). The tab's content is not part of this program: a titled page.
 */
public class Home2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_plain, container, false);
        ((TextView) view.findViewById(R.id.tv_fragment_title)).setText("首页");
        return view;
    }
}
