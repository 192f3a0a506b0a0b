/*
 * Holds one shared public array of field names describing an app and its device, such as versions,
 * locale, network type, carrier and hardware identifiers.
 */
package app.keys;

public class DeviceInfoKeys {

    public static final String[] keys = {"_id", "sdk_ver", "time_zone", "commit_id", "pid",
            "app_token", "app_id", "device_id", "release_channel", "app_ver_name", "app_ver_code",
            "os_name", "os_ver", "language", "country", "manufacturer", "device_model",
            "resolution", "net_type", "account", "app_device_id", "mac_address",
            "android_id", "imei", "cid_sn", "build_num", "mobile_data_type", "promotion_channel", "carrier" };
}
