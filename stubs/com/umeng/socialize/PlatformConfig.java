/* Stand-in for Umeng share's PlatformConfig: the platform keys are kept, no SDK is contacted. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String> CONFIG = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        CONFIG.put("weixin", id);
    }

    public static void setWXFileProvider(String authority) {
        CONFIG.put("weixin.provider", authority);
    }

    public static void setQQZone(String id, String key) {
        CONFIG.put("qq", id);
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.provider", authority);
    }

    public static void setDing(String id) {
        CONFIG.put("ding", id);
    }
}
