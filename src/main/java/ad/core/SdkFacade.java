/*
 * Offers static pass-through methods that forward to TestSuiteHelper, SdkInitProxy, AppStore and
 * SdkInfo and return the delegate's result unchanged. A method's name and the delegate it calls
 * can differ, for example isSdkReady returns SdkInitProxy.isAdError, so go by each body.
 */
package ad.core;

import android.content.Context;

import ad.types.AdCallbacks;
import ad.types.BaseAd;
import ads.core2.SdkInitProxy;
import ads.core2.TestSuiteHelper;
import app.util2.AppStore;
import app.util2.SdkInfo;

public class SdkFacade {
    public static String getSdkConfig(Context context, String key) {
        return TestSuiteHelper.getAppKey(context, key);
    }

    public static void loadAd(Context context, String appKey, String placementId, String extras,
                              AdFormat adFormat, AdSize adSize, AdCallbacks.AdLoadCallback callback) {
        // Wraps the caller's callback so a null callback is tolerated. Errors pass the AdError2
        // through, while success calls onAdLoaded with null rather than the loaded BaseAd.
        TestSuiteHelper.loadMediationItem(context, appKey, placementId, extras, adFormat, adSize, new AdCallbacks.AdLoadListener2() {
            @Override
            public void onAdLoadError(AdError2 error) {
                if (callback != null) {
                    callback.onAdLoadError(error);
                }
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                if (callback != null) {
                    callback.onAdLoaded(null);
                }
            }
        });
    }

    public static String getSdkErrorMessage() {
        return TestSuiteHelper.getLayerConfig();
    }

    public static boolean isSdkReady() {
        return SdkInitProxy.isAdError();
    }

    public static String getSdkName() {
        return TestSuiteHelper.getCommonConfig();
    }

    public static Context getContext() {
        return AppStore.getAppContext();
    }

    public static String getSDKVersion() {
        return SdkInfo.getSdkVersion();
    }

    public static void init() {
        TestSuiteHelper.initConfigMaps();
    }

    /**
     * Same as getSdkConfig, using the application context from AppStore.
     */
    public static String getSdkConfigValue(String key) {
        return getSdkConfig(getContext(), key);
    }

    public static boolean checkFeature(String feature) {
        return TestSuiteHelper.hasPrimaryKey(feature);
    }

    public static String encodeUrl(String url) {
        return TestSuiteHelper.getConfigValue(url);
    }

    public static void setOption(String key) {
        TestSuiteHelper.saveCommonConfig(key);
    }

    public static void reportError(String message) {
        TestSuiteHelper.setLayerConfig(message);
    }
}
