// Stand-in for the Maticoo ad SDK (not rebuilt): init succeeds on the main thread; the activity hooks app.core.AdManager hands on change nothing.
package com.maticoo.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.InitConfiguration;

public class MaticooAds {
    public static void init(InitConfiguration configuration, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
