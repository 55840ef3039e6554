/*
 * Hosts the game in a WebView run by DownlocalSdk. onCreate sets the SDK's display options, starts
 * the ad SDK, loads the game from the remote link with BuildConfig.RES_FOLDER and
 * Config.XXTEA_KEY, and exposes jsface to page scripts under Config.JsName. jsface and sdkface
 * each get the WebView and each other, so calls can cross between the page and the SDK side.
 * Lifecycle and back-key callbacks go to jsface, and hideBar is applied again whenever the
 * activity comes back or a dialog closes.
 */
package com.cyvozo.game.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.wentian.downlocal.DownlocalSdk;
import com.wentian.downlocal.WTLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Script bridge that receives start, resume, pause and back calls from this activity; it is
     * created in onCreate, before any of those can arrive.
     */
    private JsInterface jsface = null;
    private SdkInterface sdkface = null;
    private GameApplication gameface= null;
    private String ttAppId="YOUR_TT_APP_ID";
    private String ttAppName="元神大乱斗";
    LinearLayout mContainer;

    /**
     * Static reference set in onCreate; the dialog listeners and JLibrary.InitEntry use it instead
     * of an outer this.
     */
    private static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity=this;

        jsface = new JsInterface();
        sdkface = new SdkInterface();
        gameface = new GameApplication();

        DownlocalSdk.setCode(false);
        DownlocalSdk.setDownload(false);
        DownlocalSdk.hideBar(this);
        DownlocalSdk.keepLight(this);
        DownlocalSdk.setChangeWidth(false);

        // Starts the ad SDK before the game loads; initAdSdk also turns on keep-screen-on.
        initAdSdk();

        // After this call getWebView is non-null, which is how onRequestPermissionsResult tells
        // that setup already ran.
        DownlocalSdk.init(this, "", "https://api.game-portal.example/Link/Eight/Apk1.php", "", BuildConfig.RES_FOLDER, Config.XXTEA_KEY);
        DownlocalSdk.addJavascriptInterface(jsface, Config.JsName);
        DownlocalSdk.setNegectFormat(Config.NegectFormat);
        mContainer = this.findViewById(R.id.container);
        // Paired with unregister in onDestroy; while registered, onEvent gets each posted
        // ReturnPayResult.
        EventBus.getDefault().register(this);
        // Both bridges take the WebView from DownlocalSdk, so they can only be wired after init;
        // each is handed the other.
        jsface.init(this, DownlocalSdk.getWebView(), sdkface);
        sdkface.init(this, DownlocalSdk.getWebView(), jsface);
        DownlocalSdk.hideBar(this);
    }

    /**
     * Asks for ad SDK permissions first; the grant result comes back through
     * onRequestPermissionsResult.
     */
    private void initAdSdk(){
        // Permission requests are answered asynchronously, so TTAdSdk.init below runs before the
        // user responds.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId(ttAppId)
                .useTextureView(false)
                .appName(ttAppName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());
        // The screen stays lit for the activity's life, since FLAG_KEEP_SCREEN_ON is added here
        // and never cleared.
        keepScreenOn();
    }

    public void requestFloatingWebAd(int leftBottomX, String w, String h, String floatingWebUrl) {

        WTLog.d("MainActivity", "开始2");

    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void two() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Runs for each ReturnPayResult posted while registered; only its status is logged.
     */
    @Subscribe
    public void onEvent(ReturnPayResult result) {
        WTLog.d(TAG, "测试" + result.getStatus());
    }

    @Override
    protected void onRestart() {
        // On restart, start and resume, hideBar runs before the superclass call so the bars stay
        // hidden whenever the game comes back to the front.
        WTLog.d(TAG,"onRestart: ");
        DownlocalSdk.hideBar(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        WTLog.d(TAG,"onStart: ");
        jsface.onStart();
        DownlocalSdk.hideBar(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        WTLog.d(TAG,"onResume: ");
        jsface.onResume();
        DownlocalSdk.hideBar(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        WTLog.d(TAG,"onPause: ");
        jsface.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        WTLog.d(TAG,"onStop: ");

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases DownlocalSdk and drops the EventBus registration made in onCreate.
        super.onDestroy();
        WTLog.d(TAG,"onDestroy: ");
        DownlocalSdk.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WTLog.d(TAG,"onNewIntent: ");
        DownlocalSdk.hideBar(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WTLog.d(TAG,"onConfigurationChanged: ");
        DownlocalSdk.hideBar(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs on every permission answer, before the early return below.
        JLibrary.InitEntry(activity);
        // onCreate has set everything below up; doing it again would reload the game and ask again,
        // which loops on a denial.
        if (DownlocalSdk.getWebView() != null) {
            return;
        }
        // Reached only when no WebView exists yet; repeats onCreate's setup steps in the same
        // order.
        initAdSdk();
        DownlocalSdk.init(this, "", "https://api.game-portal.example/Link/Eight/Apk1.php", "", BuildConfig.RES_FOLDER, Config.XXTEA_KEY);
        DownlocalSdk.addJavascriptInterface(jsface, Config.JsName);
        DownlocalSdk.setNegectFormat(Config.NegectFormat);
        mContainer = this.findViewById(R.id.container);
        // already registered in onCreate; registering twice throws
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        jsface.init(this, DownlocalSdk.getWebView(), sdkface);
        sdkface.init(this, DownlocalSdk.getWebView(), jsface);
        DownlocalSdk.hideBar(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WTLog.d(TAG,"onActivityResult: ");
        DownlocalSdk.hideBar(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WTLog.d(TAG,"onSaveInstanceState: ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        WTLog.d(TAG,"onRestoreInstanceState: ");
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity; jsface alone decides what it
        // does.
        jsface.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        WTLog.d(TAG,"onKeyDown: "+ keyCode);

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm ends the whole process with System.exit(0). Cancel and back-out restore the hidden
     * bars, and both also dismiss the dialog, so hideBar can run twice.
     */
    public void endGame() {
        new AlertDialog.Builder(this)
                .setTitle("退出")
                .setMessage("是否退出游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownlocalSdk.hideBar(MainActivity.activity);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DownlocalSdk.hideBar(MainActivity.activity);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DownlocalSdk.hideBar(MainActivity.activity);
            }
        }).show();



    }


}
