package ad.redirect;

import org.json.JSONObject;

/**
 * The "app_info" of a server ad: the advertised app's package and name.
 */
public class AppInfo {
    private final String packageName;
    private final String name;

    public AppInfo(JSONObject json) {
        packageName = json.optString("package_name");
        name = json.optString("name");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }
}
