/*
 * Reports whether a portal key can be found, trying the bundle's "portal_key" entry, then the
 * bundle's extra field, then the ad's own "portal_key" extra.
 */
package app.util2;

import android.text.TextUtils;

import ad.data.AdInfo;
import ad.data.ConfigBundle;

public class PortalKeyChecker {

    public static boolean hasPortalKey(ConfigBundle configBundle, AdInfo adInfo) {
        String portalKey = null;
        if (configBundle != null) {
            portalKey = TextUtils.isEmpty(configBundle.getString("portal_key")) ? configBundle.extra : configBundle.getString("portal_key");
        }
        if (TextUtils.isEmpty(portalKey)) {
            // With no ad this yields an empty string, so the result is false.
            portalKey = adInfo != null ? adInfo.getExtraString("portal_key") : "";
        }

        return isNonEmpty(portalKey);
    }

    public static boolean isNonEmpty(String token) {
        return !TextUtils.isEmpty(token) && !"".equals(token);
    }
}
