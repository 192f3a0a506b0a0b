/*
 * Decides whether an ad may be shown, based on a minimum gap between shows and a total cap. The
 * shown count is stored per ad id through AppUtils, but the last-shown time lives only in memory,
 * so the gap check starts fresh whenever the object is recreated. recordShown updates both values,
 * and canShow reads them. Both limits start at -1, which turns them off, until the setters change
 * them.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import strings.StringDecoder;

public class FrequencyLimiter {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static String keyPrefix = StringDecoder.decode(new byte[]{}, "");
    // 展示时间间隔，单位秒
    private long windowSeconds = -1;
    // 展示总次数
    private int maxCount = -1;
    // 上次展示时间
    private long lastShownTime = 0;
    // 已展示的次数
    private int shownCount = 0;
    // 业务标识（广告ID）
    private String adId = "";
    private Context context;

    public FrequencyLimiter(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        this.shownCount = AppUtils.getInt5(context, buildKey(), 0);
    }

    /**
     * The key is a fixed prefix plus the ad id, so each id keeps its own stored count.
     */
    private String buildKey() {
        return keyPrefix + adId;
    }

    private void saveCount() {
        AppUtils.putInt5(context, buildKey(), shownCount);
    }

    private boolean isLimited() {
        long now = System.currentTimeMillis();
        // Example: with windowSeconds 30 and the last show 20000 ms ago, 20000 <= 30000 makes it
        // limited; maxCount 3 with shownCount 3 is limited as well. A lastShownTime of 0 gives a
        // huge gap, so the first show is never window-limited.
        boolean isWindowLimited = windowSeconds > 0 && (now - lastShownTime) <= windowSeconds * 1000;
        boolean isCountLimited = maxCount > 0 && shownCount >= maxCount;
        boolean isLimited = isWindowLimited || isCountLimited;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + isLimited + StringDecoder.decode(new byte[]{}, "") + (now - lastShownTime) + StringDecoder.decode(new byte[]{}, "") + windowSeconds + StringDecoder.decode(new byte[]{}, "") + shownCount + StringDecoder.decode(new byte[]{}, "") + maxCount);
        return isLimited;
    }

    // 重置展示次数
    public void resetCount() {
        shownCount = 0;
        saveCount();
    }

    // 更新展示时间间隔
    public void setWindowSeconds(int seconds) {
        windowSeconds = seconds;
    }

    // 更新总次数
    public void setMaxCount(int max) {
        maxCount = max;
    }

    // 是否允许广告展示
    public boolean canShow() {
        return !isLimited();
    }

    // 展示一次广告
    public void recordShown() {
        // The count is saved immediately so it survives restarts, while the time is kept only in
        // memory.
        this.shownCount++;
        this.lastShownTime = System.currentTimeMillis();
        saveCount();
    }
}
