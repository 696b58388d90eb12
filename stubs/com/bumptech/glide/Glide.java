/* Stand-in for Glide: with(context) starts a load; loads run on a small background pool, results land on the main thread. */
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Glide {
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-load");
        t.setDaemon(true);
        return t;
    });
    static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    /** The newest load per view (main thread only): a finished older load of a reused view is dropped. */
    static final Map<View, Object> RUNNING = new WeakHashMap<>();

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
