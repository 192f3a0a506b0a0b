/*
 * Turns a JSON mediation config into per-unit lists of ad sessions and picks which session to show
 * for a named unit. parseConfig must run first: it fills adUnits with MediationConfig entries,
 * then builds adsByUnitId (unit id to AdSession list) and attaches an AdEventListener per
 * placement. showAd and the listener callbacks both go through showAdInternal, which applies a
 * per-unit cooldown, an impression threshold and each session's limits before calling
 * reportImpression. All state lives in the single eager instance and is shared by every caller.
 */
package app.ads4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import evdador.AdEventListener;
import evdador.AdSession;
import app.networks.MediationConfig;
import app.networks.MediationConfig.Network2;
import app.util.AppUtils;
import ads.adapters.AbstractAdWrapper;
import ads.adapters.FullscreenAdAdapter;
import ads.adapters.IconAdWrapper;
import ads.adapters.InteractAdWrapper;
import ads.adapters.BridgeAdWrapper;
import ads.adapters.InteractiveAdWrapper;
import config.AdConfig2;
import codec.StringDecoder;

/**
 * Mediation管理类
 */
public class AdManager {

    /**
     * Instance field used as the log tag for every Log.v call except the one inside the listener.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same lists and maps.
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * These four fields only keep the session most recently built for each wrapper type during
     * parseConfig; lookups always go through adsByUnitId.
     */
    private AdSession bannerAd;
    private AdSession rewardedVideoAd;
    private AdSession splashAd;
    private AdSession interstitialAd;

    /**
     * Parsed unit configs in JSON order; each show or load call scans this list linearly.
     */
    private List<MediationConfig> adUnits;
    /**
     * Unit id to its sessions in config order; that order decides which session is tried first
     * when showing.
     */
    private Map<String, List<AdSession>> adsByUnitId;
    /**
     * One listener per placement id, so two sessions with the same placement share a single
     * registration.
     */
    private Map<String, AdEventListener> listenersByPlacement;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * listenersByPlacement stays null here and is created lazily by registerListener.
     */
    private AdManager() {
        this.bannerAd = null;
        this.rewardedVideoAd = null;
        this.splashAd = null;
        this.interstitialAd = null;

        this.adUnits = null;
        this.adsByUnitId = null;
        this.listenersByPlacement = null;

        adUnits = new ArrayList<>();
        adsByUnitId = new HashMap<>();
    }

