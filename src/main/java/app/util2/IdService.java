package app.util2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The ids, consent and urls the ad SDK keeps across launches, in the prefs file "id_service".
 */
public class IdService {

    private static PreferenceStore store() {
        return new PreferenceStore(AppStore.getAppContext(), "id_service");
    }

    /**
     * The consent saved here, else the given one.
     */
    public static boolean resolveConsent(boolean consent) {
        return store().getBoolean("consent", consent);
    }

    public static void saveConsent(boolean consent) {
        store().putBoolean("consent", consent);
    }

    public static void setUserAgent(String userAgent) {
        store().putString("user_agent", userAgent);
    }

    /**
     * Keeps a url under a key: a product's package file, or the VAST of an ad (ad id + creative id).
     */
    public static void saveUrl(String key, String url) {
        store().putString("url_" + key, url);
    }

    public static String getStoredVast(String key) {
        return store().getString("url_" + key, "");
    }

    public static String getCid() {
        return store().getString("cid", "");
    }

    public static void saveCid(String cid) {
        store().putString("cid", cid);
    }

    public static String getStoredSerial() {
        return store().getString("serial", "");
    }

    public static void saveSerial(String serial) {
        store().putString("serial", serial);
    }

    public static String getStoredAndroidId() {
        return store().getString("android_id", "");
    }

    public static void saveAndroidId(String androidId) {
        store().putString("android_id", androidId);
    }

    public static long getStoredId() {
        return store().getLong("id", 0L);
    }

    public static void storeId(long id) {
        store().putLong("id", id);
    }

    public static String getIdentifier() {
        return store().getString("identifier", "");
    }

    public static void setIdentifier(String identifier) {
        store().putString("identifier", identifier);
    }

    /**
     * The device's first IPv4 address that is not a loopback one, "" without a network.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
