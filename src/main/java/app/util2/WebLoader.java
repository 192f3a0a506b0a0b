package app.util2;

import android.webkit.WebView;

/**
 * Loads a url into a web view.
 */
public class WebLoader {

    public static void load(WebView webView, String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }
}
