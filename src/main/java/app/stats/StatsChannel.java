/*
 * Base type for a statistics sink: session updates and categorised events default to no-ops,
 * recordSimpleEvent and trigger must be supplied, and isEnabled reports the flag fixed at
 * construction.
 */
package app.stats;

import android.content.Context;

import java.util.HashMap;

public abstract class StatsChannel {
    private boolean enabled;

    public StatsChannel(boolean flag, boolean enabled) {
        this.enabled = enabled;
    }

    public void updateSession(Context context, String sessionId) {
    }

    public void recordEvent(Context context, String eventName, String eventType, HashMap<String, String> infoMap) {
    }

    public abstract void recordSimpleEvent(Context context, String eventName, HashMap<String, String> infoMap);

    public boolean isEnabled() {
        return this.enabled;
    }

    public abstract void trigger();
}
