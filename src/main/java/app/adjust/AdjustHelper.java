/*
 * Wraps the Adjust SDK. It starts the tracker at application start, saves attribution results into
 * DbSchema storage and reports them through Analytics, and sends named events whose Adjust tokens
 * come from a map held by AppContextHolder. init must run before the storage and tracking methods,
 * because it installs the context in AppContextHolder that they read, and it starts Adjust only
 * when an app id is given. The attribution callback, getRdType and fetchAdvertisingId each cache
 * derived values in storage, so later calls can read them without asking Adjust again. setTokenMap
 * replaces the table that the trackKeyed methods look names up in.
 */
package app.adjust;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import strings.StringDecoder;
import adsdk.Analytics;
import app.report.AppContextHolder;

public class AdjustHelper {
    /**
     * Log tag shared by most log calls in this class; it is filled by the static block below.
     */
    private static String TAG = "";

    /**
     * Optional listener set through setOnAttributionChangedListener; the init callback forwards
     * each attribution to it after its own storage work. It is static, so one listener serves the
     * whole process, and null means none.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;


    static {
        // Runs once at class load, so TAG is set before any static method can log with it.
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Builds one AdjustEvent for the given token and sends it; tag is used only in the debug log.
     * Revenue is attached only when coin is not negative and currency is non-empty: coin 0.99 with
     * a currency gives a revenue event, while coin -1 gives a plain event. orderId is attached
     * only when non-empty. It returns true once the event has been handed to Adjust.
     */
    private static boolean trackAdjustEvent(String tag, String token, double coin, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(token);
        if (coin >= 0 && !TextUtils.isEmpty(currency)) {
            event.setRevenue(coin, currency);
        }
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }
        Adjust.trackEvent(event);
        // The debug check reads the context from AppContextHolder, so this path depends on init
        // having run.
        if (DbSchema.isDebug(AppContextHolder.getContext())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + tag
                    + StringDecoder.decode(new byte[]{}, "") + token
                    + StringDecoder.decode(new byte[]{}, "") + coin
                    + StringDecoder.decode(new byte[]{}, "") + currency
                    + StringDecoder.decode(new byte[]{}, "") + orderId);
        }
        return true;
    }

    /**
     * Order matters: the context and Analytics are set up first, then Adjust is configured when id
     * is non-null, then the stored or live network is reported, then a saved attribution snapshot,
     * the advertising id fetch and two fixed map events.
     */
    public static void init(Application context, String id) {
        // Captured before any setup so that the attribution callback, which closes over it, can
        // measure the milliseconds from init to the callback.
        long startTime = System.currentTimeMillis();
        // Must come first, since every DbSchema read or write below and in the callback takes its
        // context from AppContextHolder.
        AppContextHolder.init(context);
        Analytics.initFromStore(context);

        // A null id skips the Adjust config and onCreate, but the rest of init still runs against
        // whatever Adjust.getAttribution returns, null included.
        if (id != null) {
            // Reads the OAID ahead of Adjust.onCreate below.
            AdjustOaid.readOaid(context);

            boolean isDebug = DbSchema.isDebug(context);
            // The environment string passed to AdjustConfig depends only on the debug flag.
            String env = isDebug ? StringDecoder.decode(new byte[]{}, "")
                    : StringDecoder.decode(new byte[]{}, "");
            AdjustConfig config = new AdjustConfig(context, id, env);
            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            // The callback body uses two separate try blocks, so a failure while storing the
            // network does not stop the tracker snapshot event, and the reverse.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    Log.v(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + adjustAttribution.network);
                    try {
                        // An empty network skips storage and the first-network event, but the
                        // external listener below is still called.
                        if (!TextUtils.isEmpty(adjustAttribution.network)) {
                            Log.v(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + adjustAttribution.network);
                            DbSchema.putString(AppContextHolder.getContext(),
                                    StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                            // The lowercase form is compared against a fixed value. The block
                            // stores the network under a second key and logs it only while that
                            // key is still empty, so the key works as a write-once marker: once it
                            // holds a network, later callbacks skip this block.
                            String storedNetwork = adjustAttribution.network.toLowerCase();
                            if (!TextUtils.isEmpty(storedNetwork)
                                    && !TextUtils.equals(storedNetwork, StringDecoder.decode(new byte[]{}, ""))
                                    && TextUtils.isEmpty(DbSchema.getString(AppContextHolder.getContext(),
                                    StringDecoder.decode(new byte[]{}, ""), ""))) {
                                DbSchema.putString(AppContextHolder.getContext(),
                                        StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                                Analytics.logStringEvent(StringDecoder.decode(new byte[]{}, ""),
                                        adjustAttribution.network, true);
                            }
                        }
                        // Called inside the try, so an exception thrown by the external listener
                        // is caught and printed and does not reach Adjust.
                        if (onAttributionChangedListener != null) {
                            onAttributionChangedListener.onAttributionChanged(adjustAttribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Collects every attribution field into one object through the DbSchema
                        // put helpers, including costAmount as a double.
                        JSONObject trackerJson = new JSONObject();
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.trackerName);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.trackerToken);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.adgroup);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.network);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.campaign);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.clickLabel);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.creative);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.costType);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.adid);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.costCurrency);
                        DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.fbInstallReferrer);
                        DbSchema.putJsonDouble(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                                adjustAttribution.costAmount);

                        // Elapsed time since init, e.g. init at 1000 ms and a callback at 3500 ms
                        // gives 2500.
                        long time = System.currentTimeMillis() - startTime;
                        // Only a positive value is stored. A later init reads it back and treats a
                        // positive value as the sign that a callback happened; a zero is still put
                        // into the event JSON.
                        if (time > 0) {
                            DbSchema.putLong(AppContextHolder.getContext(),
                                    StringDecoder.decode(new byte[]{}, ""), time);
                        }
                        JSONObject json = new JSONObject();
                        DbSchema.putJsonLong(json, StringDecoder.decode(new byte[]{}, ""), time);
                        DbSchema.putJsonObject(json, StringDecoder.decode(new byte[]{}, ""), trackerJson);
                        Analytics.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), json, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Adjust.onCreate(config);
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // A network already in storage takes priority; only when it is empty does init fall back
        // to the live attribution.
        String network = getStoredNetwork();
        if (!TextUtils.isEmpty(network)) {
            Analytics.logStringEvent(StringDecoder.decode(new byte[]{}, ""), network, true);
        } else {
            try {
                // getAttribution can return null before Adjust has attribution; net then stays ""
                // and nothing is logged as an event.
                AdjustAttribution attribution = Adjust.getAttribution();
                String net = "";
                if (attribution != null) {
                    net = attribution.network;
                }
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + net);
                if (!TextUtils.isEmpty(net)) {
                    String tmp = net.toLowerCase();
                    // Same lowercase filter as in the callback: a network equal to the fixed value
                    // is not reported.
                    if (!TextUtils.equals(tmp, StringDecoder.decode(new byte[]{}, ""))) {
                        Analytics.logStringEvent(StringDecoder.decode(new byte[]{}, ""), net, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            // This value is positive only when an earlier callback stored its elapsed time. The
            // snapshot event therefore needs that earlier callback plus a current attribution with
            // a non-empty network.
            long fisrtTime = DbSchema.getLong(AppContextHolder.getContext(),
                    StringDecoder.decode(new byte[]{}, ""), 0L);
            if (attribution != null && !TextUtils.isEmpty(attribution.network) && fisrtTime > 0) {
                JSONObject trackerJson = new JSONObject();
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                        attribution.trackerToken);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                        attribution.trackerName);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                        attribution.clickLabel);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                DbSchema.putJsonDouble(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                        attribution.costAmount);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                        attribution.fbInstallReferrer);
                DbSchema.putJsonString(trackerJson, StringDecoder.decode(new byte[]{}, ""),
                        attribution.costCurrency);
                JSONObject json = new JSONObject();
                DbSchema.putJsonObject(json, StringDecoder.decode(new byte[]{}, ""), trackerJson);
                DbSchema.putJsonLong(json, StringDecoder.decode(new byte[]{}, ""), fisrtTime);
                Analytics.logJsonEvent(StringDecoder.decode(new byte[]{}, ""), json, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned id is ignored here; the call is made for its side effect of caching the
        // advertising id.
        fetchAdvertisingId();//获取广告id
        // Double-brace initialisation creates an anonymous HashMap subclass holding two fixed
        // entries, which are logged as one event.
        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        };
        Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), map);
        HashMap<String, Object> map1 = new HashMap<String, Object>() {
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The second event carries the Adjust SDK version next to a fixed entry.
                put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        };
        Analytics.logMapEvent(StringDecoder.decode(new byte[]{}, ""), map1);
    }

    /**
     * Reads one stored string, or "" when nothing is stored; init uses a non-empty result as the
     * network to report.
     */
    public static String getStoredNetwork() {
        return DbSchema.getString(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Returns the stored id at once when there is one. Otherwise it starts a background thread
     * that queries the Huawei AdvertisingIdClient and stores the result, and returns "" because
     * that thread finishes later. A first call therefore returns "", and a call made after the
     * thread has stored an id returns that id.
     */
    private static String fetchAdvertisingId() {
        try {
            // Return the stored advertising id if there is one
            String storedGaid = DbSchema.getString(AppContextHolder.getContext(),
                    StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(storedGaid)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + storedGaid);
                return storedGaid;
            }

            // Query the advertising id off the calling thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A blocking call, which is why it runs on its own thread; getId may
                        // return null, and that value is stored as is.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext());
                        if (adInfo != null) {
                            String gaid = adInfo.getId();

                            Log.v(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, "") + gaid);
                            // Store the advertising id
                            DbSchema.putString(AppContextHolder.getContext(),
                                    StringDecoder.decode(new byte[]{}, ""), gaid);

                        }
                    } catch (Exception exception) {
                        // A failure is only logged and nothing is stored, so the next call starts
                        // a new query.
                        Log.i(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, "") + exception.toString());
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Returns another stored string, or "" when it is absent.
     */
    public static String getStoredString() {
        return DbSchema.getString(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Forwards the activity resume to Adjust.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    /**
     * Forwards the activity pause to Adjust.
     */
    public static void onPause() {
        Adjust.onPause();
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public static void setOnAttributionChangedListener(OnAttributionChangedListener onAttributionChangedListener) {
        AdjustHelper.onAttributionChangedListener = onAttributionChangedListener;
    }

    /**
     * 按名称查找事件token并上报
     *
     * @param coin     价值
     * @param currency 货币
     */
    public static boolean trackKeyedEvent(String name, double coin, String currency, String orderId) {
        // A name missing from the token map is logged at debug level and returns false without
        // contacting Adjust. A name that is present is sent with whatever token it maps to.
        if (AppContextHolder.getEventTokens().containsKey(name)) {
            return trackAdjustEvent(name, AppContextHolder.getEventTokens().get(name), coin, currency, orderId);
        } else {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + name);
            return false;
        }
    }

    /**
     * Revenue event with no order id.
     */
    public static boolean trackKeyedRevenueEvent(String name, double coin, String currency) {
        return trackKeyedEvent(name, coin, currency, null);
    }

    /**
     * coin -1 keeps trackAdjustEvent from attaching revenue, so this sends a plain event.
     */
    public static boolean trackKeyedEventOnly(String name) {
        return trackKeyedEvent(name, -1, null, null);
    }

    /**
     * 覆盖token数据表
     */
    public static void setTokenMap(Map<String, String> eventTokens) {
        // A null argument is replaced by an empty map, so lookups see a map in which no name is
        // found instead of null.
        if (eventTokens == null) {
            eventTokens = new HashMap<>();
        }
        AppContextHolder.setEventTokens(eventTokens);
    }

    /**
     * 按名称查找事件token并上报，未找到时以info级别记录
     *
     * @param coin     价值
     * @param currency 货币
     */
    public static boolean trackKeyedEventInfo(String name, double coin, String currency, String orderId) {
        // Same lookup as trackKeyedEvent; only the log level for a missing name differs (info).
        if (AppContextHolder.getEventTokens().containsKey(name)) {
            return trackAdjustEvent(name, AppContextHolder.getEventTokens().get(name), coin, currency, orderId);
        } else {
            Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + name);
            return false;
        }
    }

    /**
     * Revenue variant with no order id, logging a missing name at info level.
     */
    public static boolean trackKeyedRevenueEventInfo(String name, double coin, String currency) {
        return trackKeyedEventInfo(name, coin, currency, null);
    }

    /**
     * Plain event with no revenue, logging a missing name at info level.
     */
    public static boolean trackKeyedEventOnlyInfo(String name) {
        return trackKeyedEventInfo(name, -1, null, null);
    }

    /**
     * 获取素材策略名，顺序靠前的优先
     */
    public static String getRdType() {
        // A cached result wins. Without one, the first keyword found in the attribution creative
        // decides, and if no keyword matches, a network-based label is used. Only results from the
        // creative or a non-empty network are cached; a null attribution or an empty network
        // yields a fallback that is not stored, so it is recomputed on the next call.
        String rdType = DbSchema.getString(AppContextHolder.getContext(),
                StringDecoder.decode(new byte[]{}, ""), "");
        if (!TextUtils.isEmpty(rdType)) {
            return rdType;
        }
        //检测素材名是否包含关键字
        String[] rds = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        // Any exception is swallowed silently, and rdType keeps the value it had when the
        // exception was thrown.
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                String creative = attribution.creative;
                if (!TextUtils.isEmpty(creative)) {
                    String parmtolow = creative.toLowerCase();
                    // Array order sets priority: if a creative contains the entries at index 3 and
                    // 10, index 3 is returned and cached.
                    for (int i = 0; i < rds.length; i++) {
                        if (parmtolow.contains(rds[i])) {
                            rdType = rds[i];
                            DbSchema.putString(AppContextHolder.getContext(),
                                    StringDecoder.decode(new byte[]{}, ""), rdType);
                            return rdType;
                        }
                    }

                }
                String network = attribution.network;
                if (!TextUtils.isEmpty(network)) {
                    String s = network.toLowerCase();
                    // Any of three substrings in the lowercase network selects one label; every
                    // other non-empty network gets the other, and both are cached.
                    if (s.contains(StringDecoder.decode(new byte[]{}, ""))
                            || s.contains(StringDecoder.decode(new byte[]{}, ""))
                            || s.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        rdType = StringDecoder.decode(new byte[]{}, "");
                    } else {
                        rdType = StringDecoder.decode(new byte[]{}, "");
                    }
                    DbSchema.putString(AppContextHolder.getContext(),
                            StringDecoder.decode(new byte[]{}, ""), rdType);
                } else {
                    rdType = StringDecoder.decode(new byte[]{}, "");
                }
            } else {
                rdType = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
        }

        return rdType;
    }

    /**
     * 获取attribution字段
     */
    public static String getAttributionJson() {
        // Builds a fresh JSON snapshot of the current attribution on each call. It returns "" when
        // Adjust has no attribution yet or when building the object throws; nothing is cached.
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            if (attribution != null) {
                JSONObject object = new JSONObject();
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""),
                        attribution.trackerToken);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""),
                        attribution.trackerName);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""),
                        attribution.clickLabel);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                DbSchema.putJsonDouble(object, StringDecoder.decode(new byte[]{}, ""),
                        attribution.costAmount);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""),
                        attribution.costCurrency);
                DbSchema.putJsonString(object, StringDecoder.decode(new byte[]{}, ""),
                        attribution.fbInstallReferrer);
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
