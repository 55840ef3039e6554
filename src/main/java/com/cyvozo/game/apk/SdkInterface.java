/*
 * Loads and shows ads for the game's web page: an express banner and a reward video through
 * TTAdSdk, and a floating web ad through FoxFloatingWebHolder. Each result is reported back
 * through JsInterface callbacks. init must run first, because every path uses the stored activity,
 * WebView and JsInterface. Banner state lives in mTTAd and bannerheight, reward-video state in
 * mttRewardVideoAd, mIsLoaded and rewardState, and the floating ad in holder plus its saved
 * request parameters. The activity lifecycle methods are forwarded here; all of them only log
 * except onDestroy, which releases the banner and the floating ad.
 */
package com.cyvozo.game.apk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cyvozo.game.apk.view.LoadMoreRecyclerView;
import com.mediamain.android.view.holder.FoxFloatingWebHolder;
import com.mediamain.android.view.holder.FoxNativeAdHelper;
import com.wentian.downlocal.WTLog;
import com.wentian.downlocal.WebView;

import java.util.List;

public class SdkInterface {
    private static final String TAG = "SdkInterface";
    private MainActivity activity = null;
    private WebView webview = null;
    private JsInterface jsface = null;

    /**
     * The reward ad from the latest onRewardVideoAdLoad. showRewardVideo plays it once and then
     * sets it to null, so each showing needs a fresh load.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Becomes true only in onRewardVideoCached, once the ad's media is cached. onRewardVideoAdLoad
     * resets it to false, so showRewardVideo refuses an ad whose media is still downloading.
     */
    private boolean mIsLoaded = false;
    /**
     * Set by the first onDownloadActive for the rewarded ad's app download and cleared again by
     * onIdle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Reward outcome passed to JS when the video closes: 0 for none or skipped, 1 when the video
     * played to the end, 2 once the reward verification callback arrived. It is reset to 0 after
     * each close.
     */
    private int rewardState = 0;
    // 是否是模板广告
    private boolean mIsExpress = false;
    private LoadMoreRecyclerView mListView;
    private FrameLayout mExpressContainer;
    /**
     * The single loaded banner ad. While it is non-null, loadBanner does nothing; onDestroy
     * destroys it and sets it back to null.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Height from the latest loadBanner call; it picks both the width requested from the SDK and
     * the final pixel size of the shown banner.
     */
    private int bannerheight = 0;
    private long startTime = 0;

