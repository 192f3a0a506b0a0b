package mads.stats;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ad.redirect.AdData;
import app.util2.AppStore;
import san.stats.SanStatsHelper;

/**
 * How long a tracked ad stayed on screen, as a range of seconds.
 */
public class AdShowStats {

    /**
     * Without a shown ad there is nothing to report.
     */
    public static void statsShowDuration(AdData adData, String range) {
        if (adData == null) {
            return;
        }
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("pid", adData.getCacheTag());
        map.put("ad_id", adData.getUniqueId());
        map.put("creative_id", adData.getCreativeErrorMessage());
        map.put("duration", range);
        SanStatsHelper.onEvent(AppStore.getAppContext(), "Mads_ShowDuration", map);
    }
}
