/* Stand-in for Matisse's CaptureStrategy: where a camera shot would be stored (ignored; the system picker offers the camera itself). */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
