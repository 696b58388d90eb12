/*
 * The whole array is read from one cache file, changed in memory and written back on every change.
 * All access goes through methods and a block locked on JsonFileUtils.class, so appends and the
 * post-upload trim cannot interleave. Records are only ever appended at the end, which lets the
 * upload reply drop exactly the first sent records and keep anything added later.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.Call;

/**
 * Click statistics: each click is appended to a JSON array in the app's files; when the app goes
 * to the background the array is sent to UPLOAD_TONGJI and the sent records are dropped.
 */
public class JsonFileUtils {

    /**
     * Internal storage, so the file is private to the app; the tongji folder is created on first
     * write.
     */
    private static File file(Context context) {
        return new File(context.getFilesDir(), "tongji/tongji_cache.json");
    }

    /**
     * Returns an empty array for a missing, blank or unparsable file, so callers never see null.
     */
    private static synchronized JsonArray read(Context context) {
        File f = file(context);
        try {
            if (f.exists()) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                if (!text.trim().isEmpty()) {
                    // Valid JSON that is not an array throws here and also falls back to an empty
                    // array; the next write then replaces the file.
                    return JsonParser.parseString(text).getAsJsonArray();
                }
            }
        } catch (Exception e) {
            LogU.Le("JsonFileUtils", "unreadable statistics file: " + e);
        }
        return new JsonArray();
    }

    /**
     * Rewrites the whole file each time rather than appending, because the content is one JSON
     * array.
     */
    private static synchronized void write(Context context, JsonArray array) {
        File f = file(context);
        try {
            // The folder must exist before the first write or Files.write fails.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogU.Le("JsonFileUtils", "statistics not saved: " + e);
        }
    }

    /**
     * Holding the class lock across read, add and write keeps a concurrent trim from losing this
     * record.
     */
    public static synchronized void createJson(Context context, TongjiBean bean) {
        JsonArray array = read(context);
        array.add(new Gson().toJsonTree(bean));
        write(context, array);
    }

    /**
     * Nothing is sent when no clicks are stored.
     */
    public static void uploadOnBackground(Context context) {
        // The application context keeps the pending callback from holding on to an activity.
        Context app = context.getApplicationContext();
        JsonArray array = read(app);
        if (array.size() == 0) {
            return;
        }
        // Remembered so the reply removes only the records that were actually sent.
        int sent = array.size();
        Map<String, String> params = HttpUtils.userParams(app);
        params.put("data", array.toString());
        OkHttpUtils.post().url(NetConfig.UPLOAD_TONGJI).params(params).headers(HttpUtils.headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // kept for the next time the app goes to the background
            }

            @Override
            public void onResponse(String response, int id) {
                // Only reply code 2000 counts as stored; any other code leaves the file untouched
                // for a later retry.
                if (new Gson().fromJson(response, MyDataBean.class).getCode() == 2000) {
                    synchronized (JsonFileUtils.class) {
                        // clicks recorded while the upload ran stay for the next one
                        JsonArray now = read(app);
                        JsonArray rest = new JsonArray();
                        // Example: 5 records sent, 7 in the file by the time the reply arrives;
                        // indexes 5 and 6 are kept.
                        for (int i = sent; i < now.size(); i++) {
                            rest.add(now.get(i));
                        }
                        write(app, rest);
                    }
                }
            }
        });
    }
}
