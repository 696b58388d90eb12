/* Stand-in for Alibaba OSS's ClientException: the upload failed on this side (file unreadable, network). */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
