/*
 * Lazily created singleton that hands out one PlacementLoader per placement id and caches it. It
 * looks up the id in the JSON array stored under "layer_config" and falls back to a default loader
 * when nothing valid is found. Only non-empty loaders are cached. Every lookup may also trigger a
 * cloud sync, throttled to one per minute. The instance also owns a HandlerThread started when it
 * is built.
 */
package app.loader;

import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.Prefs;
import app.util2.AppStore;
import ad.core.AdFormat;
import ad.core.AdInstance;
import ads.loader.CloudManager;

public class LayerAdLoader {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LayerAdLoader instance;

    /**
     * Created and started in the constructor. If creation or start throws, the error is swallowed
     * and this may be null or unstarted.
     */
    private static HandlerThread bgThread;

    /**
     * Keyed by placement id alone, so a later call with another AdFormat gets the loader cached
     * for the first format.
     */
    private final Map<String, PlacementLoader> loaderCache = new ConcurrentHashMap<>();

    /**
     * Zero means the first lookup always starts a sync.
     */
    private long lastLoadTime = 0;

    private LayerAdLoader() {
        try {
            bgThread = new HandlerThread("LayerAdLoader.BgHandlerThread");
            bgThread.start();
        } catch (Throwable ignore) {
        }
    }

    // Triggers a background sync at most once per minute.
    private void startLoadIfDue() {
        // Example: a sync at time T blocks calls at T+30s, and a call at T+61s syncs again and
        // resets the timestamp.
        if (System.currentTimeMillis() - lastLoadTime < 60 * 1000L)
            return;
        lastLoadTime = System.currentTimeMillis();
        CloudManager.getInstance().syncInBackground("start_load");
    }

    @Nullable
    private static PlacementLoader findLayer(String posId, AdFormat adFormat, String config) {
        try {
            // Only the first entry whose "pos_id" matches is used. If that entry is invalid, null
            // is returned even if a later entry also matches. A parse failure also yields null.
            JSONArray jar = new JSONArray(config);
            int len = jar.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = jar.getJSONObject(i);
                if (TextUtils.equals(posId, jo.optString("pos_id"))) {
                    return createValidLayer(adFormat, jo);
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static PlacementLoader createValidLayer(AdFormat adFormat, JSONObject data) {
        PlacementLoader layer = new PlacementLoader(adFormat, data);
        // Returning null sends the caller to its default-loader branch.
        if (!layer.isValid()) {
            return null;
        }
        return layer;
    }

    public static LayerAdLoader getInstance() {
        if (instance == null) {
            synchronized (LayerAdLoader.class) {
                if (instance == null) {
                    instance = new LayerAdLoader();
                }
            }
        }
        return instance;
    }

    public HandlerThread getBgThread() {
        return bgThread;
    }

    @Nullable
    public PlacementLoader getLayer(String posId, AdFormat adFormat) {
        PlacementLoader layer;
        if (loaderCache.containsKey(posId)) {
            layer = loaderCache.get(posId);
        } else {
            String layerConfig = Prefs.getStringOrEmpty(AppStore.getAppContext(), "layer_config");
            layer = findLayer(posId, adFormat, layerConfig);
            if (layer == null) {
                // The fallback loader is built from the id and format alone, with no config data.
                layer = new PlacementLoader(posId, adFormat);
                try {
                    // Only numeric placement ids get a default Mads instance.
                    Integer.valueOf(posId);
                    // Integer.valueOf throws for non-numeric ids, which skips this block and
                    // leaves the loader without a ready item. The placement id doubles as both ids
                    // of the instance.
                    AdInstance adInstance = new AdInstance(posId, posId, layer.getUuid());
                    adInstance.setAdFormat(adFormat);
                    adInstance.setNetworkId("Mads");
                    layer.addReadyItem(adInstance);
                } catch (Exception ignored) {
                }
            }
            // Empty loaders are not cached, so the next call for that id reads the config again.
            if (!layer.isEmpty()) {
                loaderCache.put(posId, layer);
            }
        }
        // Runs on every call, whether or not the loader came from the cache.
        startLoadIfDue();
        return layer;
    }

    /**
     * Forces the next getLayer for this id to rebuild its loader from the config.
     */
    public void removeLayer(String posId) {
        loaderCache.remove(posId);
    }
}
