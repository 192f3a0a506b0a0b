package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Pair;

/**
 * Network state of the device.
 */
public class ExposureUtil {

    /**
     * (on wifi, on mobile data); either counts as online.
     */
    public static Pair<Boolean, Boolean> getNetworkState(Context context) {
        boolean wifi = false;
        boolean mobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps != null) {
                wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                mobile = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } catch (Exception ignored) {
        }
        return new Pair<>(wifi, mobile);
    }

    public static boolean isNetworkAvailable(Context context) {
        Pair<Boolean, Boolean> state = getNetworkState(context);
        return state.first || state.second;
    }
}
