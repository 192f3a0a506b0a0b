/*
 * Wraps the Dorlebex SDK in one shared instance that starts it, installs a forwarding listener per
 * ad format and caps rewarded videos per calendar day. init3 must run first: it starts the SDK,
 * loads or resets the persisted daily count, then registers the video, interstitial and banner
 * wrappers. Each wrapper relays SDK callbacks to whichever app listener the matching set...2
 * method last stored, read at callback time, so those setters work before or after init3. The
 * video wrapper also counts shows and, on each reward, raises the daily counter that
 * hasRewardedVideo and showRewardedVideo check.
 */
package ads.bridge;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.structure.DorlebexSDK;
import com.dorlebex.sdk.api.structure.platforms.DorlebexPlayerListener;
import com.network.gemcb.device.App;

import app.device.DeviceUtils;
import crypto.StringDecryptor;

public class DorlebexAdManager {
    private static final String TAG = StringDecryptor.decrypt(new byte[] {}, "");
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final DorlebexAdManager instance = new DorlebexAdManager();
    /**
     * App-side targets for forwarded SDK callbacks; while one is null its wrapper drops those
     * events.
     */
    private DorlebexPlayerListener bannerAdListener = null;
    private DorlebexPlayerListener interstitialAdListener = null;
    private DorlebexPlayerListener videoAdListener = null;
    private String lastAdTag = "";
    /**
     * Shows in the current session, raised on each video show and set back to zero whenever a
     * reward is recorded.
     */
    private int showCount = 0;
    /**
     * Rewards counted today, mirrored in device storage so the cap survives restarts; loaded by
     * init3.
     */
    private int dailyShowCount = 0;

    private DorlebexAdManager() {
    }

    public static DorlebexAdManager getInstance() {
        return instance;
    }

    /**
     * Returns true, and stores the current time and a daily count of 0, if the day (counted in whole days since the epoch) has changed.
     */
    private boolean isNewDay() {
        // With nothing stored the default 0 falls on day 0, so the first call reports a new day
        // and resets storage.
        long lastDay = DeviceUtils.readLong(App.instance, StringDecryptor.decrypt(new byte[] {}, ""), 0L);
        long nowDay = System.currentTimeMillis();

        // Integer division by 86,400,000 ms gives whole days since the epoch, so days turn over at
        // midnight UTC rather than local midnight; for example 86,399,999 gives day 0 and
        // 86,400,000 gives day 1.
        int lastDayKey = (int) (lastDay / (24 * 60 * 60 * 1000));
        int nowDayKey = (int) (nowDay / (24 * 60 * 60 * 1000));
        // The stored time is rewritten only when the day changes, so later calls on the same day
        // leave it alone.
        if (nowDayKey != lastDayKey) {
            DeviceUtils.saveLong(App.instance, StringDecryptor.decrypt(new byte[] {}, ""), nowDay);
            DeviceUtils.saveInt(App.instance, StringDecryptor.decrypt(new byte[] {}, ""), 0);
            return true;
        }
        return false;
    }
    /**
     * Returns true if under the daily show limit.
     */
    private boolean canShowAd() {
        // Five is the daily cap; only the rewarded-video methods consult it, and this class sets
        // no limit on interstitials or banners.
        return dailyShowCount < 5;
    }
    /**
     * Increments the current-session show count.
     */
    private void incrementShowCount() {
        showCount++;
    }
    /**
     * Resets the current-session counter and increments and persists the daily counter.
     */
    private void recordDailyShow() {
        // Called from the video reward callback, so the cap counts rewards granted, not videos
        // opened.
        showCount = 0;
        dailyShowCount++;
        // Saved at once so a restart on the same day reloads the same count.
        DeviceUtils.saveInt(App.instance, StringDecryptor.decrypt(new byte[] {}, ""), dailyShowCount);
    }

    public void init3(Activity activity, ViewGroup bannerContainer) {
        DorlebexSDK.getInstance().init(activity, bannerContainer);
        // isNewDay must run before the count is read: on a new day it has just stored 0, otherwise
        // the saved count is read, defaulting to 0.
        dailyShowCount = isNewDay() ? 0 : DeviceUtils.readInt(App.instance, StringDecryptor.decrypt(new byte[] {}, ""), 0);
        // The wrappers look up the app listener fields on every callback, which is why set...2
        // calls take effect without registering again.
        registerVideoListener(activity);
        registerInterstitialListener(activity);
        registerBannerListener(activity, bannerContainer);
    }

    public boolean hasRewardedVideo(String adTag) {
        // Short-circuits: once the cap is reached the SDK is not asked whether a video is ready.
        return canShowAd() && DorlebexSDK.getInstance().preVideoAd(adTag);
    }

    public void showRewardedVideo(String adTag) {
        // At the cap this returns without opening anything and without calling any listener.
        if (!canShowAd()) return;
        DorlebexSDK.getInstance().openVideoAd(adTag);
    }

