package app.time;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * The device's current network, as the ad requests describe it.
 */
public class NetworkMonitor {
    /** getMobileNetworkType when the device is not on a mobile network. */
    public static final int NO_MOBILE_NETWORK = -1001;

    private final Context context;

    private NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetworkMonitor get(Context context) {
        return new NetworkMonitor(context);
    }

    private NetworkCapabilities capabilities() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "wifi", "mobile", "ethernet" or "none".
     */
    public String getNetworkName() {
        NetworkCapabilities caps = capabilities();
        if (caps == null) return "none";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
        return "none";
    }

    /**
     * TelephonyManager's data network type while on a mobile network, else NO_MOBILE_NETWORK.
     */
    public int getMobileNetworkType() {
        NetworkCapabilities caps = capabilities();
        if (caps == null || !caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NO_MOBILE_NETWORK;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? NO_MOBILE_NETWORK : tm.getDataNetworkType();
        } catch (Exception e) {
            return NO_MOBILE_NETWORK;
        }
    }
}
