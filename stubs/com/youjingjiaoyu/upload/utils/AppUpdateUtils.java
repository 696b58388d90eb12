/* Stand-in for the update library's AppUpdateUtils: checkUpdate() asks the configured URL (GET with the params and
   headers, off the main thread), parses the answer with the configured model, compares its versionCode with the
   app's own and, on the main thread, tells every listener isLatest and opens the custom update screen when newer
   (a model that names no version counts as latest; a failed request or parse tells nobody). */
package com.youjingjiaoyu.upload.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.youjingjiaoyu.upload.listener.AppUpdateInfoListener;
import com.youjingjiaoyu.upload.model.UpdateConfig;
import com.youjingjiaoyu.upload.model.UpdateModelAbstract;

import com.youjingjiaoyu.upload.net.DownloadConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).build();
    private final List<AppUpdateInfoListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private UpdateConfig config;

    public static void init(Application application, UpdateConfig config) {
        INSTANCE.application = application;
        INSTANCE.config = config;
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public AppUpdateUtils addAppUpdateInfoListener(AppUpdateInfoListener listener) {
        listeners.add(listener);
        return this;
    }

    public void checkUpdate() {
        UpdateConfig c = config;
        if (c == null || c.baseUrl == null || c.modelClass == null) return;
        HttpUrl.Builder url = HttpUrl.get(c.baseUrl).newBuilder();
        for (Map.Entry<String, String> p : c.requestParams.entrySet()) url.addQueryParameter(p.getKey(), p.getValue());
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> h : c.requestHeaders.entrySet()) request.addHeader(h.getKey(), String.valueOf(h.getValue()));
        Handler main = new Handler(Looper.getMainLooper());
        HTTP.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("AppUpdateUtils", "version check failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    Log.w("AppUpdateUtils", "version check failed: HTTP " + response.code());
                    return;
                }
                UpdateModelAbstract info;
                try {
                    info = c.modelClass.parse(body);
                } catch (Exception e) {
                    Log.w("AppUpdateUtils", "cannot parse version info: " + e);
                    return;
                }
                boolean latest = info == null || info.getVersionCode() <= AppUtils.getVersionCode(application);
                main.post(() -> {
                    for (AppUpdateInfoListener l : listeners) l.isLatest(latest);
                    if (!latest && c.customActivity != null) c.customActivity.start(info);
                });
            }
        });
    }

    /** Told on the main thread how an APK download goes. */
    public interface DownloadListener {
        void onProgress(int percent);

        void onFinish(File apk);

        void onError(Exception e);
    }

    /** Downloads the version's APK through the configured download connection into the app's files (off the main thread). */
    public void download(UpdateModelAbstract info, DownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File apk = new File(application.getFilesDir(), "apk/update_" + info.getVersionCode() + ".apk");
        new Thread(() -> {
            DownloadConnection connection = null;
            try {
                connection = config.downloadConnectionCreator.create(info.getDownloadUrl());
                apk.getParentFile().mkdirs();
                long total = connection.getContentLength(), done = 0;
                int shown = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != shown) {
                            shown = percent;
                            main.post(() -> listener.onProgress(percent));
                        }
                    }
                }
                main.post(() -> listener.onFinish(apk));
            } catch (Exception e) {
                apk.delete();
                main.post(() -> listener.onError(e));
            } finally {
                if (connection != null) connection.close();
            }
        }).start();
    }
}
