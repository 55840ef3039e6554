/*
 * Replacement for the web game container SDK's web view (com.wentian.downlocal, served by no
 * registry): a plain android.webkit.WebView.
 */
package com.wentian.downlocal;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
