/*
 * Wraps an ad's AdInstance metadata and its AdLoader implementation, with null-tolerant getters, a
 * ranking rule between ads and impression bookkeeping. An ad stays valid until it is impressed or
 * its loader is no longer ready. onImpression marks it impressed, records the show in
 * AdStatsManager, reports it through AdDisplayHelper and removes it from AdCache.
 */
package ad.types;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brivatix.mads.base.BaseMadsAd;

import java.util.Map;

import ad.core.AdFormat;
import ad.core.AdInstance;
import ads.control.AdStatsManager;
import ads.loader.AdCache;
import app.stats3.AdDisplayHelper;
import app.timed.AdBase;
import app.util2.AppStore;

public class BaseAd extends AdBase {
    private final AdInstance adInfo;
    protected AdLoader adImpl;
    private final long createdAt;

    protected boolean adError;
    protected boolean impressed;

    public void setAdImpl(AdLoader adImpl) {
        this.adImpl = adImpl;
    }

    public BaseAd(AdInstance adInfo, AdLoader adImpl) {
        this.adInfo = adInfo;
        this.adImpl = adImpl;
        // Set once from the wall clock at construction.
        this.createdAt = System.currentTimeMillis();
    }

    public Map<String, String> getExtraParams() {
        return adInfo == null ? null : adInfo.getExtras();
    }

    public AdLoader getAdImpl() {
        return adImpl;
    }

    public String getNetworkId() {
        return (adInfo == null) ? null : adInfo.getNetworkId();
    }

    public AdFormat getAdFormat() {
        return (adInfo == null) ? null : adInfo.getAdFormat();
    }


    public long getCreatedAt() {
        return this.createdAt;
    }

    public boolean isMadsAd() {
        return adImpl instanceof BaseMadsAd;
    }

    long getBid() {
        return adImpl == null ? -1 : adImpl.getBid();
    }

    int getLevel() {
        return adInfo == null ? -1 : adInfo.getLevel();
    }

    /**
     * Any ad beats a null or invalid one. Otherwise a consumed AdInstance compares levels and an
     * unconsumed one compares bids, both strictly: bids 120 and 80 give true, and equal bids give
     * false.
     */
    public boolean isBetterThan(BaseAd other) {
        if (other == null || !other.isValid()) {
            return true;
        }
        // Only this ad's consumed state picks the rule, and the other ad's state is not checked.
        if (adInfo.isConsumed()) {
            return getLevel() > other.getLevel();
        }
        return this.getBid() > other.getBid();
    }

    public boolean isAdError() {
        return adError;
    }

    public void setAdError(boolean isError) {
        this.adError = isError;
    }

    @NonNull
    public AdInstance getAdInfo() {
        return adInfo;
    }

    public String getAdType() {
        return adInfo == null ? null : adInfo.getAdType();
    }

    public String getPlacementId() {
        return  adInfo == null ? "" : adInfo.getPlacementId();
    }

    public String getSpotId() {
        return this.adImpl != null ? this.adImpl.getSpotId() : "";
    }

    public String getTrackKey() {
        return this.adImpl != null ? this.adImpl.getTrackKey() : "";
    }

    public boolean isAdReady() {
        return adImpl != null && adImpl.isAdReady();
    }

    public boolean isFromDB() {
        // True only for BaseMadsAd loaders that report isFromDB.
        return isMadsAd() && ((BaseMadsAd) adImpl).isFromDB();
    }

    public boolean isValid() {
        // False after an impression, even if the loader still reports ready.
        return !impressed && isAdReady();
    }

    /**
     * Marks the ad impressed, then records, reports and evicts it. The subclasses here call it
     * only when a view was produced or show ran.
     */
    public void onImpression() {
        impressed = true;
        final Context context = AppStore.getAppContext();
        AdStatsManager.getInstance(context)
                .recordShow(getPlacementId(), getNetworkId());

        AdDisplayHelper.reportImpression(context, this, null);
        AdCache.getInstance().removeAd(this);
    }

    public void setAdActionListener(AdCallbacks.AdActionListener adActionListener) {
        if (adImpl != null) {
            adImpl.setAdActionListener(adActionListener);
        }
    }

}
