/* Stand-in for Alibaba OSS's PutObjectResult: the server's answer to an upload (its callers only need to know it came). */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
