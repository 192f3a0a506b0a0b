package ads.loader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import ads.core2.CloudConfigStore;
import app.sdk.init.SdkInitializer;
import app.util2.AppStore;
import app.util2.PreferenceStore;
import server.SanServer;

/** The SAN SDK started as the program starts it, with its servers' stand-in on 127.0.0.1. */
public final class SanEnv {
    private SanEnv() {
    }

    /** Starts the stand-in, points the SDK's stored server addresses at it and starts the SDK. */
    public static SanServer start() throws Exception {
        SanServer server = new SanServer();
        SdkInitializer.initSdk(RuntimeEnvironment.getApplication());
        // No Google Play services on this device: the advertising-id service cannot be bound.
        shadowOf((Application) context()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        CloudManager.getInstance().initialize(new CloudConfigStore(), 0);
        PreferenceStore hosts = new PreferenceStore(context(), "ad_hosts");
        hosts.putString("config", server.url(SanServer.CONFIG_PATH));
        hosts.putString("ad_request", server.url(SanServer.ADS_PATH));
        return server;
    }

    /** The context the SDK keeps (the first one of the process). */
    public static Context context() {
        return AppStore.getAppContext();
    }

    /** A layer config of one placement whose waterfall is the given Mads positions, in order. */
    public static JSONObject layer(String placementId, String... positions) throws Exception {
        org.json.JSONArray items = new org.json.JSONArray();
        for (int i = 0; i < positions.length; i++) {
            items.put(new JSONObject().put("name", "Mads").put("identity", positions[i]).put("level", i));
        }
        return new JSONObject().put("pos_id", placementId).put("load_mode", "level").put("delay_time", 0)
                .put("network_config", items);
    }

    public static JSONObject ad(String adId) throws Exception {
        return new JSONObject().put("", adId).put("ad_type", 1).put("view_id", "v-" + adId)
                .put("creative", new JSONObject().put("creative_id", "c-" + adId).put("title", "T").toString());
    }

    /** A forced sync of the cloud config, once a sync still running in the background ended. */
    public static void sync() throws InterruptedException {
        await(() -> CloudManager.getInstance().doSync(context(), "test", true));
    }

    /** Runs the main looper until the condition holds (the SDK's loads run on worker threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
