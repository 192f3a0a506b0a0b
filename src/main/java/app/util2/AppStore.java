/*
 * Process-wide key-value map plus one stored application Context. Reads, writes and removals all
 * lock the map itself, so threads see each other's updates; the Context is set by init and read
 * through getAppContext.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局内存存储
 */
public class AppStore {
    private static final Map<String, Object> cache = new HashMap<>();

    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext = null;

    public static Object get(String key) {
        Assertions.assertNotNull(key);
        synchronized (cache) {
            return cache.get(key);
        }
    }

    public static Object remove(String key) {
        Assertions.assertNotNull(key);
        synchronized (cache) {
            return cache.remove(key);
        }
    }

    public static void put(String key, Object value) {
        synchronized (cache) {
            cache.put(key, value);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    //存入 ApplicationContext
    public static void init(Context context) {
        // Only the first non-null context takes effect and later calls are ignored; the
        // application context is kept rather than the one passed in.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
