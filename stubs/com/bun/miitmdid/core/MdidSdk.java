/*
 * Stand-in for the device's OAID service (com.bun.miitmdid, served by no registry): its device id is the
 * system's ANDROID_ID. Where the system has one, the listener gets a supplier that gives it and
 * the code is 0; where it has none, the device is not supported (1008612).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            listener.OnSupport(false, null);
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplier(id));
        return 0;
    }
}
