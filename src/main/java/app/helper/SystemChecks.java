/*
 * Answers yes-or-no questions about device state and permissions using the context held by
 * AppContext, so AppContext.init must have run before any call.
 */
package app.helper;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class SystemChecks {

    public static boolean canDrawOverlays() {
        // Before API 23 the overlay permission is granted at install time, so there is no runtime
        // check to make.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return Settings.canDrawOverlays(AppContext.getAppContext());
        }
    }

    public static boolean isPlayStoreInstalled() {
        // Any failure, including NameNotFoundException when the package is absent, is treated as
        // not installed.
        try {
            AppContext.getAppContext().getPackageManager().getApplicationInfo("com.android.vending", 0);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) AppContext.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            // True while the lock screen is shown or input is otherwise restricted by the
            // keyguard.
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        return false;
    }

    public static boolean isNotificationListenerEnabled() {
        String enabledNotificationListeners = Settings.Secure.getString(AppContext.getAppContext().getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabledNotificationListeners)) {
            return false;
        }
        // The secure setting lists flattened component names separated by colons; a match on
        // package name alone counts, whichever listener class of this app is enabled.
        String[] names = enabledNotificationListeners.split(":");
        for (int i = 0; i < names.length; i++) {
            final ComponentName cn = ComponentName.unflattenFromString(names[i]);
            if (cn != null) {
                if (TextUtils.equals(AppContext.getAppContext().getPackageName(), cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
