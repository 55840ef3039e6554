/*
 * Stand-in for the floating web ad SDK (com.mediamain.android, served by no registry): makes its
 * ad holders.
 */
package com.mediamain.android.view.holder;

public class FoxNativeAdHelper {
    public static FoxFloatingWebHolder getFoxFloatingWebHolder() {
        return new FoxFloatingWebHolder();
    }
}
