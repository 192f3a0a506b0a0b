package app.util2;

import java.util.LinkedHashMap;

/**
 * Map that joins a new string value to the existing value of the same key with "-".
 */
public class MergingStringMap<K> extends LinkedHashMap {
    @Override
    public Object put(Object k, Object v) {
        return toString((K)k, (String)v);
    }

    public String toString(K k, String v) {
        return (String) super.put(k, containsKey(k) ? (String) get(k) + "-" + v : v);
    }

}
