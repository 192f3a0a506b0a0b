package vast;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import ad.redirect.AdData;
import ads.vast.loader.AdListener;
import app.impression.AdLoader;

/**
 * The VAST of a Mads ad: a VAST given as content is ready at once, one given by url is loaded into
 * the cache first (app.impression.AdLoader).
 */
public class VastLoader {

    /** getErrorMessage: the VAST is ready; toString(message): it could not be had. */
    public interface AdLoadCallback {
        void getErrorMessage();

        void toString(String message);
    }

    public static void loadVast(Context context, AdData adData, String vast, AdLoadCallback callback) {
        loadVast(context, adData, vast, false, callback);
    }

    public static void loadVast(Context context, AdData adData, String vast, boolean preload, final AdLoadCallback callback) {
        if (TextUtils.isEmpty(vast)) {
            callback.toString("No Vast Content");
            return;
        }
        if (!URLUtil.isNetworkUrl(vast)) {
            callback.getErrorMessage();
            return;
        }
        AdLoader.load(context, adData, vast, preload, new AdListener() {
            @Override
            public void onSuccess(String url, String extra, long size) {
                callback.getErrorMessage();
            }

            @Override
            public void onFailure(String s, ads.vast.loader.AdError2 adError) {
                callback.toString(s);
            }
        });
    }
}
