/*
 * Adapts OkHttp to the update library's DownloadConnection. Creator builds one OkHttpClient and
 * opens a new connection for each URL. Each connection runs its request synchronously in the
 * constructor. The caller reads the stream and length, then calls close to release the response.
 */
package com.jalririo.yingyudiandu.utils.upload;

import com.youjingjiaoyu.upload.net.DownloadConnection;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The APK download of the update library, over OkHttp.
 */
public class OkHttp3Connection implements DownloadConnection {
    private final Response response;
    private final ResponseBody body;

    private OkHttp3Connection(OkHttpClient client, String url) throws IOException {
        // execute() blocks until the headers arrive, so create blocks the thread that calls it. A
        // non-2xx status or a missing body closes the response and throws IOException with the
        // status code and URL.
        response = client.newCall(new Request.Builder().url(url).build()).execute();
        body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("download failed: HTTP " + response.code() + " " + url);
        }
    }

    @Override
    public InputStream getInputStream() {
        return body.byteStream();
    }

    @Override
    public long getContentLength() {
        // OkHttp returns -1 here when the server sends no length.
        return body.contentLength();
    }

    @Override
    public void close() {
        response.close();
    }

    public static class Creator implements DownloadConnection.Creator {
        private final OkHttpClient client;

        public Creator(OkHttpClient.Builder builder) {
            client = builder.build();
        }

        @Override
        public DownloadConnection create(String url) throws IOException {
            return new OkHttp3Connection(client, url);
        }
    }
}
