/* Stand-in for Matisse's MimeType: the media types the picker may offer. */
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Fewer types than Matisse: no GIF, BMP, WebP, 3gpp2 or MPEG-TS.
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"),
    MPEG("video/mpeg"), MP4("video/mp4"), QUICKTIME("video/quicktime"), THREEGPP("video/3gpp"),
    MKV("video/x-matroska"), WEBM("video/webm"), AVI("video/avi");

    final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        Set<MimeType> set = new LinkedHashSet<>();
        set.add(type);
        set.addAll(Arrays.asList(rest));
        return set;
    }

    public static Set<MimeType> ofVideo() {
        return of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }
}
