/*
 * Keeps one process-wide, ordered list of ad items built from a server config, which arrives
 * either as a JSON array or as a list of maps. It requests those items when the SDK is ready and
 * picks which one to show. getInstance creates the single manager, and init or one of the two
 * parsers must run before showAd or hasRewardedVideo can use the list; with an empty list both
 * hand off to AdManager. Every item gets the same internal listener, which forwards events to the
 * caller's listener. On a close, that listener reloads all items if the last showAd asked for a
 * reset, and reloadPending is the state it shares with showAd.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.ads.bridge.AdManager;
import config.AdConfig2;
import app.ad.AdInfo;
import app.ad.AdListener;
import items.BannerAdItem;
import items.InterstitialAdItem;
import items.OfferWallAdItem;
import items.RewardedAdItem;
import util.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdQueueManager {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private List<AdInfo> adItems = null;
    private AdListener listener = null;
    /**
     * Created once in the constructor and attached to every item built later, so re-parsing config
     * never creates new listener objects.
     */
    private AdListener internalListener = null;
    private static AdQueueManager instance = null;
    /**
     * Recomputed on every showAd call and read by reloadAds each time an ad closes.
     */
    private boolean reloadPending = false; // for reload logic
    private AdQueueManager() {
        adItems = new ArrayList<>();
        // set a internal listener
        internalListener = new AdListener() {
            @Override
            public void onAdLoaded(AdInfo ad) {
                // The listener is read when the event fires, so a listener set after the items
                // were built still receives events; while it is null, events are dropped.
                if (getListener() != null) {
                    getListener().onAdLoaded(ad);
                }
            }
            @Override
            public void onAdShow(AdInfo ad) {
                if (getListener() != null) {
                    getListener().onAdShow(ad);
                }
            }
            @Override
            public void onAdRewarded(AdInfo ad) {
                if (getListener() != null) {
                    getListener().onAdRewarded(ad);
                }
            }
            @Override
            public void onAdClicked(AdInfo ad) {
                if (getListener() != null) {
                    getListener().onAdClicked(ad);
                }
            }
            @Override
            public void onAdClosed(AdInfo ad) {
                if (getListener() != null) {
                    getListener().onAdClosed(ad);
                }
                // Runs after forwarding, so the caller sees onAdClosed before any reload starts.
                reloadAds();
            }
        };
    }
    /**
     * Created on the first call; later calls return the same object, so the list and flags are
     * shared by all callers in the process.
     */
    public static AdQueueManager getInstance() {
        if (instance == null) {
            instance = new AdQueueManager();
        }
        return instance;
    }
    /**
     * Replaces any loaded list with one interstitial item that has no priority or loop count set;
     * unlike the parsers, it does not request the ad.
     */
    public void init() {
        adItems.clear();
        // default by interstitial
        InterstitialAdItem defaultAdItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
        defaultAdItem.setAdListener(internalListener);
        adItems.add(defaultAdItem);
    }
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
    public AdListener getListener() {
        return this.listener;
    }
    private boolean isSdkReady() {
        return AdConfig2.isSdkReady();
    }
    /**
     * Rebuilds the list from the array in array order. A null or empty array, or an exception
     * escaping the loop, leaves only the single default interstitial.
     */
    public void parseAdConfig(JSONArray arr) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (arr != null && arr.length() > 0) {
                adItems.clear();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    String type = StringDecoder.decode(new byte[]{}, "");
                    // -1 stays when the field is absent or cannot be parsed.
                    int priority = -1;
                    int loop = -1;
                    // optJSONObject returns null for a non-object entry, so obj.opt throws; this
                    // catch swallows that and the entry keeps its defaults.
                    try {
                        Object pType = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (pType != null) {
                            type = pType.toString();
                        }
                        Object pPriority = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (pPriority != null) {
                            String pPriorityStr = pPriority.toString();
                            try {
                                // Parsing through double accepts both 5 and "5.9"; the cast
                                // truncates, so "5.9" gives 5, and an unparsable string leaves -1.
                                priority = (int)Double.parseDouble(pPriorityStr);
                            } catch (Exception e) {
                            }
                        }
                        Object pLoop = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (pLoop != null) {
                            String pLoopStr = pLoop.toString();
                            try {
                                loop = (int)Double.parseDouble(pLoopStr);
                            } catch (Exception e) {
                            }
                        }
                        try { Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + loop); } catch (Exception e) {}
                    } catch (Exception e) {
                    }
                    // Entries whose type matches none of the four branches are dropped. A
                    // non-empty array holding only unknown types therefore leaves the list empty
                    // instead of falling back to the default.
                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdInfo ad = new InterstitialAdItem(AdConfig2.getContext(), type);
                        ad.setPriority(priority);
                        ad.setLoopCount(loop);
                        ad.setAdListener(internalListener);
                        adItems.add(ad);
                    } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdInfo ad = new BannerAdItem(AdConfig2.getContext(), type);
                        ad.setPriority(priority);
                        ad.setLoopCount(loop);
                        ad.setAdListener(internalListener);
                        adItems.add(ad);
                    } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdInfo ad = new OfferWallAdItem(AdConfig2.getContext(), type);
                        ad.setPriority(priority);
                        ad.setLoopCount(loop);
                        ad.setAdListener(internalListener);
                        adItems.add(ad);
                    } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdInfo ad = new RewardedAdItem(AdConfig2.getContext(), type);
                        ad.setPriority(priority);
                        ad.setLoopCount(loop);
                        ad.setAdListener(internalListener);
                        adItems.add(ad);
                    }
                }
            } else {
                adItems.clear();
                // default by interstitial
                InterstitialAdItem defaultAdItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
                defaultAdItem.setAdListener(internalListener);
                adItems.add(defaultAdItem);
            }
        } catch (Exception e) {
            // Items built before the failure are discarded together with the rest.
            adItems.clear();
            // default by interstitial
            InterstitialAdItem defaultAdItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultAdItem.setAdListener(internalListener);
            adItems.add(defaultAdItem);
        }
        // When the SDK is not ready, items are built but no request is made here.
        if (isSdkReady() && adItems != null && adItems.size() > 0) {
            for (int i = 0; i < adItems.size(); i++) {
                adItems.get(i).requestAd();
            }
        }
    }
    // maps parse
    public void loadAdsFromMaps(List<Map<String, Object>> ads) {
        // Same flow as parseAdConfig for a list of maps, but only two item types are recognised
        // and any other type is skipped.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            if (ads != null && ads.size() > 0) {
                adItems.clear();
                for (int i = 0; i < ads.size(); i++) {
                    Map<String, Object> adMap = ads.get(i);
                    String type = StringDecoder.decode(new byte[]{}, "");
                    int priority = -1;
                    int loop = -1;
                    try {
                        // A non-String value throws ClassCastException here, which also skips the
                        // priority and loop parsing; type keeps its initial value and both numbers
                        // stay -1.
                        type = (String) adMap.get(StringDecoder.decode(new byte[]{}, ""));
                        Object pPriority = adMap.get(StringDecoder.decode(new byte[]{}, ""));
                        if (pPriority != null) {
                            String pPriorityStr = pPriority.toString();
                            try {
                                priority = (int)Double.parseDouble(pPriorityStr);
                            } catch (Exception e) {
                            }
                        }
                        Object pLoop = adMap.get(StringDecoder.decode(new byte[]{}, ""));
                        if (pLoop != null) {
                            String pLoopStr = pLoop.toString();
                            try {
                                loop = (int)Double.parseDouble(pLoopStr);
                            } catch (Exception e) {
                            }
                        }
                        try { Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + priority + StringDecoder.decode(new byte[]{}, "") + loop); } catch (Exception e) {}
                    } catch (Exception e) {
                    }
                    // A null or unmatched type reaches neither branch, so no item is added for
                    // that map.
                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdInfo ad = new InterstitialAdItem(AdConfig2.getContext(), type);
                        ad.setPriority(priority);
                        ad.setLoopCount(loop);
                        ad.setAdListener(internalListener);
                        adItems.add(ad);
                    } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                        AdInfo ad = new RewardedAdItem(AdConfig2.getContext(), type);
                        ad.setPriority(priority);
                        ad.setLoopCount(loop);
                        ad.setAdListener(internalListener);
                        adItems.add(ad);
                    }
                }
            } else {
                adItems.clear();
                // default by interstitial
                InterstitialAdItem defaultAdItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
                defaultAdItem.setAdListener(internalListener);
                adItems.add(defaultAdItem);
            }
        } catch (Exception e) {
            adItems.clear();
            // default by interstitial
            InterstitialAdItem defaultAdItem = new InterstitialAdItem(AdConfig2.getContext(), StringDecoder.decode(new byte[]{}, ""));
            defaultAdItem.setAdListener(internalListener);
            adItems.add(defaultAdItem);
        }
        if (isSdkReady() && adItems != null && adItems.size() > 0) {
            for (int i = 0; i < adItems.size(); i++) {
                adItems.get(i).requestAd();
            }
        }
    }
    /**
     * Scans in list order and stops at the first item reporting rewarded ready; for [not ready,
     * ready, not ready] it returns true after the second. With an empty list, AdManager answers
     * instead.
     */
    public boolean hasRewardedVideo(String placement) {
        boolean ret = false;
        if (adItems != null && adItems.size() > 0) {
            for (int i = 0; i < adItems.size(); i++) {
                ret = adItems.get(i).isRewardedReady();
                if (ret) {
                    // if the ad is ready
                    break;
                }
            }
        } else {
            ret = AdManager.getInstance().checkRewardedReady();
        }
        return ret;
    }
    /**
     * Shows the first item in list order whose canShow is true, then decides whether the whole
     * rotation must restart. With an empty list, the call goes to AdManager instead.
     */
    public void showAd(Activity activity, String placement) {
        if (adItems != null && adItems.size() > 0) {
            boolean isShowing = false;
            boolean needResetCount = false;
            int size = adItems.size();
            for (int i = 0; i < size; i++) {
                AdInfo adItem = adItems.get(i);
                if (!adItem.canShow()) {
                    // Example with items [A, B]: if A cannot show and is not limited, a reset is
                    // flagged and B is tried. If A cannot show but is limited, no reset is flagged
                    // unless A is the last item. A last item that cannot show always flags a
                    // reset.
                    if (!adItem.isLimited() || i == size-1) {
                        needResetCount = true;
                    }
                    continue;
                }
                // Showing the last item after its loop has ended also flags a reset, even though
                // that item is still shown.
                if (adItem.isLoopEnd() && i == size-1) {
                    needResetCount = true;
                }
                isShowing = true;
                adItem.showRewarded(activity, placement);
                break;
            }
            if (!isShowing) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            }
            // Cleared first so that a showAd call without a reset stops the next close from
            // reloading.
            reloadPending = false;
            if (needResetCount) {
                reloadPending = true;
                // Every item reloads now and is flagged as reload-requested; because reloadPending
                // stays true, the next onAdClosed reloads every item again.
                for (int i = 0; i < adItems.size(); i++) {
                    adItems.get(i).reloadAd();
                    adItems.get(i).setReloadRequested(true);
                }
            }
        } else {
            AdManager.getInstance().showRewarded();
        }
    }
    /**
     * Called only from onAdClosed; it does nothing unless the latest showAd flagged a reset.
     */
    private void reloadAds() {
        if (reloadPending) {
            if (adItems != null && adItems.size() > 0) {
                for (int i = 0; i < adItems.size(); i++) {
                    adItems.get(i).reloadAd();
                }
            }
        }
    }
}
