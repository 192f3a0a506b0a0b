package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The device's Android id, "" when there is none. */
    public static String getAdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
