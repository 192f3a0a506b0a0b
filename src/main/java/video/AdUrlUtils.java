package video;

import android.text.TextUtils;

import ad.redirect.AdData;
import ad.redirect.CreativeData;
import app.checksum.AdNetworkUtils;

/**
 * The video urls of an ad's creative, as the download cache knows them.
 */
public class AdUrlUtils {

    /** The creative's video url (to download), or null. */
    public static String resolveVideoUrl(AdData adData) {
        CreativeData creative = adData == null ? null : adData.getCreative();
        return creative == null || TextUtils.isEmpty(creative.getVideoUrl()) ? null : creative.getVideoUrl();
    }

    /**
     * The creative's video url when its download is cached; else the fallback video url when
     * withFallback, or null.
     */
    public static String getCachedVideoUrl(AdData adData, boolean withFallback) {
        String url = resolveVideoUrl(adData);
        if (url != null && AdNetworkUtils.isDownloaded(url)) {
            return url;
        }
        return withFallback && adData != null && adData.getCreative() != null ? adData.getCreative().getFallbackVideoUrl() : null;
    }
}
