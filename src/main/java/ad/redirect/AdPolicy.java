package ad.redirect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ads.cache.AdSelector;

/**
 * The "offline" block of a server ad: when a stored ad may be shown (from start_time to end_time,
 * -1 meaning no bound), how often (-1 meaning no limit; the interval in ms since the last show),
 * and the tracking urls to replay when it is shown or clicked offline.
 */
public class AdPolicy {
    private final AdData adData;
    private final long startTime;
    private final long endTime;
    private final int totalShowLimit;
    private final int dayShowLimit;
    private final long showInterval;
    private final int totalClickLimit;
    private final long sizeBytes;
    private final int networkId;
    private final List<String> impUrls = new ArrayList<>();
    private final List<String> clickUrls = new ArrayList<>();
    private int status;

    public AdPolicy(JSONObject json, AdData adData) {
        this.adData = adData;
        startTime = json.optLong("start_time", -1L);
        endTime = json.optLong("end_time", -1L);
        totalShowLimit = json.optInt("total_show_limit", -1);
        dayShowLimit = json.optInt("day_show_limit", -1);
        showInterval = json.optLong("show_interval", 0L);
        totalClickLimit = json.optInt("total_click_limit", -1);
        sizeBytes = json.optLong("size");
        networkId = json.optInt("network_id");
        status = json.optInt("status");
        readUrls(json.optJSONArray("imp_urls"), impUrls);
        readUrls(json.optJSONArray("click_urls"), clickUrls);
    }

    private static void readUrls(JSONArray array, List<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    public int getTotalShowLimit() {
        return totalShowLimit;
    }

    public int getDayShowLimit() {
        return dayShowLimit;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public int getTotalClickLimit() {
        return totalClickLimit;
    }

    /**
     * The time before which the ad may not be shown.
     */
    public long getValidUntil() {
        return startTime;
    }

    /**
     * The time after which the ad has expired.
     */
    public long getOfflineTime() {
        return endTime;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public int getNetworkId() {
        return networkId;
    }

    public List<String> getImpUrls() {
        return AdSelector.replaceAdMacrosList(impUrls, adData);
    }

    public List<String> getClickUrls() {
        return AdSelector.replaceAdMacrosList(clickUrls, adData);
    }

    /**
     * The offline status: 2 while the network is up, 3 while it is down.
     */
    public int getErrorCode() {
        return status;
    }

    public void setErrorMessage(int status) {
        this.status = status;
    }
}
