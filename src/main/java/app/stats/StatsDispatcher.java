/*
 * Fans statistics events out to a lazily built list of channels. Each send method that passes its
 * checks defers the channel loop into a Task submitted to TaskExecutor, while onAppDestroy and
 * updateSession walk the channels directly. The list holds one DefaultStatsChannel once AppStore
 * supplies an app context; until then it is empty and events reach no channel.
 */
package app.stats;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.Logger;
import san.stats.SanStatsHelper;
import ad.core.Task;
import ad.core.TaskExecutor;
import app.util2.AppStore;

public class StatsDispatcher {
    private static volatile StatsDispatcher instance;
    /**
     * getInstance replaces this with a fresh one-element list when it is empty and a context
     * exists. Every loop reads it through getInstance, so a rebuilt list is picked up.
     */
    private List<StatsChannel> channels = null;

    /**
     * Only enabled channels that are instances of sc receive the event, so passing
     * DefaultStatsChannel.class limits it to that sink. It always uses recordSimpleEvent and
     * applies no sampling.
     */
    public static void sendSpecialEvent(final Context context, final String eventName, final HashMap<String, String> infoMap, final Class<?> sc) {
        TaskExecutor.getInstance().submit(new Task("stats") {
            @Override
            public void execute() {
                for (StatsChannel channel : StatsDispatcher.getInstance().channels) {
                    if (channel.isEnabled() && sc.isInstance(channel)) {
                        channel.recordSimpleEvent(context, eventName, infoMap);
                    }
                }
                Logger.debug("SanStats", "#onSpecialEvent(): Finish ->" + eventName);
            }
        }, 8);
    }

    /**
     * This is the sampled path: type 1 and the rate go to SanStatsHelper.hitChance, and the event
     * is queued only when that returns true.
     */
    public static void sendEvent(Context context, String eventName, HashMap<String, String> infoMap, int rate) {
        dispatchEvent(context, eventName, infoMap, 1, rate);
    }

    public static void sendSimpleEvent(final Context context, final String eventName, final HashMap<String, String> infoMap) {
        TaskExecutor.getInstance().submit(new Task("stats") {
            @Override
            public void execute() {
                for (StatsChannel channel : StatsDispatcher.getInstance().channels) {
                    if (channel.isEnabled()) {
                        channel.recordSimpleEvent(context, eventName, infoMap);
                    }
                }
                Logger.debug("SanStats", "#onEvent(): Finish ->" + eventName);
            }
        }, 8);
    }

    /**
     * Unlike the other senders, this calls recordEvent, so the category reaches channels as the
     * event type. The base class ignores it unless a subclass overrides it.
     */
    public static void sendEventWithCategory(final Context context, final String eventName, final String categoty, final HashMap<String, String> infoMap) {
        TaskExecutor.getInstance().submit(new Task("stats") {
            @Override
            public void execute() {
                for (StatsChannel channel : StatsDispatcher.getInstance().channels) {
                    if (channel.isEnabled()) {
                        channel.recordEvent(context, eventName, categoty, infoMap);
                    }
                }
                Logger.debug("SanStats", "#onEvent(): Finish ->" + eventName);
            }
        }, 8);
    }

    /**
     * Uses rate 100, against 10 in sendUrgentEvent; how a rate maps to a chance is left to
     * hitChance.
     */
    public static void sendDeferredEvent(Context context, String eventName, HashMap<String, String> infoMap) {
        sendEvent(context, eventName, infoMap, 100);
    }

    public static void sendUrgentEvent(Context context, String eventName, HashMap<String, String> infoMap) {
        sendEvent(context, eventName, infoMap, 10);
    }

    /**
     * Calls trigger on enabled channels during this call and does not wait for tasks the send
     * methods have already queued.
     */
    public static void onAppDestroy() {
        for (StatsChannel channel : getInstance().channels) {
            if (channel.isEnabled()) {
                channel.trigger();
            }
        }
    }

    /**
     * Passes the session id to every channel, enabled or not, without going through the executor.
     */
    public static void updateSession(Context context, String sessionId) {
        for (StatsChannel channel : getInstance().channels) {
            channel.updateSession(context, sessionId);
        }
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, and the log line
     * marks only that creation.
     */
    private static StatsDispatcher getInstance() {
        if (instance == null) {
            synchronized (StatsDispatcher.class) {
                if (instance == null) {
                    Logger.info("SanStats", "SanStats initialized");
                    List<StatsChannel> channels = new ArrayList<>();
                    // Without a context the list stays empty and is built on a later call.
                    if (AppStore.getAppContext() != null) {
                        // Constructing the channel also initialises ActivityLifecycleDispatcher
                        // with a null app key, and register hands the same channel to that
                        // dispatcher.
                        DefaultStatsChannel channel = new DefaultStatsChannel(AppStore.getAppContext(), null, true, true);
                        DefaultStatsChannel.register(channel);
                        channels.add(channel);
                    }
                    instance = new StatsDispatcher(channels);
                }
            }
        }
        // Rebuild the channel list once an app context is available
        if ((instance.channels == null || instance.channels.size() == 0) && AppStore.getAppContext() != null) {
            List<StatsChannel> channels2 = new ArrayList<>();
            DefaultStatsChannel channel2 = new DefaultStatsChannel(AppStore.getAppContext(), null, true, true);
            DefaultStatsChannel.register(channel2);
            channels2.add(channel2);
            // Only the reference swap is locked, and the list is fully built before it is
            // assigned.
            synchronized (StatsDispatcher.class) {
                instance.channels = channels2;
            }
        }
        return instance;
    }

    private static void dispatchEvent(final Context context, final String eventName, final HashMap<String, String> infoMap, int type, int rate) {
        if (shouldReport(type, rate)) {
            TaskExecutor.getInstance().submit(new Task("stats") {
                @Override
                public void execute() {
                    for (StatsChannel channel : StatsDispatcher.getInstance().channels) {
                        if (channel.isEnabled()) {
                            channel.recordSimpleEvent(context, eventName, infoMap);
                        }
                    }
                    Logger.debug("SanStats", "#onRandomEvent(): Finish ->" + eventName);
                }
            }, 8);
        }
    }

    private static boolean shouldReport(int type, int rate) {
        return SanStatsHelper.hitChance(type, rate);
    }

    private StatsDispatcher(List<StatsChannel> channels) {
        this.channels = channels;
    }
}
