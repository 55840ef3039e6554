/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): an ad request.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int adCount;
    float width;
    float height;
    String rewardName;
    int rewardAmount;
    String userId;
    String mediaExtra;
    int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String value) { slot.codeId = value; return this; }
        public Builder setSupportDeepLink(boolean value) { slot.supportDeepLink = value; return this; }
        public Builder setAdCount(int value) { slot.adCount = value; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { slot.width = w; slot.height = h; return this; }
        public Builder setRewardName(String value) { slot.rewardName = value; return this; }
        public Builder setRewardAmount(int value) { slot.rewardAmount = value; return this; }
        public Builder setUserID(String value) { slot.userId = value; return this; }
        public Builder setMediaExtra(String value) { slot.mediaExtra = value; return this; }
        public Builder setOrientation(int value) { slot.orientation = value; return this; }

        public AdSlot build() {
            return slot;
        }
    }
}