    /**
     * A null or empty array returns before clearing anything, so the previous config and sessions
     * stay in force.
     */
    public void parseConfig(JSONArray data) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (data != null && data.length() > 0) {
            adUnits.clear();
            for (int i = 0; i < data.length(); i++) {
                // Any exception while reading an entry, including a null entry, is printed by the
                // outer catch and only that unit is skipped.
                JSONObject adUnitRaw = data.optJSONObject(i);
                MediationConfig adUnit = new MediationConfig();
                try {
                    String id = (String) adUnitRaw.opt(StringDecoder.decode(new byte[]{}, ""));
                    int priority = -1;
                    try {
                        // Numbers go through Double.parseDouble then a cast, so "3.7" becomes 3; a
                        // missing key makes opt return null, toString throws, and the value stays
                        // -1.
                        priority = (int) Double.parseDouble(adUnitRaw.opt(StringDecoder.decode(new byte[]{}, "")).toString());
                    } catch (Exception e) { // ignore
                    }
                    int timeout = -1;
                    try {
                        timeout = (int) Double.parseDouble(adUnitRaw.opt(StringDecoder.decode(new byte[]{}, "")).toString());
                    } catch (Exception e) { // ignore
                    }

                    JSONArray adsConfig = adUnitRaw.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                    List<Network2> networks = null;
                    // A unit with a missing or empty network array is never added to adUnits,
                    // because the add sits inside this branch.
                    if (adsConfig != null && adsConfig.length() > 0) {
                         networks = new ArrayList<>();
                        for (int j = 0; j < adsConfig.length(); j++) {
                            Network2 network = new Network2();

                            JSONObject adConfig = adsConfig.optJSONObject(j);

                            // A failure in one network entry drops only that network; the rest of
                            // the unit is still built.
                            try {
                                String sdk = (String) adConfig.opt(StringDecoder.decode(new byte[]{}, ""));
                                String adId = (String) adConfig.opt(StringDecoder.decode(new byte[]{}, ""));
                                int adPri = -1;
                                try {
                                    adPri = (int) Double.parseDouble(adConfig.opt(StringDecoder.decode(new byte[]{ (byte)81, (byte)2, (byte)15, (byte)95, (byte)74, (byte)103, (byte)88, (byte)2, (byte)30 },"")).toString());
                                } catch (Exception e) { // ignore
                                }

                                int adProb = -1;
                                try {
                                    adProb = (int) Double.parseDouble(adConfig.opt(StringDecoder.decode(new byte[]{ (byte)9, (byte)94, (byte)11, (byte)70, (byte)102, (byte)83, (byte)10, (byte)68, (byte)10, (byte)66 },"")).toString());
                                } catch (Exception e) { // ignore
                                }

                                network.setPriority(adPri);
                                network.setId(adId);
                                network.setSdk(sdk);
                                network.setWeight(adProb);

                                networks.add(network);
                                Log.v(TAG, StringDecoder.decode(new byte[]{ (byte)65, (byte)85, (byte)8, (byte)3, (byte)17 },"") + sdk + StringDecoder.decode(new byte[]{ (byte)67, (byte)83, (byte)85, (byte)13, (byte)67 },"") + adPri + StringDecoder.decode(new byte[]{ (byte)69, (byte)95, (byte)86, (byte)88, (byte)70 },"") + adProb);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // The unit is added even if every network entry failed, leaving an empty
                        // networks list.
                        adUnit.setPriority(priority);
                        adUnit.setId(id);
                        adUnit.setNetworks(networks);
                        adUnit.setTimeout(timeout);

                        adUnits.add(adUnit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sessions and listeners are rebuilt from scratch on each parse, so old callbacks are
            // not reused for new sessions.
            adsByUnitId.clear();
            clearListeners();
            for (MediationConfig adUnit : adUnits) {
                List<Network2> adsConfig = adUnit.getNetworks();
                List<AdSession> ads = new ArrayList<>();
                if (adsConfig != null && adsConfig.size() > 0) {
                    for (Network2 adConfig : adsConfig) {
                        // The sdk string selects the wrapper class; a value matching none of the
                        // branches adds no session.
                        String placement = adConfig.getSdk();
                        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), placement)) {
                            rewardedVideoAd = new IconAdWrapper(AdConfig2.getContext(), placement, adConfig.getId());
                            rewardedVideoAd.setId(adUnit.getId());
                            // The network priority becomes the session's max impressions and its
                            // weight becomes max clicks, so a missing value passes -1.
                            rewardedVideoAd.setMaxImpressions(adConfig.getPriority());
                            rewardedVideoAd.setMaxClicks(adConfig.getWeight());
                            ads.add(rewardedVideoAd);
                        } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), placement)) {
                            interstitialAd = new BridgeAdWrapper(AdConfig2.getContext(), placement, adConfig.getId());
                            interstitialAd.setId(adUnit.getId());
                            interstitialAd.setMaxImpressions(adConfig.getPriority());
                            interstitialAd.setMaxClicks(adConfig.getWeight());

                            ads.add(interstitialAd);
                            // The IconAdWrapper branch above does not register a listener; these
                            // three branches do.
                            registerListener(interstitialAd);
                        }  else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), placement)) {
                            bannerAd = new FullscreenAdAdapter(AdConfig2.getContext(), placement, adConfig.getId());
                            bannerAd.setId(adUnit.getId());
                            bannerAd.setMaxImpressions(adConfig.getPriority());
                            bannerAd.setMaxClicks(adConfig.getWeight());

                            ads.add(bannerAd);
                            registerListener(bannerAd);
                        } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), placement)) {
                            splashAd = new InteractiveAdWrapper(AdConfig2.getContext(), placement, adConfig.getId());
                            splashAd.setId(adUnit.getId());
                            splashAd.setMaxImpressions(adConfig.getPriority());
                            splashAd.setMaxClicks(adConfig.getWeight());

                            ads.add(splashAd);
                            registerListener(splashAd);
                        } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), placement)) {
                            // This branch also writes splashAd, so whichever of the two kinds
                            // comes later wins the field.
                            splashAd = new InteractAdWrapper(AdConfig2.getContext(), placement, adConfig.getId());
                            splashAd.setId(adUnit.getId());
                            splashAd.setMaxImpressions(adConfig.getPriority());
                            splashAd.setMaxClicks(adConfig.getWeight());

                            ads.add(splashAd);
                            registerListener(splashAd);
                        }
                    }
                    // Keyed by unit id, so a later unit with the same id replaces the earlier
                    // list.
                    adsByUnitId.put(adUnit.getId(), ads);
                }
            }

            // In debug mode every session's counts are reset right after parsing.
            if (isDebugEnabled()) {
                for (Map.Entry<String, List<AdSession>> adsByUnit : adsByUnitId.entrySet()) {
                    List<AdSession> ads = adsByUnit.getValue();
                    if (ads != null && ads.size() > 0) {
                        for (AdSession ad:ads) {
                            ad.resetCounts();
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls release on each IconAdWrapper session of the named unit.
     */
    public void mediationLoadIconAd(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.equals(name,StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (adUnits != null && adUnits.size() > 0) {
            boolean found = false;
            for (MediationConfig adUnit : adUnits) {
                String id = adUnit.getId();
                // The case-insensitive match only sets found; release runs only on an exact match,
                // so "Home" for unit "home" does nothing and logs nothing.
                if (name.equalsIgnoreCase(id)) {
                    found = true;
                    if (TextUtils.equals(name, id)) {
                        List<AdSession> adsRaw = adsByUnitId.get(id);
                        if (adsRaw != null && adsRaw.size() > 0) {
                            for (AdSession item : adsRaw) {
                                if (item instanceof IconAdWrapper) {
                                    ((IconAdWrapper)item).release();
                                }
                            }
                        }
                    }
                }
            }
            if (!found) {
                Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    /**
     * Pending state is set before the cooldown check, and force is false so the cooldown applies.
     */
    public void showAd(Activity activity, String name, int px, int py, int dpx, int dpy) {
        dismissPending(name);
        showAdInternal(activity, name, px, py, dpx, dpy, false);
    }

    /**
     * Looks up by exact key, unlike showAdInternal's case-insensitive scan, and touches only
     * AbstractAdWrapper sessions.
     */
    private void dismissPending(String name) {
        if (adsByUnitId != null && adsByUnitId.size() > 0) {
            List<AdSession> matches = adsByUnitId.get(name);
            if (matches != null && matches.size() > 0) {
                for (int i = 0; i < matches.size(); i++) {
                    AdSession ad = matches.get(i);
                    if (ad instanceof AbstractAdWrapper) {
                        ((AbstractAdWrapper)ad).setLoadState(true, false);
                    }
                }
            }
        }
    }

    /**
     * force skips only the cooldown check; the emptiness checks and the unit scan still run.
     */
    private void showAdInternal(Activity activity, String name, int px, int py, int dpx, int dpy, boolean force) {
        if (TextUtils.isEmpty(name) || TextUtils.equals(name,StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (adUnits != null && adUnits.size() > 0) {
            boolean found = false;
            for (MediationConfig adUnit : adUnits) {
                String id = adUnit.getId();
                if (name.equalsIgnoreCase(id)) {
                    found = true;

                    int priority = adUnit.getPriority();
                    int timeout = adUnit.getTimeout();

                    // Each unit reads its last-shown time from its own stored key built from the
                    // id.
                    String spName = StringDecoder.decode(new byte[]{}, "") + id;

                    // Default 0 makes a never-recorded unit look long past its cooldown.
                    long last = AppUtils.getLong(AdConfig2.getContext(), spName, 0L);
                    long current = System.currentTimeMillis();
                    // Elapsed seconds: last at 12 s ago with timeout 30 gives 12 < 30, so the unit
                    // is skipped; a timeout of -1 never blocks since delta is not negative.
                    long delta = (current - last) / 1000L;
                    if (delta < timeout && !force) {
                        Log.v(TAG,StringDecoder.decode(new byte[]{}, "") + id);
                        // break leaves the whole unit loop, so only the first case-insensitive
                        // match is handled.
                        break;
                    }

                    if (adsByUnitId == null || adsByUnitId.size() == 0) {
                        break;
                    }

                    // Looks up with the config id, not the caller's spelling, so any case variant
                    // of the name finds the list.
                    List<AdSession> matches = adsByUnitId.get(id);
                    if (matches != null && matches.size() > 0) {
                        boolean success = false;
                        Activity targetActivity = null;

                        int totalImpressions = 0;
                        // Stops at the first loaded session; impressions are summed only over
                        // unloaded sessions before it, or over all if none is loaded.
                        for (AdSession item : matches) {
                            if (item.isLoaded()) {
                                targetActivity = item.getCurrentActivity();
                                success = true;
                                break;
                            } else {
                                totalImpressions += item.getImpressionCount();
                            }
                        }

                        // With priority 5 and unloaded counts 3 and 2, the sum 5 meets the
                        // threshold and nothing is shown; priority -1 turns this check off.
                        if ((totalImpressions >= priority && priority != -1)
                                || success) { // 达到优先展示数量，或已有加载完成的广告
                            if (success && targetActivity != null) {
                                mediationHideIconAd(name);
                                // A loaded session first triggers mediationHideIconAd, then
                                // re-enters with force so the cooldown cannot block it.
                                showAdInternal(activity, name, px, py, dpx, dpy, true);
                            } else {
                                Log.v(TAG,StringDecoder.decode(new byte[]{}, "") + id);
                            }
                        } else {
                            // Walks sessions in config order and shows the first ready one whose
                            // canShow is true, then stops.
                            int length = matches.size();
                            boolean tryReset = false;
                            for (int i = 0; i < length; i++) {
                                AdSession item = matches.get(i);
                                if (isReady(item)) {
                                    if (item.canShow()) {
                                        // --length runs only when isAlmostLimited is true; with 3
                                        // sessions it lowers length to 2 and matches only when i
                                        // is 2, the last one. The break right after makes the
                                        // changed bound harmless.
                                        if (item.isAlmostLimited() && i == --length) {
                                            tryReset = true;
                                        }
                                        item.reportImpression(activity, px, py, dpx, dpy);
                                        break;
                                    } else if (item.isLimited()) {
                                        // A limited last session triggers a reset so the next call
                                        // can start over.
                                        if (i == length - 1) {
                                            tryReset = true;
                                        }
                                    } else {
                                        // A ready session that cannot show and is not limited also
                                        // asks for a reset.
                                        tryReset = true;
                                    }
                                }
                            }

                            // 需要时重置所有广告的计数
                            if (tryReset) {
                                // The reset covers every session of the unit, not just the one
                                // that hit its limit.
                                for (int i = 0; i < matches.size(); i++) {
                                    matches.get(i).resetClicks();
                                    matches.get(i).setPendingReset(true);
                                }
                            }
                        }
                    }
                }
            }
            if (!found) {
                Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
            }
        } else {
            Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Sessions that are not AbstractAdWrapper always count as ready.
     */
    private boolean isReady(AdSession session) {
        if (session instanceof AbstractAdWrapper) {
            return ((AbstractAdWrapper)session).isLoadSuccess();
        }
        return true;
    }

    /**
     * Only the first session seen for a placement gets this callback; later sessions with that
     * placement keep whatever callback they had.
     */
    private void registerListener(final AdSession session) {
        if (session == null) {
            return;
        }
        if (listenersByPlacement == null) {
            listenersByPlacement = new HashMap<>();
        }

        if (session instanceof AbstractAdWrapper) {
            AbstractAdWrapper adWrapper = (AbstractAdWrapper) session;
            String placement = adWrapper.getPlacementId();

            if (!listenersByPlacement.containsKey(placement)) {
                // The listener captures this session, so its events always refer to that session's
                // unit id.
                AdEventListener listener = new AdEventListener() {

                    @Override
                    public void onAdEvent(Activity activity, String tag, boolean off, int px, int py, int dpx, int dpy) {
                        // Uses its own tag rather than TAG and logs the wrapper class name and the
                        // off flag.
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + session.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, "") + off);
                        ((AbstractAdWrapper)session).setLoadState(off, true);
                        // 关闭后重新尝试展示该广告位
                        boolean finished = !off;
                        // When off is false, the unit is tried again via showAdInternal without
                        // force, so the cooldown still applies.
                        if (finished) {
                            showAdInternal(activity, session.getId(), px, py, dpx, dpy,false);
                        }
                    }
                };
                // Installed before being recorded, so the map only lists placements that already
                // have a callback.
                adWrapper.setCallback(listener);

                listenersByPlacement.put(placement, listener);
            }
        }
    }
    /**
     * Safe before the first registration because the map is created lazily.
     */
    private void clearListeners() {
        if (listenersByPlacement != null) {
            listenersByPlacement.clear();
        }
    }

    /**
     * Checked once per parse to decide whether all session counts are reset.
     */
    private boolean isDebugEnabled() {
        return AdConfig2.isDebugMode();
    }

    /**
     * Calls reportRequest on each loaded session of the named unit; showAdInternal calls this
     * before a forced re-show.
     */
    public void mediationHideIconAd(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.equals(name,StringDecoder.decode(new byte[]{}, ""))) {
            Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (adUnits != null && adUnits.size() > 0) {
            boolean found = false;
            for (MediationConfig adUnit : adUnits) {
                String id = adUnit.getId();
                if (name.equalsIgnoreCase(id)) {
                    found = true;
                    // As in mediationLoadIconAd, a case-only mismatch marks found but does
                    // nothing.
                    if (TextUtils.equals(name, id)) {
                        List<AdSession> adsRaw = adsByUnitId.get(id);
                        if (adsRaw != null && adsRaw.size() > 0) {
                            for (AdSession item : adsRaw) {
                                if (item.isLoaded()) {
                                    item.reportRequest();
                                }
                            }
                        }
                    }
                }
            }
            if (!found) {
                Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }
}
