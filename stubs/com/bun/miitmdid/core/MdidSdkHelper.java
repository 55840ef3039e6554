/*
 * Stand-in for the device's OAID service (com.bun.miitmdid, served by no registry): starts the SDK.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean start, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
