// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x); ads are not rebuilt: see StandInNetwork.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

/**
 * How the stand-in network answers, always on the main looper: a load fills unless a test sets
 * {@link #noFill}; a show reports displayed, then (rewarded) the reward, then hidden.
 */
public final class StandInNetwork {
    public static final String NETWORK = "AppLovin";
    public static final int NO_FILL = 204;
    public static boolean noFill;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInNetwork() {
    }

    static MaxAd ad(final String adUnitId, final MaxAdFormat format, final String placement) {
        return new MaxAd() {
            public String getNetworkName() { return NETWORK; }
            public String getAdUnitId() { return adUnitId; }
            public double getRevenue() { return 0; }
            public String getNetworkPlacement() { return placement; }
            public MaxAdFormat getFormat() { return format; }
        };
    }

    static MaxError error(final int code, final String message) {
        return new MaxError() {
            public int getCode() { return code; }
            public String getMessage() { return message; }
            public String getAdLoadFailureInfo() { return message; }
        };
    }
}
