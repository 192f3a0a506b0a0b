/*
 * Puts one facade over the spin SDK singleton and several same-named AdManager classes. init
 * installs an SDK listener, loadConfig builds the interactive and icon wrappers from a JSON array,
 * and showInteractive and showIncentive check the interactive wrapper's canShow before calling the
 * SDK. The SDK listener reads the interactiveAd and callback fields only when events arrive, so
 * loadConfig and setCallback may run before or after init. The banner and mediation methods pass
 * their calls straight to those AdManager classes without touching this class's fields.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.spin.ok.gp.utils.Error;
import config.AdConfig2;
import ads.SpinAdManager;
import ads.SpinCallback;
import gspace.InteractiveCallback;
import ads.adapters.SimpleAdAdapter;
import ads.adapters.SimpleAdWrapper;
import util.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkSpinAdManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final OkSpinAdManager instance = new OkSpinAdManager();
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static OkSpinAdManager getInstance() {
        return instance;
    }
    private boolean isSdkReady() {
        return AdConfig2.isSdkReady();
    }
    ////////////////////////////////////////
    private SimpleAdAdapter iconAd = null;
    /**
     * Set by loadConfig. While it is null, the show methods skip the canShow check and always call
     * the SDK.
     */
    private SimpleAdWrapper interactiveAd = null;
    private InteractiveCallback callback = null;
    /**
     * Each call installs a new listener on SpinAdManager. Only the interactive-open and reward
     * events act; every other event is ignored.
     */
    public void init() {
        // set callback
        SpinAdManager.getInstance().setListener(new SpinCallback() {
            @Override
            public void onInitSuccess() {
            }
            @Override
            public void onInitFailed(Error err) {
            }
            @Override
            public void onIconReady(String placementId) {
            }
            @Override
            public void onInteractiveOpen(String placementId) {
                // Counts an impression on the wrapper when the SDK opens the page; if loadConfig
                // has not built the wrapper yet, that open goes uncounted.
                if (interactiveAd != null) {
                    interactiveAd.recordImpression();
                }
            }
            @Override
            public void onInteractiveClose(String placementId) {
            }
            @Override
            public void onGSpaceRewards(String placementId) {
                // Forwards the reward with its placement id; with no callback set, the reward is
                // dropped.
                if (callback != null) {
                    callback.onInteractive(placementId);
                }
            }
            @Override
            public void onOfferWallOpen(String placementId) {
            }
            @Override
            public void onOfferWallClose(String placementId) {
            }
            @Override
            public void onInteractiveOpenFailed(String placementId, Error err) {
            }
            @Override
            public void onOfferWallOpenFailed(String placementId, Error err) {
            }
            @Override
            public void onIconShowFailed(String placementId, Error err) {
            }
            @Override
            public void onIconClick(String placementId) {
            }
            @Override
            public void onIconLoadFailed(String placementId, Error err) {
            }
        });
    }
    public void setCallback(InteractiveCallback callback) {
        this.callback = callback;
    }
    public void clearIcon(String placement) {
    }
    public void hideIcon(String placement) {
        // Calls notifyPayout on the SDK for this placement; no icon state is kept in this class.
        SpinAdManager.getInstance().notifyPayout(placement);
    }
    // ad config parse
    public void loadConfig(JSONArray arr) {
        // The wrapper fields are not cleared first, so a config without an interactive or icon
        // entry keeps the previous wrapper. A repeated type overwrites it, so the last matching
        // entry wins.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                String type = StringDecoder.decode(new byte[]{}, "");
                int maxImpressions = -1;
                int ttlSeconds = -1;
                try {
                    Object pType = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (pType != null) {
                        type = pType.toString();
                    }
                    Object pMax = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (pMax != null) {
                        String pMaxStr = pMax.toString();
                        try {
                            // Same truncating parse as elsewhere: "10.5" gives 10, and a bad value
                            // leaves -1.
                            maxImpressions = (int)Double.parseDouble(pMaxStr);
                        } catch (Exception e) {
                        }
                    }
                    Object pTtl = obj.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (pTtl != null) {
                        String pTtlStr = pTtl.toString();
                        try {
                            ttlSeconds = (int)Double.parseDouble(pTtlStr);
                        } catch (Exception e) {
                        }
                    }
                    //result
                    try { Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + maxImpressions + StringDecoder.decode(new byte[]{}, "") + ttlSeconds); } catch (Exception e) {}
                } catch (Exception e) {
                }
                // Types matching neither branch are ignored, and a null entry keeps the initial
                // type because the catch above swallows the exception.
                if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                    // interactive ad
                    interactiveAd = new SimpleAdWrapper(AdConfig2.getContext(), type);
                    interactiveAd.setMaxImpressions(maxImpressions);
                    interactiveAd.setTtlSeconds(ttlSeconds);
                } else if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, ""))) {
                    // icon ad
                    iconAd = new SimpleAdAdapter(AdConfig2.getContext(), type);
                    iconAd.setMaxImpressions(maxImpressions);
                    iconAd.setTtlSeconds(ttlSeconds);
                }
            }
        }
        // Loads whichever wrappers exist, including ones kept from an earlier config, but only
        // while the SDK reports ready.
        if (isSdkReady()) {
            if (interactiveAd != null) {
                interactiveAd.load();
            }
            if (iconAd != null) {
                iconAd.load();
            }
        }
    }
    public boolean okSpinIsIconReady(String placement) {
        return SpinAdManager.getInstance().isIconReady(placement);
    }
    public void loadIcon(String placement) {
        SpinAdManager.getInstance().loadIcon(placement);
    }
    // the interactive page opens from the placement's icon
    public void loadInteractiveAd(String placement) {
        // Issues the same SDK request as loadIcon for this placement.
        loadIcon(placement);
    }
    public void removeIcon(String placement) {
        SpinAdManager.getInstance().removeIcon(placement);
    }
    public boolean okSpinIsInteractiveReady(String placement) {
        return SpinAdManager.getInstance().isInteractiveReady(placement);
    }
    public void showInteractive(Activity activity, String placement, int align, int yOffset, int width, int height) {
        if (interactiveAd != null) {
            // When the wrapper says it cannot show, the call returns with no SDK call and no
            // callback.
            if (!interactiveAd.canShow()) {
                return;
            }
        }
        SpinAdManager.getInstance().showIcon(activity, placement, align, yOffset, width, height, false);
    }
    public void showIncentive(Activity activity, String placement) {
        if (interactiveAd != null) {
            if (!interactiveAd.canShow()) {
                return;
            }
        }
        // Opens the ad through openAd rather than showIcon, behind the same canShow check.
        SpinAdManager.getInstance().openAd(activity, placement);
    }
    public void showOfferWall(Activity activity, String placement, int align, int yOffset, int width, int height) {
    }
    // close banner ad
    public void closeBanner(String placement) {
        // Uses the bridge manager's hideInteractive for this placement.
        app.ads.bridge.AdManager.getInstance().hideInteractive(placement);
    }
    // show banner
    public void showBanner(Activity activity, String placement, int align, int yOffset, int width, int height) {
        // Fully qualified names choose among same-named AdManager classes; this one comes from the
        // ad.wrapper package.
        ad.wrapper.AdManager.getInstance().showFloatIcon(activity, placement, align, yOffset, width, height, false);
    }
    // hide banner
    public void cashCatHideIconAd(String placement) {
        ad.wrapper.AdManager.getInstance().hideFloatIcon(placement);
    }
    ////////////////////////////////////////
    public void mediationHideIconAd(String placement) {
        // close ad
        AdManager.getInstance().mediationHideIconAd(placement);
    }
    /**
     * Forwards to the bridge manager's showInteractiveAd, passing isClose through and a fixed
     * false after it.
     */
    public void showVideoAd(Activity activity, String placement, int align, int yOffset, int width, int height, boolean isClose) {
        // show video ad
        app.ads.bridge.AdManager.getInstance().showInteractiveAd(activity, placement, align, yOffset, width, height, isClose, false);
    }
    public void showMediationBanner(Activity activity, String placement, int align, int yOffset, int width, int height) {
        // show banner
        AdManager.getInstance().showAd(activity, placement, align, yOffset, width, height);
    }
    public void mediationLoadIconAd(String placement) {
        // load
        AdManager.getInstance().mediationLoadIconAd(placement);
    }
    /**
     * This path's config is parsed by AdManager and does not change the wrapper fields set by
     * loadConfig.
     */
    public void applyAdConfig(JSONArray arr) {
        // parse json
        AdManager.getInstance().parseConfig(arr);
    }
    ////////////////////////////////////////
}