    // banner
    public void loadBanner(final String bannerid, int height) {
        WTLog.d("打印log", "loadBanner: " + bannerid);
        // 记录高度
        bannerheight = height;
        // The height is stored before this early return, so a repeated call while a banner exists
        // still changes the size showBanner will use.
        if (mTTAd != null) {
            return;
        }
        mExpressContainer = activity.findViewById(R.id.express_container);
        mListView = activity.findViewById(R.id.my_list);
        AdSlot adSlot;
        // Requested width depends on the height. For example, 100 asks for 640x100 and 388 for
        // 690x388, while any other height gets 600 wide, so 150 gives 600x150.
        int width = 600;
        if (bannerheight == 100) {
            width = 640;
        }
        if (bannerheight == 388) {
            width = 690;
        }
        WTLog.d("打印log", "width: " + width);
        WTLog.d("打印log", "height: " + bannerheight);
        adSlot = new AdSlot.Builder()
                .setCodeId(bannerid)
                .setSupportDeepLink(true)
                .setAdCount(1) // 请求1条广告
                .setExpressViewAcceptedSize(width, bannerheight)
                .build();

        //请求广告，调用load广告接口加载广告
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //请求失败的回调
            @Override
            public void onError(int code, String message) {
                WTLog.d("打印log", "onError: " + bannerid);
                WTLog.d("打印log", message);
                // The slot id and the SDK message reach JS joined in one string; the error code is
                // not passed on.
                jsface.onBannerFailed(bannerid + "  ;失败原因" + message);
            }

            //请求成功广告的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                WTLog.d("打印log", "onNativeExpressAdLoad: " + bannerid);

                // JS is told the banner is ready, but the ad is only stored here; it is rendered
                // and attached when showBanner runs.
                jsface.onBannerLoaded(bannerid);
                // setAdCount(1) requests a single ad, so the first element is the one kept.
                mTTAd = ads.get(0);
            }

        });
    }

    /**
     * Works on the UI thread. With a stored banner it renders and attaches it; with none it only
     * starts a load, so the caller must call again after onBannerLoaded.
     */
    public void showBanner(String bannerid) {
        WTLog.d("SdkInterface", "showBannerid --> " + bannerid);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 加载成功以后的展示
                if (mTTAd != null) {
                    // 隐藏状态栏，导航栏
                    hideBottomUIMenu();
                    // render() asks the SDK to build the ad view; the view only arrives in
                    // onRenderSuccess below, which is where it is sized and attached.
                    mTTAd.render();
                    try {
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {
                                WTLog.d("打印log", "广告关闭:   = ");
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                WTLog.d("打印log", "广告被点击:   = ");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                WTLog.d("打印log", "广告展示:   = ");
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                WTLog.d("打印log", "render fail:" + (System.currentTimeMillis() - startTime));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                WTLog.d("打印log", "render suc:" + (System.currentTimeMillis() - startTime));

                                WTLog.d("打印log", "width:   = " + view.getPaddingTop());

                                // By default the banner is as wide as the screen in pixels and as
                                // tall as the height the SDK reports for the rendered view.
                                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                                int widthPx = metrics.widthPixels;
                                int heightPx = (int) height;
                                WTLog.d("打印log", "width3:   = " + widthPx);
                                WTLog.d("打印log", "bannerheight:   = " + bannerheight);
                                WTLog.d("打印log", "height3:   = " + webview.getMeasuredHeight());
                                // 认为创建失败，办法拿到，也不能自动刷新
                                if (widthPx < 10) {
                                    widthPx = 1080;
                                    heightPx = 169;
                                }
                                // Known banner heights replace the measured size with fixed boxes,
                                // all 1080 wide: 100 gives 200 high, 388 gives 608, 150 gives 270
                                // and 90 gives 162. Any other height keeps the measured size; for
                                // example, a 1440 px screen with a rendered height of 180 gives
                                // 1440x180.
                                if (bannerheight == 100) {
                                    widthPx = 1080;
                                    heightPx = 200;
                                }
                                if (bannerheight == 388) {
                                    widthPx = 1080;
                                    heightPx = 608;
                                }
                                if (bannerheight == 150) {
                                    widthPx = 1080;
                                    heightPx = 270;
                                }
                                if (bannerheight == 90) {
                                    widthPx = 1080;
                                    heightPx = 162;
                                }
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
                                // Gravity.BOTTOM pins the banner to the bottom of the content
                                // frame it is added to, above the WebView.
                                params.gravity = Gravity.BOTTOM;
                                view.setTop(webview.getMeasuredHeight());

                                // A banner shown again is moved, not added twice; onDestroy
                                // destroys the ad so it can be requested again.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                                // addContentView layers the view over the existing content instead
                                // of replacing it.
                                activity.addContentView(view, params);

                                //设置dislike弹窗
                                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                                    @Override
                                    public void onSelected(int position, String value, boolean enforce) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Picking a dislike reason removes the banner by
                                                // destroying it on the UI thread; onDestroy also
                                                // destroys any floating web ad.
                                                onDestroy();
                                            }
                                        });

                                        WTLog.d("打印log", "onSelected:   = ");
                                    }

                                    @Override
                                    public void onCancel() {
                                        WTLog.d("打印log", "onCancel:   = ");
                                    }

                                    @Override
                                    public void onShow() {

                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        loadBanner(bannerid, bannerheight);
                    }
                } else {
                    // No banner yet, so this starts a load with the last stored height; the banner
                    // only appears on a later showBanner call.
                    loadBanner(bannerid, bannerheight);
                }
            }
        });


    }

    public void hideBanner() {
        WTLog.d("SdkInterface", "hideBanner:");

        // Hiding means destroying: the banner must be loaded again before it can be shown, and the
        // floating web ad in holder is destroyed too.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDestroy();
            }
        });
    }

    /**
     * Only logs; loadRewardVideo builds its whole request itself.
     */
    public void initRewardVideo(String vpid, String userid, String apsk) {
        WTLog.d("SdkInterface", "initRewardVideo");

    }

    /**
     * The result arrives in two steps: onRewardVideoAdLoad brings the ad object, then
     * onRewardVideoCached fires once its media is local. Only the second step tells JS the ad is
     * loaded.
     */
    public void loadRewardVideo(final String vpid, String userid, String apsk) {
        WTLog.d("打印log", "loadRewardVideo: " + vpid);
        // The reward name, amount and media extra string are fixed here. userid is forwarded to
        // the SDK, and the orientation value 2 is passed as it stands.
        AdSlot adSlot = new AdSlot.Builder()
                //此处codeid需要填写 测试的时候填写测试广告位，上线的时候一定要填写自己申请的广告位，避免以后数据统计的麻烦
                .setCodeId(vpid)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setExpressViewAcceptedSize(500,500)
                .setUserID(userid)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(2) //必填参数，期望视频的播放方向
                .build();


        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                WTLog.d("打印log", "Callback --> onError: " + code + ", " + message);
                // Only the slot id reaches JS; the error code and message are just logged.
                jsface.onRewardedVideoAdFailed(vpid);
            }

            //视频广告加载后的视频文件资源缓存到本地的回调。在这个回调后，表示广告资源已经加载到本地了，直接展示流畅不会卡顿。
            @Override
            public void onRewardVideoCached() {
                WTLog.d("打印log", "Callback --> onRewardVideoCached");
                mIsLoaded = true;
                jsface.onRewardedVideoAdLoaded(vpid);

            }

            //视频广告素材加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                WTLog.d("打印log", "Callback --> onRewardVideoAdLoad");
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // This listener turns playback events into rewardState, so that onAdClose can
                // report the outcome of the showing in one call.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        WTLog.d("打印log", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        WTLog.d("打印log", "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        // JS gets the state reached during this showing: complete then verify
                        // reports 2, while a skip reports 0. Resetting afterwards keeps one
                        // showing's result out of the next.
                        jsface.onRewardedVideoAdClosed(rewardState);
                        rewardState = 0;
                        WTLog.d("打印log", "Callback --> rewardVideoAd close");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        rewardState = 1;
                        WTLog.d("打印log", "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        WTLog.d("打印log", "Callback --> rewardVideoAd error");

                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName+" errorCode:"+errorCode + " errorMsg:"+errorMsg;
                        WTLog.d("打印log", "Callback --> " + logString);
                        // Verification sets 2 whatever rewardVerify says; the flag and the error
                        // details are only logged.
                        rewardState = 2;

                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip drops any earlier progress back to 0, so the video closes with no
                        // reward state.
                        rewardState = 0;
                        WTLog.d("打印log", "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Events for an app download started from the ad are logged; apart from the
                // active-download flag, nothing else changes.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        String audit = "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes +
                                ",fileName=" + fileName + ",appName=" + appName;

                        WTLog.d("打印log", audit);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        String audit = "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes +
                                ",fileName=" + fileName + ",appName=" + appName;

                        WTLog.d("打印log", audit);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        String audit = "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes +
                                ",fileName=" + fileName + ",appName=" + appName;
                        WTLog.d("打印log", audit);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        String audit = "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName;
                        WTLog.d("打印log", audit);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        String audit = "onInstalled==,fileName=" + fileName + ",appName=" + appName;
                        WTLog.d("打印log", audit);
                    }
                });
            }

        });
    }

    /**
     * placementId is only logged, and ismax and userid are not used here; the ad played is
     * whatever loadRewardVideo last stored.
     */
    public void showRewardVideo(final String placementId, String ismax, String userid) {

        WTLog.d("打印log", "showRewardVideo --> " + placementId);

        // Before init both are null, and the call does nothing.
        if (activity != null && webview != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Both checks are needed, because the ad object arrives first and mIsLoaded
                    // turns true only after caching.
                    if (mttRewardVideoAd != null && mIsLoaded) {
                        WTLog.d("打印log", "showRewardVideo -1-> " + placementId);
                        //在获取到广告后展示
                        mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Dropping the reference lets each loaded ad play once; the next call logs
                        // a request to load first.
                        mttRewardVideoAd = null;
                    } else {
                        WTLog.d("打印log", "请先加载广告 -1-> " + placementId);
                    }
                }
            });
        }
    }


    /**
     * Hides the navigation and status bars on the activity window. API 12 to 18 set the two hide
     * flags; API 19 and up add immersive sticky, so the bars hide again after the user swipes them
     * in; API 11 and below are left as they are.
     */
    protected void hideBottomUIMenu() {

        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            // 隐藏虚拟导航栏和状态栏
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    // Activity生命周期函数
    public void onCreate() {
        WTLog.d("SdkInterface", "onCreate11: ");
    }

    public void onRestart() {
        WTLog.d("SdkInterface", "onRestart: ");
    }

    public void onStart() {
        WTLog.d("SdkInterface", "onStart: ");
    }

    public void onResume() {
        WTLog.d("SdkInterface", "onResume: ");
    }

    public void onPause() {
        WTLog.d("SdkInterface", "onPause: ");
    }

    public void onStop() {
        WTLog.d("SdkInterface", "onStop: ");
    }

    /**
     * Called not only at activity teardown but also by hideBanner and the dislike callback, so it
     * can run many times; the null checks make it do nothing when nothing is loaded.
     */
    public void onDestroy() {
        WTLog.d("SdkInterface", "onDestroy: ");
        if (holder != null) {
            holder.destroy();
        }

        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    public void onNewIntent(Intent intent) {
        WTLog.d("SdkInterface", "onNewIntent: ");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        WTLog.d("SdkInterface", "onConfigurationChanged: ");
    }

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权列表
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WTLog.d("打印log", "sdk onRequestPermissionsResult: ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WTLog.d("SdkInterface", "onActivityResult: ");
    }

    public void onSaveInstanceState(Bundle outState) {
        WTLog.d("SdkInterface", "onSaveInstanceState: ");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        WTLog.d("SdkInterface", "onRestoreInstanceState: ");
    }

    public void goback(String msg) {
    }

    public void exit() {
        WTLog.d("SdkInterface", "exit: ");
    }

    public void hideInterstitial() {
        WTLog.d("SdkInterface", "hideInterstitial:");
    }
    /**
     * Must run before any other method: it stores the activity, WebView and JsInterface that every
     * load, show and callback uses. It then runs onCreate and initTopOn, which here only log or do
     * nothing.
     */
    public void init(MainActivity activity, WebView web, JsInterface jsface) {
        WTLog.d("SdkInterface", "init: ");
        this.activity = activity;
        this.webview = web;
        this.jsface = jsface;
        onCreate();
        initTopOn();
    }

    public void initTopOn() {
    }

    /**
     * Converts dp to px with the screen density, adding 0.5 before truncation to round. For
     * example, 10 dp at density 2.75 gives 27.5, then 28.0, then 28.
     */
    public int dip2px(float dpValue) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (dpValue * metrics.density + 0.5f);
    }

    /**
     * The current floating web ad; each requestFloatingWebAd replaces it.
     */
    private FoxFloatingWebHolder holder;
    /**
     * Parameters of the last loadSuspension, kept so RefreshSuspension can repeat the same
     * request.
     */
    private int suspensionSlotId;
    private String suspensionUserId;
    private String suspensionLeft;
    private String suspensionTop;

    /**
     * Saves the request for later refreshes and destroys any previous floating ad before
     * requesting a new one, so the old one is not left live beside it.
     */
    public void loadSuspension(int id, String userId,String left,String top) {
        this.suspensionSlotId = id;
        this.suspensionUserId = userId;
        this.suspensionLeft = left;
        this.suspensionTop = top;
        if (holder != null) {
            holder.destroy();
        }
        requestFloatingWebAd(id, userId,left,top);
    }

    /**
     * Builds a fresh holder on each call and attaches it to the activity as host. It then loads
     * the ad for slot id and userId at the left and top position strings.
     */
    public void requestFloatingWebAd(int id, String userId,String left,String top) {

        // 创建FoxFloatingWebHolder
        holder = FoxNativeAdHelper.getFoxFloatingWebHolder();
        // 设置宿主Activity，用于FLoatingWeb打开原生页面、WebView打开原生页面
        holder.setFloatingHost(activity);
        // 设置特殊配置信息，如果不需要不设置，有SDKSetting的就不设置
        holder.setConfigInfo("", "");

        // The two null arguments are passed unset. Each listener callback logs and then calls the
        // matching JsInterface method.
        holder.loadFloatingWebAd(id,userId,left,top, null, null, new FoxFloatingWebHolder.FloatingWebAdLoadListener() {
            @Override
            public void onLoadSuccess() {
                WTLog.d(TAG, "onLoadSuccess");
                jsface.onLoadSuccess();
            }

            @Override
            public void onLoadFailed(int code, String message) {
                WTLog.d(TAG, "onLoadFailed");
                WTLog.d(TAG, "CODE+" + code);
                WTLog.d(TAG, message);
                jsface.onLoadFailed(code,message);
            }

            @Override
            public void onAdClick() {
                WTLog.d(TAG, "onAdClick");
                jsface.onAdClick();
            }

            @Override
            public void onCloseClick() {
                WTLog.d(TAG, "onCloseClick");
                jsface.onCloseClick();
            }

            @Override
            public void onAdActivityClose(String adid) {
                WTLog.d(TAG, "onAdActivityClose");
                // The ad id here, like the message text in onAdMessage, is dropped; JS only learns
                // that the event happened.
                jsface.onAdActivityClose();
            }

            @Override
            public void onAdMessage(String msg) {
                WTLog.d(TAG, "onAdMessage");
                jsface.onAdMessage();
            }
        });
    }

    /**
     * Repeats the request saved by the last loadSuspension after destroying the current holder, so
     * loadSuspension must have run first; holder is used here without a null check.
     */
    public void RefreshSuspension() {
        holder.destroy();
        requestFloatingWebAd(suspensionSlotId, suspensionUserId,suspensionLeft,suspensionTop);
    }
}
