package cache;

import ads.loader.CloudManager;
import app.loader.CloudConfig;
import app.util2.AppStore;
import app.util2.Prefs;

/**
 * Values read once from the stored cloud config and kept in memory.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the kept values, so the next reads take them from the stores again.
     */
    public void flush() {
        CloudManager.configTag = null;
        CloudConfig.configTag = null;
    }

    /**
     * Forgets what is kept of key, so the next read takes it from the store again; persistent: the
     * stored value goes too.
     */
    public void remove(String key, boolean persistent) {
        flush();
        if (persistent) {
            Prefs.putString(AppStore.getAppContext(), key, "");
        }
    }
}
