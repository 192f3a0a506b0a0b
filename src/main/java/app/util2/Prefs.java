/*
 * Static facade over a replaceable PrefsStore: each accessor forwards to the current delegate,
 * which is created lazily as a no-op default on first use. Callers can install a real store with
 * setDelegate. Until then, reads return the supplied defaults, containsKey returns false and
 * writes are dropped. All threads share the delegate field, so access to it is synchronized and
 * the field is volatile.
 */
package app.util2;

import android.content.Context;

import ad.types.PrefsStore;

public class Prefs {

    //保证多线程环境可见性
    private static volatile PrefsStore delegate;

    /**
     * Synchronized so that two first callers cannot each build a default. Passing null to
     * setDelegate makes the next call here create a fresh default.
     */
    public static synchronized PrefsStore getDelegate() {
        if (delegate == null)
            delegate = new DefaultPrefs();
        return delegate;
    }

    public static synchronized void setDelegate(PrefsStore delegate) {
        Prefs.delegate = delegate;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getDelegate().getLong(context, key, defaultValue);
    }

    public static boolean containsKey(Context context, String key) {
        return getDelegate().contains(context, key);
    }


    public static int getInt(Context context, String key, int defaultValue) {
        return getDelegate().getInt(context, key, defaultValue);
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getDelegate().getBoolean(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getDelegate().putString(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getDelegate().getString(context, key, defaultValue);
    }


    /**
     * The empty string is the fallback when the key has no value.
     */
    public static String getStringOrEmpty(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * Default implementation limits to this package
     */
    static class DefaultPrefs implements PrefsStore {
        /**
         * The constructor is private, so only the enclosing Prefs, through getDelegate, creates
         * instances.
         */
        private DefaultPrefs() {
        }


        @Override
        public boolean contains(Context context, String key) {
            return false;
        }

        @Override
        public long getLong(Context context, String key, long defaultValue) {
            return defaultValue;
        }

        @Override
        public boolean getBoolean(Context context, String key, boolean defaultValue) {
            return defaultValue;
        }

        @Override
        public int getInt(Context context, String key, int defaultValue) {
            return defaultValue;
        }

        /**
         * Writes are discarded, so a later getString still returns its default.
         */
        @Override
        public void putString(Context context, String key, String value) {

        }

        @Override
        public String getString(Context context, String key, String defaultValue) {
            return defaultValue;
        }
    }
}
