package ad.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * The CPI records (SQLite cpi_records.db, table cpi_record): one row per record key, found by its
 * package name, its other package name or its tracking id. The database is closed when the app
 * exits and opened again on the next use.
 */
public class RecordStore extends SQLiteOpenHelper {
    private static final String TAG = "AD.RecordStore";
    private static final String TABLE = "cpi_record";
    private static RecordStore instance;

    private RecordStore(Context context) {
        super(context.getApplicationContext(), "cpi_records.db", null, 1);
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context);
        }
        return instance;
    }

    public static synchronized void onAppExit() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (record_key TEXT PRIMARY KEY, package_name TEXT,"
                + " alt_package_name TEXT, tracking_id TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The record of the package, else of the other package name. */
    public synchronized ConfigBundle find(String packageName, String altPackageName) {
        ConfigBundle bundle = TextUtils.isEmpty(packageName) ? null : query("package_name = ?", packageName);
        if (bundle == null && !TextUtils.isEmpty(altPackageName)) {
            bundle = query("alt_package_name = ? OR package_name = ?", altPackageName, altPackageName);
        }
        return bundle;
    }

    public synchronized ConfigBundle findByTrackingId(String trackingId) {
        return TextUtils.isEmpty(trackingId) ? null : query("tracking_id = ?", trackingId);
    }

    /** Every record, oldest first. */
    public synchronized List<ConfigBundle> listAll() {
        List<ConfigBundle> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(ConfigBundle.fromJson(new JSONObject(cursor.getString(0))));
            }
        } catch (Exception e) {
            Logger.error(TAG, "list records failed", e);
        }
        return list;
    }

    /** Adds or replaces the record; one without a key is keyed by its package, else its tracking id. */
    public synchronized boolean save(ConfigBundle bundle) {
        if (TextUtils.isEmpty(bundle.recordKey)) {
            bundle.recordKey = TextUtils.isEmpty(bundle.packageName) ? bundle.trackingId : bundle.packageName;
        }
        if (TextUtils.isEmpty(bundle.recordKey)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("record_key", bundle.recordKey);
            values.put("package_name", bundle.packageName);
            values.put("alt_package_name", bundle.altPackageName);
            values.put("tracking_id", bundle.trackingId);
            values.put("data", bundle.toJson().toString());
            return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) >= 0;
        } catch (Exception e) {
            Logger.error(TAG, "save record failed", e);
            return false;
        }
    }

    /**
     * The ad behind the package's record: its id, install status, click (request) time and extras.
     */
    public synchronized AdInfo getAdInfo(String packageName) {
        ConfigBundle bundle = find(packageName, null);
        if (bundle == null) {
            return null;
        }
        return new AdInfo(bundle.adId, "", 0, bundle.status, 0L, bundle.requestTime, 0L, 0L,
                new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
                bundle.extra, bundle.extraJson, 0L).setPackageInfo(packageName, null);
    }

    private ConfigBundle query(String where, String... args) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, where, args, null, null, "rowid DESC", "1")) {
            return cursor.moveToFirst() ? ConfigBundle.fromJson(new JSONObject(cursor.getString(0))) : null;
        } catch (Exception e) {
            Logger.error(TAG, "query record failed", e);
            return null;
        }
    }
}
