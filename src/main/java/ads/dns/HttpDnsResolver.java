/*
 * Resolves host names for OkHttp from a configured host-to-IP table and falls back to the system
 * resolver when no usable entry exists or anything fails. lookup asks DnsCacheManager whether to
 * bypass the table, and otherwise builds the table with loadDnsConfigs from the cloud
 * "mads_config" preference or the default IP string. Each outcome is recorded through
 * recordDnsEvent, and on success the entry's source also goes to DnsCacheManager.recordIpSource.
 */
package ads.dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.Prefs;
import qg.Logger;
import san.stats.SanStatsHelper;

public class HttpDnsResolver implements Dns {

    private static final String TAG = "HttpDns";
    private static final String SOURCE_DEF = "def";
    private static final String SOURCE_CLOUD = "cloud";

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostName) throws UnknownHostException {
        List<InetAddress> allAddress = new ArrayList<>();
        try {
            List<DnsInfo> dnsInfos;
            if (DnsCacheManager.shouldSkipIpConfig(hostName)) {
                dnsInfos = new ArrayList<>();
            } else {
                dnsInfos = loadDnsConfigs();
            }
            if (dnsInfos.size() <= 0) {
                recordDnsEvent(hostName, false, "no dns config");
                return Dns.SYSTEM.lookup(hostName);
            }
            String ips = "";
            String source = SOURCE_DEF;
            for (DnsInfo info : dnsInfos) {
                // This is a substring match and the first matching entry wins: an entry whose host
                // is "ads.example.com" also matches a lookup for "example.com".
                if (info.getHost().contains(hostName)) {
                    ips = info.getIps();
                    source = info.getSource();
                    break;
                }
            }
            if (TextUtils.isEmpty(ips)) {
                recordDnsEvent(hostName, false, "no ips for this host");
                return Dns.SYSTEM.lookup(hostName);
            }
            String[] ipArray = ips.split(",");
            // split drops trailing empty strings, so an ips value of ",," yields an empty array.
            if (ipArray.length == 0) {
                recordDnsEvent(hostName, false, "illegal ips");
                return Dns.SYSTEM.lookup(hostName);
            }
            for (String ip : ipArray) {
                // Each part goes through InetAddress.getAllByName, so it may be a literal address
                // or a name that itself needs resolving.
                allAddress.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
            }
            // Shuffling spreads connections across the configured addresses instead of always
            // trying the first one.
            Collections.shuffle(allAddress);
            recordDnsEvent(hostName, true, "");
            DnsCacheManager.recordIpSource(hostName, source);
        } catch (Exception e) {
            Logger.error(TAG, e);
            recordDnsEvent(hostName, false, e.getMessage());
            // Addresses added before the failure stay in the list ahead of the system results. An
            // UnknownHostException from the system lookup propagates to the caller.
            allAddress.addAll(Dns.SYSTEM.lookup(hostName));
        }
        return allAddress;
    }

    private List<DnsInfo> loadDnsConfigs() {
        List<DnsInfo> dnsInfoList = new ArrayList<>();
        String defaultIps = DnsCacheManager.getDefaultIp();
        // The cloud config takes priority. The default IP string is used only when the cloud
        // config is empty, and with neither there is nothing to resolve.
        String madsConfig = Prefs.getString(AppStore.getAppContext(), "mads_config", "");
        String defSource = SOURCE_DEF;
        if (TextUtils.isEmpty(madsConfig)) {
            if (!TextUtils.isEmpty(defaultIps)) {
                madsConfig = defaultIps;
                defSource = SOURCE_DEF;
            } else {
                return dnsInfoList;
            }
        } else {
            defSource = SOURCE_CLOUD;
        }
        try {
            JSONObject json = new JSONObject(madsConfig);
            // The switch only disables the table when the key is present and false; a missing key
            // leaves it on.
            if (json.has("ad_dns_switch")) {
                boolean switch1 = json.optBoolean("ad_dns_switch");
                if (!switch1) {
                    return dnsInfoList;
                }
            }
            JSONObject tmpObj = json;
            if (!tmpObj.has("ad_dns_list")) {
                // A config without ad_dns_list falls back to the list in the default string but
                // keeps the source label already chosen. An empty or invalid default string throws
                // here, and the catch returns an empty list.
                tmpObj = new JSONObject(defaultIps);
            }
            JSONArray array = tmpObj.getJSONArray("ad_dns_list");
            // An entry that fails to parse ends the loop, but the entries already added are still
            // returned.
            for (int i = 0; i < array.length(); i++) {
                DnsInfo info = new DnsInfo();
                // optString gives "" for a missing key, so an entry with no host matches no
                // non-empty name, and one with no ips sends the lookup to the system resolver.
                info.setHost(array.getJSONObject(i).optString("host"));
                info.setIps(array.getJSONObject(i).optString("ips"));
                info.setSource(defSource);
                dnsInfoList.add(info);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return dnsInfoList;
    }

    /**
     * Plain holder for one config entry; the private constructor keeps creation inside the
     * resolver, and toString leaves out source.
     */
    static class DnsInfo {
        private String host;
        private String ips;
        private String source;

        private DnsInfo() {
        }

        public String getHost() {
            return host;
        }

        public String getIps() {
            return ips;
        }

        public String getSource() {
            return source;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setIps(String ips) {
            this.ips = ips;
        }

        public void setSource(String source) {
            this.source = source;
        }

        @NonNull
        @Override
        public String toString() {
            return "DnsInfo{" +
                    "host='" + host + '\'' +
                    ", ips='" + ips + '\'' +
                    '}';
        }
    }

    private static void recordDnsEvent(String host, boolean success, String errmsg) {
        // Events are sent only when the "HttpDns_stats_switch" preference is true, and it defaults
        // to off.
        boolean enable = Prefs.getBoolean(AppStore.getAppContext(), "HttpDns_stats_switch", false);
        if (!enable) {
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("host", host);
        info.put("is_success", String.valueOf(success));
        info.put("err_msg", errmsg);
        SanStatsHelper.onEvent(AppStore.getAppContext(), "Ad_HttpDnsResult", info);
        Logger.debug("HttpDns", "#onEvent[Ad_HttpDnsResult]  Info = " + info);
    }

}
