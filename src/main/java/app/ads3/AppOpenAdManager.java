/*
 * Keeps one app-open ad manager that holds the Application, a unit id, a lazily built MaxAppOpenAd
 * and the most recently started or resumed activity. onStart calls showAd, which shows the ad only
 * when the AppLovin SDK is initialized, no app-open ad is on screen, the ad is ready and an
 * activity is tracked; otherwise it calls loadAd. loadAd creates the MaxAppOpenAd once per unit id
 * and attaches a listener that sets the shared isShowing flag and loads again after the ad is
 * hidden or fails to display. setApplication must be called first, or showAd and loadAd return
 * immediately.
 */
package app.ads3;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import applovin.bridge.AdTracker;
import strings.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenAdManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Static flag set in onAdDisplayed and cleared in onAdHidden; showAd checks it so a second
     * show is not started while one is on screen.
     */
    private static boolean isShowing = false;
    /**
     * Created eagerly and the constructor is private, so getInstance always returns this same
     * object.
     */
    private static AppOpenAdManager INSTANCE = new AppOpenAdManager();
    private Application application;
    /**
     * Built in loadAd only while null, and set back to null by setAdUnitId when the id changes, so
     * the next load builds an ad for the new id.
     */
    private MaxAppOpenAd appOpenAd;
    private String adUnitId = "";
    /**
     * Written by the lifecycle callbacks below; isAdReady needs it non-null, so nothing is shown
     * without a tracked activity.
     */
    private Activity currentActivity = null;
    private AppOpenAdManager() {
    }

    public static AppOpenAdManager getInstance() {
        return INSTANCE;
    }

    public AppOpenAdManager setApplication(Application application) {
        this.application = application;
        return this;
    }


    /**
     * Stores the id without clearing appOpenAd, so an ad object that already exists keeps the id
     * it was built with.
     */
    public AppOpenAdManager setAdUnitIdOnly(String adUnitId) {

        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Empty or unchanged ids are ignored; a new id drops the current ad but does not start a load,
     * which waits for the next showAd.
     */
    public AppOpenAdManager setAdUnitId(String adUnitId) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        // don't reload if adunitid is not changed
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        this.adUnitId = adUnitId;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        appOpenAd  = null;
        return this;
    }

    public void onActivityStarted( @NonNull Activity activity) {
        currentActivity = activity;
    }

    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clears the reference whichever activity is destroyed, so isAdReady stays false until the
     * next start or resume.
     */
    public void onActivityDestroyed( @NonNull Activity activity) {
        // Set current activity to null to prevent leaking activities
        currentActivity = null;
    }

    /**
     * Shows the app open ad, or loads one if none is ready.
     */

    public void onStart() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        showAd();
    }


    /**
     * Check if ad exists and is ready to be shown.
     *
     * @return the app open ad is available and ready to be shown.
     */
    public boolean isAdReady() {
        // All three must hold. Example: a loaded ad with currentActivity null gives false, so
        // showAd calls loadAd, which passes its isAdReady check and calls appOpenAd.loadAd again.
        return appOpenAd != null && appOpenAd.isReady() && currentActivity != null;
    }

    /**
     * Shows the app open ad.
     */
    public void showAd() {
        if (application == null) return;

        AppLovinSdk sdk = AppLovinSdk.getInstance(application);

        // When the SDK is not yet initialized, neither a show nor a load happens.
        if (sdk.isInitialized()) {

            // While an ad is showing this falls through to loadAd, which returns early if the ad
            // is already ready.
            if (!isShowing && isAdReady()) {

                appOpenAd.showAd();
            } else loadAd();
        }
    }

    private void loadAd() {
        if (application == null) return;
        // Ids that are empty or equal to the decoded constant are rejected without loading.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) return;
        if (isAdReady()) return;

        // Checked again here because loadAd is also reached from listener callbacks, not only from
        // showAd.
        if (!AppLovinSdk.getInstance(application).isInitialized()) return;



        // Initialize AppOpenAd
        if (appOpenAd == null) {
            // The listener is attached only when the object is created; later calls reuse it.
            appOpenAd = new MaxAppOpenAd(adUnitId, application);

            appOpenAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // AppOpenAd ad is ready to be shown. appOpenAd.isReady() will now return 'true'
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    isShowing = true;

                    // Passes two decoded strings and the displayed MaxAd to AdTracker.trackAd.
                    AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Cleared before the reload so the next showAd is allowed to show.
                    isShowing = false;

                    // AppOpenAd ad is hidden. Pre-load the next ad.
                    loadAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    // AppOpenAd ad is clicked.

                    AdTracker.trackAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                }

                // Only logs the code and message; no load is started here, so the next attempt
                // comes from the next showAd or a later hide.
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // AppOpenAd ad failed to load.
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // AppOpenAd ad failed to display. Load the next ad.
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                    // isShowing is left unchanged because onAdDisplayed never ran for this ad.
                    loadAd();
                }
            });
        }
        // Runs for a newly built ad and for an existing one that was not ready.
        appOpenAd.loadAd();

    }

}
