/*
 * Permission arrays that are requested together. STORAGE holds only storage read and write. The
 * others add the camera or the microphone.
 */
package com.jalririo.yingyudiandu.utils.constant;

import android.Manifest;

/** Permission groups requested together. */
public class Constant {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] STORAGE_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * The same three permissions as STORAGE_TEST, listed in a different order.
     */
    public static final String[] STORAGE_AUDIO = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /** Recording a voice question: the microphone plus storage for the audio file. */
    public static final String[] STORAGE_TEST = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
