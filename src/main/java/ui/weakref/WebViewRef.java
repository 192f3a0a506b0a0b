/*
 * Holds a WebView weakly so it can still be garbage-collected.
 */
package ui.weakref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView webView) {
        super(webView);
    }
}
