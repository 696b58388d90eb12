/* Stand-in for Mp4Composer's VideoFormatMimeType: the output video codec. */
package com.daasuu.mp4compose;

public enum VideoFormatMimeType {
    AVC("video/avc");

    public final String mime;

    VideoFormatMimeType(String mime) {
        this.mime = mime;
    }
}
