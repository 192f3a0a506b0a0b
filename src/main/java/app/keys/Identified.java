package app.keys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.ids.HeaderEntity;
import app.ids.Record;
import app.util2.AppInfo;
import app.util2.AppStore;
import metrics.AdManager;

/**
 * The SanStats store (database "san_stats.db"): upload headers, the records waiting for upload, and
 * the copy of the records that the ad self-check reads while its debug mode is on.
 */
public class Identified extends SQLiteOpenHelper {
    public static final String TABLE_HEADER = "header";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_EVENT = "event";
    /** Name/value pairs a record can hold. */
    public static final int MAX_PAIRS = 32;

    private static Identified instance;

    public static synchronized Identified getInstance() {
        if (instance == null) {
            instance = new Identified(AppStore.getAppContext());
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    private Identified(Context context) {
        super(context, "san_stats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_HEADER + " (header_id TEXT PRIMARY KEY, session_id TEXT, lang TEXT,"
                + " country TEXT, time INTEGER)");
        db.execSQL(recordTable(TABLE_RECORD));
        db.execSQL(recordTable(TABLE_EVENT));
    }

    private static String recordTable(String name) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, commit_id TEXT, sn INTEGER, type INTEGER,"
                        + " time INTEGER, name TEXT, label TEXT, value INTEGER");
        for (int i = 1; i <= MAX_PAIRS; i++) {
            sql.append(", name").append(i).append(" TEXT, value").append(i).append(" TEXT");
        }
        return sql.append(')').toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The highest serial number stored, 0 when there is none.
     */
    public long allocate() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(sn) FROM " + TABLE_RECORD, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    public void saveHeader(HeaderEntity header) {
        ContentValues values = new ContentValues();
        values.put("header_id", header.getHeaderId());
        values.put("session_id", header.getSessionId());
        values.put("lang", header.getLang());
        values.put("country", header.getCountry());
        values.put("time", header.getCreateTime());
        getWritableDatabase().insertWithOnConflict(TABLE_HEADER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveRecord(Record record) {
        ContentValues values = new ContentValues();
        values.put("commit_id", record.getHeaderId());
        values.put("sn", record.getSn());
        values.put("type", record.getEventType().getValue());
        values.put("time", record.getTimestamp());
        values.put("name", record.getEventName());
        values.put("label", record.getLabel());
        values.put("value", record.getDuration());
        List<Pair<String, String>> pairs = record.getPairs();
        for (int i = 0; pairs != null && i < pairs.size() && i < MAX_PAIRS; i++) {
            values.put("name" + (i + 1), pairs.get(i).first);
            values.put("value" + (i + 1), pairs.get(i).second);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_RECORD, null, values);
        if (AdManager.isDebugMode()) {
            db.insert(TABLE_EVENT, null, values);
        }
        record.setSaved(true);
    }

    /**
     * Every stored header but the given one, oldest first.
     */
    public List<HeaderEntity> getHeaders(String exceptHeaderId) {
        List<HeaderEntity> headers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_HEADER, null, "header_id != ?",
                new String[]{String.valueOf(exceptHeaderId)}, null, null, "time");
        try {
            while (cursor.moveToNext()) {
                headers.add(new HeaderEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4)));
            }
        } finally {
            AppInfo.closeQuietly(cursor);
        }
        return headers;
    }

    public Cursor query(String table, String selection, String[] args, String limit) {
        return getReadableDatabase().query(table, null, selection, args, null, null, "time, sn", limit);
    }

    /**
     * Removes a header and its records.
     */
    public void deleteHeader(String headerId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_RECORD, "commit_id = ?", new String[]{headerId});
        db.delete(TABLE_HEADER, "header_id = ?", new String[]{headerId});
    }

    public long countRecords() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_RECORD, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    public void clear(String table) {
        getWritableDatabase().delete(table, null, null);
    }
}
