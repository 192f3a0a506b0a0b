/*
 * Keeps two ordered lists of ad adapters, one for rewarded videos and one for interstitials, and
 * decides which adapter shows when the app asks for an ad. The load methods rebuild a list from
 * configuration, given as a list of maps or a JSON array, and request every adapter at once when
 * the network is connected. The show methods pick the first adapter in list order that can show,
 * then retry with any ready adapter, then hand off to RewardedAdManager or InterstitialManager.
 * Each adapter reports to one internal listener per ad kind, which forwards events to the caller's
 * callback and, on close, may reload every adapter. Until init or a load call runs, both lists are
 * empty and every query goes to those two managers.
 */
package ads.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads2.CamRewardedAdapter;
import ads2.AgRewardedAdapter;
import ads2.CapInterstitialAdapter;
import ads2.SyInterstitialAdapter;
import ads2.SyRewardedAdapter;

import app.core.AppContext;
import app.ads3.InterstitialManager;
import app.ads3.RewardedAdManager;

import util.StringDecoder;

import app.ad.AdEventListener;
import app.ad.AdInfo;
import app.ad.AdItem2;
import app.ad.AdListener;

/**
 *
 * 广告管理类，接管Rewarded和Interstitial的请求和展示
 */

public class AdManager2 {
    /**
     * Log tag built by StringDecoder and shared by every Log.v call in this class.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static AdManager2 instance;

    /**
     * Rewarded adapters in configuration order; that order is the show priority used by showVideo.
     * Each load call clears and refills the list.
     */
    private List<AdInfo> videoAds = null;// rewarded videos
    /**
     * Set by showVideo when its pass decided the adapters need reloading; reloadVideoAds reads it
     * when an ad closes.
     */
    private boolean videoReloadPending = false;// indicates whether it is necessary to reload rewarded videos
    /**
     * Caller's listener for rewarded events; it may be null, and the internal listener checks for
     * that on every event.
     */
    private AdListener videoCallback;
    /**
     * Interstitial adapters in configuration order, which is the order showInterstitial tries
     * them.
     */
    private List<AdItem2> interstitialAds = null;
    /**
     * Same role as videoReloadPending, set by showInterstitial and read by reloadInterstitialAds.
     */
    private boolean interstitialReloadPending = false;// indicates whether it is necessary to reload interstitials
    /**
     * Caller's listener for interstitial events; null is allowed.
     */
    private AdEventListener interstitialCallback;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    /**
     * Creates both lists empty and builds the two internal listeners that every adapter receives.
     */
    private AdManager2() {
        videoAds = new ArrayList<>();
        // One listener shared by all rewarded adapters. It looks up the callback when each event
        // arrives, so a callback set after the adapters were built still receives their events.
        videoAdListener = new AdListener() {
            @Override
            public void onAdLoaded(AdInfo item) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdLoaded(item);
                }
            }

