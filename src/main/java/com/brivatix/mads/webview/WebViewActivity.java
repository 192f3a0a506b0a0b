package com.brivatix.mads.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util2.AppStore;

/**
 * An ad's landing page inside the app: extra "url" is loaded in a web view; the ad it belongs to
 * waits in AppStore under "ad" and is taken from there. Extra "info" holds the ad's basic JSON
 * (ActionUtils.buildBasicJson), which the page's "getAdParam" action answers (AdError()).
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStore.remove("ad");
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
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
