package com.jalririo.yingyudiandu.iflytek.util;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

public class FucUtil {

    /** The whole file (a WAV: header included) as bytes, or null when it can't be read. */
    public static byte[] readAudioMp3File(Context context, String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return null;
        }
    }
}
