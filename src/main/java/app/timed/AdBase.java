package app.timed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named long values kept with an ad object, such as its load start time.
 */
public class AdBase {
    private final Map<String, Long> longExtras = new ConcurrentHashMap<>();

    public void putLong(String key, long value) {
        longExtras.put(key, value);
    }

    public long getLongExtra(String key, long defaultValue) {
        Long value = longExtras.get(key);
        return value == null ? defaultValue : value;
    }
}
