/*
 * Checked exception with no message or cause.
 */
package ads.loader;

/**
 * 缓存异常
 */
public class CacheException extends Exception {

    public CacheException() {
        super();
    }
}
