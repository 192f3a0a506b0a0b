/*
 * Caches the consent flag in memory. The first read passes the stored "consent_status" (default
 * true) through IdService. setConsent overwrites the cache and persists the new value.
 */
package app.loader;

import app.util2.IdService;
import app.util2.Prefs;
import app.util2.AppStore;

public class ConsentManager {

    private static Boolean consentCache;

    public static boolean isConsentGiven() {
        if (consentCache == null) {
            consentCache = IdService.resolveConsent(
                    Prefs.getBoolean(AppStore.getAppContext(),
                            "consent_status", true));
        }
        return consentCache;
    }

    public static void setConsent(boolean consent) {
        consentCache = consent;
        IdService.saveConsent(consent);
    }
}
