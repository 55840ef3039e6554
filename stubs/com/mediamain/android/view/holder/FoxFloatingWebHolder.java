/*
 * Stand-in for the floating web ad SDK (com.mediamain.android, served by no registry): a floating
 * ad, shown as a placeholder view over the host activity at (left, top) px. A click on it is an
 * ad click; its close mark closes it. Results reach the app on the main thread after the call has
 * returned, as the real SDK's do.
 */
package com.mediamain.android.view.holder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FoxFloatingWebHolder {
    private Activity host;
    private String configKey;
    private String configValue;
    private LinearLayout view;

    public void setFloatingHost(Activity activity) {
        host = activity;
    }

    public void setConfigInfo(String key, String value) {
        configKey = key;
        configValue = value;
    }

    public void loadFloatingWebAd(int slotId, String userId, String left, String top, String width, String height,
                                  FloatingWebAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (host == null) {
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 160, Gravity.TOP | Gravity.LEFT);
            try {
                params.leftMargin = Integer.parseInt(left);
                params.topMargin = Integer.parseInt(top);
            } catch (NumberFormatException e) {
                listener.onLoadFailed(-1, "left and top must be whole numbers");
                return;
            }
            view = new LinearLayout(host);
            TextView ad = new TextView(host);
            ad.setText("悬浮广告");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(240, 150, 40));
            ad.setTextColor(Color.BLACK);
            ad.setOnClickListener(v -> listener.onAdClick());
            TextView close = new TextView(host);
            close.setText("×");
            close.setGravity(Gravity.CENTER);
            close.setBackgroundColor(Color.DKGRAY);
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(v -> {
                destroy();
                listener.onCloseClick();
            });
            view.addView(ad, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            view.addView(close, new LinearLayout.LayoutParams(60, 60));
            host.addContentView(view, params);
            listener.onLoadSuccess();
        });
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        host = null;
    }

    public interface FloatingWebAdLoadListener {
        void onLoadSuccess();

        void onLoadFailed(int code, String message);

        void onAdClick();

        void onCloseClick();

        void onAdActivityClose(String adId);

        void onAdMessage(String message);
    }
}
