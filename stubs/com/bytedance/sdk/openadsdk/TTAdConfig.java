/* Stand-in for Pangle's TTAdConfig: the ad SDK settings (ignored: there are no ads). */
package com.bytedance.sdk.openadsdk;

/**
 * Setters drop their values and build() returns an empty config; Pangle's builder keeps the
 * settings.
 */
public class TTAdConfig {
    public static class Builder {
        public Builder appId(String v) { return this; }

        public Builder appName(String v) { return this; }

        public Builder titleBarTheme(int v) { return this; }

        public Builder allowShowNotify(boolean v) { return this; }

        public Builder debug(boolean v) { return this; }

        public Builder useMediation(boolean v) { return this; }

        public Builder customController(TTCustomController v) { return this; }

        public Builder directDownloadNetworkType(int... v) { return this; }

        public Builder supportMultiProcess(boolean v) { return this; }

        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
