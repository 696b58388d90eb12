/* Stand-in for the update library's UpdateConfig: where and how to ask for the latest version and what to do then. */
package com.youjingjiaoyu.upload.model;

import com.youjingjiaoyu.upload.net.DownloadConnection;

import java.util.HashMap;
import java.util.Map;

public class UpdateConfig {
    /** Opens the app's own update screen for a newer version. */
    public interface CustomActivity {
        void start(UpdateModelAbstract info);
    }

    public String baseUrl;
    public Map<String, String> requestHeaders = new HashMap<>(), requestParams = new HashMap<>();
    public UpdateModelAbstract modelClass;
    public CustomActivity customActivity;
    public DownloadConnection.Creator downloadConnectionCreator;

    public UpdateConfig setDebug(boolean debug) { return this; }

    public UpdateConfig setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; return this; }

    public UpdateConfig setRequestHeaders(Map<String, String> headers) { requestHeaders = headers; return this; }

    public UpdateConfig setRequestParams(Map<String, String> params) { requestParams = params; return this; }

    public UpdateConfig setModelClass(UpdateModelAbstract model) { modelClass = model; return this; }

    public UpdateConfig setMethodType(int type) { return this; }

    public UpdateConfig setDataSourceType(int type) { return this; }

    public UpdateConfig setShowNotification(boolean show) { return this; }

    public UpdateConfig setNotificationIconRes(int res) { return this; }

    public UpdateConfig setUiThemeType(int type) { return this; }

    public UpdateConfig setCustomActivityClass(CustomActivity activity) { customActivity = activity; return this; }

    public UpdateConfig setAutoDownloadBackground(boolean b) { return this; }

    public UpdateConfig setNeedFileMD5Check(boolean b) { return this; }

    public UpdateConfig setCustomDownloadConnectionCreator(DownloadConnection.Creator creator) {
        downloadConnectionCreator = creator;
        return this;
    }
}
