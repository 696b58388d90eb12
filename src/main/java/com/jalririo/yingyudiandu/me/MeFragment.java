package com.jalririo.yingyudiandu.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;

/**
 * Me tab (我的). The tab's content is not part of this program: a titled page.
 */
public class MeFragment extends Fragment implements ActivityToFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_plain, container, false);
        ((TextView) view.findViewById(R.id.tv_fragment_title)).setText("我的");
        return view;
    }

    /** "1": the red dots changed, "2": the tab bar was reloaded; the plain page shows neither. */
    @Override
    public void ASendMessageValue(String strValue) {
    }
}
