/*
 * Replacement for the web game container SDK's logger (com.wentian.downlocal, served by no
 * registry): writes to android.util.Log.
 */
package com.wentian.downlocal;

import android.util.Log;

public class WTLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
