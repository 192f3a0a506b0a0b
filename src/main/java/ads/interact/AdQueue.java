/*
 * Keeps a lazily created singleton list of ad items built from a JSON array. Show and availability
 * requests go through this list, or to RewardedAdManager when the list is empty. parseItems reads
 * each object into an AdItemImpl, keeps only the supported types, and then preloads every item
 * when ads are enabled. Every item reports through one internal listener, which forwards events to
 * the caller's listener. On close, that listener also reloads everything if the last show left a
 * reload pending. show displays the first item that can show and uses the items before it to
 * decide whether to reload.
 */
package ads.interact;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import f.AdConfig2;
import m.AdItemImpl;
import app.ads.bridge.RewardedAdManager;
import ng.StringDecoder;
import s.AdInfo;
import s.AdItem;
import s.AdItemListener;

public class AdQueue {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdQueue instance;
    /**
     * Caller's listener, which may be null; every forward checks it before calling.
     */
    private AdItemListener listener;
    private List<AdItem> items = null;
    /**
     * Shared by every parsed item; it reads listener at call time, so a later setListener also
     * reaches items already built.
     */
    private AdItemListener internalListener;
    /**
     * Only show writes this flag; resumePending reads it each time any item closes.
     */
    private boolean pending = false;

    /**
     * An empty list makes isAvailable and show fall back to RewardedAdManager until parseItems
     * adds items again.
     */
    public void init() {
        items.clear();
    }

    private AdQueue() {
        items = new ArrayList<>();
        internalListener = new AdItemListener() {
            @Override
            public void onAdLoaded(AdInfo ai) {
                if (getListener() != null) {
                    getListener().onAdLoaded(ai);
                }
            }

            @Override
            public void onAdShown(AdInfo ai) {
                if (getListener() != null) {
                    getListener().onAdShown(ai);
                }
            }

            @Override
            public void onAdClicked(AdInfo ai) {
                if (getListener() != null) {
                    getListener().onAdClicked(ai);
                }
            }

            @Override
            public void onAdClosed(AdInfo ai) {
                if (getListener() != null) {
                    getListener().onAdClosed(ai);
                }
                // The reload runs after the caller is told of the close, and only when the last
                // show set pending.
                resumePending();
            }

        };
    }

    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    public AdItemListener getListener() {
        return listener;
    }

    public static AdQueue getInstance() {
        if (instance == null) {
            instance = new AdQueue();
        }
        return instance;
    }


    public void parseItems(JSONArray itemsArray) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // A null or empty array leaves the current items untouched, but it still reaches the
        // preload step below.
        if (null != itemsArray) {
            try {
                if (itemsArray.length() > 0) {
                    // The old items are dropped only after the array is known to be non-empty.
                    items.clear();
                    for (int i = 0; i < itemsArray.length(); i++) {
                        // A non-object entry yields null here; the first opt call then throws, the
                        // catch below takes it, and every field keeps its default.
                        JSONObject item = itemsArray.optJSONObject(i);
                        String type = StringDecoder.decode(new byte[]{}, "");
                        // The value -1 marks each numeric field as absent or unparsable.
                        int adId = -1;
                        int loopCount = -1;
                        int checkTime = -1;
                        int limit = -1;
                        int httpTimeout = -1;
                        String itemUrl = null;

                        try {
                            Object typeValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != typeValue) {
                                type = typeValue.toString();
                            }

                            Object idValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != idValue) {
                                String idText = idValue.toString();
                                try {
                                    // Parsing goes through double and then truncates, so "3.9"
                                    // becomes 3. Values beyond int range saturate to
                                    // Integer.MAX_VALUE or MIN_VALUE.
                                    adId = (int) Double.parseDouble(idText);
                                } catch (Exception ex) {
                                    adId = -1;
                                }
                            }
                            Object loopValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != loopValue) {
                                String loopText = loopValue.toString();
                                try {
                                    loopCount = (int) Double.parseDouble(loopText);
                                } catch (Exception ex) {
                                    loopCount = -1;
                                }
                            }

                            Object checkTimeValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != checkTimeValue) {
                                try {
                                    // Unlike the id and loop count, this uses parseInt, so "5"
                                    // parses but "5.0" throws and leaves -1.
                                    checkTime = Integer.parseInt(checkTimeValue.toString());
                                } catch (Exception ex) {
                                    checkTime = -1;
                                }
                            }

                            Object limitValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != limitValue) {
                                try {
                                    limit = Integer.parseInt(limitValue.toString());
                                } catch (Exception ex) {
                                    limit = -1;
                                }
                            }

