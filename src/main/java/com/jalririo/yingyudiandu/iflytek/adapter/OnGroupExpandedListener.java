package com.jalririo.yingyudiandu.iflytek.adapter;

/** Told which group of the grade list was just expanded. */
public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
