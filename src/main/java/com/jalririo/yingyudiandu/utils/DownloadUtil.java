/*
 * Each downloadFiles call starts its own thread and fetches its urls strictly in order on that
 * thread. Every callback, including progress, is posted through one main-looper Handler. A failed
 * file is deleted, reported, and the loop moves on to the next url. fileNames must be at least as
 * long as urls.
 */
package com.jalririo.yingyudiandu.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over OkHttp into a folder, one after another on a worker thread; the listener
 * hears on the main thread.
 */
public class DownloadUtil {
    /**
     * Lazily created by getInstance; all callers share one client and handler.
     */
    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public interface OnDownloadListener {
        /** One file is saved; called once per file. */
        void onDownloadSuccess(String localPath);

        /** Percent of the file being downloaded. */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /** Saves urls[i] as dir/fileNames[i]. */
    public void downloadFiles(String[] urls, String[] fileNames, String dir, OnDownloadListener listener) {
        // Two calls made close together get two threads and download at the same time; only files
        // within one call are sequential.
        new Thread(() -> {
            for (int i = 0; i < urls.length; i++) {
                File file = new File(dir, fileNames[i]);
                // A failure does not stop the loop; the remaining urls are still tried.
                if (download(urls[i], file, listener)) {
                    String path = file.getPath();
                    // path is copied into a local so the posted lambda reads a fixed value from
                    // the worker thread.
                    main.post(() -> listener.onDownloadSuccess(path));
                } else {
                    // Removes whatever partial bytes were written before the failure.
                    file.delete();
                    main.post(listener::onDownloadFailed);
                }
            }
        }).start();
    }

    private boolean download(String url, File file, OnDownloadListener listener) {
        // try-with-resources closes the response, and its body, on every return path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status ends here before any folder or file is created.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // contentLength is -1 when the server sends no length; the total > 0 test below then
            // skips all progress callbacks.
            long total = body.contentLength();
            long done = 0;
            int shown = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 cannot overflow: 4096 of 8192 bytes gives
                        // 409600 / 8192 = 50.
                        int progress = (int) (done * 100 / total);
                        // Posting only when the whole percent changes limits progress callbacks to
                        // at most 101 per file.
                        if (progress != shown) {
                            shown = progress;
                            main.post(() -> listener.onDownloading(progress));
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
