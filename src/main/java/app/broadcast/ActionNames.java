/*
 * Translates Android broadcast action strings into short labels. Only screen, user-present, Wi-Fi,
 * connectivity, power-connected, media mount and package actions are mapped; all others pass
 * through unchanged. GlobalReceiver switches on these exact labels, so renaming one here changes
 * which events it counts.
 */
package app.broadcast;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class ActionNames {
    // Maps a broadcast action to a short name; unknown actions are returned unchanged.
    public static String readableAction(String action) {
        String descr = null;
        // A switch on a String throws NullPointerException for a null action, so callers must pass
        // a non-null value, as GlobalReceiver checks first.
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                descr = "ScreenOn";
                break;
            case Intent.ACTION_SCREEN_OFF:
                descr = "ScreenOff";
                break;
            case Intent.ACTION_USER_PRESENT:
                descr = "UserPresent";
                break;
            // Wi-Fi network state, Wi-Fi on/off state and general connectivity each get their own
            // label, though the receiver treats all three as a network change.
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                descr = "NetWorkStateChanged";
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                descr = "WifiStateChanged";
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                descr = "Connectivity";
                break;
            case Intent.ACTION_POWER_CONNECTED:
                descr = "PowerConnected";
                break;
            case Intent.ACTION_MEDIA_UNMOUNTED:
                descr = "Unmounted";
                break;
            case Intent.ACTION_MEDIA_MOUNTED:
                descr = "Mounted";
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                descr = "PackageAdded";
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                descr = "PackageRemoved";
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                descr = "PackageReplaced";
                break;
            default:
                // For example, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION is not listed, so it
                // comes back as its full action string.
                descr = action;
                break;
        }
        return descr;
    }
}
