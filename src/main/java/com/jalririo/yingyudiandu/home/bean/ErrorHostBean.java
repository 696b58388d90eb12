/*
 * Collects device and account details and a list of failed URLs through setters only. It has no
 * getters, so its content leaves only through a reflection-based serializer such as Gson, whose
 * JSON keys are these field names.
 */
package com.jalririo.yingyudiandu.home.bean;

import java.util.List;

/**
 * Report of the hosts (or CDN addresses) that failed on this device, uploaded as JSON.
 */
public class ErrorHostBean {
    private String app_name;
    private String uid;
    private String cv;
    private String phoneModel;
    private String phoneVersion;
    private String username;
    private String version;
    private String key;
    private String ip;
    /**
     * The list passed to setUrl is stored as the same object, so later changes to it by the caller
     * also appear in the report.
     */
    private List<String> url;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
