/*
 * Tracks HTTP outcomes for hosts whose IP came from a preset or cloud DNS config, and drops a
 * failing host from those configs. recordIpSource registers a host with its source, then
 * trackHttpResult and onBadResponse decide when to call freezeHost. freezeHost removes the host's
 * "ad_dns_list" entries from the default config, kept in defaultIp and the "def_ip" preference,
 * and also from "mads_config" when the source was "cloud". Connect timeouts stamp frozenSinceMap,
 * which shouldSkipIpConfig reads to report a host as skipped for 30 seconds, while timeout counts
 * persist in preferences between calls.
 */
package ads.dns;

import android.text.TextUtils;
import android.util.Base64;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.Prefs;
import app.util2.AppStore;
import qg.Logger;

public class DnsCacheManager {
    /**
     * Makes the preference read of defaultIpEnabled happen once per process; only the first
     * isDefaultIpEnabled call that wins compareAndSet performs it.
     */
    private final static AtomicBoolean ipConfigLoaded = new AtomicBoolean(false);
    private static boolean defaultIpEnabled = true;
    private static String defaultIp = "";
    static String freezeListKey = "fhdi";
    /**
     * Maps each host to the wall-clock millis of its latest connect timeout; stale entries are
     * removed lazily by shouldSkipIpConfig or by any non-timeout failure.
     */
    private final static Map<String, Long> frozenSinceMap = new ConcurrentHashMap<>();
    /**
     * Maps each host to where its IP came from; only hosts present here are tracked or frozen, and
     * freezeHost removes the entry, so each registration freezes at most once.
     */
    private final static Map<String, String> ipSourceMap = new ConcurrentHashMap<>();

    public static void trackHttpResult(String host, DnsTrace.TraceStep currentStep, int httpCode, Exception e) {
        Logger.d("DNSCM", "#trackHttpResult " + host + " currentStep = " + currentStep + " httpCode = " + httpCode + " exception = " + e);
        // Empty or unregistered hosts are ignored entirely, including their stored counts.
        if (!TextUtils.isEmpty(host) && ipSourceMap.containsKey(host)) {
            if (currentStep == DnsTrace.TraceStep.Success) {
                Logger.d("DNSCM", "#trackHttpResult " + host + "reset freeze count with success");
                // Success clears the timeout count but leaves any frozenSinceMap stamp to expire
                // on its own.
                Prefs.putString(AppStore.getAppContext(), "freeze_count_" + host, "");
                return;
            }
            boolean shouldHandleTimeOutException = currentStep == DnsTrace.TraceStep.ConnectStart && e instanceof SocketTimeoutException;
            if (shouldHandleTimeOutException) {
                frozenSinceMap.put(host, System.currentTimeMillis());
                // The freeze count is stored as a string whose length is the count
                final String frozenCount = Prefs.getStringOrEmpty(AppStore.getAppContext(), "freeze_count_" + host);
                long lastFreezeTs = Prefs.getLong(AppStore.getAppContext(), "freeze_ts_" + host, 0);
                final long freezeTime = System.currentTimeMillis() - lastFreezeTs;
                // With a stored count of n, a timeout only adds one if at least n minutes passed
                // since the last increment; e.g. count "AA" with the last increment 90 s ago gives
                // 90000 < 120000, so nothing is added.
                if (freezeTime >= 1000 * 60 * (frozenCount.length())) {
                    Logger.d("DNSCM", "#trackHttpResult " + host + " frozenCount = " + frozenCount + " and counter plus one");
                    Prefs.putString(AppStore.getAppContext(), "freeze_ts_" + host, System.currentTimeMillis() + "");
                    Prefs.putString(AppStore.getAppContext(), "freeze_count_" + host, frozenCount + "A");
                }
                final int freezeThreshold = 4;
                Logger.d("DNSCM", "#trackHttpResult " + host + " frozenCount = " + frozenCount + " and threshold = " + freezeThreshold);
                // This uses the length read before the increment, so a timeout freezes the host
                // only once five counted timeouts are already stored.
                if (frozenCount.length() > freezeThreshold) {
                    freezeHost(host);
                }
            } else {
                Logger.d("DNSCM", "#trackHttpResult " + host + "reset freeze count with OTHER case");
                // Any other failure clears the timeout state; an SSL peer verification failure at
                // secure connect, or a 4xx code, then freezes the host at once.
                frozenSinceMap.remove(host);
                Prefs.putString(AppStore.getAppContext(), "freeze_count_" + host, "");
                boolean shouldSkip = (currentStep == DnsTrace.TraceStep.ConnectSStart && e instanceof SSLPeerUnverifiedException) ||
                        (400 <= httpCode && httpCode < 500);
                if (shouldSkip) {
                    freezeHost(host);
                }
            }
        }
    }

    /**
     * Caches the config in defaultIp, loading it from "def_ip" or the built-in Base64-decoded
     * fallback; holds the same class lock that freezeDefaultIp takes.
     */
    synchronized static String getDefaultIp() {
        if (!isDefaultIpEnabled()) {
            Logger.d("DNSCM", "can use default ip");
            return "";
        }
        if (TextUtils.isEmpty(defaultIp)) {
            defaultIp = Prefs.getString(AppStore.getAppContext(), "def_ip", new String(Base64.decode("eyJhZF9kbnNfc3dpdGNoIjogdHJ1ZSwKImFkX2Ruc19saXN0IjogW3siaG9zdCI6ImFwaS5teWFkc2dldC5jb20iLCJpcHMiOiIxMy4yNDguMjQ0LjkyLDc2LjIyMy4xMTMuMTgwIn1dfQ==", Base64.DEFAULT)));
        }
        Logger.d("DNSCM", "defaultIp = " + defaultIp);
        return defaultIp;
    }

