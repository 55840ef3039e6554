/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): the user's dislike
 * choice on an ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
