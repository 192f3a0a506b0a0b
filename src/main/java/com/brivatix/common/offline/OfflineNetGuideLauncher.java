package com.brivatix.common.offline;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import ad.redirect.AdData;
import mads.stats.ToastRemindStats;

/**
 * The offline guide of an ad clicked without a network: the device's network settings open so
 * the user can connect, and the guide's show is reported.
 */
public class OfflineNetGuideLauncher {

    public static boolean start(Context context, AdData adData) {
        try {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            return false;
        }
        ToastRemindStats.reportNetGuideShow("net_guide", adData.getCacheTag(), adData.getUniqueId(),
                adData.getCreativeErrorMessage(), 1);
        return true;
    }
}
