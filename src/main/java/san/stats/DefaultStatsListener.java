/*
 * Adapts the AdEventReporter interface to StatsDispatcher by giving each kind of report its own
 * dispatch style. A plain report becomes a simple event, a class-tagged report becomes a special
 * event, a click becomes a deferred event and an error becomes an urgent event. No method adds or
 * changes fields in the info map.
 */
package san.stats;

import android.content.Context;

import java.util.HashMap;

import ad.types.AdEventReporter;

import app.stats.StatsDispatcher;

/**
 * 行为统计监听
 */

public class DefaultStatsListener implements AdEventReporter {

    @Override
    public void report(Context context, String statEvent, HashMap<String, String> info) {
        StatsDispatcher.sendSimpleEvent(context, statEvent, info);
    }

    @Override
    public void reportWithClass(Context context, String statEvent, HashMap<String, String> info, Class<?> aClass) {
        StatsDispatcher.sendSpecialEvent(context, statEvent, info, aClass);
    }

    @Override
    public void reportClick(Context context, String statEvent, HashMap<String, String> info) {
        StatsDispatcher.sendDeferredEvent(context, statEvent, info);
    }

    @Override
    public void reportError(Context context, String statEvent, HashMap<String, String> info) {
        StatsDispatcher.sendUrgentEvent(context, statEvent, info);
    }
}
