package com.jalririo.yingyudiandu.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;

/**
 * Course tab (课程). The tab's content is not part of this program: a titled page.
 */
public class CourseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_plain, container, false);
        ((TextView) view.findViewById(R.id.tv_fragment_title)).setText("课程");
        return view;
    }

    /** "1": the course list should refresh; the plain page has nothing to reload. */
    public void ASendMessageValue(String strValue) {
    }
}
