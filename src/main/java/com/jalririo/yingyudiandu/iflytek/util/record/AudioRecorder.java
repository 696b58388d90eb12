/*
 * Captures the microphone on a background thread into memory and saves it as one WAV file when
 * stopped. One shared instance moves through Status: createDefaultAudio sets the name and READY,
 * startRecord works only from READY and moves to START, and stopRecord ends the thread, writes the
 * file and returns to NO_READY. The worker and stopRecord share the pcm buffer and lock on it.
 */
package com.jalririo.yingyudiandu.iflytek.util.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM and, on stopRecord, writes
 * &lt;externalFilesDir&gt;/beisu100/wav/&lt;fileName&gt;.wav (header included), the input of the evaluator.
 */
public class AudioRecorder {
    private static final int RATE = 16000;
    private static AudioRecorder instance;

    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_STOP
    }

    /** Chunks of PCM as they are read; the callers pass none, so startRecord only records. */
    public interface RecordStreamListener {
        void recordOfByte(byte[] data, int begin, int end);
    }

    private Status status = Status.STATUS_NO_READY;
    private String fileName;
    private AudioRecord audioRecord;
    private Thread worker;
    /**
     * Filled by the worker and copied by stopRecord; startRecord clears it, so each file holds
     * only one take.
     */
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public Status getStatus() {
        return status;
    }

    public void createDefaultAudio(String fileName) {
        this.fileName = fileName;
        status = Status.STATUS_READY;
    }

    public void startRecord(final RecordStreamListener listener, Context context) {
        // A second call while recording, or a call without createDefaultAudio first, does nothing.
        if (status != Status.STATUS_READY) {
            return;
        }
        pcm.reset();
        // At least 2048 bytes, that is 64 ms of 16-bit mono at 16 kHz, even where the device
        // minimum is smaller.
        final int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = null;
        }
        // Set even when the device refused to record, so stopRecord still writes a file, which
        // then holds only the header.
        status = Status.STATUS_START;
        final AudioRecord rec = audioRecord;
        if (rec == null) {
            return;
        }
        final long started = System.currentTimeMillis();
        worker = new Thread(() -> {
            byte[] buf = new byte[size];
            while (status == Status.STATUS_START) {
                int n = rec.read(buf, 0, buf.length);
                if (n > 0) {
                    synchronized (pcm) {
                        pcm.write(buf, 0, n);
                    }
                }
                // Captured audio in ms is bytes*1000/32000: after 32000 bytes (1000 ms) with 950
                // ms elapsed it sleeps 50 ms, never less than 0; an empty or failed read waits 20
                // ms.
                try {
                    // a blocking read keeps pace with the microphone; wait only where read returns ahead of it
                    Thread.sleep(n > 0 ? Math.max(0, (pcm.size() * 1000L) / (RATE * 2) - (System.currentTimeMillis() - started)) : 20);
                } catch (InterruptedException e) {
                    break;
                }
            }
        });
        worker.start();
    }

    public void stopRecord(Context context) {
        // Stopping before a start only resets the state and writes nothing.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            status = Status.STATUS_NO_READY;
            return;
        }
        status = Status.STATUS_STOP;
        if (worker != null) {
            // The interrupt cuts a sleep short, and the join, capped at one second, lets the last
            // write land before the buffer is copied.
            worker.interrupt();
            try {
                worker.join(1000);
            } catch (InterruptedException ignored) {
            }
            worker = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception ignored) {
            }
            audioRecord = null;
        }
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        File dir = new File(context.getExternalFilesDir(null), "beisu100/wav");
        dir.mkdirs();
        // The name given to createDefaultAudio picks the file, so reusing it replaces the earlier
        // recording; write failures are ignored.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".wav"))) {
            out.write(header(data.length));
            out.write(data);
        } catch (Exception ignored) {
        }
        status = Status.STATUS_NO_READY;
    }

    private static byte[] header(int len) {
        int byteRate = RATE * 2;
        // Only the two sizes vary: for 32000 bytes of PCM (one second) the first is 32036 and the
        // data size 32000, each written low byte first.
        return new byte[]{'R', 'I', 'F', 'F', (byte) (len + 36), (byte) ((len + 36) >> 8), (byte) ((len + 36) >> 16), (byte) ((len + 36) >> 24),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                (byte) RATE, (byte) (RATE >> 8), 0, 0, (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), 0, 2, 0, 16, 0,
                'd', 'a', 't', 'a', (byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)};
    }
}
