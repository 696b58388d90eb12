/* Stand-in for Alibaba OSS's ServiceException: the storage server refused the upload. */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
