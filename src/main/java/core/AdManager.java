package core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import adsdk.Analytics;
import adsdk.Logger;

import app.helper.AppContext;

import app.ad.AdInfo;
import app.ad.AdItem2;
import app.ad.AdListener;

import app.config2.FeatureFlags;

import extra.ExtraAdConfig;

import ads.core.AdManager2;
import ads.listener.AdEventListener;

import app.ads3.BannerAdManager;
import app.ads3.InterstitialManager;
import app.ads3.RewardedAdManager;

import app.sdk.AdsSdk;

import strings.StringDecoder;

public class AdManager {

    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
    private boolean mainConfigLoaded;
    private boolean iconConfigLoaded;
    private boolean interstitialConfigLoaded;
    private boolean rewardedConfigLoaded;
    private boolean rewardedRequested;
    private static final AdManager INSTANCE = new AdManager();
    private AdEventListener interstitialListener;
    private AdEventListener rewardedListener;
    private AdEventListener bannerListener;
    private long lastAdTime;

    private AdManager() {
        this.mainConfigLoaded = false;
        this.iconConfigLoaded = false;
        this.interstitialConfigLoaded = false;
        this.rewardedConfigLoaded = false;
        this.rewardedRequested = false;
        this.interstitialListener = null;
        this.rewardedListener = null;
        this.bannerListener = null;
        this.lastAdTime = 0L;
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setInterstitialListener(AdEventListener adEventListener) {
        this.interstitialListener = adEventListener;
    }

    public void setRewardedListener(AdEventListener adEventListener) {
        this.rewardedListener = adEventListener;
    }

    public void setBannerListener(AdEventListener adEventListener) {
        this.bannerListener = adEventListener;
    }

    private void reportEvent(String event, String adType, String network, String placement) {
        try {
            JSONObject root = new JSONObject();
            JSONObject details = new JSONObject();
            details.put(StringDecoder.decode(new byte[]{}, ""), event);
            if (!TextUtils.isEmpty(adType)) {
                details.put(StringDecoder.decode(new byte[]{}, ""), adType);
            }
            if (!TextUtils.isEmpty(network)) {
                details.put(StringDecoder.decode(new byte[]{}, ""), network);
            }
            if (!TextUtils.isEmpty(placement)) {
                details.put(StringDecoder.decode(new byte[]{}, ""), placement);
            }
            root.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            root.put(StringDecoder.decode(new byte[]{}, ""), details);
            Analytics.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), root);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void applyFullConfig(String jsonData) {
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        if (this.mainConfigLoaded) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonData);
            if (!FeatureFlags.isEnabled()) {
                return;
            }

            if (!object.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            if (!object.has(StringDecoder.decode(new byte[]{}, "")) && !object.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            JSONArray rewardedVideoArray = object.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray interstitialArray = object.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray bannerArray = object.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            if (rewardedVideoArray != null && rewardedVideoArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdManager2.getInstance().loadVideoAdsFromJson(rewardedVideoArray);
                this.mainConfigLoaded = true;
            }

            if (interstitialArray != null && interstitialArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdsSdk.loadAdConfig(interstitialArray);
            }

            if (bannerArray != null && bannerArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                ExtraAdConfig.apply(bannerArray);
            }
        }
        catch (Exception ignored) {
        }
    }

    public void applyRewardedConfig(String jsonData) {
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonData);

        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        if (this.rewardedConfigLoaded) {
            return;
        }

        try {
            JSONObject root = new JSONObject(jsonData);
            if (!FeatureFlags.isEnabled()) {
                return;
            }
            if (!root.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
            if (!root.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            JSONArray rewardedVideoArray = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
            JSONArray interstitialFloorArray = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            if (rewardedVideoArray != null && rewardedVideoArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdManager2.getInstance().loadVideoAdsFromJson(rewardedVideoArray);
                this.rewardedConfigLoaded = true;
            }

            if (interstitialFloorArray != null && interstitialFloorArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdsSdk.parseLegacyAdConfig(interstitialFloorArray);
            }
        }
        catch (Exception ignored) {
        }
    }

    public void applyInterstitialConfig(String jsonData) {
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        if (this.interstitialConfigLoaded) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonData);
            if (!FeatureFlags.isEnabled()) {
                return;
            }
            if (!object.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }

            JSONArray iconFloorArray = object.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

            if (iconFloorArray != null && iconFloorArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdsSdk.okSpinLoadConfig(iconFloorArray);
                this.interstitialConfigLoaded = true;
            }
        }
        catch (Exception ignored) {
        }
    }

    public void setAdsIconMediationConfig(String jsonData) {
        android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        if (this.iconConfigLoaded) {
            return;
        }

        try {
            if (!FeatureFlags.isEnabled()) {
                return;
            }
            JSONArray iconMediationArray = new JSONArray(jsonData);
            if (iconMediationArray.length() > 0) {
                android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                AdsSdk.okSpinApplyAdConfig(iconMediationArray);
                this.iconConfigLoaded = true;
            }
        }
        catch (Exception e) {
            android.util.Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
        }
    }

    public void initAds(Activity activity, ViewGroup viewGroup) {
        app.core.AdManager.initAppLovin(activity);
        this.registerRewardedCallbacks(activity);
        this.registerInterstitialCallbacks(activity);
        this.loadBanner(activity, viewGroup);
    }

