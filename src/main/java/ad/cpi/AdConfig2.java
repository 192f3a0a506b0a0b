package ad.cpi;

import android.text.TextUtils;

import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.Prefs;

/**
 * HTTP settings of the CPI reports and tracking pings, from the cloud setting "cpi_config" (a JSON
 * object); each has its default while the setting lacks it.
 */
public class AdConfig2 {

    private static JSONObject config() {
        String config = Prefs.getStringOrEmpty(AppStore.getAppContext(), "cpi_config");
        try {
            return TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static int getConnectTimeout() {
        return config().optInt("connect_timeout", 15000);
    }

    public static int getReadTimeout() {
        return config().optInt("read_timeout", 15000);
    }

    /** Retries of a CPI report after its first try. */
    public static int getRetryTimes() {
        return config().optInt("retry_times", 2);
    }

    /** Upper bound (ms) of the random wait before a retry. */
    public static int getMaxRetryDelay() {
        return Math.max(1, config().optInt("max_retry_delay", 3000));
    }

    /** The report body is the Base64 of the encrypted bytes rather than the encrypted string. */
    public static boolean useBase64Payload() {
        return config().optBoolean("use_base64", false);
    }
}
