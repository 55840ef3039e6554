/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): its constants.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
