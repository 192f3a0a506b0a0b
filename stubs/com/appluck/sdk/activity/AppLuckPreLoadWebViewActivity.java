// Stand-in for the AppLuck SDK's preload page activity (com.appluck.sdk; ad network, not rebuilt): it holds the preloaded page and its JS bridge.
package com.appluck.sdk.activity;

import android.app.Activity;
import android.webkit.WebView;

import bridge.ActivityJsInterface;

public class AppLuckPreLoadWebViewActivity extends Activity {
    public static ActivityJsInterface jsInterface;
    public static WebView preloadWebView;
}
