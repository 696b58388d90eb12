package com.jalririo.yingyudiandu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * CDN fallback for the app's images and audio. The server names, per CDN host, the OSS host that
 * holds the same files (setCdnToOss). When a CDN address fails, replaceOldUrl gives the OSS
 * address and the CDN address is kept in the error set; when the OSS address fails too it is kept
 * as well (ossFail). The set lives in pref "error_cdn_set" (a JSON array of strings), which
 * MainActivity reports and then clears through clearCdnErrorSet.
 */
public class MyGlideModule {
    private static final String KEY = "error_cdn_set";
    private static final Map<String, String> cdnToOss = new HashMap<>();
    private static Set<String> cdnErrorSet;

    public static synchronized void setCdnToOss(Map<String, String> map) {
        cdnToOss.clear();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null && !e.getKey().isEmpty() && e.getValue() != null && !e.getValue().isEmpty()) {
                cdnToOss.put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * The address of the same file on OSS when url is on a known CDN host (the failed url is
     * noted); otherwise url itself. type: 1 user files, 2 content files (noted with the address).
     */
    public static synchronized String replaceOldUrl(String url, int type) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> e : cdnToOss.entrySet()) {
            if (url.startsWith(e.getKey())) {
                errorSet().add(url);
                return e.getValue() + url.substring(e.getKey().length());
            }
        }
        return url;
    }

    /** The OSS address failed too: note it. */
    public static synchronized void ossFail(String url, int type) {
        if (url != null && !url.isEmpty()) {
            errorSet().add(url);
        }
    }

    public static synchronized void saveCdnErrorSet() {
        SharepUtils.setString_info(MyApplication.getContext(), new Gson().toJson(errorSet()), KEY);
    }

    public static synchronized void clearCdnErrorSet() {
        errorSet().clear();
        SharepUtils.setString_info(MyApplication.getContext(), "", KEY);
    }

    private static Set<String> errorSet() {
        if (cdnErrorSet == null) {
            Set<String> saved = new Gson().fromJson(SharepUtils.getString_info(MyApplication.getContext(), KEY),
                    new TypeToken<LinkedHashSet<String>>() { }.getType());
            cdnErrorSet = saved != null ? saved : new LinkedHashSet<>();
        }
        return cdnErrorSet;
    }
}
