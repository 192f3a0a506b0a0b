package ad.cpi;

import android.text.TextUtils;

import ad.data.ConfigBundle;
import ad.data.RecordStore;
import app.util2.AppStore;

/**
 * The CPI state kept across starts: the packages whose install report has not reached the server.
 */
public class CpiState {

    /**
     * Marks as pending every stored record whose report has not succeeded ("s2s_track_status" is
     * not "1"), so that the CPI works report it again.
     */
    public static void prepare() {
        for (ConfigBundle bundle : RecordStore.getInstance(AppStore.getAppContext()).listAll()) {
            if (!"1".equals(bundle.getValue("s2s_track_status"))) {
                String key = TextUtils.isEmpty(bundle.packageName) ? bundle.trackingId : bundle.packageName;
                if (!TextUtils.isEmpty(key)) {
                    ConfigBundle.pendingPackages.add(key);
                }
            }
        }
    }
}
