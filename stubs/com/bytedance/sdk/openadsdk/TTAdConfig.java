/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): its settings,
 * kept as given.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    String appName;
    boolean useTextureView;
    int titleBarTheme;
    boolean allowShowNotify;
    boolean allowShowPageWhenScreenLock;
    boolean debug;
    int[] directDownloadNetworkType;
    boolean supportMultiProcess;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String value) { config.appId = value; return this; }
        public Builder appName(String value) { config.appName = value; return this; }
        public Builder useTextureView(boolean value) { config.useTextureView = value; return this; }
        public Builder titleBarTheme(int value) { config.titleBarTheme = value; return this; }
        public Builder allowShowNotify(boolean value) { config.allowShowNotify = value; return this; }
        public Builder allowShowPageWhenScreenLock(boolean value) { config.allowShowPageWhenScreenLock = value; return this; }
        public Builder debug(boolean value) { config.debug = value; return this; }
        public Builder directDownloadNetworkType(int... value) { config.directDownloadNetworkType = value; return this; }
        public Builder supportMultiProcess(boolean value) { config.supportMultiProcess = value; return this; }

        public TTAdConfig build() {
            return config;
        }
    }
}
