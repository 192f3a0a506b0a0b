package com.alrebex.rcommonlib.nohttp;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Sets up the HTTP stack once: the requests keep the cookies that servers set.
 */
public final class NoHttpHelper {

    private NoHttpHelper() {
    }

    public static synchronized void initialize(Context context) {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
