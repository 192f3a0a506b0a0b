/*
 * Loads one ad for a placement. The constructor copies request settings from a CompeteItem into
 * fields. requestAd passes them all to a CpiReporter, fetches the response, and parses the first
 * ad of the first placement into an AdData, which it keeps in a field. getAd and isAdValid read
 * that field, so they only see an ad after a successful requestAd call.
 */
package ad.cpi;

import android.content.Context;
import android.text.TextUtils;

import ad.redirect.AdData;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacementAdLoader {
    private Context context;
    private boolean flagA = false;
    private boolean flagB;
    private AdData ad;
    private long timeoutMillis;
    private long cacheTime;
    private long startTime;
    private long endTime;
    private String placementId;
    private String appId;
    private String appKey;
    private String bundleId;
    private String sdkVersion;
    private String userAgent;
    private String secretKey;
    private String extraParams;
    private int platform;
    private int extraFlag;
    private int imageHeight;
    private int adType;
    private int pageCount;
    private int adPosition = -1;
    private int pageSize;
    private int countryCode;
    private int networkType;
    private int retryCount;
    private CompeteItem.AdSize adSize;

    /**
     * Only context and placementId are checked; each null one throws IllegalStateException before
     * any field is set.
     */
    public PlacementAdLoader(Context context, String placementId, int adType, CompeteItem competeItem) {

        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }
        if (placementId == null) {
            throw new IllegalStateException("placementID cannot be null");
        }
        this.context = context;
        this.placementId = placementId;
        this.adType = adType;

        this.appId = competeItem.appId;
        this.appKey = competeItem.appKey;
        this.platform = competeItem.platform;
        this.bundleId = competeItem.bundleId;
        this.sdkVersion = competeItem.sdkVersion;
        this.timeoutMillis = competeItem.timeoutMillis;
        this.extraFlag = competeItem.extraFlag;
        this.imageHeight = competeItem.imageHeight;
        this.countryCode = competeItem.countryCode;
        this.pageCount = competeItem.pageCount;
        this.adPosition = competeItem.adPosition;
        this.pageSize = competeItem.pageSize;
        this.flagA = competeItem.flagA;
        this.userAgent = competeItem.userAgent;
        this.startTime = competeItem.startTime;
        this.endTime = competeItem.endTime;
        this.cacheTime = competeItem.cacheTime;
        this.retryCount = competeItem.retryCount;
        this.networkType = competeItem.networkType;
        this.adSize = competeItem.adSize;
        this.flagB = competeItem.flagB;
        this.extraParams = competeItem.extraParams;

        this.secretKey = competeItem.secretKey;
    }

    public AdData getAd() {
        return ad;
    }

    /**
     * Returns the raw JSON of the chosen ad, or null if the response is empty or any step throws,
     * including the request itself, malformed JSON, a missing "placements" or "ads" key, or an
     * empty array. For example, {"placements":[{"ads":[{"id":1},{"id":2}]}]} returns {"id":1}, and
     * the second ad is ignored.
     */
    public JSONObject requestAd() {
        JSONObject data;
        try {
            CpiReporter adRequestReporter = new CpiReporter.Builder(context, placementId)
                    .setParams(appId, appKey, platform, bundleId, sdkVersion, timeoutMillis,
                            extraFlag, imageHeight, adType, countryCode, pageSize, flagA, secretKey)
                    .setPageCount(pageCount).setAdPosition(adPosition).setUserAgent(userAgent).setStartTime(startTime).setEndTime(endTime)
                    .setCacheTime(cacheTime).setRetryCount(retryCount).setNetworkType(networkType).setAdSize(adSize).setFlagB(flagB)
                    .setExtraParams(extraParams).build();

            String jsonResponse = adRequestReporter.fetchResponse();

            // Null and empty strings both end the call here, before JSON parsing.
            if (TextUtils.isEmpty(jsonResponse)) {
                return null;
            }
            JSONObject json = new JSONObject(jsonResponse);
            JSONArray array = json.getJSONArray("placements");
            JSONObject json1 = array.getJSONObject(0);
            JSONArray array1 = json1.getJSONArray("ads");
            data = array1.getJSONObject(0);
            // The field is replaced only after every lookup has succeeded. On each null-returning
            // path it keeps whatever ad an earlier call stored.
            ad = new AdData(data);
            // The placement id becomes the ad's cache tag.
            ad.setCacheTag(placementId);
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    public boolean isAdValid() {
        // Reads the field once into a local, so the null check and isValid act on the same object.
        AdData ad = this.ad;
        return ad != null && ad.isValid();
    }
}
