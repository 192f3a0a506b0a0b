/*
 * Turns one database cursor row into a Record plus a JSON object of extra name/value pairs, which
 * the event constructors then parse.
 */
package metrics;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ids.Record;

public class EventRow extends Record {
    public JSONObject extras;

    public EventRow(String commitId, long sn, EventType t, long time, String name, String label, long value, JSONObject extras) {
        // This constructor always passes a new empty list to Record; the extra pairs live only in
        // extras.
        super(commitId, sn, t, time, name, label, value, new ArrayList<>());
        this.extras = extras;
    }

    public static EventRow fromCursor(Cursor cursor)
            throws JSONException {
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        String commit_id = cursor.getString(cursor.getColumnIndex("commit_id"));
        long sn = cursor.getLong(cursor.getColumnIndex("sn"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String label = cursor.getString(cursor.getColumnIndex("label"));
        long value = cursor.getLong(cursor.getColumnIndex("value"));

        JSONObject extras = new JSONObject();
        // Reads 32 column pairs, name1/value1 through name32/value32; a pair whose name is null or
        // empty is skipped, and a repeated name keeps the later value.
        for (int i = 1; i <= 32; ++i) {
            String name1 = cursor.getString(cursor.getColumnIndex("name" + i));
            String value1 = cursor.getString(cursor.getColumnIndex("value" + i));
            if (!TextUtils.isEmpty(name1)) {
                extras.put(name1, value1);
            }
        }
        EventRow row = new EventRow(commit_id, sn, EventType.fromValue(type), time, name, label, value, extras);
        return row;
    }
}
