/*
 * Loads two server configurations with the user's query params and headers, saves them to shared
 * preferences, then hands them to the caller. Both requests go through get(), which passes a
 * reply's data object on only when the screen is not finishing and the code is 2000. Any other
 * code, or a reply without data, calls neither callback. Transport and HTTP failures reach err
 * unchanged.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.HomeTabbarBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import okhttp3.Call;

/**
 * Fetches the bottom-tab configuration (stored in prefs courseshownew, shopshownew, type_show,
 * which MainActivity's tab bar reads) and the app configuration (each entry stored as a pref
 * under its own name).
 */
public class TabbarUtils {

    public interface OnSuccess<T> {
        void onSuccess(T data);
    }

    public static void getTabbarConfig(Activity activity, String tag, OnSuccess<HomeTabbarBean> ok, HttpUtils.OnError err) {
        get(activity, NetConfig.TABBAR_CONFIG, tag, err, data -> {
            // The data is turned back into text because the bean is read with Gson, not fastjson.
            HomeTabbarBean bean = new Gson().fromJson(data.toJSONString(), HomeTabbarBean.class);
            // A field missing from the reply is stored as an empty string, so these prefs never
            // hold null.
            SharepUtils.setString_info(activity, nonNull(bean.getCourseshownew()), "courseshownew");
            SharepUtils.setString_info(activity, nonNull(bean.getShopshownew()), "shopshownew");
            SharepUtils.setString_info(activity, nonNull(bean.getType_show()), "type_show");
            ok.onSuccess(bean);
        });
    }

    public static void getAppConfInfo(Activity activity, String tag, OnSuccess<JSONObject> ok, HttpUtils.OnError err) {
        get(activity, NetConfig.APP_CONF_INFO, tag, err, data -> {
            for (String key : data.keySet()) {
                // Each top-level key becomes a pref of the same name. A later reply overwrites
                // those values but leaves keys it lacks untouched.
                SharepUtils.setString_info(activity, nonNull(data.getString(key)), key);
            }
            ok.onSuccess(data);
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** GET url; a 2000 reply hands its data object on, other codes are left alone. */
    private static void get(Activity activity, String url, String tag, HttpUtils.OnError err, OnSuccess<JSONObject> onData) {
        OkHttpUtils.get().url(url).tag(tag).params(HttpUtils.userParams(activity)).headers(HttpUtils.headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                err.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that arrives after the screen began finishing is dropped before any pref
                // is written.
                if (activity.isFinishing()) {
                    return;
                }
                JSONObject reply = JSON.parseObject(response);
                JSONObject data = reply.getJSONObject("data");
                // getIntValue gives 0 for a missing code. So {"code":2000,"data":{...}} passes,
                // while {"code":2000} alone, or any other code, stops here.
                if (reply.getIntValue("code") == 2000 && data != null) {
                    onData.onSuccess(data);
                }
            }
        });
    }
}
