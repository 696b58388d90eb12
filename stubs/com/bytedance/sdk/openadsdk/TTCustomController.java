/* Stand-in for Pangle's TTCustomController: what the ad SDK may use (answers kept from the app's subclass, never used). */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() { return true; }

    public boolean isCanUseWifiState() { return true; }

    public boolean isCanUseWriteExternal() { return true; }

    public boolean isCanUseLocation() { return true; }

    public boolean isCanUsePhoneState() { return true; }

    public String getDevImei() { return null; }

    public String getDevOaid() { return null; }

    public TTLocation getTTLocation() { return null; }
}
