/*
 * Each getter builds a new PreferenceStore from the app context and reads one stored value,
 * falling back to a default when the key is absent: -1 for the counts, 0 for the upload time, an
 * empty string for market details.
 */
package app.settings;

import app.util2.AppStore;
import app.util2.PreferenceStore;

public class AppSettings {
    public static String getMarketDetails(){
        return new PreferenceStore(AppStore.getAppContext()).getString("az_market_details","");
    }

    public static int getOtherCount() {
        return new PreferenceStore(AppStore.getAppContext()).getInt("az_other",-1);
    }

    public static long getUploadTime()
    {
        return new PreferenceStore(AppStore.getAppContext()).getLong("al_upload_time",0L);
    }

    public static int getErrorCode() {
        // Reads the "az_market" key, so the result is -1 when that key has never been stored.
        return new PreferenceStore(AppStore.getAppContext()).getInt("az_market",-1);
    }

    public static int getGpCount() {
        return new PreferenceStore(AppStore.getAppContext()).getInt("az_gp",-1);
    }
}
