// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): its log, debug lines only in debug mode.
package com.dorvanor.sdk.log;

import android.util.Log;

import com.dorvanor.sdk.manager.BDAdvanceConfig;

public final class SdkLogger {
    private static final String TAG = "BDAdvance";

    private SdkLogger() {
    }

    public static void debug(String message) {
        if (BDAdvanceConfig.getInstance().isDebug()) Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
