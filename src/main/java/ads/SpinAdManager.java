/*
 * Wraps the OkSpin SDK as one shared singleton. init starts the SDK once and registers a single
 * listener that routes each SDK event by placement id: ids never registered through setPlacementId
 * or addPlacementIds go to the main SpinCallback, and registered ids go to the fallback callback.
 * Icon clicks, interactive opens and GSpace opens are also reported, either to the AdListener when
 * the latest showIcon call set direct mode or to Analytics.logAd otherwise. showIcon places icon
 * views over the host activity inside one shared transparent FrameLayout and caches each view by
 * placement id until removeIcon. Closing GSpace queries reward orders, which notifyPayout later
 * looks up by order id.
 */
package ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.spin.ok.gp.OkSpin;
import com.spin.ok.gp.model.GSpaceReward;
import com.spin.ok.gp.utils.Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import adsdk.Analytics;

import evdador.AdListener;

import ng.StringDecoder;

public class SpinAdManager {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set only by the SDK's onInitSuccess callback, not by init itself, so loadIcon and showIcon
     * do nothing until the SDK reports success; if the SDK was already initialized before init
     * ran, no listener is registered here and this stays false.
     */
    private boolean initialized = false;
    private static SpinAdManager instance = null;
    /**
     * Taken from the app's debuggable flag in init; it gates only logVerbose, while the other log
     * calls go straight to Log.v.
     */
    private boolean mIsDebug = false;
    /**
     * Receives init results, events for placement ids missing from placementIds, every GSpace
     * open, and the GSpace reward list.
     */
    private SpinCallback listener = null;
    /**
     * Receives onAdClicked and onAdShow in place of Analytics logging while directAdMode is on.
     */
    private AdListener adListener = null;
    /**
     * Activity that currently hosts iconContainer; showIcon compares it with the caller's activity
     * to decide whether the container must move.
     */
    private Activity currentActivity = null;
    /**
     * Set by setActivity; showIcon returns early while it is null and uses it as the context for
     * creating iconContainer.
     */
    private Activity mActivity = null;
    /**
     * A single full-screen transparent layer that holds every icon view; it is created once and
     * moved between activities.
     */
    private FrameLayout iconContainer = null;
    /**
     * Ids whose SDK events go to fallbackListener; ids are only ever added here, never removed.
     */
    private Set<String> placementIds = new HashSet<>();
    private Map<String, SpinCallback> listeners = new HashMap<>();
    /**
     * Last id accepted by setPlacementId; openInteractive and isInteractiveReadyForPlacement act
     * on it, so they use an empty id until one is set.
     */
    private String placementId = "";
    private SpinCallback fallbackListener = null;
    private boolean userIdSet = false;
    /**
     * Orders from the latest GSpace reward query; each query replaces the list, and notifyPayout
     * searches it.
     */
    private List<GSpaceReward.GSpaceOrder> gsOrders = null;
    /**
     * Copied from showIcon's adMode, so the most recent showIcon call decides how every later
     * click and open event is reported, whatever its placement.
     */
    private boolean directAdMode;
    /**
     * Icon views cached by placement id, so showIcon reuses a view instead of asking the SDK
     * again; removeIcon drops the entry.
     */
    private Map<String, View> iconViews = new HashMap<>();

    private SpinAdManager() {
    }

    /**
     * Creates the instance on first call; later calls return the same object, so all fields below
     * are shared by every caller.
     */
    public static SpinAdManager getInstance() {
        if (null == instance) {
            instance = new SpinAdManager();
        }
        return instance;
    }

    private void logVerbose(String tag, String msg) {
        if (mIsDebug) {
            Log.v(tag, msg);
        }
    }

