/*
 * Keeps one process-wide AdStateCallbacks and forwards event calls to it; until setProvider
 * supplies one, or after it is set to null, the next lookup installs a do-nothing provider, so
 * callers never receive null.
 */
package app.util2;

import ad.types.AdStateCallbacks;

/**
 * 广告提供者持有者。
 */
public class AdProviderHolder {

    private static AdStateCallbacks provider;

    public static synchronized void setProvider(AdStateCallbacks provider) {
        AdProviderHolder.provider = provider;
    }

    private static synchronized AdStateCallbacks getProvider() {
        if (provider == null) {
            provider = new NoOpAdProvider();
        }
        return provider;
    }

    /**
     * Returns whatever the current provider reports from getAdEventName.
     */
    public static String getBeylaId() {
        return getProvider().getAdEventName();
    }

    public static void notifyAdEvent() {
        getProvider().notifyAdEvent();
    }

    static class NoOpAdProvider implements AdStateCallbacks {

        private NoOpAdProvider() {
        }

        @Override
        public void notifyAdEvent() {
            // 没事做
        }

        @Override
        public String getAdEventName() {
            return "";
        }

    }
}
