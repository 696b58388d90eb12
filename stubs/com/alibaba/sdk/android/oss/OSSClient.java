/* Stand-in for Alibaba OSS's OSSClient: uploads to the app's own server (POST the bytes to NetConfig.OSS_UPLOAD
   with bucket and key as query parameters, on OkHttp's background thread); the public URL of an object is
   NetConfig.BASE_URL/oss/<bucket>/<key>. */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads never reach Alibaba OSS: unlike the SDK's client, the constructor takes no endpoint or
 * credential provider, and requests carry no signature.
 */
public class OSSClient implements OSS {
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper()); // callbacks on the main thread, none after cancel()
    private final Context context;

    public OSSClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        HttpUrl url = HttpUrl.get(NetConfig.OSS_UPLOAD).newBuilder()
                .addQueryParameter("bucket", request.getBucketName())
                .addQueryParameter("key", request.getObjectKey()).build();
        RequestBody body = new RequestBody() {
            private byte[] data;

            private byte[] data() throws IOException {
                if (data == null) {
                    if (request.getUploadData() != null) {
                        data = request.getUploadData();
                    } else if (request.getUploadUri() != null) {
                        try (InputStream in = context.getContentResolver().openInputStream(request.getUploadUri())) {
                            if (in == null) throw new IOException("Cannot open " + request.getUploadUri());
                            data = okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
                        }
                    } else {
                        data = Files.readAllBytes(Paths.get(String.valueOf(request.getUploadFilePath())));
                    }
                }
                return data;
            }

            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() throws IOException {
                return data().length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] bytes = data();
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                for (int off = 0; off < bytes.length; off += 8192) {
                    int n = Math.min(8192, bytes.length - off);
                    sink.write(bytes, off, n);
                    if (progress != null) progress.onProgress(request, off + n, bytes.length);
                }
            }
        };
        Call call = HTTP.newCall(new Request.Builder().url(url).post(body).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Unlike the SDK, which runs completion callbacks on its own worker thread, this
                // stub hands them to the main thread.
                if (!c.isCanceled()) MAIN.post(() -> { if (!c.isCanceled()) callback.onFailure(request, new ClientException(e), null); });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                if (c.isCanceled()) return;
                if (response.isSuccessful()) {
                    MAIN.post(() -> { if (!c.isCanceled()) callback.onSuccess(request, new PutObjectResult()); });
                } else {
                    MAIN.post(() -> { if (!c.isCanceled()) callback.onFailure(request, null, new ServiceException("HTTP " + response.code() + " " + text)); });
                }
            }
        });
        return new OSSAsyncTask<>(call);
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        // Unlike the SDK, which puts the bucket in the host of its endpoint and URL-encodes the
        // key, this joins both as given, so a key with spaces or '?' is not escaped.
        return NetConfig.BASE_URL + "/oss/" + bucketName + "/" + objectKey;
    }
}
