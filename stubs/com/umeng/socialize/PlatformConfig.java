/* Stand-in for Umeng share's PlatformConfig: the platform keys are ignored, no SDK is contacted. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String id, String key) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setDing(String id) {
    }
}
