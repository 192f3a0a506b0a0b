package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.dorlebex.sdk.api.structure.AdData;
import com.network.gemcb.device.Config;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils;

/** The SDK keys the app ships with, and the engine config the game sends (kept in prefs for the next start). */
public class ConfigStore {
    private static final String KEY_ENGINE_CONFIG = "engine_config";
    private static final ConfigStore instance = new ConfigStore();
    private JSONObject extras = new JSONObject();

    public static ConfigStore getInstance() {
        return instance;
    }

    /** Loads the engine config saved by an earlier run. */
    public void init() {
        Context context = AdData.getContext();
        if (context != null) {
            apply(DeviceUtils.readString(context, KEY_ENGINE_CONFIG, ""));
        }
    }

    public String getApiKey() {
        return Config.firstKey;
    }

    /** The Adjust app token. */
    public String getToken() {
        return Config.secondKey;
    }

    public String getDeviceId() {
        return Config.thirdKey;
    }

    /** The engine config, an empty object when there is none. */
    public JSONObject getExtras() {
        return extras;
    }

    /** Stores the value as it is; an empty one clears the config. */
    public void saveRawValue(String value) {
        Context context = AdData.getContext();
        if (context != null) {
            DeviceUtils.saveString(context, KEY_ENGINE_CONFIG, value);
        }
        apply(value);
    }

    /** Stores a JSON object config; anything else is dropped. */
    public void saveValue(String value) {
        if (parse(value) != null) {
            saveRawValue(value);
        }
    }

    private void apply(String value) {
        JSONObject config = parse(value);
        extras = config != null ? config : new JSONObject();
    }

    private static JSONObject parse(String value) {
        if (TextUtils.isEmpty(value)) return null;
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
