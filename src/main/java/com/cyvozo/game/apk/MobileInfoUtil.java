package com.cyvozo.game.apk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Holds no state; each call reads the id afresh from the system service.
 */
public class MobileInfoUtil {

    /**
     * The device id from TelephonyManager; without the READ_PHONE_STATE grant the read throws.
     */
    public static String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
