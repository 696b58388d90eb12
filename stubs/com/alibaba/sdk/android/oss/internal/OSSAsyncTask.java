/* Stand-in for Alibaba OSS's OSSAsyncTask: a running upload; cancel() stops it and no callback follows. */
package com.alibaba.sdk.android.oss.internal;

import okhttp3.Call;

public class OSSAsyncTask<T> {
    private final Call call;

    public OSSAsyncTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