    public boolean hasRewardedVideo(String s) {
        return AdManager2.getInstance().hasRewardedVideo(s) || this.isInterstitialReady(s);
    }

    public void trackRewardedRequest(String s) {
        this.reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, s);
    }

    public void trackRewardedShow(String s) {
        this.reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, s);
    }

    public void showRewardedVideo(String s) {
        this.reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, s);
        if (AdManager2.getInstance().hasRewardedVideo(s)) {
            AdManager2.getInstance().showVideo(AppContext.getCurrentActivity(), s);
        }
        else {
            this.rewardedRequested = true;
            AdManager2.getInstance().showInterstitial(AppContext.getCurrentActivity(), s);
        }
    }

    public void playRewardedVideo(String s) {
        if (AdManager2.getInstance().hasRewardedVideo(s)) {
            AdManager2.getInstance().showVideo(AppContext.getCurrentActivity(), s);
        }
        else {
            this.rewardedRequested = true;
            AdManager2.getInstance().showInterstitial(AppContext.getCurrentActivity(), s);
        }
    }

    public void setBannerGravity(int gravity) {
        BannerAdManager.getInstance().show(AppContext.getCurrentActivity(), gravity);
    }

    public void hideBanner() {
        BannerAdManager.getInstance().hide();
    }

    public boolean isInterstitialReady(String s) {
        return AdManager2.getInstance().hasInterstitial(s);
    }

    public void showInterstitialAd(String s) {
        this.rewardedRequested = false;
        AdManager2.getInstance().showInterstitial(AppContext.getCurrentActivity(), s);
    }

    public long getLastAdTime() {
        return this.lastAdTime;
    }

    private void updateLastAdTime() {
        this.lastAdTime = new Date().getTime();
    }

    private void registerRewardedCallbacks(Activity activity) {
        RewardedAdManager.getInstance().init(activity);
        AdManager2.getInstance().setVideoCallback(new AdListener() {

            @Override
            public void onAdShow(AdInfo adInfo) {
                AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adInfo.getNetwork(), adInfo.getPlacement());
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdShow(adInfo.getPlacement());
                }
            }

            @Override
            public void onAdRewarded(AdInfo adInfo) {
                AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), adInfo.getAdType(), adInfo.getNetwork(), adInfo.getPlacement());
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdRewarded(adInfo.getPlacement());
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdClicked(adInfo.getPlacement());
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdClosed(adInfo.getPlacement());
                }
                InterstitialManager.getInstance().updateLastShownTime();
            }
        });
    }

    private void registerInterstitialCallbacks(Activity activity) {
        InterstitialManager.getInstance().loadAd(activity);
        AdManager2.getInstance().setInterstitialCallback(new app.ad.AdEventListener() {

            @Override
            public void onAdShow(AdItem2 adItem) {
                if (AdManager.this.rewardedRequested) {
                    AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adItem.getNetwork(), adItem.getPlacement());
                }
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdShow(adItem.getPlacement());
                }
                AdManager.this.updateLastAdTime();
            }

            @Override
            public void onAdClicked(AdItem2 adItem) {
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdClicked(adItem.getPlacement());
                }
            }

            @Override
            public void onAdClosed(AdItem2 adItem) {
                if (AdManager.this.rewardedRequested) {
                    AdManager.this.reportEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adItem.getNetwork(), adItem.getPlacement());
                    if (AdManager.this.rewardedListener != null) {
                        AdManager.this.rewardedListener.onAdRewarded(adItem.getPlacement());
                        AdManager.this.rewardedListener.onAdClosed(adItem.getPlacement());
                    }
                }
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdClosed(adItem.getPlacement());
                }
                AdManager.this.updateLastAdTime();
            }
        });
    }

    private void loadBanner(Activity activity, ViewGroup viewGroup) {
        BannerAdManager.getInstance().setListener(new app.ads3.AdEventListener() {

            @Override
            public void onAdLoaded(String s) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdLoaded(s);
                }
            }

            @Override
            public void onAdLoadFailed(String s) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdLoadFailed(s);
                }
            }

            @Override
            public void onAdShow(String s) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdShow(s);
                }
            }

            @Override
            public void onAdClicked(String s) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdClicked(s);
                }
            }

            @Override
            public void onAdRewarded(String s) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdRewarded(s);
                }
            }

            @Override
            public void onAdClosed(String s) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdClosed(s);
                }
            }
        }).init(activity, viewGroup);
    }

    public void setBannerPosition(Activity activity, int gravity) {
        BannerAdManager.getInstance().show(activity, gravity);
    }

    public void showInterstitial(Activity activity, String s) {
        this.rewardedRequested = false;
        AdManager2.getInstance().showInterstitial(activity, s);
    }

    public void showRewardedVideoOrLoad(Activity activity, String s) {
        if (AdManager2.getInstance().hasRewardedVideo(s)) {
            AdManager2.getInstance().showVideo(activity, s);
        }
        else {
            this.rewardedRequested = true;
            AdManager2.getInstance().showInterstitial(activity, s);
        }
    }

    public void showRewardedVideoWithLog(Activity activity, String s) {
        this.reportEvent(StringDecoder.decode(new byte[]{}, ""), null, null, s);
        if (AdManager2.getInstance().hasRewardedVideo(s)) {
            AdManager2.getInstance().showVideo(activity, s);
        }
        else {
            this.rewardedRequested = true;
            AdManager2.getInstance().showInterstitial(activity, s);
        }
    }

}
