package com.alrebex.rcommonlib.utils;

import android.util.Log;

public final class RXLogUtil {

    private static final String TAG = "RXSDK";

    private RXLogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
