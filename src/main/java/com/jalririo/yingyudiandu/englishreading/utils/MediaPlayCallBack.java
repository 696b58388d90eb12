package com.jalririo.yingyudiandu.englishreading.utils;

/** Told by MediaPlay when clip i of a list has played (what 3 once all jiangetime clips are done). */
public interface MediaPlayCallBack {
    void mediaPlayCallBack(int i, int what, int jiangetime);
}
