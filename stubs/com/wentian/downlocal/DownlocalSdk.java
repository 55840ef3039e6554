/*
 * Small working replacement for the web game container SDK (com.wentian.downlocal, served by no
 * registry). It makes the web view that hosts the game, loads the game host in it and sets the
 * window up. It downloads, caches and decrypts nothing: the key passed to init stays unused.
 */
package com.wentian.downlocal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class DownlocalSdk {
    private static Context context;
    private static WebView webView;
    private static boolean code;
    private static boolean download;
    private static boolean changeWidth;
    private static String negectFormat;

    public static void onCreate(Context cxt) {
        context = cxt;
    }

    public static void setCode(boolean value) {
        code = value;
    }

    public static void setDownload(boolean value) {
        download = value;
    }

    public static void setChangeWidth(boolean value) {
        changeWidth = value;
    }

    public static void setNegectFormat(String formats) {
        negectFormat = formats;
    }

    /**
     * Makes a fresh web view with JavaScript on, sets it as the activity's content and loads the
     * game host in it; an earlier one is destroyed.
     */
    public static void init(Activity activity, String clientHost, String gameHost, String resHost,
                            String resFolder, int[] key) {
        onDestroy();
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        activity.setContentView(webView);
        webView.loadUrl(gameHost);
    }

    public static WebView getWebView() {
        return webView;
    }

    public static void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public static void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public static void hideBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void keepLight(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
