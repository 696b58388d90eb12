/* Stand-in for Mp4Composer (a device video encoder): on a background thread it copies the source video into the
   output file, reporting progress, then completion; cancel() stops it and reports onCanceled. No re-encoding. */
package com.daasuu.mp4compose.composer;

import android.content.Context;
import android.net.Uri;

import com.daasuu.mp4compose.VideoFormatMimeType;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * onCurrentWrittenVideoTime is never called here, though the library reports written video time
 * while encoding. Progress here is bytes copied over available(), which may be well under the file
 * size.
 */
public class Mp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCurrentWrittenVideoTime(long timeUs);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final Uri source;
    private final String dest;
    private final Context context;
    private Listener listener;
    private volatile boolean canceled;

    public Mp4Composer(Uri source, String dest, Context context) {
        this.source = source;
        this.dest = dest;
        this.context = context.getApplicationContext();
    }

    public Mp4Composer videoFormatMimeType(VideoFormatMimeType type) {
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(dest)) {
                if (in == null) throw new java.io.IOException("Cannot open " + source);
                long total = Math.max(1, in.available());
                long done = 0;
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (canceled) break;
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress(Math.min(1.0, done / (double) total));
                }
                if (listener == null) return;
                if (canceled) listener.onCanceled();
                else listener.onCompleted();
            } catch (Exception e) {
                if (listener != null) listener.onFailed(e);
            }
        }, "Mp4Composer").start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }
}
