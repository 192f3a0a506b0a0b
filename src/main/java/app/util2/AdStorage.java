package app.util2;

/**
 * Ad settings the cloud config hands to the SDK (preferences file "ad_storage").
 */
public class AdStorage {

    private static PreferenceStore store() {
        return new PreferenceStore(AppStore.getAppContext(), "ad_storage");
    }

    public static void setCptConfig(String config) {
        store().putString("cpt_config", config);
    }

    public static void setOfflineConfig(String config) {
        store().putString("offline_config", config);
    }
}
