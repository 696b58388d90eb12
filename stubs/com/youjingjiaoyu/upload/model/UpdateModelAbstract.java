/* Stand-in for the update library's version model: the app's subclass turns the server's JSON into the latest
   version's facts; the parsed model is also the info handed to the custom update screen (so it is Serializable). */
package com.youjingjiaoyu.upload.model;

import java.io.Serializable;

public abstract class UpdateModelAbstract implements Serializable {
    /** Parses the version-check answer; returns the filled model (this or a new one), or null when it
     * names no version (the app then counts as the latest). */
    public abstract UpdateModelAbstract parse(String json) throws Exception;

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract String getDownloadUrl();

    public abstract String getUpdateInfo();

    public abstract boolean isForceUpdate();
}
