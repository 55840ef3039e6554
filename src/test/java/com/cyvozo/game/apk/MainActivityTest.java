/*
 * Robolectric tests that start MainActivity through its full lifecycle before each test and fetch
 * the object the app registered on the web view under the name quick. They then drive the app the
 * way the page's scripts and the user would. Most checks run the main looper and read back the
 * last script the app evaluated in the page, because ad and lifecycle results are posted to the
 * main thread rather than delivered during the call. Other checks inspect the content view's
 * children, window flags, the latest alert dialog, the log and the EventBus registration. Process
 * exits are caught with a temporary security manager.
 */
package com.cyvozo.game.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wentian.downlocal.DownlocalSdk;
import com.wentian.downlocal.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

/** The app's jobs, driven as the page and the user drive them: through MainActivity and `quick`. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private JsInterface quick;

    @Before
    public void start() {
        // Static application state is set before the activity starts, so each test begins with
        // OAID supported and code 0 whatever an earlier test left, such as the false that
        // deviceIdsRecordWhetherOaidIsSupported records.
        GameApplication.setIsSupportOaid(true, 0);
        // setup() runs create, start, post-create, resume and makes the activity visible, so the
        // resume-time script and the permission request already exist when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The cast fails the setup if the app registers anything other than a JsInterface under
        // that name.
        quick = (JsInterface) shadowOf(DownlocalSdk.getWebView()).getJavascriptInterface("quick");
    }

    /** Runs what the app posted to the main thread and returns the last script sent to the page. */
    private String page() {
        // Ad loads, renders and page scripts are queued on the main looper, so nothing they
        // produce is visible until this runs them.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last script is returned, so a test sees an earlier one only if nothing was
        // evaluated after it.
        return shadowOf(DownlocalSdk.getWebView()).getLastEvaluatedJavascript();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** The view of the screen's content that shows the word, or null. */
    private View shown(String word) {
        // Only direct children of the content view are searched; a child that is a group is judged
        // by its first child alone, which is how wrapped ads such as the floating one are found.
        for (int i = 0; i < content().getChildCount(); i++) {
            View v = content().getChildAt(i);
            if (v instanceof ViewGroup) {
                v = ((ViewGroup) v).getChildAt(0);
            }
            if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private boolean barsHidden() {
        // Both flags must be set; either one alone counts as bars shown.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & hidden) == hidden;
    }

    private boolean screenKeptOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startLoadsTheGameWithQuickAndAsksForThePhonePermission() {
        assertTrue(activity.getApplication() instanceof GameApplication);
        // The page address must match exactly, so a change of host or path breaks this test.
        assertEquals("https://api.game-portal.example/Link/Eight/Apk1.php", shadowOf(DownlocalSdk.getWebView()).getLastLoadedUrl());
        // The web view is expected as the first content child; shown() and the child counts in
        // other tests rely on that.
        assertSame(DownlocalSdk.getWebView(), content().getChildAt(0));
        assertNotNull(quick);
        assertTrue(screenKeptOn());
        assertTrue(barsHidden());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // The ad SDK stub requests READ_PHONE_STATE with request code 1 only while it is not
        // granted, which is what this checks at start.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void permissionDenialKeepsTheGameAndAsksNoMore() {
        WebView first = DownlocalSdk.getWebView();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 matches the stub's request, and -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertSame(first, DownlocalSdk.getWebView());
        // The same request object means the denial triggered no second permission request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        controller.pause();
        // The bridge must still work after a denial, so pausing still reaches the page.
        assertEquals("javascript:onAppHide()", page());
    }

    @Test
    public void pauseAndResumeReachThePage() {
        controller.pause();
        assertEquals("javascript:onAppHide()", page());
        controller.resume();
        assertEquals("javascript:onAppShow()", page());
    }

    @Test
    public void backAsksBeforeQuittingAndCancelKeepsTheGame() {
        // The immersive flags are cleared first, so the final barsHidden check proves the app set
        // them again after the dialog closed.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // Both down and up are dispatched as a real key press is, so the test holds whichever of
        // the two the app reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Called only to run queued main-thread work after the cancel click; its returned script
        // is not checked.
        page();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(barsHidden());
    }

    /** Runs the action with System.exit turned into a SecurityException, and returns its message. */
    private String exitOf(Runnable action) {
        // The default SecurityManager would deny ordinary operations, so checkPermission allows
        // everything and only checkExit is turned into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the status, so System.exit(0) yields "exit 0", the string
                // the tests compare.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Running the looper catches an exit that the action only posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // The manager is removed even on failure, so later tests can exit and set managers
            // normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void quitConfirmAndQuitGameEndTheProcess() {
        // endGame is expected to show the same confirmation dialog as back, whose positive button
        // must exit with status 0.
        activity.endGame();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("exit 0", exitOf(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // quitGame exits directly, with no dialog in between.
        assertEquals("exit 0", exitOf(quick::quitGame));
    }

    @Test
    public void payResultReachesTheActivity() {
        EventBus.getDefault().post(new ReturnPayResult("ok"));
        // The activity is expected to log the status after the prefix 测试, so posting "ok" yields
        // 测试ok under the tag MainActivity.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("测试ok")));
        // Destroy must unregister the activity, or the default EventBus keeps delivering to a dead
        // activity.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void screenKeepsTheScreenOn() {
        // The flag is cleared first, so the assert proves Screen() set it again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        quick.Screen();
        assertTrue(screenKeptOn());
    }

    @Test
    public void accountIsAcceptedAndExitIsLogged() {
        quick.setAccount("player1");
        // checkAccount answers the page with the string "true", not a boolean.
        assertEquals("true", quick.checkAccount("player1"));
        quick.exit();
        assertTrue(ShadowLog.getLogsForTag("JsInterface").stream().anyMatch(log -> log.msg.equals("exit: 退出接口")));
    }

    @Test
    public void bannerLoadsShowsAtTheBottomAndGoesOnDislike() {
        // Loading alone adds no view; the page is told through onBannerLoaded once the looper
        // runs.
        quick.loadBanner("b1", 100);
        assertEquals("javascript:onBannerLoaded('b1')", page());
        quick.showBanner("b1");
        page();
        View banner = shown("横幅广告");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // These are the layout sizes expected for a banner loaded with height 100 in this test's
        // default display.
        assertEquals(1080, params.width);
        assertEquals(200, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // A second show of the same id must not add another view: the content holds only the web
        // view and one banner.
        quick.showBanner("b1");
        page();
        assertEquals(2, content().getChildCount());
        // A long click is how the ad SDK stub reports a dislike choice, after which the banner
        // must leave the screen.
        banner.performLongClick();
        page();
        assertNull(shown("横幅广告"));
    }

    @Test
    public void showWithoutALoadLoadsTheHeightSetsTheSizeAndHideLetsItLoadAgain() {
        // Showing an id that was never loaded must load it first and report it as loaded.
        quick.showBanner("b2");
        assertEquals("javascript:onBannerLoaded('b2')", page());
        quick.loadBanner("b2", 388);
        quick.showBanner("b2");
        page();
        // The later load with 388 sets the size: the expected height is 608, not the height from
        // the earlier implicit load.
        assertEquals(608, shown("横幅广告").getLayoutParams().height);
        // hideBanner removes the view during the call, since no looper run comes before the
        // assert.
        quick.hideBanner();
        assertNull(shown("横幅广告"));
        // After a hide, another id loads and reports normally.
        quick.loadBanner("b3", 90);
        assertEquals("javascript:onBannerLoaded('b3')", page());
    }

    @Test
    public void idsReachThePageEscaped() {
        quick.loadBanner("a'b", 100);
        // The Java literal is a\'b, so a single quote in an id must reach the page
        // backslash-escaped inside the quoted argument.
        assertEquals("javascript:onBannerLoaded('a\\'b')", page());
    }

    private AlertDialog watchRewardVideo() {
        // The ad SDK stub fails only on an empty code id, so "r1" loads.
        quick.loadRewardVideo("r1", "1", "user1");
        assertEquals("javascript:onRewardedVideoAdLoaded('r1')", page());
        quick.showRewardVideo("r1", "1", "user1");
        AlertDialog video = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The video is expected as an alert dialog titled 激励视频; its positive button means watched
        // to the end and its negative button means skipped.
        assertEquals("激励视频", shadowOf(video).getTitle().toString());
        return video;
    }

    @Test
    public void rewardVideoWatchedToTheEndReportsOne() {
        watchRewardVideo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("javascript:onRewardedVideoAdClosed('1')", page());
    }

    @Test
    public void rewardVideoSkippedReportsZero() {
        watchRewardVideo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("javascript:onRewardedVideoAdClosed('0')", page());
    }

    @Test
    public void rewardVideoWithoutAnIdFailsAndShowWithoutLoadIsSilent() {
        quick.showRewardVideo("r2", "1", "user1");
        // onAppShow is still the script evaluated at resume in setup, which proves that showing an
        // unloaded video sent nothing to the page.
        assertEquals("javascript:onAppShow()", page());
        quick.loadRewardVideo("", "1", "user1");
        // An empty id fails in the ad SDK stub, and the failure reports the empty id back.
        assertEquals("javascript:onRewardedVideoAdFailed('')", page());
    }

    @Test
    public void floatingAdShowsClicksClosesAndRefreshes() {
        // The last two arguments are left and top as strings; top "20" is expected as the top
        // margin of the wrapper that holds the ad.
        quick.showSuspension(7, "user1", "10", "20");
        assertEquals("javascript:onSusLoadSuccess('1')", page());
        View ad = shown("悬浮广告");
        assertEquals(20, ((FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams()).topMargin);
        ad.performClick();
        assertEquals("javascript:onSusAdClick('1')", page());
        // Refresh must put a new ad view in place and detach the old wrapper from the content
        // view, hence the null grandparent of the old view.
        quick.refreshSuspension();
        page();
        View fresh = shown("悬浮广告");
        assertNotSame(ad, fresh);
        assertNull(ad.getParent().getParent());
        ((ViewGroup) fresh.getParent()).getChildAt(1).performClick();
        // The wrapper's second child acts as the close button, and closing removes the ad from the
        // screen.
        assertEquals("javascript:onSusAdClose('1')", page());
        assertNull(shown("悬浮广告"));
    }

    @Test
    public void floatingAdAtABadPositionFails() {
        quick.showSuspension(7, "user1", "left", "20");
        // A position that does not parse as a whole number fails with code -1 and this exact
        // message, and nothing is shown.
        assertEquals("javascript:onSusLoadFailed('-1','left and top must be whole numbers')", page());
        assertNull(shown("悬浮广告"));
    }

    private void setDevice(String imei, String androidId) {
        // The MdidSdk stub reads ANDROID_ID as the OAID, so this pair sets both values that
        // getMobileInfo reports.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    @Test
    public void mobileInfoSendsImeiAndOaid() {
        setDevice("860000000000001", "a1b2c3");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        quick.getMobileInfo();
        // The page gets the IMEI first and the OAID second.
        assertEquals("javascript:onMobileCb('860000000000001','a1b2c3')", page());
    }

    @Test
    public void mobileInfoWithoutThePhoneGrantSendsNoImei() {
        setDevice("860000000000001", "a1b2c3");
        // With the phone-state read refused, getDeviceId throws in the shadow, and the app must
        // still answer with an empty IMEI.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        quick.getMobileInfo();
        assertEquals("javascript:onMobileCb('','a1b2c3')", page());
    }

    @Test
    public void deviceIdsRecordWhetherOaidIsSupported() {
        // Support depends only on ANDROID_ID in the MdidSdk stub: a value means supported, while
        // null makes it report unsupported and return 1008612, which the app records as the
        // error-code string.
        setDevice(null, "a1b2c3");
        new MiitHelper(null).getDeviceIds(activity);
        assertTrue(GameApplication.isSupportOaid());
        setDevice(null, null);
        new MiitHelper(null).getDeviceIds(activity);
        assertFalse(GameApplication.isSupportOaid());
        assertEquals("1008612", GameApplication.getErrorCode());
    }
}
