/*
 * Keeps the process-wide Application instance and static OAID support state, and starts two SDKs
 * when the process is created. Other classes read the stored state through the static getters.
 */
package com.cyvozo.game.apk;

import android.app.Application;
import android.content.Context;

import com.mediamain.android.view.base.FoxSDK;
import com.wentian.downlocal.DownlocalSdk;

public class GameApplication extends Application {

    private static boolean isSupportOaid = true;
    private static int errorCode;
    private static String oaid;
    private static GameApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls, so getAppContext returns this instance once onCreate has
        // begun; before that it returns null.
        instance = this;
        DownlocalSdk.onCreate(getApplicationContext());

        FoxSDK.init(this, "", "");
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * errorCode starts at 0, so this returns "0" until the two-argument setter runs.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSuppOaid) {
        isSupportOaid = isSuppOaid;
    }
    /**
     * Unlike the one-argument overload, also records the reason code that getErrorCode later
     * returns as text.
     */
    public static void setIsSupportOaid(boolean isSuppOaid, int code) {
        isSupportOaid = isSuppOaid;
        errorCode = code;
    }
    public static Context getAppContext(){
        return instance;
    }
}
