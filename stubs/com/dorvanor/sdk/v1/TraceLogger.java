// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): its trace log.
package com.dorvanor.sdk.v1;

import android.util.Log;

public final class TraceLogger {
    private TraceLogger() {
    }

    public static void info(String message) {
        Log.i("BDAdvanceTrace", message);
    }
}
