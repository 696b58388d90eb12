/*
 * Runs one built request on OkHttp's asynchronous dispatcher and posts the outcome to the main
 * thread through OkHttpUtils' handler. The callback id is always 0. If the call is cancelled
 * before the posted result runs, neither callback fires.
 */
package com.jalririo.yingyudiandu.utils.okhttp.request;

import androidx.annotation.NonNull;

import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A built request: optional per-call timeouts (ms), then execute() runs it asynchronously. */
public class RequestCall {
    private final Request request;
    /**
     * A value of 0 means unset, and the shared client's 10-second timeouts then apply.
     */
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public void execute(StringCallback callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        // For example, connTimeOut(3000) alone gives a derived client with a 3-second connect
        // timeout and the shared read timeout. A client made by newBuilder shares the original's
        // connection pool and dispatcher.
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) {
                b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = b.build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverError(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // A non-2xx status becomes an IOException carrying the code, and its body is
                    // not read.
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    // The body is read here, on the background thread, because string() blocks and
                    // can be read only once. It is also read before close() in the finally block.
                    String body = response.body().string();
                    utils.getMainHandler().post(() -> {
                        // Cancellation is checked when the posted task runs, so a cancelTag that
                        // comes after the reply arrives still drops it.
                        if (!call.isCanceled()) {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, e);
                } finally {
                    // The response is closed on every path, including errors, which releases its
                    // connection.
                    response.close();
                }
            }

            // Error delivery uses the same main-thread hop and cancellation check as a successful
            // reply.
            private void deliverError(Call call, Exception e) {
                utils.getMainHandler().post(() -> {
                    if (!call.isCanceled()) {
                        callback.onError(call, e, 0);
                    }
                });
            }
        });
    }
}
