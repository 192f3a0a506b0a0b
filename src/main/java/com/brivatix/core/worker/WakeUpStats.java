/*
 * Sends an "Alive_WakeUp" stats event on each call. The event carries a cold-boot flag, the
 * portal, a device identifier and an optional cause. A preference, read once, can switch it off.
 */
package com.brivatix.core.worker;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import log.Logger;

import san.stats.SanStatsHelper;

import app.util2.AppStore;
import app.util2.DeviceUtils;
import app.util2.Prefs;

public class WakeUpStats {

    /**
     * Read once, when the class initializes, so later preference changes apply only in a new
     * process; it needs AppStore to be initialized first.
     */
    private static final boolean enable = Prefs.getBoolean(AppStore.getAppContext(), "allow_stats_wakeup", true);

    /**
     * Shared across the whole process; once set to true it stays true, so later reports send
     * "false".
     */
    public static AtomicBoolean coldBoot = new AtomicBoolean(false);

    public static void reportWakeUp(Context context, String portal, String cause) {
        // An early return here leaves the cold-boot flag untouched, so the next valid report still
        // counts as the first.
        if (!enable || TextUtils.isEmpty(portal)) {
            return;
        }

        // Only the first report in the process counts as a cold boot.
        boolean first = coldBoot.compareAndSet(false, true);
        HashMap<String, String> m = new HashMap<>();
        m.put("cold_boot", Boolean.toString(first));
        m.put("portal", portal);
        String imei = DeviceUtils.getImei(context);
        m.put("gaid", imei);
        // The cause key is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(cause)) {
            m.put("cause", cause);
        }
        Logger.log("WakeUpStats", "#onEvent" + "[Alive_WakeUp]" + "  Info = " + m.toString());
        SanStatsHelper.onEvent(context, "Alive_WakeUp", m);
    }
}
