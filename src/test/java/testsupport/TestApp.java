package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.network.gemcb.device.App;

import ads.core2.CloudConfigStore;
import app.util2.AppStore;
import app.util2.PreferenceStore;
import server.SanServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's App as every test starts it (robolectric.properties), with the SAN SDK's server
 * settings (config, ad and CPI hosts, stats upload) pointed at this machine before the program
 * starts the SDK: a stand-in server (server.SanServer, one for the test process) that knows
 * nothing, so that no test reaches past 127.0.0.1. Tests that need the servers start their own
 * stand-in and point the settings at it. The device has no
 * Google Play services, so the advertising-id service cannot be bound.
 */
public class TestApp extends App {
    private static SanServer nowhere;
    /**
     * The activities started through an application context. The SDK keeps the first application
     * of the test process as its context, so what it starts is seen here whichever test runs.
     */
    public static final List<Intent> STARTED = new CopyOnWriteArrayList<>();

    @Override
    public void startActivity(Intent intent) {
        STARTED.add(intent);
        super.startActivity(intent);
    }

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        AppStore.init(this);
        Context sdk = AppStore.getAppContext();
        try {
            if (nowhere == null) {
                nowhere = new SanServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceStore hosts = new PreferenceStore(sdk, "ad_hosts");
        for (String key : new String[]{"config", "ad_request", "cpi_report"}) {
            if (hosts.getString(key, "").isEmpty()) {
                hosts.putString(key, nowhere.url("/" + key));
            }
        }
        CloudConfigStore cloud = new CloudConfigStore();
        if (!cloud.contains(sdk, "san_stats_url")) {
            cloud.putString(sdk, "san_stats_url", nowhere.url("/stats"));
        }
        super.onCreate();
    }
}
