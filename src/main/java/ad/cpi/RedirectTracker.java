package ad.cpi;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ad.redirect.AdData;
import app.stats3.MadsStats;
import app.util2.AppStore;

/**
 * Where an ad's show and click led: the show and click events of the ad, and the landing-page
 * trackers pinged once a click has reached its target.
 */
public class RedirectTracker {

    /** A click reached url: the ad's landing click trackers are pinged. */
    public static void trackRedirect(AdData adData, String url) {
        if (adData == null || TextUtils.isEmpty(url)) {
            return;
        }
        AttributionManager.getInstance().reportClick(adData.getLandingClickTrackUrls(), adData, null);
    }

    /** The ad was clicked from portal; url is its landing url. */
    public static void trackClick(AdData adData, String url, String portal) {
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("pid", adData.getCacheTag());
        map.put("ad_id", adData.getUniqueId());
        map.put("creative_id", adData.getCreativeErrorMessage());
        map.put("url", url);
        map.put("portal", portal);
        MadsStats.sendMadsEvent(AppStore.getAppContext(), "Mads_Click", map);
    }

    /** The ad was shown for the first time. */
    public static void trackShow(AdData adData, String portal) {
        MadsStats.statsMadsShow(adData);
    }
}
