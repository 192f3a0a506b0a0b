/*
 * Process-wide cache of loaded ads, indexed by spot id in one map and by placement id then spot id
 * in another; addAd and removeAd update both. getAd answers for one AdInstance from the spot map,
 * while getAdForPlacement chooses the best eligible ad of a placement. Both reads drop invalid ads
 * as they go and return null when pacing or limit checks apply.
 */
package ads.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.core.AdInstance;
import ad.types.BaseAd;
import ads.control.LimitChecker;
import ads.control.PacingChecker;
import app.util2.AppStore;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
    private final Map<String, Map<String, BaseAd>> placementAds = new ConcurrentHashMap<>();
    /**
     * One ad per spot id: adding a second ad for the same spot replaces the first in both maps.
     */
    private final Map<String, BaseAd> spotAds = new ConcurrentHashMap<>();
    private static volatile AdCache instance;

    private AdCache() {
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public BaseAd getAd(@NonNull AdInstance adInfo) {
        if (spotAds.isEmpty()) return null;

        if (PacingChecker.isInPacing(AppStore.getAppContext(), adInfo)
                || LimitChecker.isLimited(AppStore.getAppContext(), adInfo)) {
            return null;
        }
        // Prunes every invalid ad in the spot map, not only the requested one; the copies in
        // placementAds stay until getAdForPlacement meets them.
        Iterator<BaseAd> iterator = spotAds.values().iterator();
        while (iterator.hasNext()) {
            BaseAd ad = iterator.next();
            if (!ad.isValid()) {
                iterator.remove();
            }
        }
        return spotAds.get(adInfo.getSpotId());
    }

    public void addAd(String placementId, BaseAd ad) {
        if (TextUtils.isEmpty(placementId)) return;
        if (ad == null) return;
        spotAds.put(ad.getSpotId(), ad);
        // Locked so two first additions for one placement cannot each create an inner map and lose
        // one of them.
        synchronized (placementAds) {
            Map<String, BaseAd> pAds = placementAds.get(placementId);
            if (null == pAds) {
                placementAds.put(placementId, (pAds = new ConcurrentHashMap<>()));
            }
            pAds.put(ad.getSpotId(), ad);
        }
    }

    public void removeAd(@NonNull BaseAd ad) {
        String placementId = ad.getPlacementId();
        String spotId = ad.getSpotId();
        spotAds.remove(spotId);
        // Uses the ad's own placement id, so it must match the one given to addAd for the inner
        // entry to be removed.
        Map<String, BaseAd> baseAdMap = placementAds.get(placementId);
        if (baseAdMap != null) {
            baseAdMap.remove(spotId);
        }
    }

    public BaseAd getAdForPlacement(@NonNull String placemenntId) {
        if (LimitChecker.isPlacementLimited(AppStore.getAppContext(), placemenntId)) return null;
        BaseAd bestAd = null;
        Map<String, BaseAd> pAds = placementAds.containsKey(placemenntId) ? placementAds.get(placemenntId) : null;
        if (null == pAds) {
            return null;
        }
        Iterator<BaseAd> it = pAds.values().iterator();
        while (it.hasNext()) {
            BaseAd ad = it.next();
            if (!ad.isValid()) {
                it.remove();
            } else if (PacingChecker.isSpotInPacing(AppStore.getAppContext(), placemenntId, ad.getNetworkId())
                    || LimitChecker.isNetworkLimited(AppStore.getAppContext(), placemenntId, ad.getNetworkId(), false)) {
                //NO OP
            } else if (bestAd == null || !bestAd.isBetterThan(ad)) {
                // Takes the later ad unless the current best isBetterThan it; for ads A then B
                // where A.isBetterThan(B) is false, B wins.
                bestAd = ad;
            }
        }
        return bestAd;
    }
}
