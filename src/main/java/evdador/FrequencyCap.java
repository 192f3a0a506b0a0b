/*
 * Limits how often a placement's ad may show, using an optional window since the last show and an
 * optional cap on total impressions. The count is saved under a key made of a prefix plus the
 * placement; it is loaded at construction and by load, and saved by recordImpression and
 * resetCount. The last show time is kept only in memory and starts at 0, so a new instance is not
 * held back by the window until its first recordImpression. canShow is simply the negation of
 * isLimited.
 */
package evdador;

import android.content.Context;
import android.util.Log;

import codec.StringDecoder;
import prefs.SharedPrefs;

public class FrequencyCap {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    private Context context;
    private int ttlSeconds = -1;
    private int maxImpressions = -1;
    private long lastShowTime = 0;
    private int impressionCount = 0;
    private String placement = "";

    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");

    public FrequencyCap(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        //load initial ad count from persistent storage
        impressionCount = SharedPrefs.getInt(context,getKey(),0);
    }

    private String getKey() {
        return keyPrefix + placement;
    }

    private void saveCount() {
        SharedPrefs.putInt(context, getKey(), impressionCount);
    }

    private boolean isLimited() {
        long now = System.currentTimeMillis();
        // Example: with ttlSeconds 30, a show at time t and a check at t+20s gives 20000 <= 30000,
        // so it is limited. Multiplying by 1000L keeps a large ttl from overflowing an int, and a
        // ttl of 0 or less turns the window off.
        boolean lim1 = ttlSeconds > 0 && (now - lastShowTime)  <= (ttlSeconds * 1000L);
        boolean lim2 = maxImpressions > 0 && impressionCount >= maxImpressions;
        boolean limited = lim1 || lim2; // acts as OR
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placement + StringDecoder.decode(new byte[]{}, "") + limited + StringDecoder.decode(new byte[]{}, "") +
                (now - lastShowTime) +
                StringDecoder.decode(new byte[]{}, "") + ttlSeconds + StringDecoder.decode(new byte[]{}, "") + impressionCount +
                StringDecoder.decode(new byte[]{}, "") + maxImpressions);
        return limited;
    }

    /** Reads the stored count again. */
    public void load() {
        // Replaces the in-memory count with the saved one, which picks up a count saved by another
        // instance for the same placement.
        impressionCount = SharedPrefs.getInt(context, getKey(), 0);
    }

    public void resetCount() {
        impressionCount =0;
        saveCount();
    }

    public void setTtlSeconds(int ttlSec) {
        ttlSeconds = ttlSec;
    }
    public void setMaxImpressions(int max) {
        maxImpressions = max;
    }

    public boolean canShow() {
        return !isLimited();
    }

    public void recordImpression() {
        impressionCount++;
        lastShowTime = System.currentTimeMillis();
        saveCount();
    }
}
