package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Object key in the OSS bucket: folder followed by file name. */
    public static String getOssPath(String dir, String name) {
        return dir + name;
    }

    /** The app's external files folder followed by sub (which starts and ends with "/"). */
    public static String getUserPath(Context context, String sub) {
        return context.getExternalFilesDir(null).getAbsolutePath() + sub;
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes a folder with all its files and subfolders. */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        deleteFile(dir);
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static boolean createFolder(String path) {
        return new File(path).mkdirs();
    }

    /** Length of an audio file in milliseconds (0 when it cannot be read). */
    public static long getAudioFileVoiceTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