                            Object urlValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != urlValue) {
                                try {
                                    itemUrl = urlValue.toString();
                                } catch (Exception ex) {
                                    itemUrl = null;
                                }
                            }
                            Object timeoutValue = item.opt(StringDecoder.decode(new byte[]{}, ""));
                            if (null != timeoutValue) {
                                try {
                                    httpTimeout = Integer.parseInt(timeoutValue.toString());
                                } catch (Exception ex) {
                                    httpTimeout = -1;
                                }
                            }

                            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + type
                                    + StringDecoder.decode(new byte[]{}, "")
                                    + adId
                                    + StringDecoder.decode(new byte[]{}, "")
                                    + loopCount
                                    + StringDecoder.decode(new byte[]{}, "")
                                    + checkTime
                                    + StringDecoder.decode(new byte[]{}, "")
                                    + limit
                                    + StringDecoder.decode(new byte[]{}, "")
                                    + itemUrl
                                    + StringDecoder.decode(new byte[]{}, "")
                                    + httpTimeout);
                        } catch (Exception ex) {
                            // a failed read keeps the defaults for this and the remaining fields
                        }

                        // Only types equal to one of three decoded strings become items; any other
                        // entry is dropped without a log.
                        if (isSupportedType(type)) {
                            // httpTimeout goes to the constructor and is set again below; each
                            // item then receives the shared internal listener.
                            AdItem item1 = new AdItemImpl((AdConfig2.getContext()), type, httpTimeout);
                            item1.setAdId(adId);
                            item1.setLoopCount(loopCount);
                            item1.setCheckTime(checkTime);
                            item1.setLimit(limit);
                            item1.setUrl(itemUrl);
                            item1.setHttpTimeout(httpTimeout);
                            item1.setListener(internalListener);
                            items.add(item1);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure outside the per-entry reads ends the loop but keeps the items added so
                // far.
                ex.printStackTrace();
            }

        }
        // When ads are enabled this runs on every call, even with a null array, so items already
        // present preload again.
        if (isLoadAllowed()) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).preload();
                }
            }
        }

    }


    private boolean isSupportedType(String type) {
        return StringDecoder.decode(new byte[]{}, "").equals(type)
                || StringDecoder.decode(new byte[]{}, "").equals(type)
                || StringDecoder.decode(new byte[]{}, "").equals(type);
    }

    private boolean isLoadAllowed() {
        return AdConfig2.isAdsEnabled();
    }

    /**
     * Checks items in list order and stops at the first ready one; with no items,
     * RewardedAdManager answers instead.
     */
    public boolean isAvailable(String adType) {
        boolean available = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                available = items.get(i).isReady();
                if (available) break;
            }
        } else {
            available = RewardedAdManager.getInstance().checkRewardedReady();
        }
        return available;
    }

    /**
     * Shows the first item whose canShow is true; the items skipped before it decide whether a
     * reload is required.
     */
    public void show(final Activity activity, String adType) {
        if (items != null && items.size() > 0) {
            int size = items.size();
            boolean found = false;
            boolean required = false;
            for (int i = 0; i < size; i++) {
                AdItem item = items.get(i);
                if (!item.canShow()) {
                    // A skipped item requires a reload unless it is limited, but the last item
                    // requires one whenever it cannot show. Example with items A limited, B not
                    // limited, C shown: the requirement comes from B.
                    if (!item.isLimited() || i == size - 1) {
                        required = true;
                    }
                } else {
                    // The item that shows forces a reload only if it is the last one and
                    // needsReload is true.
                    if (item.needsReload() && i == size - 1) {
                        required = true;
                    }
                    item.show(activity, adType);
                    found = true;
                    break;
                }
            }
            if( ! found){
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            // pending follows required. When it is set, every item reloads now and switches to
            // auto reload, and each later close reloads again through resumePending.
            if (!required) {
                pending = false;
            }   else{
                pending = true;
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).reload();
                    items.get(i).setAutoReload(true);
                }
            }
        } else {
            // With no parsed items, the request goes straight to the rewarded manager.
            RewardedAdManager.getInstance().showRewarded();
        }

    }

    /**
     * This reloads without changing auto reload, and pending stays set until the next show clears
     * it.
     */
    private void resumePending(){
        if(pending){
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).reload();
                }
            }
        }
    }

}
