package ads.control;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.core.AdInstance;

/**
 * A placement, or a network within a placement, is "limited" once its shows today or this hour
 * reached the configured count; for a load, its loads count as well.
 */
public class LimitChecker {

    public static boolean isLimited(@NonNull Context context, @NonNull AdInstance adInstance) {
        return isNetworkLimited(context, adInstance.getPlacementId(), adInstance.getNetworkId(), false);
    }

    public static boolean isPlacementLimited(@NonNull Context context, @NonNull String placementId) {
        return isPlacementLimited(context, placementId, false);
    }

    public static boolean isPlacementLimited(@NonNull Context context, @NonNull String placementId, boolean forLoad) {
        AdStatsManager stats = AdStatsManager.getInstance(context);
        boolean limited = stats.getPlacementDailyShowCount(placementId) >= stats.getPlacementDailyShowLimit(placementId)
                || stats.getPlacementHourlyShowCount(placementId) >= stats.getPlacementHourlyShowLimit(placementId)
                || forLoad && (stats.getPlacementDailyLoadCount(placementId) >= stats.getPlacementDailyLoadLimit(placementId)
                || stats.getPlacementHourlyLoadCount(placementId) >= stats.getPlacementHourlyLoadLimit(placementId));
        AdLogger.log("AC.Limit", placementId + "#isPlacementLimited forLoad = " + forLoad + " limited = " + limited);
        return limited;
    }

    public static boolean isNetworkLimited(@NonNull Context context, @NonNull String placementId,
                                           @NonNull String networkId, boolean forLoad) {
        AdStatsManager stats = AdStatsManager.getInstance(context);
        boolean limited = stats.getSpotDailyShowCount(placementId, networkId) >= stats.getSpotDailyShowLimit(placementId, networkId)
                || stats.getSpotHourlyShowCount(placementId, networkId) >= stats.getSpotHourlyShowLimit(placementId, networkId)
                || forLoad && (stats.getSpotDailyLoadCount(placementId, networkId) >= stats.getSpotDailyLoadLimit(placementId, networkId)
                || stats.getSpotHourlyLoadCount(placementId, networkId) >= stats.getSpotHourlyLoadLimit(placementId, networkId));
        AdLogger.log("AC.Limit", placementId + "_" + networkId + "#isNetworkLimited forLoad = " + forLoad + " limited = " + limited);
        return limited;
    }
}
