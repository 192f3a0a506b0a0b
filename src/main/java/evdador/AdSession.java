/*
 * Abstract base for an ad placement that counts impressions and clicks against optional caps. At
 * construction the impression count is loaded from shared preferences under a key made of a prefix
 * plus the placement, and it is saved back on each change; the click count and last show time live
 * only in memory. Subclasses supply readiness and the current activity, and canShow joins
 * readiness with isLimited. reportImpression and reportRequest store a timestamp under the
 * prefixed id.
 */
package evdador;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import codec.StringDecoder;
import prefs.SharedPrefs;
import adsdk.Analytics;
import app.util.AppUtils;

public abstract class AdSession {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public abstract boolean isLoaded();

    public abstract boolean isReady();

    public abstract Activity getCurrentActivity();

    private Context context;
    /**
     * A value of -1, or anything not above 0, turns this cap off, because each check requires the
     * max to be greater than 0.
     */
    private int maxImpressions = -1;
    private int maxClicks = -1;
    private int impressionCount = 0;
    private int clickCount = 0;
    private long lastShowTime = 0;
    private String placement = "";
    private String id = "";

    /**
     * When set, the next recordImpression zeroes the clicks after counting and then clears this
     * flag.
     */
    private boolean pendingReset = false;

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String idPrefix = StringDecoder.decode(new byte[]{}, "");

    public AdSession(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        //load initial ad count from persistent storage
        impressionCount = SharedPrefs.getInt(context,getKey(),0);
    }

    private String getKey() {
        return keyPrefix + placement;
    }

    public String getFullId() {
        return idPrefix + id;
    }

    private void saveCount() {
        SharedPrefs.putInt(context, getKey(), impressionCount);
    }

    /**
     * Example: maxImpressions 5 and impressionCount 5 gives limited, while a maxClicks of -1 is
     * ignored. Each call logs the counts and the time since the last show.
     */
    public boolean isLimited() {
        long now = System.currentTimeMillis();

        boolean lim1 = maxImpressions > 0 && impressionCount >= maxImpressions;
        boolean lim2 = maxClicks > 0 && clickCount >= maxClicks;
        boolean limited = lim1 || lim2; // acts as OR

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placement + StringDecoder.decode(new byte[]{}, "") + limited + StringDecoder.decode(new byte[]{}, "") +
                (now - lastShowTime) +
                StringDecoder.decode(new byte[]{}, "") + impressionCount + StringDecoder.decode(new byte[]{}, "") + maxImpressions +
                StringDecoder.decode(new byte[]{}, "") + clickCount + StringDecoder.decode(new byte[]{}, "") + maxClicks);

        return limited;
    }

    public boolean isAlmostLimited() {
        // true when one more impression or click would reach a limit
        boolean lim1 = maxClicks > 0 && clickCount >= maxClicks - 1;
        // Example: maxImpressions 5 and impressionCount 4 gives 4 >= 4, so true.
        boolean lim2 = maxImpressions > 0 && impressionCount >= maxImpressions - 1;
        boolean limited = lim1 || lim2;
        Log.v(TAG, placement + StringDecoder.decode(new byte[]{}, "") + limited);
        return limited;
    }

    /**
     * Clicks are never saved, so they also start at 0 in each new instance.
     */
    public void resetClicks() {
        clickCount = 0;
    }

    public void resetCounts() {
        clickCount = 0;
        impressionCount =0;
        //and save
        saveCount();
    }

    public void setMaxImpressions(int max) {
        maxImpressions = max;
    }

    public void setMaxClicks(int max) {
        maxClicks = max;
    }

    public void setId(String sessionId) {
        this.id = sessionId;
    }

    public String getId() {
        return id;
    }

    public void setPendingReset(boolean pend) {
        pendingReset = pend;
    }

    public void recordImpression() {
        clickCount++;
        impressionCount++;
        lastShowTime = System.currentTimeMillis();
        // The reset runs after both increments, so clicks end at 0 while the impression still
        // counts; only the impression count is saved.
        if (pendingReset) {
            resetClicks(); pendingReset = false;
        }
        //and save
        saveCount();
    }

    public int getImpressionCount() {
        return impressionCount;
    }

    /**
     * isReady is checked first, so isLimited and its logging run only when the ad is ready.
     */
    public boolean canShow() {
        return isReady() && !isLimited();
    }

    /**
     * Stores the current time under this session's full id.
     */
    public void reportImpression(android.app.Activity activity, int screenWidth, int screenHeight, int yLocationInWindow, int xLocationInWindow) {
        AppUtils.putLong(com.dorlebex.sdk.api.structure.b_2.cY(), getFullId(), System.currentTimeMillis());
    }

    /**
     * Stores the current time under this session's full id.
     */
    public void reportRequest() {
        AppUtils.putLong(com.dorlebex.sdk.api.structure.b_2.cY(), getFullId(), System.currentTimeMillis());
    }

    /**
     * Passes every argument unchanged and in the same order to Analytics.logAd.
     */
    protected void logAd(String adId, String format, String event, String adType, String ctry, double price, String placement, String network, String variant, String instanceTag) {
	    Analytics.logAd(adId, format, event, adType, ctry, price, placement, network, variant, instanceTag);
    }
}
