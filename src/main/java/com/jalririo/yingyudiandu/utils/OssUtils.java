package com.jalririo.yingyudiandu.utils;

import android.app.Activity;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

public class OssUtils {

    /** Client for uploads to the OSS bucket (GetHostBean.Urls.getK_ossFilePath()). */
    public static OSS initOss(Activity activity) {
        return new OSSClient(activity);
    }
}
