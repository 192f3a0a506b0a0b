/*
 * Listens for system broadcasts about screen state, unlocking, power, networks, storage mounts and
 * app installs, and turns recognized ones into StatsDispatcher session updates. register() builds
 * three filters and attaches one shared static receiver instance to all of them. unregister()
 * detaches that instance and clears the reference. onReceive() maps each action through
 * ActionNames and classifies it as a user action or a network change, which picks the source tag
 * passed to updateSession.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.util2.AppStore;

import app.stats.StatsDispatcher;

import logging.Logger;

public class GlobalReceiver extends BroadcastReceiver {

    /**
     * The receiver attached by register(), kept so unregister() can detach it; null when nothing
     * is registered.
     */
    private static GlobalReceiver instance;

    public static void register(Context context) {
        try {
            IntentFilter connFilter = new IntentFilter();
            connFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            connFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            connFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            connFilter.addAction(Intent.ACTION_USER_PRESENT);
            connFilter.addAction(Intent.ACTION_SCREEN_ON);
            connFilter.addAction(Intent.ACTION_SCREEN_OFF);
            IntentFilter fileFilter = new IntentFilter();
            // Media mount intents carry a file: data URI, and a filter naming no scheme would not
            // match intents with data, so the scheme is required; the package filter needs
            // package: for the same reason.
            fileFilter.addDataScheme("file");
            fileFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            fileFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addDataScheme("package");
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            instance = new GlobalReceiver();
            // One object is registered under each filter; a single unregisterReceiver call later
            // removes all three registrations.
            context.registerReceiver(instance, connFilter);
            context.registerReceiver(instance, fileFilter);
            context.registerReceiver(instance, packageFilter);
        } catch (Exception ignore) {
        }
    }

    public static void unregister(Context context) {
        // Also makes repeated calls harmless, since instance is cleared after the first.
        if(context != null && instance != null) {
            context.unregisterReceiver(instance);
            instance = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            Logger.log("GlobalReceiver", "onReceive:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // For example, ACTION_SCREEN_OFF becomes "ScreenOff" and goes to the user-action
            // group.
            final String readableAction = ActionNames.readableAction(action);
            switch (readableAction) {
                case "ScreenOn":
                case "ScreenOff":
                case "UserPresent":
                case "PackageAdded":
                case "PackageRemoved":
                case "Unmounted":
                case "Mounted":
                case "PowerConnected":
                case "PackageReplaced":
                    StatsDispatcher.updateSession(AppStore.getAppContext(), "broadcast_user_action");
                    break;
                case "NetWorkStateChanged":
                case "WifiStateChanged":
                case "Connectivity":
                    StatsDispatcher.updateSession(AppStore.getAppContext(), "broadcast_net_changed");
                    break;
                // SCAN_RESULTS_AVAILABLE_ACTION is registered but unmapped, so it lands here and
                // is only logged.
                default:
            }
        }
    }
}
