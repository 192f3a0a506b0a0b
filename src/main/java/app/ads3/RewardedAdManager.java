/*
 * Manages one rewarded video ad: it builds and loads the ad for the set ad unit ID, reports
 * whether an ad is ready, and shows it for a named placement. Each ad event goes to the listener
 * with that placement. After an ad closes, the next one is loaded. After a load or display
 * failure, a retry is posted on the handler from AppContext.getHandler() with a growing delay. The
 * display timestamp and the retry counter are shared by the callbacks, the readiness check and the
 * retry logic.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import bridge.RewardedAdWrapper;
import app.core.AppContext;
import strings.StringDecoder;

public class RewardedAdManager {

  private static String TAG = StringDecoder.decode(new byte[]{}, "");
  private static final RewardedAdManager INSTANCE = new RewardedAdManager();
  /**
   * Set by show just before display and passed to every listener callback. Events that follow a
   * show therefore report the placement of the most recent show.
   */
  public static String currentPlacement = "";
  private RewardedAdWrapper rewardedAd;
  private String adUnitId = "";
  private int retryAttempt = 0;
  /**
   * Display time in milliseconds, or 0 when no ad is on screen. It is set on display and cleared
   * on hide.
   */
  private long lastShownAt = 0;
  private AdEventListener listener = null;

  /**
   * Reads rewardedAd only when it runs, so a retry scheduled before changeAdUnitId loads the newer
   * ad object.
   */
  private final Runnable retryRunnable = new Runnable() {
    @Override
    public void run() {
      if (rewardedAd != null) {
        rewardedAd.loadAd();
      }
    }
  };

  private RewardedAdManager() {}

  public static RewardedAdManager getInstance() {
    return INSTANCE;
  }

  public RewardedAdManager init(Activity activity) {
    loadRewardedAd(activity);
    return this;
  }

  /**
   * Returns true only when the current ad is ready. Otherwise, if an ad was displayed more than 45
   * seconds ago and no hide has cleared the stamp, the stamp is cleared and a new load starts, but
   * the call still returns false. Example: displayed at 10,000 ms and checked at 56,000 ms gives
   * 46,000 > 45,000, so a reload starts.
   */
  public boolean hasRewardedVideo(String str) {

    if (rewardedAd == null) {
      return false;
    }

    /// 视频已准备好
    if (rewardedAd.isReady()) {
      return true;
    }

    if (lastShownAt > 0 && System.currentTimeMillis() - lastShownAt > 45 * 1000L) {
      lastShownAt = 0;
      rewardedAd.loadAd();
    }

    return false;
  }

  /**
   * The placement is stored before showAd so that callbacks raised during the display report it.
   */
  public void show(Activity activity, String str) {
    if (hasRewardedVideo(str)) {
      currentPlacement = str;
      rewardedAd.showAd(activity, str);
    }
  }

  public RewardedAdManager setListener(final AdEventListener listener) {
    this.listener = listener;
    return this;
  }

  public RewardedAdManager setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
    return this;
  }

  public RewardedAdManager changeAdUnitId(String placementId) {
    if (TextUtils.isEmpty(placementId)) {
      Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
      return this;
    }

    if (TextUtils.equals(placementId, this.adUnitId)) {
      Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
      return this;
    }

    this.adUnitId = placementId;
    Log.v(this.TAG, StringDecoder.decode(new byte[]{}, ""));
    // Unlike setAdUnitId, this builds and loads a new ad object at once, using the activity from
    // AppContext.getActivity().
    loadRewardedAd(AppContext.getActivity());

    return this;
  }

  /**
   * Replaces rewardedAd with a new object for the current ID each time the guards pass. Any
   * exception from building or loading is printed and not passed on.
   */
  private void loadRewardedAd(Activity activity) {
    try {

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

      rewardedAd = RewardedAdWrapper.create(adUnitId, activity);

      rewardedAd.setListener(new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
          if (listener != null) {
            listener.onAdLoaded(currentPlacement);
          }

          resetRetryAttempt();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
          lastShownAt = System.currentTimeMillis();
          if (listener != null) {
            listener.onAdShow(currentPlacement);
          }

          resetRetryAttempt();
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
          // Clearing the stamp stops the 45-second reload in hasRewardedVideo, since the next load
          // starts right here.
          lastShownAt = 0;
          if (listener != null) {
            listener.onAdClosed(currentPlacement);
          }

          resetRetryAttempt();

          if (rewardedAd != null) {
            rewardedAd.loadAd();
          }
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
          if (listener != null) {
            listener.onAdClicked(currentPlacement);
          }
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
          Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getMessage());
          if (listener != null) {
            listener.onAdLoadFailed(currentPlacement);
          }

          // Retries go through scheduleRetry. Its counter is reset only by a load, a display or a
          // hide.
          scheduleRetry();
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
          Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
          scheduleRetry();
        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
          if (listener != null) {
            listener.onAdRewarded(currentPlacement);
          }
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {}

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {}
      });
      rewardedAd.loadAd();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void resetRetryAttempt() {
    retryAttempt = 0;
  }

  // Exponential backoff: 1s, 2s, 4s ... capped at 2^9 seconds.
  private void scheduleRetry() {
    // The counter is clamped before use and raised after, so past 9 it becomes 10 and is pulled
    // back to 9 on each retry. Attempt 0 waits 1000 ms, attempt 3 waits 8000 ms, and every later
    // retry waits 512,000 ms.
    if (retryAttempt > 9) {
      retryAttempt = 9;
    }

    int attempt = (int)Math.pow(2, retryAttempt) * 1000;

    AppContext.getHandler().postDelayed(retryRunnable, attempt);

    ++retryAttempt;
  }
}
