/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): its ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class TTAdManager {
    /** Asks an activity for READ_PHONE_STATE while it is not granted. */
    public void requestPermissionIfNecessary(Context context) {
        if (!(context instanceof Activity)
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
