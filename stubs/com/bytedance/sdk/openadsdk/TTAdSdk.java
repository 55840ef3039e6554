/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): its entry point.
 * It serves no ads: its placeholders stand for them, and results reach the app on the main thread
 * after the call has returned, as the real SDK's do.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Works before init, since the app asks for permissions first. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
