/*
 * Wraps a MaxAdView created for one ad unit, forwarding each SDK callback to an optional caller
 * listener and also reporting onAdDisplayed, onAdClicked and onAdRevenuePaid through AdTracker.
 * Auto-refresh is tied to attachment: after each load, the view stops refreshing if it has no
 * parent, and restarts if it was stopped and is attached. Callers construct the wrapper,
 * optionally set listeners, add it to a layout and call loadAd; recycle stops refreshing and
 * detaches the view.
 */
package applovin.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import util.StringDecoder;

public class AdViewWrapper {

    private MaxAdView adView = null;
    private MaxAdRevenueListener revenueListener;
    private MaxAdViewAdListener adViewListener;
    /**
     * Mirrors the last start or stop made through this wrapper. Because it starts as true, the
     * first load on an attached view does not call startAutoRefresh.
     */
    private boolean autoRefreshEnabled = true;

    public AdViewWrapper(String adUnitId, Activity context) {
        adView = new MaxAdView(adUnitId, context);
        // The caller's listeners are read at callback time, so setListener and setRevenueListener
        // can be called after construction and take effect on the next callback.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if(adViewListener != null) adViewListener.onAdExpanded(ad);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if(adViewListener != null) adViewListener.onAdCollapsed(ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Trace: with no parent, refresh is stopped whatever the flag says; with a parent
                // and the flag false, refresh restarts; with a parent and the flag true, nothing
                // changes.
                if(isVisible() == false) stopAutoRefresh();
                else if (autoRefreshEnabled == false) startAutoRefresh();
                if(adViewListener != null) adViewListener.onAdLoaded(ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if(adViewListener != null) adViewListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if(adViewListener != null) adViewListener.onAdDisplayed(ad);
                // The caller's listener runs before tracking, so an exception thrown by that
                // listener skips the tracking call.
                AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if(adViewListener != null) adViewListener.onAdHidden(ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(adViewListener != null) adViewListener.onAdClicked(ad);
                AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if(adViewListener != null) adViewListener.onAdDisplayFailed(ad, error);
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if(revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                // Revenue is reported on every paid callback, whether or not a caller revenue
                // listener is set.
                AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void addToLayout(FrameLayout layout, int width, int height) {
        layout.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    public void setListener(MaxAdViewAdListener listener) {
        adViewListener = listener;
    }
    /**
     * "Visible" here means only that the view has a parent; it does not check on-screen visibility
     * or the view's visibility flag.
     */
    private boolean isVisible() {
        try {
            if(adView != null && adView.getParent() != null) return true;
        }catch (Exception e) {}

        return false;
    }

    public void stopAutoRefresh() {
        if(adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }
    public void startAutoRefresh() {
        if(adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public void loadAd() {
        if(adView != null) adView.loadAd();
    }

    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }
    /**
     * Refresh is stopped before the view is detached, and the MaxAdView reference is kept after
     * recycling.
     */
    public void recycle() {
        stopAutoRefresh();
        if(adView != null) {
            try {
                // The cast assumes the parent is a ViewGroup; any failure while removing the view
                // is ignored.
                if(adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            }catch (Exception ignored){}
        }
    }

    public void clean() {
    }
}
