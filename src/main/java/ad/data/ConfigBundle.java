package ad.data;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One CPI record: an ad's package (and its other package name or tracking id), the state of its
 * install and the extras the ad left (deep link, placement, report values), kept by RecordStore.
 */
public class ConfigBundle {
    /** Packages whose CPI report is awaited; a report sent for one takes it off. */
    public static final Set<String> pendingPackages = Collections.synchronizedSet(new HashSet<String>());

    public enum Status {
        AZ_SUCCESS(1), ACTIVE(2);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public String recordKey;
    public String packageName;
    public String altPackageName;
    public String trackingId;
    public String adId;
    public String versionName;
    public int versionCode;
    public int portal;
    public int status;
    public long requestTime;
    public long updateTime;
    /** Extras as a JSON object. */
    public String extraJson;
    public String extraTag;
    public String extra;
    public boolean alreadyInstalled;
    public boolean reported;

    public String getValue(String key) {
        try {
            return new JSONObject(extraJson).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key) {
        return getValue(key);
    }

    public void putExtra(String key, String value) {
        try {
            JSONObject object = TextUtils.isEmpty(extraJson) ? new JSONObject() : new JSONObject(extraJson);
            extraJson = object.put(key, value).toString();
        } catch (Exception e) {
            // kept as it was
        }
    }

    JSONObject toJson() throws Exception {
        return new JSONObject().put("record_key", recordKey).put("package_name", packageName)
                .put("alt_package_name", altPackageName).put("tracking_id", trackingId).put("ad_id", adId)
                .put("version_name", versionName).put("version_code", versionCode).put("portal", portal)
                .put("status", status).put("request_time", requestTime).put("update_time", updateTime)
                .put("extra_json", extraJson).put("extra_tag", extraTag).put("extra", extra)
                .put("already_installed", alreadyInstalled).put("reported", reported);
    }

    static ConfigBundle fromJson(JSONObject json) {
        ConfigBundle bundle = new ConfigBundle();
        bundle.recordKey = json.optString("record_key", null);
        bundle.packageName = json.optString("package_name", null);
        bundle.altPackageName = json.optString("alt_package_name", null);
        bundle.trackingId = json.optString("tracking_id", null);
        bundle.adId = json.optString("ad_id", null);
        bundle.versionName = json.optString("version_name", null);
        bundle.versionCode = json.optInt("version_code");
        bundle.portal = json.optInt("portal");
        bundle.status = json.optInt("status");
        bundle.requestTime = json.optLong("request_time");
        bundle.updateTime = json.optLong("update_time");
        bundle.extraJson = json.optString("extra_json", null);
        bundle.extraTag = json.optString("extra_tag", null);
        bundle.extra = json.optString("extra", null);
        bundle.alreadyInstalled = json.optBoolean("already_installed");
        bundle.reported = json.optBoolean("reported");
        return bundle;
    }

    @Override
    public String toString() {
        return "ConfigBundle{" + recordKey + ", " + packageName + ", status=" + status + "}";
    }
}
