package com.brivatix.mads.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * A web view for web creatives that tells one Listener its page events. With mraid on, an html
 * creative gets a minimal MRAID bridge: mraid.open(url) navigates to url, which the listener sees
 * as any other navigation.
 */
public class MraidWebView {
    private static final String MRAID_BRIDGE = "<script>window.mraid={getVersion:function(){return '2.0'},"
            + "getState:function(){return 'default'},isViewable:function(){return true},"
            + "addEventListener:function(){},removeEventListener:function(){},"
            + "open:function(u){window.location.href=u},close:function(){}};</script>";

    public interface Listener {
        boolean shouldOverrideUrlLoading(View view, String url);

        /**
         * True blocks the page's requests.
         */
        boolean shouldInterceptRequest();

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onPageFinished(WebView webView, String url);

        void onProgressChanged(int progress);
    }

    private final WebView webView;
    private final boolean mraid;

    MraidWebView(Context context, boolean mraid) {
        this.mraid = mraid;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Loads a network url as it is, anything else as html.
     */
    public void loadHtml(String content, final Listener listener) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return listener.shouldInterceptRequest()
                        ? new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0])) : null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(newProgress);
            }
        });
        if (URLUtil.isNetworkUrl(content)) {
            webView.loadUrl(content);
        } else {
            String html = TextUtils.isEmpty(content) ? "" : content;
            webView.loadDataWithBaseURL(null, mraid ? MRAID_BRIDGE + html : html, "text/html", "utf-8", null);
        }
    }

    public void destroy() {
        webView.stopLoading();
        webView.destroy();
    }
}
