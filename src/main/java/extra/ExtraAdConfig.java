package extra;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads3.BannerAdManager;

/** The banner part of the full ad config: its first row names the banner's ad unit. */
public class ExtraAdConfig {

    static final String KEY_AD_UNIT = "id";

    public static void apply(JSONArray bannerRows) {
        JSONObject row = bannerRows.optJSONObject(0);
        if (row != null) {
            BannerAdManager.getInstance().changeAdUnitId(row.optString(KEY_AD_UNIT));
        }
    }
}
