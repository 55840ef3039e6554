/*
 * Stand-in for the floating web ad SDK (com.mediamain.android, served by no registry): its entry
 * point, which keeps what it is given.
 */
package com.mediamain.android.view.base;

import android.app.Application;

public class FoxSDK {
    private static Application application;
    private static String appKey;
    private static String appSecret;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }
}
