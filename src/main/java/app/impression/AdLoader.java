package app.impression;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import ad.redirect.AdData;
import ads.vast.loader.AdError2;
import ads.vast.loader.AdListener;
import ads.vast.loader.VastLoader;

/**
 * Loads an ad's VAST ahead of its show: a VAST given by url is downloaded into the cache (a VAST
 * given as content needs no download). preload: the load is ahead of a show (the only use).
 */
public class AdLoader {

    public static void load(Context context, AdData adData, String vast, boolean preload, AdListener listener) {
        if (TextUtils.isEmpty(vast) || !URLUtil.isNetworkUrl(vast)) {
            return;
        }
        VastLoader loader = new VastLoader(context);
        loader.setErrorMessage(vast);
        loader.loadVast(listener != null ? listener : new AdListener() {
            @Override
            public void onSuccess(String url, String extra, long size) {
            }

            @Override
            public void onFailure(String s, AdError2 adError) {
            }
        }, String.valueOf(adData.getAdFormat()), adData.getUniqueId(), 0L);
    }
}
