/* Stand-in for Tencent X5's TbsListener: X5 core download/install progress (never reported: no core is fetched). */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
