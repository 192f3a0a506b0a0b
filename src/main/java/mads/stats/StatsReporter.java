package mads.stats;

import android.content.Context;

import app.util2.PreferenceStore;
import logging.Logger;

/**
 * The result of a SanStats upload: logged, and a success kept as the last upload time
 * ("al_upload_time", read by AppSettings.getUploadTime).
 */
public class StatsReporter {

    public static void report(Context context, boolean ok, Exception cause, String portal, long errcode) {
        Logger.debug("AD.SanStats.Report", "upload " + (ok ? "succeeded" : "failed") + " portal=" + portal
                + " errcode=" + errcode + (cause == null ? "" : " cause=" + cause));
        if (ok && context != null) {
            new PreferenceStore(context).putLong("al_upload_time", System.currentTimeMillis());
        }
    }
}