    public static boolean isDefaultIpEnabled() {
        if (ipConfigLoaded.compareAndSet(false, true)) {
            defaultIpEnabled = Prefs.getBoolean(AppStore.getAppContext(), freezeListKey, defaultIpEnabled);
        }
        return defaultIpEnabled;
    }

    public static void recordIpSource(String host, String source) {
        Logger.d("DNSCM", host + "use ip from " + source);
        ipSourceMap.put(host, source);
    }

    /**
     * Drops every ad_dns_list entry whose "host" equals removeHost; e.g. hosts a, b, a with
     * removeHost a leave only b. Empty arguments or a missing list return the input unchanged, and
     * any JSON error returns "".
     */
    private static String removeHostFromConfig(String confContent, String removeHost) {
        if (!TextUtils.isEmpty(confContent) && !TextUtils.isEmpty(removeHost)) {
            try {
                JSONObject json = new JSONObject(confContent);
                if (!json.has("ad_dns_list")) {
                    return confContent;
                }
                JSONArray preLoadedDomainAndIps = new JSONArray();
                JSONArray reservedDomainAndIps = json.getJSONArray("ad_dns_list");
                for (int i = 0; i < reservedDomainAndIps.length(); ++i) {
                    if (!TextUtils.equals(reservedDomainAndIps.getJSONObject(i).optString("host"), removeHost)) {
                        preLoadedDomainAndIps.put(reservedDomainAndIps.getJSONObject(i));
                    }
                }
                json.put("ad_dns_list", preLoadedDomainAndIps);
                String resultStr = json.toString();
                Logger.d("DNSCM", removeHost + " change def ip to " + resultStr);
                return resultStr;
            } catch (Exception e) {
                return "";
            }
        } else {
            return confContent;
        }
    }

    /**
     * The default config is always edited here, the cloud config only when the recorded source is
     * exactly "cloud".
     */
    private static void freezeHost(String host) {
        if (!TextUtils.isEmpty(host) && ipSourceMap.containsKey(host)) {
            String ipSource = ipSourceMap.remove(host);
            freezeDefaultIp(host);
            if (TextUtils.equals(ipSource, "cloud")) {
                freezeCloudIp(host);
            }
        }
    }

    public static void onBadResponse(String url) {
        Logger.d("DNSCM", url + " traced Bad Response");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = "";
        try {
            // On a malformed URL host stays "", so the call ends without freezing.
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(host) && ipSourceMap.containsKey(host)) {
            freezeHost(host);
        }
    }

    /**
     * True only within 30 s of the host's last connect timeout; e.g. a timeout at t and a call at
     * t+31 s removes the stamp and returns false.
     */
    public static boolean shouldSkipIpConfig(String host) {
        if (!frozenSinceMap.containsKey(host)) {
            Logger.d("DNSCM", "#shouldSkipIpConfig = false because the frozen list not contains it");
            return false;
        }
        Long time = frozenSinceMap.get(host);
        // Another thread may remove the entry between containsKey and get, so null is handled
        // separately.
        if (null == time) {
            Logger.d("DNSCM", "#shouldSkipIpConfig = false because the frozen list not contains it");
            return false;
        }
        if (System.currentTimeMillis() - time > 1000 * 30) {
            Logger.d("DNSCM", "#shouldSkipIpConfig = false because has frozen more than 30s");
            frozenSinceMap.remove(host);
            return false;
        }
        Logger.d("DNSCM", "#shouldSkipIpConfig = true will use system.lookup ");
        return true;
    }

    public static void freezeDefaultIp(String host) {
        Logger.d("DNSCM", host + " will freezeDefaultIp");
        // This edits the cached value, loading it through getDefaultIp first if needed, and
        // stores nothing when the result is empty.
        synchronized (DnsCacheManager.class) {
            String current = TextUtils.isEmpty(defaultIp) ? getDefaultIp() : defaultIp;
            String updated = removeHostFromConfig(current, host);
            if (!TextUtils.isEmpty(updated)) {
                defaultIp = updated;
                Prefs.putString(AppStore.getAppContext(), "def_ip", defaultIp);
            }
        }
        // The host is appended after a comma even when the config edit stored nothing, so repeated
        // freezes append the same host again.
        String freezeList = Prefs.getStringOrEmpty(AppStore.getAppContext(), freezeListKey) + "," + host;
        Prefs.putString(AppStore.getAppContext(), freezeListKey, freezeList);
    }

    public static void freezeCloudIp(String host) {
        Logger.d("DNSCM", host + " will freezeCloudIp");
        String cfgStr = Prefs.getString(AppStore.getAppContext(), "mads_config", "");
        if (TextUtils.isEmpty(cfgStr)) {
            return;
        }
        // A config that fails to parse yields "" from removeHostFromConfig, and that empty string
        // is what gets stored.
        Prefs.putString(AppStore.getAppContext(), "mads_config", removeHostFromConfig(cfgStr, host));
    }
}
