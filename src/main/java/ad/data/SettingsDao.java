package ad.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Rows of table adsettings: one value per (setting name, key).
 */
class SettingsDao {

    boolean saveRecord(SQLiteDatabase db, String name, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("setting_name", name);
        values.put("setting_key", key);
        values.put("setting_value", value);
        return db.replace("adsettings", null, values) >= 0;
    }

    Map<String, String> getSettingMap(SQLiteDatabase db, String name) {
        Map<String, String> map = new HashMap<>();
        try (Cursor cursor = db.query("adsettings", new String[]{"setting_key", "setting_value"},
                "setting_name = ?", new String[]{name}, null, null, null)) {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return map;
    }

    /**
     * Replaces every value of a setting with the keys and values of a JSON object.
     */
    boolean saveSetting(SQLiteDatabase db, String name, String content) throws Exception {
        JSONObject json = new JSONObject(content);
        db.beginTransaction();
        try {
            db.delete("adsettings", "setting_name = ?", new String[]{name});
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!saveRecord(db, name, key, json.optString(key))) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
