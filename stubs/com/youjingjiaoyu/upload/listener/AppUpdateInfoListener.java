/* Stand-in for the update library's result listener: told on the main thread whether the app is the latest version. */
package com.youjingjiaoyu.upload.listener;

public interface AppUpdateInfoListener {
    void isLatest(boolean isLatest);
}
