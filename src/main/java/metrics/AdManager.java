package metrics;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keys.Identified;
import app.util2.AppInfo;
import logging.Logger;

/**
 * The events the ad self-check reads: while debug mode is on, every stats record saved is also
 * kept here (table "event" of the SanStats store), where uploads don't remove it.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private static volatile boolean debugMode;

    public static AdManager getInstance() {
        return instance;
    }

    public static void setDebugMode(boolean debugMode) {
        AdManager.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public void clearEvents() {
        Identified.getInstance().clear(Identified.TABLE_EVENT);
    }

    /**
     * At most limit events with the given names, oldest first.
     */
    public List<EventRow> queryEvents(String limit, String[] names) {
        List<EventRow> rows = new ArrayList<>();
        String[] marks = new String[names.length];
        Arrays.fill(marks, "?");
        Cursor cursor = Identified.getInstance().query(Identified.TABLE_EVENT,
                "name IN (" + TextUtils.join(",", marks) + ")", names, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add(EventRow.fromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.error("AD.SelfCheck", "queryEvents", e);
        } finally {
            AppInfo.closeQuietly(cursor);
        }
        return rows;
    }
}