    public boolean hasInterstitialAd(String adTag) {
        // Unlike rewarded videos, interstitial availability is not gated by the daily cap.
        return DorlebexSDK.getInstance().existloadChapingAd(adTag);
    }

    public void showInterstitialAd(String adTag) {
        DorlebexSDK.getInstance().playInterstitialAd(adTag);
    }

    public void showBannerAd(int showDelaySecs) {
        DorlebexSDK.getInstance().openBannerAd(showDelaySecs);
    }

    public void hideBannerAd() {
        DorlebexSDK.getInstance().closeBannerAd();
    }

    /**
     * Replaces any previous listener; passing null stops banner callbacks reaching the app.
     */
    public void setBannerAdListener2(DorlebexPlayerListener listener) {
        this.bannerAdListener = listener;
    }

    public void setInterstitialAdListener2(DorlebexPlayerListener listener) {
        this.interstitialAdListener = listener;
    }

    public void setVideoAdListener2(DorlebexPlayerListener listener) {
        this.videoAdListener = listener;
    }

    private void logEvent(String category, String action, String label) {
        return;
    }

    private void registerVideoListener(final Activity activity) {
        DorlebexSDK.getInstance().setVideoAdListener(new DorlebexPlayerListener() {
            @Override
            public void onAdLoaded(String adTag) {
                if (videoAdListener != null) videoAdListener.onAdLoaded(adTag);
            }

            @Override
            public void onAdLoadFailed(String adTag) {
                if (videoAdListener != null) videoAdListener.onAdLoadFailed(adTag);
            }

            @Override
            public void onAdShow(String adTag) {
                // Shows are counted here rather than in showRewardedVideo, so only videos the SDK
                // reports as displayed are counted.
                incrementShowCount();
                logEvent(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""));
                if (videoAdListener != null) videoAdListener.onAdShow(adTag);
            }

            @Override
            public void onAdClicked(String adTag) {
                logEvent(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""));
                if (videoAdListener != null) videoAdListener.onAdClicked(adTag);
            }

            @Override
            public void onAdRewarded(String adTag) {
                // The daily counter rises before the app listener is told, so a hasRewardedVideo
                // call made inside that listener already sees the new count; for example, after
                // the fifth reward it returns false.
                recordDailyShow();
                if (videoAdListener != null) videoAdListener.onAdRewarded(adTag);
            }

            @Override
            public void onAdClosed(String adTag) {
                if (videoAdListener != null) videoAdListener.onAdClosed(adTag);
            }
        });
    }

    private void registerInterstitialListener(final Activity activity) {
        // Relays every callback; rewards arriving here never touch the daily or session counters.
        DorlebexSDK.getInstance().setInterstitialAdListener(new DorlebexPlayerListener() {
            @Override
            public void onAdLoaded(String adTag) {
                if (interstitialAdListener != null) interstitialAdListener.onAdLoaded(adTag);
            }

            @Override
            public void onAdLoadFailed(String adTag) {
                if (interstitialAdListener != null) interstitialAdListener.onAdLoadFailed(adTag);
            }

            @Override
            public void onAdShow(String adTag) {
                logEvent(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""));
                if (interstitialAdListener != null) interstitialAdListener.onAdShow(adTag);
            }

            @Override
            public void onAdClicked(String adTag) {
                logEvent(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""));
                if (interstitialAdListener != null) interstitialAdListener.onAdClicked(adTag);
            }

            @Override
            public void onAdRewarded(String adTag) {
                if (interstitialAdListener != null) interstitialAdListener.onAdRewarded(adTag);
            }

            @Override
            public void onAdClosed(String adTag) {
                if (interstitialAdListener != null) interstitialAdListener.onAdClosed(adTag);
            }
        });
    }

    private void registerBannerListener(final Activity activity, ViewGroup bannerContainer) {
        // Same relay pattern as the interstitial wrapper, with no effect on either counter.
        DorlebexSDK.getInstance().setBannerAdListener(new DorlebexPlayerListener() {
            @Override
            public void onAdLoaded(String adTag) {
                if (bannerAdListener != null) bannerAdListener.onAdLoaded(adTag);
            }

            @Override
            public void onAdLoadFailed(String adTag) {
                if (bannerAdListener != null) bannerAdListener.onAdLoadFailed(adTag);
            }

            @Override
            public void onAdShow(String adTag) {
                logEvent(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""));
                if (bannerAdListener != null) bannerAdListener.onAdShow(adTag);
            }

            @Override
            public void onAdClicked(String adTag) {
                logEvent(StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""),
                        StringDecryptor.decrypt(new byte[] {}, ""));
                if (bannerAdListener != null) bannerAdListener.onAdClicked(adTag);
            }

            @Override
            public void onAdRewarded(String adTag) {
                // Banner rewards are forwarded but, unlike the video path, never recorded against
                // the cap.
                if (bannerAdListener != null) bannerAdListener.onAdRewarded(adTag);
            }

            @Override
            public void onAdClosed(String adTag) {
                if (bannerAdListener != null) bannerAdListener.onAdClosed(adTag);
            }
        });
    }
}
