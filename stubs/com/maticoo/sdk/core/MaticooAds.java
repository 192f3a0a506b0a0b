// Stand-in for the Maticoo ad SDK (not rebuilt): the activity hooks app.core.AdManager hands on; they change nothing.
package com.maticoo.sdk.core;

import android.app.Activity;

public class MaticooAds {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
