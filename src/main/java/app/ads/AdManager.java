/*
 * Keeps one process-wide registry of configured ads keyed by id and routes host commands to them.
 * parseConfig reads a JSON document into per-id OverlayManager entries, each holding an AdItem and
 * a FrequencyLimiter; an entry is created the first time its id appears, updated in place on later
 * parses, and never removed from items. show, close, pause and openInteractive look the entry up
 * by id and do nothing for unknown ids. The notify methods turn an entry into a small JSON string
 * for the registered AdListener, and opens and rewards also send an analytics record.
 */
package app.ads;

import app.bridge.AdListener;
import app.core.AppContext;
import strings.StringDecoder;
import adsdk.Analytics;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Eager singleton, so every caller, AdBridge included, shares the same maps and listener.
     */
    private static final AdManager INSTANCE = new AdManager();
    /**
     * Filled only by parseConfig, so every lookup returns null until a config has been parsed.
     */
    private Map<String, OverlayManager> items = new HashMap<>();
    /**
     * Holds at most one view per ad id, because createView skips ids already present.
     */
    private Map<String, AdView> views = new HashMap<>();
    private AdListener listener;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live map, so changes made by a caller affect the manager's own cache.
     */
    public Map<String, AdView> getViews() {
        return views;
    }

    private AdManager() {

    }

    /**
     * Returns null for an id that no parse has registered; callers treat null as a request to
     * ignore.
     */
    private OverlayManager findItem(String id) {
        OverlayManager item = null;
        if (items.containsKey(id)) {
            item = items.get(id);
        }
        return item;
    }

    /**
     * Merges the config into items. A missing outer object or array, non-object array elements and
     * entries with an empty id are skipped without error.
     */
    public void parseConfig(String ads) {
        // The raw config is logged only in debug builds.
        if (AppContext.isDebug(AppContext.getContext()))
            Log.v(StringDecoder.decode(new byte[]{}, ""), ads);
        try {
            JSONObject params = new JSONObject(ads);
            JSONObject adsObject = params.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (adsObject != null) {
                JSONArray array = adsObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (array != null) {
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject item = array.optJSONObject(index);
                        if (item != null) {
                            String id = item.optString(StringDecoder.decode(new byte[]{}, ""));
                            if (!TextUtils.isEmpty(id)) {
                                // Reusing an existing entry keeps its limiter, and the count it
                                // loaded from storage, across config refreshes.
                                OverlayManager overlayManager = findItem(id);
                                if (overlayManager == null) {
                                    overlayManager = new OverlayManager();
                                    items.put(id, overlayManager);
                                }
                                String title = item.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                String subtitle = item.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                String type = item.optString(StringDecoder.decode(new byte[]{}, ""));
                                // Unlike the other text fields, source falls back to a decoded
                                // default instead of an empty string.
                                String source = item.optString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                String url = item.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                // Only for one source value, and only when url is non-empty, a
                                // placeholder in the url is replaced with the analytics user id;
                                // other sources keep the url as given.
                                if (TextUtils.equals(source, StringDecoder.decode(new byte[]{}, "")) && !TextUtils.isEmpty(url)) {
                                    url = url.replace(StringDecoder.decode(new byte[]{}, ""), Analytics.loadUserId());
                                }
                                String description = item.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                // Absent numeric fields become -1. FrequencyLimiter treats zero or
                                // below as no limit, so a missing limitCount disables the count
                                // cap.
                                long displayDelay = item.optLong(StringDecoder.decode(new byte[]{}, ""), -1);
                                long limitSeconds = item.optLong(StringDecoder.decode(new byte[]{}, ""), -1);
                                int limitCount = item.optInt(StringDecoder.decode(new byte[]{}, ""), -1);
                                // update data

                                if (overlayManager.adData == null) {
                                    // The AdItem is created once per entry and its fields are
                                    // overwritten on each later parse, so the entry keeps pointing
                                    // at the same object.
                                    overlayManager.adData = new AdItem();
                                }
                                overlayManager.adData.id = id;
                                overlayManager.adData.title = title;
                                overlayManager.adData.subtitle = subtitle;
                                overlayManager.adData.type = type;
                                overlayManager.adData.source = source;
                                overlayManager.adData.url = url;
                                overlayManager.adData.description = description;
                                overlayManager.adData.displayDelay = displayDelay;
                                overlayManager.adData.limitSeconds = limitSeconds;
                                overlayManager.adData.limitCount = limitCount;
                                // update tracker
                                if (overlayManager.tracker == null) {
                                    // The limiter loads the stored shown count in its constructor,
                                    // so only the first parse for an id reads it from storage.
                                    overlayManager.tracker = new FrequencyLimiter(AppContext.getContext(), id);
                                }
                                // The reset clears both the in-memory count and the stored count
                                // before the new limits are applied.
                                if (AppContext.shouldResetShowCounts()) {
                                    overlayManager.tracker.resetCount();
                                }
                                // Limits are pushed on every parse, so a refreshed config changes
                                // the caps of limiters that already exist.
                                overlayManager.tracker.setMaxCount(overlayManager.adData.limitCount);
                                overlayManager.tracker.setWindowSeconds((int) overlayManager.adData.limitSeconds);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw inside the try, so a malformed document
            // leaves items exactly as it was.
            e.printStackTrace();
        }
    }

    /**
     * Builds and caches an AdView only for entries of one decoded type, and only once per id;
     * entries of other types get no view here.
     */
    private void createView(Activity activity, String id) {
        OverlayManager overlayItem = findItem(id);
        if (overlayItem != null) {
            if (TextUtils.equals(overlayItem.adData.type, StringDecoder.decode(new byte[]{}, "")) && !views.containsKey(overlayItem.adData.id)) {
                AdView view = new AdView(activity, overlayItem.adData);
                views.put(overlayItem.adData.id, view);
            }
        }
    }

    /**
     * Does nothing for an unknown id or when the limiter refuses. Otherwise it places the entry's
     * view, passing width, height, x, y in that order, and then makes sure a cached AdView exists.
     */
    public void show(Activity activity, String id, int x, int y, int width, int height) {
        OverlayManager overlayItem = findItem(id);
        if (overlayItem != null && overlayItem.tracker != null) {
            if (overlayItem.tracker.canShow()) {
                overlayItem.placeView(activity, width, height, x, y);
                createView(activity, id);
            }
        }
    }

    /**
     * Removes the entry's views and drops its cached AdView. The entry and its limiter stay
     * registered, so a later show can display it again.
     */
    public void close(String id) {
        OverlayManager overlayItem = findItem(id);
        if (overlayItem != null) {
            overlayItem.removeViews();
            removeView(id);
        }
    }

    private void removeView(String id) {
        OverlayManager overlayItem = findItem(id);
        if (overlayItem != null) {
            // Uses the same type test as createView, so only views that createView could have
            // cached are dropped.
            if (TextUtils.equals(overlayItem.adData.type, StringDecoder.decode(new byte[]{}, ""))) {
                views.remove(overlayItem.adData.id);
            }
        }
    }

    /**
     * pause and openInteractive only forward to the entry and ignore unknown ids.
     */
    public void pause(String id) {
        OverlayManager overlayItem = findItem(id);
        if (overlayItem != null) {
            overlayItem.hideInterstitial();
        }
    }

    public void openInteractive(String id) {
        OverlayManager overlayItem = findItem(id);
        if (overlayItem != null) {
            overlayItem.showInterstitial();
        }
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null stops all callbacks.
     */
    public void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Sends an analytics record with the ad id as both label and ad unit id, then reports an
     * impression event to the listener. A null entry, or one without data, produces neither.
     */
    public void notifyOpened(OverlayManager item) {
        if (item != null) {
            if (item.adData != null) {
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.adData.id, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), item.adData.id);
                if (listener != null) {
                    listener.onAdOpened(buildEventJson(item.adData, EventType.IMPRESSION));
                }
            }
        }
    }

    /**
     * Follows the same steps as notifyOpened but reports a rewarded event.
     */
    public void notifyRewarded(OverlayManager item) {
        if (item != null) {
            if (item.adData != null) {
                logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.adData.id, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "", StringDecoder.decode(new byte[]{}, ""), item.adData.id);
                if (listener != null) {
                    listener.onAdRewarded(buildEventJson(item.adData, EventType.REWARDED));
                }
            }
        }
    }

    /**
     * Clicks and closes skip analytics and only reach the listener, with the click and empty event
     * types respectively.
     */
    public void notifyClicked(OverlayManager item) {
        if (listener != null) {
            if (item != null) {
                if (item.adData != null) {
                    listener.onAdClicked(buildEventJson(item.adData, EventType.CLICK));
                }
            }
        }
    }

    public void notifyClosed(OverlayManager item) {
        if (listener != null) {
            if (item != null) {
                if (item.adData != null) {
                    listener.onAdClosed(buildEventJson(item.adData, EventType.EMPTY));
                }
            }
        }
    }

    /**
     * Builds a four-field JSON object of id, a fixed value, type and the event. putOpt leaves out
     * any field whose value is null. If item is null or building fails, the decoded fallback
     * string is returned instead.
     */
    private String buildEventJson(AdItem item, String event) {
        String result = StringDecoder.decode(new byte[]{}, "");
        if (item != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), item.id);
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), item.type);
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), event);
                result = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Passes the arguments straight to Analytics.logAd in the same order; the callers above always
     * pass 0 as value.
     */
    private void logAd(String eventCategory,
                          String eventAction,
                          String eventLabel,
                          String eventProvider,
                          String eventSource,
                          double value,
                          String isInterstitial,
                          String isRewarded,
                          String bannerFormat,
                          String adUnitId) {
        Analytics.logAd(eventCategory, eventAction, eventLabel, eventProvider, eventSource, value, isInterstitial, isRewarded, bannerFormat, adUnitId);
    }
}
