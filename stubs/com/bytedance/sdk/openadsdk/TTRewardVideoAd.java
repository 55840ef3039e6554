/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a reward video ad. A
 * plain dialog stands for the video: 完成 plays it to the end, 跳过 skips it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    /**
     * Stored but never called here; the SDK reports app-download progress to it for download ads.
     */
    public void setDownloadListener(TTAppDownloadListener download) {
        downloadListener = download;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        new AlertDialog.Builder(activity)
                .setTitle("激励视频")
                .setMessage("视频广告")
                .setCancelable(false)
                .setPositiveButton("完成", (dialog, which) -> {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                    listener.onAdClose();
                })
                .setNegativeButton("跳过", (dialog, which) -> {
                    listener.onSkippedVideo();
                    listener.onAdClose();
                })
                .show();
        listener.onAdShow();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