            @Override
            public void onAdShow(AdInfo item) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdShow(item);
                }
            }

            @Override
            public void onAdClicked(AdInfo item) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdClicked(item);
                }
            }

            @Override
            public void onAdRewarded(AdInfo item) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdRewarded(item);
                }
            }

            // Forwards the close first, then reloads, so the caller sees the close before any new
            // request starts.
            @Override
            public void onAdClosed(AdInfo item) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onAdClosed(item);
                }
                // reload to next ad
                reloadVideoAds();
            }
        };

        interstitialAds = new ArrayList<>();
        // Interstitial counterpart of the rewarded listener, shared by every interstitial adapter.
        interstitialAdListener = new AdEventListener() {
            @Override
            public void onAdLoaded(AdItem2 item) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onAdLoaded(item);
                }
            }

            @Override
            public void onAdShow(AdItem2 item) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onAdShow(item);
                }
            }

            @Override
            public void onAdClicked(AdItem2 item) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onAdClicked(item);
                }
            }

            @Override
            public void onAdClosed(AdItem2 item) {
                if (getInterstitialCallback() != null) {
                    getInterstitialCallback().onAdClosed(item);
                }
                // reload to next ad
                reloadInterstitialAds();
            }
        };
    }

    /**
     * Puts one default adapter in each list, rewarded first.
     */
    public void init() {
        initRewardedVideo();
        initInterstitial();
    }

    /**
     * Replaces the list with a single CamRewardedAdapter that has no priority or loop count set.
     * It is not requested here, so it loads on a later reload or load call.
     */
    private void initRewardedVideo() {
        videoAds.clear();
        AdInfo manualAd0 = new CamRewardedAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
        manualAd0.setAdListener(videoAdListener);
        videoAds.add(manualAd0);
    }

    private void initInterstitial() {
        interstitialAds.clear();
        // The default interstitial is a CapInterstitialAdapter; it is not requested here either.
        AdItem2 manualAd0 = new CapInterstitialAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
        manualAd0.setAdListener(interstitialAdListener);
        interstitialAds.add(manualAd0);
    }

    public AdListener getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(AdListener videoCallback) {
        this.videoCallback = videoCallback;
    }

    public AdEventListener getInterstitialCallback() {
        return interstitialCallback;
    }

    public void setInterstitialCallback(AdEventListener interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    /**
     * Rebuilds the rewarded list from maps that give a network name, a priority and a loop count
     * under decoded keys. Numbers pass through Double and an int cast, so "3", 3, "3.0" and 3.7
     * all become 3, and a value that does not parse stays -1.
     */
    public void loadVideoAds(List<Map<String, Object>> resultAdsList) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // A null or empty list skips the loop and installs the single default adapter instead.
            if (resultAdsList != null && resultAdsList.size() > 0) {
                // Previous adapters are dropped here, so after this call the list holds only what
                // this configuration produced.
                videoAds.clear();

                for (int i = 0; i < resultAdsList.size(); i++) {
                    Map<String, Object> configAd = resultAdsList.get(i);
                    String adNetwork = StringDecoder.decode(new byte[]{}, "");
                    int priority = -1;
                    int loopCount = -1;
                    // A null entry or a non-String name throws here and is caught. The fields read
                    // so far keep their values, the rest stay at the decoded default name and -1,
                    // and the entry still produces an adapter below.
                    try{
                        adNetwork = (String) configAd.get(StringDecoder.decode(new byte[]{}, ""));
                        Object priorityValue = configAd.get(StringDecoder.decode(new byte[]{}, ""));
                        if (priorityValue != null) {
                            String priorityText = priorityValue.toString();
                            try{
                                // Example: a priority of "2.9" parses to 2.9 and the cast
                                // truncates it to 2; "-0.5" becomes 0.
                                priority = (int) Double.parseDouble(priorityText);
                            }catch (Exception e){
                            }
                        }
                        Object loopValue = configAd.get(StringDecoder.decode(new byte[]{}, ""));
                        if (loopValue != null) {
                            String loopText = loopValue.toString();
                            try{
                                loopCount = (int) Double.parseDouble(loopText);
                            }catch (Exception e){
                            }
                        }
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adNetwork + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + loopCount);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The adapter class is chosen by comparing the name with decoded strings. A
                    // name that matches neither falls to the last branch and gets a
                    // CamRewardedAdapter created with that name.
                    if (TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))) {
                        CamRewardedAdapter ad = new CamRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    } else if (TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))) {
                        SyRewardedAdapter ad = new SyRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    } else {
                        CamRewardedAdapter ad = new CamRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    }
                }
            }else{
                //没有配置时，加载默认的广告
                videoAds.clear();
                AdInfo ad = new CamRewardedAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                ad.setAdListener(videoAdListener);
                videoAds.add(ad);
            }
        } catch (Exception e) {
            //当解析异常时，加载默认的广告
            videoAds.clear();
            // If the loop throws partway, the list was cleared on the line above, so a half-built
            // set is replaced by the single default adapter.
            AdInfo ad = new CamRewardedAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            ad.setAdListener(videoAdListener);
            videoAds.add(ad);
        }
        //如果新广告将马上重新请求，确保网络正常时
        if(isNetworkReady() && videoAds != null && videoAds.size() > 0) {
            // Requests every adapter in list order, but only when connected. Offline, the adapters
            // stay unrequested until a show call reloads them.
            for (int i = 0; i < videoAds.size(); i++) {
                videoAds.get(i).requestAd();
            }
        }
    }

    /**
     * Same parsing as loadVideoAds, but from a JSON array, with a third branch that builds an
     * AgRewardedAdapter.
     */
    public void loadVideoAdsFromJson(JSONArray resultAdsList) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (resultAdsList != null && resultAdsList.length() > 0) {
                videoAds.clear();

                for (int i = 0; i < resultAdsList.length(); i++) {
                    // optJSONObject returns null for a non-object element, and the opt calls below
                    // then throw into the inner catch, leaving the default name.
                    JSONObject configAd = resultAdsList.optJSONObject(i);
                    String adNetwork = StringDecoder.decode(new byte[]{}, "");
                    int priority = -1;
                    int loopCount = -1;
                    try{
                        // opt returns null for a missing key. A number stored under the name key
                        // fails the String cast, and the default name is kept.
                        adNetwork = (String) configAd.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object priorityValue = configAd.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (priorityValue != null) {
                            String priorityText = priorityValue.toString();
                            try{
                                priority = (int) Double.parseDouble(priorityText);
                            }catch (Exception e){
                            }
                        }
                        Object loopValue = configAd.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (loopValue != null) {
                            String loopText = loopValue.toString();
                            try{
                                loopCount = (int) Double.parseDouble(loopText);
                            }catch (Exception e){
                            }
                        }
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adNetwork + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + loopCount);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))) {
                        CamRewardedAdapter ad = new CamRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    }else if (TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))) {
                        SyRewardedAdapter ad = new SyRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    }else if(TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))){
                        // AgRewardedAdapter can only be produced by this JSON path; loadVideoAds
                        // has no such branch.
                        AgRewardedAdapter ad = new AgRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    }else {
                        CamRewardedAdapter ad = new CamRewardedAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(videoAdListener);
                        videoAds.add(ad);
                    }
                }
            }else{
                //没有配置时, 加载默认的广告
                videoAds.clear();
                AdInfo ad = new CamRewardedAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                ad.setAdListener(videoAdListener);
                videoAds.add(ad);
            }
        } catch (Exception e) {
            //当解析异常时, 加载默认的广告
            videoAds.clear();
            AdInfo ad = new CamRewardedAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            ad.setAdListener(videoAdListener);
            videoAds.add(ad);
        }
        //如果新广告将马上重新请求, 确保网络正常时
        if(isNetworkReady() && videoAds != null && videoAds.size() > 0) {
            for (int i = 0; i < videoAds.size(); i++) {
                videoAds.get(i).requestAd();
            }
        }
    }

    /**
     * Rebuilds the interstitial list from a JSON array, with the same parsing, defaults and catch
     * handling as loadVideoAdsFromJson, but with only two named branches.
     */
    public void loadInterstitialAdsFromJson(JSONArray resultAdsList) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (resultAdsList != null && resultAdsList.length() > 0) {
                interstitialAds.clear();

                for (int i = 0; i < resultAdsList.length(); i++) {
                    JSONObject configAd = resultAdsList.optJSONObject(i);
                    String adNetwork = StringDecoder.decode(new byte[]{}, "");
                    int priority = -1;
                    int loopCount = -1;
                    try{
                        adNetwork = (String) configAd.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object priorityValue = configAd.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (priorityValue != null) {
                            String priorityText = priorityValue.toString();
                            try{
                                priority = (int) Double.parseDouble(priorityText);
                            }catch (Exception e){
                            }
                        }
                        Object loopValue = configAd.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (loopValue != null) {
                            String loopText = loopValue.toString();
                            try{
                                loopCount = (int) Double.parseDouble(loopText);
                            }catch (Exception e){
                            }
                        }
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + adNetwork  + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + loopCount);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Names that match neither decoded string fall to the last branch and become
                    // CapInterstitialAdapter instances.
                    if(TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))){
                        CapInterstitialAdapter ad = new CapInterstitialAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(interstitialAdListener);
                        interstitialAds.add(ad);
                    }else if(TextUtils.equals(adNetwork, StringDecoder.decode(new byte[]{}, ""))) {
                        SyInterstitialAdapter ad = new SyInterstitialAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(interstitialAdListener);
                        interstitialAds.add(ad);
                    }else {
                        CapInterstitialAdapter ad = new CapInterstitialAdapter(AppContext.getContext(), adNetwork);
                        ad.setPriority(priority);
                        ad.setLoopCount(loopCount);
                        ad.setAdListener(interstitialAdListener);
                        interstitialAds.add(ad);
                    }
                }
            }else{
                //没有配置时, 加载默认的广告
                interstitialAds.clear();
                AdItem2 ad = new CapInterstitialAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
                ad.setAdListener(interstitialAdListener);
                interstitialAds.add(ad);
            }
        } catch (Exception e) {
            //当解析异常时, 加载默认的广告
            interstitialAds.clear();
            AdItem2 ad = new CapInterstitialAdapter(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""));
            ad.setAdListener(interstitialAdListener);
            interstitialAds.add(ad);
        }
        //如果新广告将马上重新请求, 确保网络正常时
        if(isNetworkReady() && interstitialAds != null && interstitialAds.size() > 0) {
            // Requests each interstitial adapter only when connected, as the rewarded loaders do.
            for (int i = 0; i < interstitialAds.size(); i++) {
                interstitialAds.get(i).requestAd();
            }
        }
    }

    /**
     * Returns true if any adapter reports isRewardedReady. The loop never stops early, so every
     * adapter is asked. adKey is used only when the list is empty and the question goes to
     * RewardedAdManager.
     */
    public boolean hasRewardedVideo(String adKey) {
        boolean hasVideo = false;
        if (videoAds != null && videoAds.size() > 0) {
            for (int i = 0; i < videoAds.size(); ++i) {
                AdInfo tempItem = videoAds.get(i);
                if (tempItem.isRewardedReady() || hasVideo) {
                    hasVideo = true;
                }
            }
        } else {
            hasVideo = RewardedAdManager.getInstance().hasRewardedVideo(adKey);
        }
        return hasVideo;
    }

    // 逐个遍历所有媒体的广告实例，找到其中一个展示，即可跳出遍历
    private void showVideoWithFallback(Activity activity, String adKey) {
        // Second pass that ignores canShow and limits and only asks isRewardedReady, so an adapter
        // skipped by showVideo can still show if it has an ad loaded.
        boolean show = false;
        if (videoAds != null && videoAds.size() > 0) {
            for (int i = 0; i < videoAds.size(); ++i) {
                AdInfo tempItem = videoAds.get(i);
                if (tempItem.isRewardedReady()) {
                    tempItem.showRewarded(activity, adKey);
                    show = true;
                    break;
                }
            }
        }
        if (!show) {
            // No adapter had an ad ready, so RewardedAdManager gets the request.
            RewardedAdManager.getInstance().show(activity, adKey);
        }
    }

    /**
     * With one adapter, it shows only if ready, and a reload is always scheduled. With several,
     * the first adapter whose canShow is true shows. A reload is flagged if that adapter is the
     * last one and isLoopEnd, or if any adapter skipped before it was not limited, or if the last
     * adapter was skipped. Example with three adapters: the first cannot show but isLimited, so
     * there is no reload; the second shows and the call ends without a reload. If the first had
     * not been limited, the reload would still happen after the second shows.
     */
    public void showVideo(Activity activity, String adKey) {
        boolean show = false;
        if (videoAds != null && videoAds.size() > 0) {
            boolean reload = false;
            if (videoAds.size() == 1) {
                AdInfo adItem = videoAds.get(0);
                if (adItem.isRewardedReady()) {
                    show = true;
                    adItem.showRewarded(activity, adKey);
                }
                reload = true;
            } else {
                for (int i = 0; i < videoAds.size(); ++i) {
                    AdInfo tempItem = videoAds.get(i);
                    if (tempItem.canShow()) {
                        if (tempItem.isLoopEnd() && i == videoAds.size() - 1) {
                            reload = true;
                        }
                        tempItem.showRewarded(activity, adKey);
                        show = true;
                        break;
                    } else {
                        if (!tempItem.isLimited() || i == videoAds.size() - 1){
                            reload = true;
                        }
                    }
                }
            }

            if (!show) {
                // No adapter passed the canShow pass, so the isRewardedReady pass and then
                // RewardedAdManager get a chance.
                showVideoWithFallback(activity, adKey);
            }
            // Cleared on every call, so only the latest show decides whether the next close
            // triggers a reload.
            videoReloadPending = false;
            if (reload) {
                videoReloadPending = true;
                // Reloads all adapters immediately. The pending flag also makes onAdClosed reload
                // them again once the shown ad closes.
                for (int i = 0; i < videoAds.size(); ++i) {
                    videoAds.get(i).reloadAd();
                }
            }
        } else {
            // With an empty list, the whole request goes to RewardedAdManager.
            RewardedAdManager.getInstance().show(activity, adKey);
        }
    }

    /**
     * See {@link #showVideo(Activity, String)}
     */
    public void showInterstitial(Activity activity, String adKey) {
        // Same selection, reload and fallback rules as showVideo, using isAdReady and
        // showInterstitial, with InterstitialManager as the final handler.
        boolean show = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            boolean reload = false;
            if (interstitialAds.size() == 1) {
                AdItem2 adItem = interstitialAds.get(0);
                if (adItem.isAdReady()) {
                    show = true;
                    adItem.showInterstitial(activity, adKey);
                }
                reload = true;
            } else {
                for (int i = 0; i < interstitialAds.size(); ++i) {
                    AdItem2 tempItem = interstitialAds.get(i);
                    if (tempItem.canShow()) {
                        if (tempItem.isLoopEnd() && i == interstitialAds.size() - 1) {
                            reload = true;
                        }
                        tempItem.showInterstitial(activity, adKey);
                        show = true;
                        break;
                    } else {
                        if (!tempItem.isLimited() || i == interstitialAds.size() - 1){
                            reload = true;
                        }
                    }
                }
            }

            if (!show) {
                showInterstitialWithFallback(activity, adKey);
            }
            interstitialReloadPending = false;
            if (reload) {
                interstitialReloadPending = true;
                for (int i = 0; i < interstitialAds.size(); ++i) {
                    interstitialAds.get(i).reloadAd();
                }
            }
        } else {
            InterstitialManager.getInstance().show(activity, adKey);
        }
    }

    /**
     * True if any interstitial adapter isAdReady. Every adapter is checked, and
     * InterstitialManager is asked only when the list is empty.
     */
    public boolean hasInterstitial(String adKey) {
        boolean hasAd = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); ++i) {
                AdItem2 tempItem = interstitialAds.get(i);
                hasAd = tempItem.isAdReady() || hasAd;
            }
        } else {
            hasAd = InterstitialManager.getInstance().isReady(adKey);
        }
        return hasAd;
    }

    // 逐个遍历所有媒体的广告实例，找到其中一个展示，即可跳出遍历
    private void showInterstitialWithFallback(Activity activity, String adKey) {
        // Shows the first adapter that is ready, ignoring canShow, otherwise passes the request to
        // InterstitialManager.
        boolean show = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); ++i) {
                AdItem2 tempItem = interstitialAds.get(i);
                if (tempItem.isAdReady()) {
                    tempItem.showInterstitial(activity, adKey);
                    show = true;
                    break;
                }
            }
        }
        if (!show) {
            InterstitialManager.getInstance().show(activity, adKey);
        }
    }

    /**
     * Called only from the rewarded listener's onAdClosed. The flag is not cleared here, so each
     * close keeps reloading until the next showVideo resets it.
     */
    private void reloadVideoAds() {
        if (videoReloadPending && videoAds != null && videoAds.size() > 0) {
            for (int i = 0; i < videoAds.size(); ++i) {
                videoAds.get(i).reloadAd();
            }
        }
    }

    /**
     * Interstitial counterpart, called from the interstitial listener's onAdClosed, with the same
     * flag rule.
     */
    private void reloadInterstitialAds() {
        if (interstitialReloadPending && interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); ++i) {
                interstitialAds.get(i).reloadAd();
            }
        }
    }

    /**
     * Decides whether the load methods request adapters right away.
     */
    private boolean isNetworkReady() {
        return AppContext.isConnected();
    }

    /**
     * Assigned in the constructor and passed to every adapter through setAdListener, so all events
     * pass through these two objects.
     */
    private AdListener videoAdListener;
    private AdEventListener interstitialAdListener;
}
