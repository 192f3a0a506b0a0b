/*
 * Implements PrefsStore by forwarding each read and write to a PreferenceStore over one fixed
 * preference file, with defaults passed through unchanged.
 */
package ads.core2;

import android.content.Context;
import android.text.TextUtils;

import ad.types.PrefsStore;

import app.util2.PreferenceStore;

/**
 * Each call opens a new PreferenceStore over "san_sdk_cloud_config". No instance is cached.
 */
public class CloudConfigStore implements PrefsStore {
    private PreferenceStore getCloudConfig(Context context) {
        return new PreferenceStore(context, "san_sdk_cloud_config");
    }

    @Override
    public boolean contains(Context context, String key) {
        // A key counts as present only when the one-argument getString returns a non-empty value,
        // so a stored empty string reads as absent.
        return !TextUtils.isEmpty(getCloudConfig(context).getString(key));
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        return getCloudConfig(context).getLong(key, defValue);
    }

    @Override
    public boolean getBoolean(Context context, String str, boolean z) {
        return getCloudConfig(context).getBoolean(str, z);
    }

    @Override
    public int getInt(Context context, String key, int defValue) {
        return getCloudConfig(context).getInt(key, defValue);
    }

    @Override
    public void putString(Context context, String key, String value) {
        getCloudConfig(context).putString(key, value);
    }

    @Override
    public String getString(Context context, String key, String str) {
        // Unlike contains, this passes the caller's default through for a missing key.
        return getCloudConfig(context).getString(key, str);
    }
}
