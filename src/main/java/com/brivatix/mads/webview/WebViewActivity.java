package com.brivatix.mads.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import app.util2.AppStore;
import mads.action.ActionManager;

/**
 * An ad's landing page inside the app: extra "url" is loaded in a web view; the ad it belongs to
 * waits in AppStore under "ad" and is taken from there. Extra "info" holds the ad's basic JSON
 * (ActionUtils.buildBasicJson), which the page's "getAdParam" action answers (AdError()). The page
 * calls its actions through the JavaScript interface {@link #JS_NAME}: performAction answers at
 * once, and a result that comes later is handed to the page's function named by the component.
 */
public class WebViewActivity extends Activity {
    public static final String JS_NAME = "MadsBridge";
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStore.remove("ad");
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        ActionManager actions = new ActionManager(this);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String performAction(String portal, String action, String component, String json) {
                return actions.performAction(portal, action, component, json, (function, result) -> runOnUiThread(() ->
                        webView.evaluateJavascript(function + "(" + JSONObject.quote(result) + ")", null)));
            }
        }, JS_NAME);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The ad's basic JSON given with the page. */
    public String AdError() {
        String info = getIntent().getStringExtra("info");
        return info == null ? "" : info;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
