/*
 * Keeps one interstitial manager that wraps a single InterstitialAd2 for a configurable unit id
 * and forwards its MAX events to an optional AdEventListener, tagged with the unit id from the
 * last successful show call. setAdUnitId, or setAdUnitIdOnly followed by loadAd, reaches
 * loadAdInternal, which builds a fresh ad, attaches the listener and starts a load. show displays
 * the ad only when it reports ready, and hiding it triggers the next load. Failed loads and failed
 * displays are retried on the app handler with delays that double from one second up to 512
 * seconds.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.core.AppContext;
import applovin.bridge.InterstitialAd2;
import strings.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

public class InterstitialManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly and the constructor is private, so getInstance always returns this same
     * object.
     */
    private static final InterstitialManager INSTANCE = new InterstitialManager();

    // Unit id passed to the last show() call; reported to the listener on every ad event
    public static String currentAdUnitId = "";

    /**
     * Replaced with a new object each time loadAdInternal passes its checks; retryRunnable and
     * onAdHidden load whatever object the field holds when they run.
     */
    private InterstitialAd2 ad;

    /**
     * Milliseconds since the epoch, 0 until the first display; rewritten on display and again on
     * hide.
     */
    private long lastShownTime = 0;

    /**
     * May be null; every callback checks it before forwarding.
     */
    private AdEventListener listener = null;

    private String adUnitId = "";

    private InterstitialManager() {

    }

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this; nothing loads when the id is empty or rejected or the activity is null or
     * finishing.
     */
    public InterstitialManager loadAd(Activity activity) {
        loadAdInternal(activity);
        return this;
    }


    /**
     * True only when an ad object exists and reports ready; before any load, ad is null and the
     * result is false.
     */
    public boolean isReady(String unitId) {
        if (ad == null) return false;

        if (ad.isReady()) return true;

        return false;
    }

    /**
     * When not ready nothing happens and currentAdUnitId keeps its previous value.
     */
    public void show(Activity activity, String unitId) {
        if (isReady(unitId)) {


            // Set before showing so the display, click and close callbacks report this id.
            currentAdUnitId = unitId;

            ad.show(activity, unitId);
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }
    public void updateLastShownTime() {
        Date now = new Date();
        lastShownTime = now.getTime();
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public InterstitialManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Empty or unchanged ids are ignored; a new id is stored and loaded right away using the
     * activity from AppContext.getActivity().
     */
    public InterstitialManager setAdUnitId(String adUnitId) {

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
        loadAdInternal(AppContext.getActivity());
        return this;
    }
    /**
     * Stores the id, even an empty one, without loading; a later loadAd call is needed.
     */
    public InterstitialManager setAdUnitIdOnly(String adUnitId) {

        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Checks run in order: empty id, id equal to the decoded constant, then a null or finishing
     * activity; each logs an error and returns, leaving the existing ad untouched.
     */
    private void loadAdInternal(Activity activity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The previous ad reference is dropped here, and a retry already posted will load this new
        // object.
        ad = new InterstitialAd2(adUnitId, activity);



        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Interstitial ad is ready to be shown

                // Reset retry attempt
                if (listener != null) listener.onAdLoaded(currentAdUnitId);

                resetRetryAttempt();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                // Notifies the listener with currentAdUnitId rather than the failed id, then
                // schedules a backoff retry.
                if (listener != null) listener.onAdLoadFailed(currentAdUnitId);
                // Interstitial ad failed to load; retry with exponentially higher delays.

                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdShow(currentAdUnitId);
                updateLastShownTime();
                // Resets the backoff so a later failure waits one second again.
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetryAttempt();

                // Uses the outer field because the callback parameter named ad shadows it; this
                // preloads the next interstitial right after the current one closes.
                if (InterstitialManager.this.ad != null) InterstitialManager.this.ad.loadAd();
                if (listener != null) listener.onAdClosed(currentAdUnitId);

                // Overwrites the display time, so getLastShownTime reports when the ad was closed.
                updateLastShownTime();

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked(currentAdUnitId);




            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Only logs; the listener is not told of the failure, and a retry load is
                // scheduled through the same backoff.
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                // Interstitial ad failed to display; schedule loading the next ad


                scheduleRetry();
            }
        });

        ad.loadAd();

    }






    /**
     * One shared Runnable; each run loads the ad object held in the field at that moment.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (ad != null) ad.loadAd();
        }
    };


    /**
     * Backoff exponent: raised by each scheduled retry and reset to 0 on load, display and hide.
     */
    private int retryAttempt = 0;

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    private void scheduleRetry() {
        // Cap the exponent so the delay stops growing at 2^9 seconds
        if (retryAttempt > 9) {
            // Clamps the exponent; after ten straight failures it reads 10 and is pulled back to 9
            // here.
            retryAttempt = 9;
        }
        // Delay is 1000 times 2 to the exponent: 0 gives 1000 ms, 3 gives 8000 ms, 9 gives 512000
        // ms, which holds once clamped.
        int delayMillis = (int) (1000 * (Math.pow(2, retryAttempt)));

        // Posted on the app handler; the same Runnable is posted each time, so every failure adds
        // another delayed load.
        AppContext.getHandler().postDelayed(retryRunnable, delayMillis);
        // Raised after computing the delay, so the first retry waits one second.
        retryAttempt++;
    }


}
