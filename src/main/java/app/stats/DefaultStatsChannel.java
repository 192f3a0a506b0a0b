/*
 * Adapts the StatsChannel hooks onto the ActivityLifecycleDispatcher singleton. The constructor
 * initialises that singleton with the context and app key. Session updates go to both the base
 * class and the dispatcher. Both event forms are forwarded with a 0L value, and the simple form
 * passes a null event type.
 */
package app.stats;

import android.content.Context;

import java.util.HashMap;

public final class DefaultStatsChannel extends StatsChannel {
    public DefaultStatsChannel(Context context, String appKey, boolean flag, boolean enabled) {
        super(flag, enabled);
        ActivityLifecycleDispatcher.getInstance().init(context, appKey);
    }

    /**
     * Static so callers can register any StatsChannel with the lifecycle dispatcher, not only an
     * instance of this class.
     */
    public static void register(StatsChannel channel) {
        ActivityLifecycleDispatcher.register(channel);
    }

    @Override
    public void updateSession(Context context, String sessionId) {
        super.updateSession(context, sessionId);
        ActivityLifecycleDispatcher.getInstance().updateSession(sessionId);
    }

    @Override
    public void recordEvent(Context context, String eventName, String eventType, HashMap<String, String> infoMap) {
        ActivityLifecycleDispatcher.getInstance().recordEvent(eventName, eventType, 0L, infoMap);
    }

    @Override
    public void recordSimpleEvent(Context context, String eventName, HashMap<String, String> infoMap) {
        ActivityLifecycleDispatcher.getInstance().recordEvent(eventName, null, 0L, infoMap);
    }

    @Override
    public void trigger() {
        ActivityLifecycleDispatcher.getInstance().trigger();
    }
}
