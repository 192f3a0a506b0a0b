package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView of the overlay whose page events go to one listener. */
public class ManagedWebView extends WebView {

    public interface WebViewListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView webView, int newProgress);

        boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
    }

    private WebViewListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    public ManagedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return listener != null && listener.shouldOverrideUrlLoading(view, request);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }
}
