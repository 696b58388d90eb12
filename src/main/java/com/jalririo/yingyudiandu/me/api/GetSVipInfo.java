/*
 * Refreshes the super-VIP preferences as a static fire-and-forget call. It sends the stored uid
 * and key to USER_GETSVIPINFO and writes is_svip and svip_endtime from the reply. Callers get no
 * callback and read the preferences afterwards.
 */
package com.jalririo.yingyudiandu.me.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Fetches the user's super-VIP state (USER_GETSVIPINFO) and stores it: pref "is_svip" ("1" super
 * VIP, "0" not) and "svip_endtime". Any reply but 2000 stores "0".
 */
public class GetSVipInfo {

    public static void getSVipInfo(Context context) {
        // The application context is used inside the callback, so the writes do not depend on the
        // caller's activity still existing.
        Context app = context.getApplicationContext();
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(app));
        params.put("key", SharepUtils.getUserUSER_KEY(app));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.USER_GETSVIPINFO).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // the stored state stays until a reply comes
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject reply = JSON.parseObject(response);
                JSONObject data = reply.getJSONObject("data");
                if (reply.getIntValue("code") == 2000 && data != null) {
                    // Only the exact string "1" counts as super VIP; any other or missing is_svip
                    // is stored as "0", and a missing end time is stored as "" rather than null.
                    SharepUtils.setString_info(app, "1".equals(data.getString("is_svip")) ? "1" : "0", "is_svip");
                    SharepUtils.setString_info(app, data.getString("svip_endtime") == null ? "" : data.getString("svip_endtime"), "svip_endtime");
                } else {
                    SharepUtils.setString_info(app, "0", "is_svip");
                    SharepUtils.setString_info(app, "", "svip_endtime");
                }
            }
        });
    }
}
