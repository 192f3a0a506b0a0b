/*
 * Takes ad unit ids from a string map, puts them into the rewarded, interstitial, banner and
 * app-open ad managers, starts AppLovin, and passes lifecycle calls on to the ad managers and
 * MaticooAds. init or initWithFallback stores the map in mediationParams and then calls initSdks.
 * initSdks sets up AppContext and Analytics, hands the ids to the managers and sends each
 * network's SDK version as an analytics event. updateConsent later reads the stored map again and
 * puts a new set of ids into the same four managers, so it changes nothing until an init method
 * has run. initAppLovin needs an Activity, and it keeps retrying the user identifier on the
 * main-thread handler while no uid is available.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import app.ads3.AppOpenAdManager;
import app.ads3.BannerAdManager;
import app.ads3.InterstitialManager;
import app.ads3.RewardedAdManager;
import app.ads3.StringCallback;
import applovin.bridge.AdTracker;
import strings.StringDecoder;
import adsdk.Analytics;
import adsdk.UserInfo;

public class AdManager {
    /**
     * Tag for the Log.v calls in this class, except those that decode their own tag.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Map from the last init or initWithFallback call. It is null until then, and while it is null
     * updateConsent returns without changing anything.
     */
    private static Map<String, String> mediationParams = null;

    /**
     * Reads four ids and passes them to initSdks in its parameter order: rewarded, interstitial,
     * banner, open. The app-open and fullscreen ids are left null, so initSdks only logs them.
     */
    public static void init(Application app, Map<String, String> params) {
        AdManager.mediationParams = params;
        initSdks(
                app,
                params.get(StringDecoder.decode(new byte[]{}, "")),
                params.get(StringDecoder.decode(new byte[]{}, "")),
                params.get(StringDecoder.decode(new byte[]{}, "")),
                params.get(StringDecoder.decode(new byte[]{}, "")),
                null, null
        );
    }

    /**
     * Starts from the default ids. Only when fallbackEnabled is true and hasValidKeys finds a
     * usable alternative does it read all four ids again from the alternative entries before
     * calling initSdks. Example: with fallbackEnabled true and only the alternative rewarded id
     * set, the interstitial, banner and open ids are also replaced, and each becomes null if its
     * entry is absent.
     */
    public static void initWithFallback(Application app,
                                         Map<String, String> params,
                                         boolean fallbackEnabled) {
        AdManager.mediationParams = params;
        String interstitialId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String rewardedId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String openAdId = params.get(StringDecoder.decode(new byte[]{}, ""));

        // The && short-circuits, so when fallbackEnabled is false the map is never checked.
        if (fallbackEnabled && AdManager.hasValidKeys(params)) {
            interstitialId = params.get(StringDecoder.decode(new byte[]{}, ""));
            rewardedId = params.get(StringDecoder.decode(new byte[]{}, ""));
            bannerId = params.get(StringDecoder.decode(new byte[]{}, ""));
            openAdId = params.get(StringDecoder.decode(new byte[]{}, ""));
        }

        // The order matters: initSdks takes the rewarded id first, then interstitial, banner and
        // open.
        initSdks(
                app,
                rewardedId,
                interstitialId,
                bannerId,
                openAdId,
                null, null
        );
    }

    // True when at least one of the alternative ad unit ids is set to a usable value.
    private static boolean hasValidKeys(Map<String, String> map) {
        // Only the rewarded, interstitial and banner entries are checked. An app-open alternative
        // on its own does not count.
        String rewarded = map.get(StringDecoder.decode(new byte[]{}, ""));
        String interstitial = map.get(StringDecoder.decode(new byte[]{}, ""));
        String banner = map.get(StringDecoder.decode(new byte[]{}, ""));

        // A value counts only if it is neither null nor empty and is not equal to the decoded
        // string it is compared with. The first such value returns true.
        if (!TextUtils.isEmpty(rewarded) && !TextUtils.equals(rewarded, StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        if (!TextUtils.isEmpty(interstitial) && !TextUtils.equals(interstitial, StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        if (!TextUtils.isEmpty(banner) && !TextUtils.equals(banner, StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        return false;
    }

    /**
     * Picks one of two sets of four ids from the stored map, depending on hasConsent, and pushes
     * them into the ad managers. Rewarded and banner get changeAdUnitId, and interstitial and
     * app-open get setAdUnitId; initSdks uses setAdUnitId and setAdUnitIdOnly instead.
     */
    public static void updateConsent(boolean hasConsent) {
        // Logged before the null check, so the call is recorded even when nothing changes.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + hasConsent);
        String rewardedAdUnitId = null;
        String interstitialAdUnitId = null;
        String bannerAdUnitId = null;
        String appOpenAdUnitId = null;
        // Before any init call there is no map to read, so the managers keep the ids they already
        // have.
        if (null == AdManager.mediationParams) {
            return;
        }
        if (hasConsent) {
            // With consent but no usable alternative ids, the method returns and the current ids
            // stay. Without consent the other set is always applied, even if its entries are null.
            if (!AdManager.hasValidKeys(AdManager.mediationParams)) {
                return;
            }
            rewardedAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
            interstitialAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
            bannerAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
            appOpenAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
        } else {
            rewardedAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
            interstitialAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
            bannerAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
            appOpenAdUnitId = AdManager.mediationParams.get(StringDecoder.decode(new byte[]{}, ""));
        }
        // The four updates run in a fixed order and are not undone on error. If one of them
        // throws, the later managers keep their old ids.
        RewardedAdManager.getInstance().changeAdUnitId(rewardedAdUnitId);
        InterstitialManager.getInstance().setAdUnitId(interstitialAdUnitId);
        BannerAdManager.getInstance().changeAdUnitId(bannerAdUnitId);
        AppOpenAdManager.getInstance().setAdUnitId(appOpenAdUnitId);
    }

    public static void configure(Application app, Map<String, String> params, boolean fallbackEnabled) {
        String interstitialId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String bannerId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String openAdId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String rewardedId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String appOpenId = params.get(StringDecoder.decode(new byte[]{}, ""));
        String fullscreenId = params.get(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Sets up shared state in a fixed order. PrefsHelper.isDebug reads the app flags,
     * AppContext.init stores the context that logSdkVersions later reads, and Analytics starts
     * before any version events are sent. The rewarded, interstitial, banner and open ids go to
     * their managers. appOpenAdUnitId and fullscreenAdUnitId are only written to the debug log.
     */
    public static void initSdks(Application app,
                                 String rewardedAdUnitId,
                                 String interstitialAdUnitId,
                                 String bannerAdUnitId,
                                 String openAdUnitId,
                                 String appOpenAdUnitId,
                                 String fullscreenAdUnitId) {
        boolean isDebug = PrefsHelper.isDebug(app);
        // Must run before logSdkVersions, whose BuildConfigApi call reads the context stored here.
        AppContext.init(app);
        Analytics.initFromStore(app);

        RewardedAdManager.getInstance().setAdUnitId(rewardedAdUnitId);
        InterstitialManager.getInstance().setAdUnitIdOnly(interstitialAdUnitId);
        BannerAdManager.getInstance().setAdUnitId(bannerAdUnitId);
        // AppOpenAdManager gets the open id, not appOpenAdUnitId, and receives the Application
        // first.
        AppOpenAdManager.getInstance().setApplication(app).setAdUnitIdOnly(openAdUnitId);

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Debug builds log every id and turn on AppLovin verbose logging. Other builds log at most
        // the first part of the rewarded id.
        if (isDebug) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                    + rewardedAdUnitId
                    + StringDecoder.decode(new byte[]{}, "") + interstitialAdUnitId
                    + StringDecoder.decode(new byte[]{}, "") + bannerAdUnitId
                    + StringDecoder.decode(new byte[]{}, "") + appOpenAdUnitId
                    + StringDecoder.decode(new byte[]{}, "") + fullscreenAdUnitId);
            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true);
        } else if (!TextUtils.isEmpty(rewardedAdUnitId) && rewardedAdUnitId.length() > 6) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + rewardedAdUnitId.substring(0, 5));
        }

        logSdkVersions();
    }

    /**
     * Stores the activity in AppContext, sets the mediation provider before initializeSdk, then
     * sets the AppLovin user identifier from UserInfo. If no uid exists yet, it schedules
     * initRetry 2000 ms later on the main-thread handler. Any exception in these steps is
     * swallowed, so a failure leaves AppLovin with no identifier and no retry scheduled.
     */
    public static void initAppLovin(Activity activity) {
        AppContext.setActivity(activity);
        try {
            AppLovinSdk.getInstance(activity).setMediationProvider(StringDecoder.decode(new byte[]{}, ""));
            // The listener only logs. Nothing here waits for initialization to finish before the
            // user identifier is set.
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.v(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                }
            });

            String uid = UserInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(
                        TAG,
                        StringDecoder.decode(new byte[]{}, "")
                );
                AppLovinSdk.getInstance(activity).setUserIdentifier(uid);
            } else {
                AppContext.getHandler().postDelayed(initRetry, 2000);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Static and not reset in this class, so every initAppLovin call draws on the same retry
     * count.
     */
    private static int retryCount = 0;
    // Waits for the user id and hands it to AppLovin, giving up after 8 attempts.
    private static final Runnable initRetry = new Runnable() {
        @Override
        public void run() {
            // The counter goes up before the check. Runs one to seven look for a uid and the
            // eighth returns at once. At 2000 ms apart, the last lookup comes about 14 seconds
            // after initAppLovin.
            retryCount++;
            if (retryCount >= 8) return;
            String uid = UserInfo.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")
                );
                // Uses the context that initSdks stored in AppContext, so initSdks must have run
                // before this.
                AppLovinSdk.getInstance(AppContext.getContext()).setUserIdentifier(uid);
            } else {
                AppContext.getHandler().postDelayed(initRetry, 2000);
            }
        }
    };

    /**
     * Sends one analytics event per ad network with its SDK version. All the calls share one try
     * block, so the first exception skips every later report and is only printed.
     */
    private static void logSdkVersions() {
        try {
            reportVersion(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "")
            );
            reportVersion(StringDecoder.decode(new byte[]{}, ""),
                    AppLovinSdk.VERSION
            );
            reportVersion(StringDecoder.decode(new byte[]{}, ""), BuildConfigApi.getVersionName(AppContext.getContext()));
            reportVersion(StringDecoder.decode(new byte[]{}, ""),
                    AppLovinSdk.VERSION
            );
            reportVersion(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            reportVersion(StringDecoder.decode(new byte[]{}, ""), IronSourceUtils.getSDKVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), UnityAds.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "")
            );
            reportVersion(StringDecoder.decode(new byte[]{}, ""), AdColony.getSDKVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), InneractiveAdManager.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), Tapjoy.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), Chartboost.getSDKVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), InMobiSdk.getVersion());
            reportVersion(StringDecoder.decode(new byte[]{}, ""), TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {
        MaticooAds.onResume(activity);
    }

    /**
     * Builds a two-entry map of the network key and its version and sends it as one map event. The
     * double-brace initializer makes an anonymous HashMap subclass that captures both arguments.
     */
    private static void reportVersion(String key, String version) {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put(StringDecoder.decode(new byte[]{}, ""), key);
            put(StringDecoder.decode(new byte[]{}, ""), version);
        }};
        Analytics.logMapEvent(
                StringDecoder.decode(new byte[]{}, ""),
                params
        );
    }

    public static void onPause(Activity activity) {
        MaticooAds.onPause(activity);
    }

    /**
     * Returns a fixed decoded string and does not read the stored parameters.
     */
    public static String mediationSdk() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance( activity ).showMediationDebugger();
    }

    /**
     * Hands the event straight to AdTracker, with no filtering.
     */
    public static void log(String event, String ad_name, Object status) {
        AdTracker.trackAdObject(event, ad_name, status);
    }

    /**
     * Holds one listener. setListener replaces any earlier one, and passing null clears it.
     */
    private static StringCallback listener = null;

    public static void setListener(StringCallback l) {
        listener = l;
    }

    public static void notifyListener(String str) {
        // Copying the field to a local first means another thread setting it to null after the
        // check cannot cause a NullPointerException here.
        StringCallback current = listener;
        if (current != null) {
            current.onEvent(str);
        }
    }

    /**
     * These hooks only pass the call to AppOpenAdManager, so the host must call them from its own
     * lifecycle callbacks.
     */
    public static void onActivityStarted(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().onActivityStarted(activity);
    }

    public static void onActivityResumed(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().onActivityResumed(activity);
    }

    public static void onActivityDestroyed(@NonNull Activity activity) {
        AppOpenAdManager.getInstance().onActivityDestroyed(activity);
    }

    public static void onStart() {
        AppOpenAdManager.getInstance().onStart();
    }

    public static void onActivityPaused(@NonNull Activity activity) {

    }
}
