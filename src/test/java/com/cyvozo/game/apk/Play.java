/*
 * A single Robolectric test used as a console driver. It starts MainActivity and gives the phone a
 * device id and ANDROID_ID, with the phone-state read refused. It then reads the file named by the
 * input system property one line at a time. Each line is either a command (grant, back, pause,
 * resume, or tap or hold on a visible word) or else a call on the page bridge, given as a method
 * name with space-separated arguments. After start-up and after each line, report runs the main
 * looper and prints the scripts evaluated since the previous report, the views added to or removed
 * from the content view, and any newly shown dialog.
 */
package com.cyvozo.game.apk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.wentian.downlocal.DownlocalSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The start command (see the README): starts the app in Robolectric as Android would, then plays the
 * page's and the user's part from the file named by -Dinput, printing what the page and the screen
 * receive after each line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PageWebView.class)
public class Play {
    /**
     * Static because Robolectric creates the shadow itself, so the shadow has no reference to the
     * test; PageWebView fills it and report prints and empties it.
     */
    static final List<String> scripts = new ArrayList<>();

    /** Records every script the app evaluates in the page. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps ShadowWebView's own record, such as the last evaluated script,
            // working.
            super.evaluateJavascript(script, callback);
        }
    }

    private ActivityController<MainActivity> app;
    /**
     * Holds the content children seen at the previous report; identity comparison makes a view
     * replaced by another count as removed plus added.
     */
    private final Set<View> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The dialog seen at the previous report; tap and hold search it first while it is still
     * showing.
     */
    private Dialog dialog;

    @Test
    public void play() throws Exception {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("860000000000001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The read stays refused until a grant line, so getMobileInfo sends no IMEI before then.
        phone.setReadPhoneStatePermission(false);
        System.out.println("loaded " + shadowOf(DownlocalSdk.getWebView()).getLastLoadedUrl());
        report(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
            // A blank line splits into a single empty word, so it is skipped like a line starting
            // with #.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "grant":
                    // Grants exactly what was last requested, then answers the activity with a
                    // result array of zeros, each being PERMISSION_GRANTED.
                    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    phone.setReadPhoneStatePermission(true);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                    break;
                case "back":
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "pause":
                    app.pause();
                    break;
                case "resume":
                    app.resume();
                    break;
                case "tap":
                case "hold":
                    // A showing dialog is searched before the activity window, so a word in a
                    // dialog wins over the same word on the screen beneath.
                    View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), words[1]) : null;
                    view = view != null ? view : find(activity.getWindow().getDecorView(), words[1]);
                    if (view == null) {
                        System.out.println("nothing shows " + words[1]);
                    } else if (words[0].equals("tap")) {
                        view.performClick();
                    } else {
                        view.performLongClick();
                    }
                    break;
                default:
                    // Any other first word is taken as a bridge method name, for example
                    // "loadBanner b1 100".
                    call(shadowOf(DownlocalSdk.getWebView()).getJavascriptInterface("quick"), words);
            }
            report(activity);
        }
    }

    /** Calls the bridge method of that name; '' stands for an empty argument. */
    private void call(Object quick, String[] words) throws Exception {
        // getMethods also lists inherited public methods; the first one with a matching name and
        // argument count is called, and which overload that is when two share a count is not
        // fixed.
        for (Method method : quick.getClass().getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    // Splitting on whitespace cannot produce an empty word, so '' is how a line
                    // passes "".
                    String word = words[i + 1].equals("''") ? "" : words[i + 1];
                    // Only int parameters are parsed; every other parameter gets the string, so
                    // "loadBanner b1 100" calls loadBanner("b1", 100).
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(word) : word;
                }
                Object result = method.invoke(quick, args);
                // Void methods give null from invoke, so only real return values are printed.
                if (result != null) {
                    System.out.println("returned " + result);
                }
                return;
            }
        }
        System.out.println("quick has no " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    private View find(View view, String word) {
        // isShown requires the view and all its ancestors to be visible and attached, so hidden or
        // removed text is not matched.
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // Depth-first search, and the first match in child order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void report(MainActivity activity) {
        // The looper runs first, so results posted during the command are included in this report.
        shadowOf(Looper.getMainLooper()).idle();
        for (String script : scripts) {
            System.out.println("  page   " + script);
        }
        scripts.clear();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Set<View> now = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            now.add(view);
            if (!seen.contains(view)) {
                // Layout sizes are printed raw, so MATCH_PARENT appears as -1 and WRAP_CONTENT as
                // -2.
                System.out.println("  screen " + describe(view) + " added, " + view.getLayoutParams().width + "x" + view.getLayoutParams().height);
            }
        }
        for (View view : seen) {
            if (!now.contains(view)) {
                System.out.println("  screen " + describe(view) + " removed");
            }
        }
        seen.clear();
        seen.addAll(now);
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it differs from the one seen at the previous report and is
        // showing, so each dialog is announced once.
        if (latest != dialog && latest != null && latest.isShowing()) {
            System.out.println("  dialog " + shadowOf(latest).getTitle());
        }
        dialog = latest;
    }

    private static String describe(View view) {
        // A group is named by its first child's text, so a FrameLayout whose first child reads x
        // prints as FrameLayout 'x'.
        View first = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : view;
        String word = first instanceof TextView ? " '" + ((TextView) first).getText() + "'" : "";
        return view.getClass().getSimpleName() + word;
    }
}
