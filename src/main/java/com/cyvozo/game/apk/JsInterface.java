/*
 * Bridges a WebView page and native ad code in both directions. Methods marked
 * @JavascriptInterface can be called from page script, and most of them forward ad requests to the
 * SdkInterface. Native callbacks such as onBannerLoaded send results back by evaluating named page
 * functions on the UI thread. init must run first: until then the callback methods return without
 * effect, while forwarders such as loadBanner use sdkface without a check. Every string argument
 * placed into generated script is passed through escapeJs first.
 */
package com.cyvozo.game.apk;

import android.webkit.JavascriptInterface;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.wentian.downlocal.WTLog;
import com.wentian.downlocal.WebView;

public class JsInterface {
    private final String TAG = "JsInterface";
    private String userAccount = null;
    private WebView webview = null;
    private MainActivity activity = null;
    private SdkInterface sdkface = null;
    private String imei = "";
    private String oaid = "";
    /**
     * Filled only by the observer that setOaid registers.
     */
    private IOaidObserver.Oaid appLogOaid;

    /**
     * Supplies the three references that every other method depends on; call it before the page
     * can reach any bridge method.
     */
    public void init(MainActivity acti, WebView webV, SdkInterface sdkF) {
        activity = acti;
        webview = webV;
        sdkface = sdkF;

        WTLog.d(TAG, "onLoginSuccess: Load成功=======");
    }

    /**
     * Ends the game through the activity, and does nothing if init has not run.
     */
    public void onBackPressed() {
        WTLog.d(TAG, "onBackPressed: 底部返回按钮");
        if (activity == null || webview == null)
            return;

        activity.endGame();
    }

