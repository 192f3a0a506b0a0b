package cache;

import ads.loader.CloudManager;
import app.loader.CloudConfig;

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
}
