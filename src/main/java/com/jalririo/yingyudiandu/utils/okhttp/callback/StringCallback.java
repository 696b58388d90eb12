package com.jalririo.yingyudiandu.utils.okhttp.callback;

import okhttp3.Call;

/**
 * Receives a request's outcome on the main thread: the body text on an HTTP success, or the
 * exception for a network failure or an unsuccessful status.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
