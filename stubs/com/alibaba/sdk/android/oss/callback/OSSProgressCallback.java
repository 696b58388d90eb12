/* Stand-in for Alibaba OSS's OSSProgressCallback: bytes sent so far (background thread). */
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