    //单位dip
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel for positive values, e.g. 24 dp at density 2.0 gives
        // 24*2+0.5 = 48.5, cast to 48; 25 dp at density 1.5 gives 37.5+0.5 = 38.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns true only when an active network exists and is available, and then, from API 21 on,
     * some non-VPN network is CONNECTED; below 21 any connected network counts. Any exception
     * gives false.
     */
    @TargetApi(21)
    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivity == null) {
                return false;
            }
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return false;
            }
            if (!activeNetInfo.isAvailable()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivity.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                    if (networkInfo != null
                            && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                            && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info == null) {
                    return false;
                }
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Activity getActivity() {
        return mActivity;
    }

    /**
     * Passes the Analytics user id to the SDK once. While that id is still empty, later calls from
     * init, loadIcon, showIcon and isInteractiveReady try again, so the id is bound as soon as it
     * appears.
     */
    private void bindUserId() {
        if (userIdSet) {
            return;
        }
        String userId = Analytics.getUid();
        if (!TextUtils.isEmpty(userId)) {
            OkSpin.setUserId(userId);
            userIdSet = true;
        }
    }

    public void init(Application app, String appId) {
        // An empty app id, or one equal to a fixed decoded value, is rejected with a log line
        // before any SDK call.
        if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        mIsDebug = isDebug(app);
        // The SDK is started and the listener set only if the SDK is not yet initialized, so a
        // second init keeps the first listener; the user id is bound either way.
        if (!OkSpin.isInit()) {
            OkSpin.initSDK(appId);
            // Handlers read the manager's fields when an event fires, so listeners, placement ids
            // and directAdMode set after init still apply.
            OkSpin.setListener(new OkSpin.SpinListener() {

                @Override
                public void onInitSuccess() {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    initialized = true;
                    if (listener != null) {
                        listener.onInitSuccess();
                    }
                }

                @Override
                public void onInitFailed(Error error) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getMsg());
                    if (listener != null) {
                        listener.onInitFailed(error);
                    }
                }

                @Override
                public void onIconReady(String placementId) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
                    // Unregistered ids go to the main listener and registered ones to the
                    // fallback; if the chosen target is null the event is dropped.
                    if (isOtherPlacement(placementId)) {
                        if (listener != null) {
                            listener.onIconReady(placementId);
                        }
                    } else {
                        if (fallbackListener != null) {
                            fallbackListener.onIconReady(placementId);
                        }
                    }
                }

                @Override
                public void onIconLoadFailed(String placementId, Error error) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getMsg() + placementId);
                    if (isOtherPlacement(placementId)) {
                        if (listener != null) {
                            listener.onIconLoadFailed(placementId, error);
                        }
                    } else {
                        if (fallbackListener != null) {
                            fallbackListener.onIconLoadFailed(placementId, error);
                        }
                    }
                }

                @Override
                public void onIconShowFailed(String placementId, Error error) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getMsg() + placementId);
                    if (isOtherPlacement(placementId)) {
                        if (listener != null) {
                            listener.onIconShowFailed(placementId, error);
                        }
                    } else {
                        if (fallbackListener != null) {
                            fallbackListener.onIconShowFailed(placementId, error);
                        }
                    }
                }

                @Override
                public void onIconClick(String placementId) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // Both branches overwrite type, so its value depends only on which side the id
                    // routes to. In direct mode onAdClicked fires only when type matches one fixed
                    // value; otherwise the click is logged to Analytics with earn 0.
                    String type = StringDecoder.decode(new byte[]{}, "");
                    if (isOtherPlacement(placementId)) {
                        type = StringDecoder.decode(new byte[]{}, "");
                        if (listener != null) {
                            listener.onIconClick(placementId);
                        }
                    } else {
                        type = StringDecoder.decode(new byte[]{}, "");
                        if (fallbackListener != null) {
                            fallbackListener.onIconClick(placementId);
                        }
                    }
                    if (directAdMode) {
                        if (adListener != null) {
                            if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(type)) {
                                adListener.onAdClicked();
                            }
                        }
                    } else {
                        logAd(StringDecoder.decode(new byte[]{}, ""), type, placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), placementId);
                    }
                }

                @Override
                public void onInteractiveOpen(String placementId) {
                    logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // Same routing as clicks: direct mode fires onAdShow only for one type value,
                    // otherwise the open is logged with earn 0.
                    String type = StringDecoder.decode(new byte[]{}, "");
                    if (isOtherPlacement(placementId)) {
                        type = StringDecoder.decode(new byte[]{}, "");
                        if (listener != null) {
                            listener.onInteractiveOpen(placementId);
                        }
                    } else {
                        type = StringDecoder.decode(new byte[]{}, "");
                        if (fallbackListener != null) {
                            fallbackListener.onInteractiveOpen(placementId);
                        }
                    }
                    if (directAdMode) {
                        if (adListener != null) {
                            if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(type)) {
                                adListener.onAdShow();
                            }
                        }
                    } else {
                        logAd(StringDecoder.decode(new byte[]{}, ""), type, placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), placementId);
                    }
                }

                @Override
                public void onInteractiveOpenFailed(String placementId, Error error) {
                    logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    if (isOtherPlacement(placementId)) {
                        if (listener != null) {
                            listener.onInteractiveOpenFailed(placementId, error);
                        }
                    } else {
                        if (fallbackListener != null) {
                            fallbackListener.onInteractiveOpenFailed(placementId, error);
                        }
                    }
                }

                @Override
                public void onInteractiveClose(String placementId) {
                    if (isOtherPlacement(placementId)) {
                        if (listener != null) {
                            listener.onInteractiveClose(placementId);
                        }
                    } else {
                        if (fallbackListener != null) {
                            fallbackListener.onInteractiveClose(placementId);
                        }
                    }
                }

                // Offer wall events and GSpace open failures are not forwarded, so the offer wall
                // methods of SpinCallback are never called from this class.
                @Override
                public void onOfferWallOpen(String s) {
                }

                @Override
                public void onOfferWallClose(String s) {
                }

                @Override
                public void onOfferWallOpenFailed(String s, Error error) {
                }

                @Override
                public void onGSpaceOpen(String placementId) {
                    // Any GSpace open reaches the main listener as onIconReady, whatever the
                    // placement; in direct mode onAdShow fires without the type check used for
                    // icons.
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    if (listener != null) {
                        listener.onIconReady(placementId);
                    }
                    if (directAdMode) {
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    } else {
                        logAd(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), placementId, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), placementId);
                    }
                }

                @Override
                public void onGSpaceOpenFailed(String s, Error error) {
                }

                @Override
                public void onGSpaceClose(String placementId) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // Each close queries reward orders; the result replaces gsOrders even when
                    // null or empty, but the listener hears only about a non-empty list.
                    OkSpin.queryGSpaceRewards(new OkSpin.QueryGSpaceRewardsCallback() {
                        @Override
                        public void onGetGSRewards(GSpaceReward info) {
                            try {
                                List<GSpaceReward.GSpaceOrder> orders = info.getOrders();
                                gsOrders = orders;
                                if (gsOrders != null && gsOrders.size() > 0) {
                                    // Builds one JSON object per order holding its reward id and
                                    // order id, e.g. two orders give a two-element array string
                                    // for onGSpaceRewards; any exception here is swallowed after
                                    // gsOrders is already replaced.
                                    JSONArray array = new JSONArray();
                                    for (int i = 0; i < orders.size(); i++) {
                                        JSONObject obj = new JSONObject();
                                        GSpaceReward.GSpaceOrder order = orders.get(i);
                                        obj.put(StringDecoder.decode(new byte[]{}, ""), order.getRewardId());
                                        obj.put(StringDecoder.decode(new byte[]{}, ""), order.getOrderId());
                                        array.put(obj);
                                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + order.getRewardId() + StringDecoder.decode(new byte[]{}, "") + order.getOrderId() + " " + order.getTimestamp());
                                    }
                                    if (listener != null) {
                                        listener.onGSpaceRewards(array.toString());
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }

                        @Override
                        public void onGetGSRewardsError(Error error) {
                            // A failed query is only logged; gsOrders keeps its previous value.
                            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        }
                    });

                }

                @Override
                public void onUserInteraction(String s, String s1) {
                }

            });
        }
        bindUserId();
    }

    /**
     * Must be called before showIcon. It also resets currentActivity, so showIcon moves the
     * container only when called with an activity other than this one.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        currentActivity = mActivity;
    }

    /**
     * Ignores an empty id or one equal to a fixed decoded value; an accepted id becomes the
     * current id and is registered, so its events route to fallbackListener. Returns this for
     * chaining.
     */
    public SpinAdManager setPlacementId(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        if (!TextUtils.isEmpty(placementId) && !TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), placementId)) {
            this.placementId = placementId;
            placementIds.add(placementId);
        }
        return this;
    }

    /**
     * Registers more ids without changing the current placementId; null or empty sets are ignored.
     */
    public void addPlacementIds(Set<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            placementIds.addAll(ids);
        }
    }

    public void setFallbackListener(SpinCallback listener) {
        this.fallbackListener = listener;
    }

    private void putListener(String placemnetId, SpinCallback listener) {
        listeners.put(placemnetId, listener);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setListener(SpinCallback listener) {
        this.listener = listener;
    }

    /**
     * Skipped silently until SDK init succeeds; the icon becomes ready later through onIconReady.
     */
    public void loadIcon(String placementId) {
        if (!initialized) {
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        bindUserId();
        OkSpin.loadIcon(placementId);
    }

    /**
     * Unlike loadIcon, this neither checks initialized nor binds the user id.
     */
    public boolean isIconReady(String placementId) {
        boolean isIconReady = OkSpin.isIconReady(placementId);
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId + " " + isIconReady);
        return isIconReady;
    }

    /**
     * Does nothing before SDK init succeeds or before setActivity. Width, height, x and y are
     * applied as given, in pixels, since dip2px is not used here; any exception is printed and
     * swallowed.
     */
    public void showIcon(Activity activity, String placementId, final int width, final int height, final int x, final int y, final boolean adMode) {
        if (!initialized) {
            return;
        }
        bindUserId();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId + " " + width + " " + height + " " + x + " " + y);
        try {
            if (getActivity() == null) {
                return;
            }
            // On first use the container is added to the caller's activity, not necessarily to
            // mActivity.
            if (null == iconContainer) {
                iconContainer = new FrameLayout(getActivity());
                iconContainer.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams iconContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(iconContainer, iconContainerLayoutParams);
            }
            // When the container is attached and the caller's activity has a different hash code
            // from currentActivity, it is detached and added to the caller's activity, carrying
            // every cached icon with it.
            if (iconContainer.getParent() != null && currentActivity.hashCode() != activity.hashCode()) {
                ((ViewGroup) iconContainer.getParent()).removeView(iconContainer);
                FrameLayout.LayoutParams iconContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(iconContainer, iconContainerLayoutParams);
            }
            this.currentActivity = activity;
            // This mode applies to all later events, not just this placement.
            this.directAdMode = adMode;
            View iconView = iconViews.get(placementId);
            // A null view from the SDK is not cached, so the next call asks the SDK again.
            if (null == iconView) {
                iconView = OkSpin.showIcon(placementId);
                if (iconView != null) {//第一次加载添加
                    iconViews.put(placementId, iconView);//用于下次直接调用
                }
            }
            if (iconView != null) {
                // An attached view is only moved, so the width and height of this call are
                // ignored; they apply only when the view is first added.
                if (null != iconView.getParent()) {//已经加过，只做位置更改
                    iconView.setX(x);
                    iconView.setY(y);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    iconView.setX(x);
                    iconView.setY(y);
                    iconContainer.addView(iconView, layoutParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the cache entry as well means the next showIcon asks the SDK for a new view;
     * unknown ids do nothing.
     */
    public void removeIcon(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        try {
            View view = iconViews.remove(placementId);
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the cached view's own visibility flag, not whether it is attached; ids without a
     * cached view give false.
     */
    public boolean isIconVisible(String placementId) {
        boolean isVisible = false;
        try {
            View view = iconViews.get(placementId);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                isVisible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVisible;
    }

    public boolean isInteractiveReady(String placementId) {
        bindUserId();
        return OkSpin.isInteractiveReady(placementId);
    }

    /**
     * Opens the interactive ad and then GSpace for the same id; each call has its own try, so an
     * exception in the first still lets the second run.
     */
    public void openAd(Activity activity, String placementId) {
        try {
            OkSpin.openInteractive(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OkSpin.openGSpace(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored placementId from setPlacementId; exceptions are printed and swallowed.
     */
    public void openInteractive() {
        try {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId + StringDecoder.decode(new byte[]{}, ""));
            OkSpin.openInteractive(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the SDK call throws.
     */
    public boolean isInteractiveReadyForPlacement() {
        try {
            boolean isReady = OkSpin.isInteractiveReady(placementId);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + placementId + StringDecoder.decode(new byte[]{}, "") + isReady);
            return isReady;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports at most one order: the first stored order whose id equals orderId, e.g. stored
     * orders A1 and B2 with orderId B2 send a list with just B2. No match or no stored orders
     * sends nothing; success and error are only logged.
     */
    public void notifyPayout(String orderId) {
        try {
            if (gsOrders != null && gsOrders.size() > 0) {
                for (int i = 0; i < gsOrders.size(); i++) {
                    if (TextUtils.equals(orderId, gsOrders.get(i).getOrderId())) {
                        List<GSpaceReward.GSpaceOrder> orders = new ArrayList<>();
                        orders.add(gsOrders.get(i));
                        OkSpin.notifyGSPubTaskPayout(orders, new OkSpin.GSPubTaskPayoutCallback() {
                            @Override
                            public void onGSPubTaskPayoutSuccess() {
                                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                            }

                            @Override
                            public void onGSPubTaskPayoutError(Error error) {
                                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                            }
                        });
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * True for ids never registered, e.g. with placementIds {p1} an event for p2 counts as other
     * and goes to listener, while p1 goes to fallbackListener.
     */
    private boolean isOtherPlacement(String placementId) {
        return !placementIds.contains(placementId);
    }

    private void logAd(String spinType, String unit, String starId, String cpId, String cpType, double earn, String cpApp, String cpAppTag, String cpName, String itemId) {
        Analytics.logAd(spinType, unit, starId, cpId, cpType, earn, cpApp, cpAppTag, cpName, itemId);
    }
}
