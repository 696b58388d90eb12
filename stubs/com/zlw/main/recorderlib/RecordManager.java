/*
 * Stand-in for zlw's RecordManager (recorder). There is no microphone to encode here: start() opens a take,
 * stop() closes it and writes a silent 8 kHz mono 16-bit WAV of the take's length (the library's file name, so
 * with the chosen format's extension; players sniff the content) into the record dir, then hands the File to the
 * result listener. The sound-size listener is told 0 (silence) when a take starts.
 */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private static final int RATE = 8000;
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir = "";
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private long startedAt;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        if (state == RecordHelper.RecordState.RECORDING) {
            return;
        }
        state = RecordHelper.RecordState.RECORDING;
        startedAt = SystemClock.elapsedRealtime();
        if (soundSizeListener != null) {
            soundSizeListener.onSoundSize(0);
        }
    }

    public void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        state = RecordHelper.RecordState.IDLE;
        long ms = SystemClock.elapsedRealtime() - startedAt;
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date()) + format.getExtension();
        File file = new File(recordDir, name);
        try {
            writeSilence(file, (int) (ms * RATE / 1000));
        } catch (IOException e) {
            // A failed write reaches no listener here, whereas zlw's recorder reports errors
            // through its state listener's onError.
            return;
        }
        if (resultListener != null) {
            resultListener.onResult(file);
        }
    }

    /**
     * Where the recorder encodes microphone sound, this writes a 44-byte little-endian RIFF header
     * and zeroed samples: a 1.5 s take gives 12000 samples, 24000 data bytes and a RIFF size of
     * 24036.
     */
    private static void writeSilence(File file, int samples) throws IOException {
        file.getParentFile().mkdirs();
        int bytes = samples * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            out.write(new byte[bytes]);
        }
    }
}