    public void onStart() {
        WTLog.d(TAG, "onStart: ");
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void onRestart() {
        WTLog.d(TAG, "onRestart: ");
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Tells the page it went to the background by calling its onAppHide function, with the call
     * posted to the UI thread.
     */
    public void onPause() {
        WTLog.d(TAG, "onPause: ");
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onAppHide()", null);
            }
        });
    }

    /**
     * Mirror of onPause: calls the page's onAppShow when the app returns to the foreground.
     */
    public void onResume() {
        WTLog.d(TAG, "onResume: ");
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onAppShow()", null);
            }
        });
    }

    //banner
    @JavascriptInterface
    public void loadBanner(String placementId, int height) {
        // Calls the SDK directly on the calling thread, unlike showSuspension, which posts its
        // work to the UI thread.
        sdkface.loadBanner(placementId, height);
    }

    @JavascriptInterface
    public void showBanner(String placementId) {
        sdkface.showBanner(placementId);
    }
    @JavascriptInterface
    public void hideBanner() {
        sdkface.hideBanner();
    }

    public void onBannerLoaded(String placementId) {
        if (activity == null || webview == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id is escaped so that a quote cannot end the literal early; for example a'b
                // is sent as onBannerLoaded('a\'b').
                webview.evaluateJavascript("javascript:onBannerLoaded('" + escapeJs(placementId) + "')", null);
            }
        });
    }

    public void onBannerFailed(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onBannerClicked(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onBannerShow(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onBannerClose(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onBannerClose('" + escapeJs(placementId) + "')", null);
            }
        });
    }

    public void onBannerAutoRefreshed(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onBannerAutoRefreshFail(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    //激励视频
    @JavascriptInterface
    public void loadRewardVideo(String placementId, String ismax, String userid) {
        sdkface.loadRewardVideo(placementId, ismax, userid);
    }
    @JavascriptInterface
    public void showRewardVideo(String placementId, String ismax, String userid) {
        sdkface.showRewardVideo(placementId, ismax, userid);
    }

    /**
     * This callback is also annotated, so page script can call it as well as native code.
     */
    @JavascriptInterface
    public void onRewardedVideoAdLoaded(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onRewardedVideoAdLoaded('" + escapeJs(placementId) + "')", null);
            }
        });
    }

    @JavascriptInterface
    public void onRewardedVideoAdFailed(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onRewardedVideoAdFailed('" + escapeJs(placementId) + "')", null);
            }
        });
    }

    @JavascriptInterface
    public void onRewardedVideoAdPlayStart(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void onRewardedVideoAdPlayEnd(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onRewardedVideoAdPlayEnd('" + escapeJs(placementId) + "')", null);
            }
        });
    }

    @JavascriptInterface
    public void onRewardedVideoAdPlayFailed(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onRewardedVideoAdPlayFailed('" + escapeJs(placementId) + "')", null);
            }
        });
    }

    @JavascriptInterface
    public void onRewardedVideoAdClosed(int rewardState) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any positive state is sent as '1' and zero or a negative state as '0'; for
                // example 2 gives '1' and -1 gives '0'.
                if (rewardState > 0) {
                    webview.evaluateJavascript("javascript:onRewardedVideoAdClosed('1')", null);
                } else {
                    webview.evaluateJavascript("javascript:onRewardedVideoAdClosed('0')", null);
                }

            }
        });
    }

    @JavascriptInterface
    public void onRewardedVideoAdPlayClicked(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void onReward(String placementId) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @JavascriptInterface
    public void Screen() {
        // Screen and two call the activity without a null check, so init must already have run.
        activity.keepScreenOn();
    }
    @JavascriptInterface
    public void two() {
        activity.two();
    }
    //设置游戏账号
    @JavascriptInterface
    public void setAccount(String account) {
        userAccount = account;
    }
    @JavascriptInterface
    public void exit() {
        WTLog.d(TAG,"exit: 退出接口");
    }

    @JavascriptInterface
    public String checkAccount(String account) {
        return "true";
    }

    /**
     * The observer only caches the value in appLogOaid. getMobileInfo does not use it.
     */
    private void setOaid() {
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                // 获取oaid的值，保存起来
                appLogOaid = oaid;
            }
        });
    }

    // 获取IMEI和OAID并回调给网页
    @JavascriptInterface
    public void getMobileInfo() {

        // 获取OAID
        try {
            // The observer stores whatever ID arrives. If OnIdsAvailable runs after InitSdk returns,
            // this call sends the earlier oaid value, and the new one reaches the page only on a
            // later call.
            MdidSdkHelper.InitSdk(activity, true, new MiitHelper(new MiitHelper.AppIdsUpdater() {
                // Stores whatever id the helper delivers, which may be null.
                @Override
                public void OnIdsAvailable(String s) {
                    oaid = s;
                }
            }));

        } catch (Exception e) {
            // Any exception from InitSdk falls back to an empty OAID rather than stopping the IMEI
            // lookup.
            oaid = "";
        }
        // Replaces null with an empty string because escapeJs would otherwise turn null into the
        // text "null", and the page would receive 'null'.
        if (oaid == null) {
            oaid = "";
        }

        // 获取IMEI
        try {
            // Follows the same pattern as the OAID: an exception or a null result becomes an empty
            // string.
            imei = MobileInfoUtil.getIMEI(activity);
        } catch (Exception e) {
            imei = "";
        }
        if (imei == null) {
            imei = "";
        }

        // Both ids are gathered before this check, so the page gets its callback only when init
        // has run.
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page receives two quoted strings with the IMEI first; for example
                // onMobileCb('','') when neither id could be read.
                webview.evaluateJavascript("javascript:onMobileCb('" + escapeJs(imei) + "','" + escapeJs(oaid) + "')", null);
            }
        });
    }


    @JavascriptInterface
    public void showSuspension(int slotId, String userId, String left, String top) {
        // The SDK's loadSuspension call is posted to the UI thread with the slot, user and
        // position strings passed through unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.loadSuspension(slotId, userId, left, top);
            }
        });

    }
    @JavascriptInterface
    public void refreshSuspension() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.RefreshSuspension();
            }
        });

    }
    @JavascriptInterface
    public void quitGame() {
        WTLog.d(TAG,"exit: 关闭游戏退出接口");
        // System.exit ends the whole process at once, so no further lifecycle callbacks run after
        // this call.
        System.exit(0);
    }

    /**
     * onAdClick, onCloseClick and onLoadSuccess report events for the floating ad, each with the
     * fixed argument '1'.
     */
    public void onAdClick() {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onSusAdClick('1')", null);
            }
        });
    }
    public void onCloseClick() {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onSusAdClose('1')", null);
            }
        });
    }
    public void onLoadSuccess() {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript("javascript:onSusLoadSuccess('1')", null);
            }
        });
    }
    public void onLoadFailed(int code,String msg) {
        if (activity == null || webview == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The int code is inserted without escaping and the message is escaped; for
                // example code 3 with message it's gives onSusLoadFailed('3','it\'s').
                webview.evaluateJavascript("javascript:onSusLoadFailed('"+code+"','"+escapeJs(msg)+"')", null);
            }
        });
    }

    public void onAdActivityClose() {
    }

    public void onAdMessage() {
    }

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
