/*
 * Parses the version-check reply with fastjson into an UpdateModel, which the update library reads
 * through the overridden getters. parse returns a fresh instance instead of filling the one it is
 * called on, so the receiver's own fields stay at their defaults.
 */
package com.jalririo.yingyudiandu.utils.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youjingjiaoyu.upload.model.UpdateModelAbstract;

/**
 * The latest version as MAIN_APK_DOWNLOAD tells it:
 * {code, msg, data:{version_code, version_name, download_url, update_info, force}}; force 1 = the
 * update cannot be put off. Any code but 2000 means there is nothing to tell.
 */
public class UpdateModel extends UpdateModelAbstract {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateInfo;
    private boolean forceUpdate;

    @Override
    public UpdateModelAbstract parse(String json) throws Exception {
        JSONObject reply = JSON.parseObject(json);
        JSONObject data = reply.getJSONObject("data");
        // A reply whose code is not 2000, or that has no data object, yields null instead of a
        // model. getIntValue gives 0 for a missing code, so that case also returns null.
        if (reply.getIntValue("code") != 2000 || data == null) {
            return null;
        }
        UpdateModel model = new UpdateModel();
        model.versionCode = data.getIntValue("version_code");
        model.versionName = data.getString("version_name");
        model.downloadUrl = data.getString("download_url");
        model.updateInfo = data.getString("update_info");
        // Only force equal to 1 makes the update mandatory; 0, a missing field or any other number
        // leaves it optional.
        model.forceUpdate = data.getIntValue("force") == 1;
        return model;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
