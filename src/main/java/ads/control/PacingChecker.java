/*
 * Decides whether a placement, or a network within a placement, is still inside its configured
 * wait after its last load or show. Each check first reads the last load time and loading interval
 * from AdStatsManager, then the last show time and showing interval. It returns true as soon as
 * either window has not yet elapsed. An interval of 0 or less disables its window. A last time of
 * 0 gives a very large elapsed time, so an unrecorded load or show never blocks.
 */
package ads.control;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.core.AdInstance;

public class PacingChecker {
    /**
     * 是否在规定时间段内
     *
     * @param context    Context
     * @param adInstance AdInstance
     * @return ture 在规定时间段内
     */
    public static boolean isInPacing(@NonNull Context context, @NonNull AdInstance adInstance) {
        // Delegates only to the per-network check; the placement-level windows are not consulted
        // here.
        return isSpotInPacing(context, adInstance.getPlacementId(), adInstance.getNetworkId());
    }

    /**
     * 广告位是否在规定时间段内
     *
     * @param context     Context
     * @param placementId 广告位
     * @return true 在规定时间段内
     */
    public static boolean isPlacementInPacing(@NonNull Context context, @NonNull String placementId) {
        // Example: an interval of 30000 ms and a last load 12000 ms ago give 12000 < 30000, so
        // this returns true without checking the show window.
        long lastLoadTime = AdStatsManager.getInstance(context).getPlacementLastLoadTime(placementId);
        long loadingInterval = AdStatsManager.getInstance(context).getPlacementLoadingIntervalForPlacement(placementId);
        long diffLoadDuration = System.currentTimeMillis() - lastLoadTime;
        boolean isLoadingInPacing = loadingInterval > 0 && diffLoadDuration < loadingInterval;
        AdLogger.log("AC.Pacing", placementId + "#isPlacementInPacing isLoadingInPacing = " + isLoadingInPacing + " loadingInterval = " + loadingInterval + " diffLoadDuration = " + diffLoadDuration);
        if (isLoadingInPacing) {
            return true;
        }

        long lastShowTime = AdStatsManager.getInstance(context).getPlacementLastShowTime(placementId);
        long showingInterval = AdStatsManager.getInstance(context).getPlacementShowingInterval(placementId);
        long diffShowingDuration = System.currentTimeMillis() - lastShowTime;
        // The same comparison as the load window, but against a fresh clock read.
        boolean isHourlyInPacing = showingInterval > 0 && System.currentTimeMillis() - lastShowTime < showingInterval;
        AdLogger.log("AC.Pacing", placementId + "#isPlacementInPacing isLoadingInPacing = false isHourlyInPacing = " + isHourlyInPacing + " showingInterval = " + showingInterval + " diffShowingDuration = " + diffShowingDuration);
        if (isHourlyInPacing) {
            return true;
        }

        return false;
    }

    /**
     * 广告商是否在规定时间段内
     *
     * @param context     Context
     * @param placementId 广告位
     * @param networkId   广告商
     * @return true 在规定时间段内
     */
    public static boolean isSpotInPacing(@NonNull Context context, @NonNull String placementId, @NonNull String networkId) {
        // Uses the per-network intervals from the placement's config. The load time comes from the
        // in-memory map and the show time from storage.
        long lastLoadTime = AdStatsManager.getInstance(context).getSpotLastLoadTime(placementId, networkId);
        long loadingInterval = AdStatsManager.getInstance(context).getSpotLoadingInterval(placementId, networkId);
        long diffLoadDuration = System.currentTimeMillis() - lastLoadTime;
        boolean isLoadingInPacing = loadingInterval > 0 && diffLoadDuration < loadingInterval;
        AdLogger.log("AC.Pacing", placementId + "_" + networkId + "#isPlacementInPacing isLoadingInPacing = " + isLoadingInPacing + " loadingInterval = " + loadingInterval + " diffDuration = " + diffLoadDuration);
        if (isLoadingInPacing) {
            return true;
        }

        long lastShowTime = AdStatsManager.getInstance(context).getSpotLastShowTime(placementId, networkId);
        long showingInterval = AdStatsManager.getInstance(context).getSpotShowingInterval(placementId, networkId);
        long diffShowingDuration = System.currentTimeMillis() - lastShowTime;
        // Example: a showing interval of 60000 ms and a last show 90000 ms ago give 90000 >=
        // 60000, so this window is clear and the method returns false.
        boolean isHourlyInPacing = showingInterval > 0 && diffShowingDuration < showingInterval;
        AdLogger.log("AC.Pacing", placementId + "_" + networkId + "#isSpotInPacing isLoadingInPacing = false isHourlyInPacing = " + isHourlyInPacing + " showingInterval = " + showingInterval + " diffShowingDuration = " + diffShowingDuration);
        if (isHourlyInPacing) {
            return true;
        }


        return false;
    }
}
