package app.stats;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ids.RecordFactory;
import app.stats2.SanStatsManager;
import app.stats2.UploadConfig.UploadTrigger;

/**
 * The SanStats backend behind the default channel: events become records in SanStatsManager,
 * which stores and uploads them.
 */
public class ActivityLifecycleDispatcher {
    private static final ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    private volatile SanStatsManager manager;

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    /** StatsDispatcher keeps its channels; the backend needs none of them. */
    public static void register(StatsChannel channel) {
    }

    /**
     * Starts the manager once a context is known; later calls keep it.
     */
    public synchronized void init(Context context, String appKey) {
        if (manager == null && context != null) {
            manager = new SanStatsManager(context.getApplicationContext());
        }
    }

    /**
     * A session change (back home, network or user action) asks for an upload from that portal.
     */
    public void updateSession(String portal) {
        if (manager != null) {
            manager.dispatch(UploadTrigger.DEFAULT, portal);
        }
    }

    public void recordEvent(String name, String category, long value, HashMap<String, String> info) {
        if (manager == null) {
            return;
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        if (info != null) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                pairs.add(new Pair<>(entry.getKey(), entry.getValue()));
            }
        }
        manager.addEvent(RecordFactory.create(name, category, System.currentTimeMillis(), pairs));
    }

    /**
     * The app is quitting: upload what waits.
     */
    public void trigger() {
        if (manager != null) {
            manager.dispatch(UploadTrigger.QUIT_APP, "quit_app");
        }
    }
}
