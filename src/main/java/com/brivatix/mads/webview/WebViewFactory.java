package com.brivatix.mads.webview;

import android.content.Context;

/**
 * Makes the web views of web creatives.
 */
public class WebViewFactory {

    /**
     * Throws when the device's WebView can't be made (no WebView package).
     */
    public static MraidWebView create(Context context, boolean mraid) {
        return new MraidWebView(context, mraid);
    }
}
