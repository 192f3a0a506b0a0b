// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): what its banner, interstitial and rewarded ads share. A load makes the network adapter class the aggregator names for the format (com.dorvanor.sdk.san.*), by that name, and runs its load method; the adapter's notify calls come back here.
package com.dorvanor.sdk;

import android.app.Activity;

import com.dorvanor.sdk.log.SdkLogger;
import com.dorvanor.sdk.manager.BDManager;
import com.dorvanor.sdk.report.AdInfo;
import com.dorvanor.sdk.report.ReportUtils;
import com.dorvanor.sdk.wrapper.AdCallbackWrapper;

import java.lang.reflect.Constructor;

public abstract class BDAdvanceBaseAd {
    /** The ad source every format is loaded from: the SAN network. */
    static final String SOURCE = "san";
    public static final int ERROR_NO_ADAPTER = 9901;
    public static final int ERROR_NO_FILL = 9902;

    protected final Activity activity;
    protected final String placementId;
    private final ReportUtils reportUtils = new ReportUtils();
    protected AdCallbackWrapper loaded;

    BDAdvanceBaseAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public ReportUtils getReportUtils() {
        return reportUtils;
    }

    public boolean isBidding() {
        return false;
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    void loadAdapter(String adapterClass, String loadMethod) {
        loaded = null;
        if (!BDManager.getStance().issInit()) {
            onFailed(ERROR_NO_ADAPTER, "aggregator not initialised");
            return;
        }
        AdInfo adInfo = new AdInfo(BDManager.getStance().getAppId(), placementId, SOURCE);
        try {
            Class<?> type = Class.forName(adapterClass);
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == 3) {
                    Object adapter = constructor.newInstance(activity, this, adInfo);
                    type.getMethod(loadMethod).invoke(adapter);
                    return;
                }
            }
            onFailed(ERROR_NO_ADAPTER, adapterClass + " has no adapter constructor");
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            SdkLogger.error("adapter " + adapterClass + ": " + e);
            onFailed(ERROR_NO_ADAPTER, String.valueOf(e));
        }
    }

    public void notifyAdLoaded(AdInfo adInfo, AdCallbackWrapper callback) {
        loaded = callback;
        onLoaded();
    }

    public void notifyAdFailed(AdInfo adInfo) {
        loaded = null;
        onFailed(ERROR_NO_FILL, "no fill from " + adInfo.getAdId());
    }

    public void notifyAdExposed() {
        onExposed();
    }

    public void notifyAdClicked() {
        onClicked();
    }

    public void notifyAdClosed() {
        loaded = null;
        onClosed();
    }

    abstract void onLoaded();

    abstract void onFailed(int code, String message);

    abstract void onExposed();

    abstract void onClicked();

    abstract void onClosed();
}
