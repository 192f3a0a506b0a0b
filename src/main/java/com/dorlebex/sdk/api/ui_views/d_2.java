package com.dorlebex.sdk.api.ui_views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.network.gemcb.device.R;

import app.ads.AdItem;

/**
 * The full-screen H5 page of a Newbyear ad. The page tells the reward through the {@link #JS_NAME}
 * bridge; the page is on offer for the item's display delay, in seconds, counted while the view is
 * shown, and then it expires; the close button removes it.
 */
public class d_2 extends FrameLayout {
    public static final String JS_NAME = "H5Bridge";

    /** Told of the reward (onReward), the expiry (fE) and the removal by the player (fF). */
    public interface a_2 {
        void onReward();

        void fE();

        void fF();
    }

    public a_2 eKo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final TextView countdown;
    private long secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showCountdown();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else if (eKo != null) {
                eKo.fE();
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public d_2(Activity activity, AdItem adItem) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void reward() {
                handler.post(() -> {
                    if (eKo != null) eKo.onReward();
                });
            }
        }, JS_NAME);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adItem != null && !TextUtils.isEmpty(adItem.url)) {
            webView.loadUrl(adItem.url);
        }

        countdown = new TextView(activity);
        countdown.setTextColor(Color.WHITE);
        addView(countdown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        secondsLeft = adItem != null ? adItem.displayDelay : 0;
        showCountdown();

        TextView close = new TextView(activity);
        close.setText(R.string.ad_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF424242);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            if (eKo != null) eKo.fF();
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setH5Listener(a_2 listener) {
        eKo = listener;
    }

    /** Counts the page's time down while it is shown; a page without a display delay never expires. */
    public void startTimer() {
        handler.removeCallbacks(tick);
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void clearTimer() {
        handler.removeCallbacks(tick);
    }

    /** The page comes back into view. */
    public void biO() {
        webView.onResume();
    }

    /** The count goes on where it stopped. */
    public void biP() {
        startTimer();
    }

    private void showCountdown() {
        countdown.setText(secondsLeft > 0 ? String.valueOf(secondsLeft) : "");
    }
}
