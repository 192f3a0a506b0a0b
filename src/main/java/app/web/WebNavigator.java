/*
 * Builds the hidden preload WebView for a placement key and decides which URLs that view loads
 * itself. loadPreloadOnMainThread moves the work to the UI thread, loadPreloadPage creates the
 * view, and its client passes every requested URL through handleUrl. The page counts as ready when
 * it finishes at full progress on a path containing /dist/baltan. That marks the SDK initialised
 * once per key and notifies the listener.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.appluck.sdk.AppLuckSDK;
import com.appluck.sdk.activity.AppLuckPreLoadWebViewActivity;

import java.util.Set;

import app.placement.PlacementReporter;
import bridge.ActivityJsInterface;
import util.StringUtil;

public final class WebNavigator {

    /**
     * Returns true when the WebView must not load the URL itself. Store links open in an external
     * activity. http and https return false, so the WebView loads them. Any other scheme opens
     * only if the resolved activity is exported and is otherwise dropped. Example: a market: link
     * returns true and opens outside the page; a custom scheme with no exported handler returns
     * true and nothing opens.
     */
    public static boolean handleUrl(String url) {
        Intent intent;
        if (StringUtil.startsWith(url, "market:") || StringUtil.startsWith(url, "https://play.google.com/store/") || StringUtil.startsWith(url, "http://play.google.com/store/")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextProvider.getContext().startActivity(intent);
            return true;
        }
        if (StringUtil.startsWith(url, "http://") || StringUtil.startsWith(url, "https://")) {
            return false;
        }
        Context context = ContextProvider.getContext();
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), 0);
        if (activityInfo != null && activityInfo.exported) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    public static void loadPreloadPage(Set<String> preloadInited, String sk, String gaid) {
        // Built on the application rather than an activity, so the view is not tied to the screen
        // that started it.
        WebView webView = new WebView(ContextProvider.getApplication());
        ActivityJsInterface javascriptActivityInterface = new ActivityJsInterface(null);
        // Stored in static fields of the preload activity, which keeps both the interface and,
        // below, the view reachable after this method returns.
        AppLuckPreLoadWebViewActivity.jsInterface = javascriptActivityInterface;
        webView.addJavascriptInterface(javascriptActivityInterface, "AppLuckActivityInterface");
        WebViewClient webViewClient = new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public final boolean shouldOverrideUrlLoading(@NonNull WebView webView, @NonNull WebResourceRequest webResourceRequest) {
                // Below SDK 21, the request goes to the default handling without handleUrl.
                if (Build.VERSION.SDK_INT >= 21) {
                    String url = webResourceRequest.getUrl().toString();
                    try {
                        if (WebNavigator.handleUrl(url)) {
                            return true;
                        }
                    } catch (Throwable e) {
                        // A failure in handleUrl, such as having no activity to start, still
                        // cancels the load.
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override // android.webkit.WebViewClient
            public final void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (webView.getProgress() >= 100 && StringUtil.contains(url, "/dist/baltan")) {
                    try {
                        // preloadInited belongs to the caller and limits the init callback to one
                        // per key for that set.
                        if (!preloadInited.contains(sk)) {
                            preloadInited.add(sk);
                            AppLuckSDK.setSDKInit(true);
                            AppLuckSDK.getListener().onInitSuccess();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        };
        // The WebView does not fetch downloads; the URL is handed to an external viewer activity.
        DownloadListener downloadListener = (url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextProvider.getContext().startActivity(intent);
        };
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
        WebSettings settings = webView.getSettings();
        // Shared as the User-Agent header sent by PlacementReporter reports and by PlacementCache
        // fetches.
        PlacementReporter.userAgent = settings.getUserAgentString();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String url = String.format("https://ads.example/scene?sk=%s&lzdid=%s&preload=1", sk, gaid);
        webView.loadUrl(url);
        AppLuckPreLoadWebViewActivity.preloadWebView = webView;
    }

    /**
     * The WebView must be created on the UI thread. The current activity's UI thread is used when
     * an activity is found, otherwise the main looper. An InitException from the activity lookup
     * is not caught here.
     */
    public static void loadPreloadOnMainThread(Set<String> preloadInited, String sk, String gaid) {
        Activity activity = ContextProvider.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> WebNavigator.loadPreloadPage(preloadInited, sk, gaid));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> WebNavigator.loadPreloadPage(preloadInited, sk, gaid));
        }
    }
}
