/*
 * Keeps one shared database helper for the adCommon.db file (version 1) and passes settings reads
 * and writes to a SettingsDao after checking the arguments. getInstance builds the helper lazily.
 * Each public data method is synchronized on that instance, opens a writable database and hands it
 * to the DAO. The adsettings table is created from AdSettingsSchema when the database file is
 * first created, and failures reach callers as false or null rather than as exceptions.
 */
package ad.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Map;

/**
 * 广告公用数据库，暂时只会用于保存参数设置存取操作
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every constructor sets this field, so it is non-null once an instance exists.
     */
    private SettingsDao settingsDao;
    /**
     * The volatile modifier makes a thread that reads a non-null value here also see the fully
     * built helper, which the double-checked locking in getInstance relies on.
     */
    private static volatile AdDatabaseHelper instance;

    public AdDatabaseHelper(Context context) {
        this(context, "adCommon.db", null, 1);
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        settingsDao = new SettingsDao();
    }

    /**
     * Only the first caller's context is used to build the helper; later calls return the same
     * instance and ignore their argument.
     */
    public static AdDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AdDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 存储参数表内容
     *
     * @param tableName 属性表名
     * @param name      属性名
     * @param value     属性值
     * @return 存储结果
     */
    public synchronized boolean saveRecord(String tableName, String name, String value) {
        // A null or empty table name, name or value is rejected before the database is opened.
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            SQLiteDatabase database = getWritableDatabase();
            // The result is whatever the DAO reports; any exception while opening the database or
            // saving is caught and the method returns false.
            return settingsDao.saveRecord(database, tableName, name, value);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 获得参数表内容
     *
     * @param tableName 属性表名
     * @return 参数表内容
     */
    public synchronized Map<String, String> getSettingMap(String tableName) {
        // Callers get null both for an empty table name and when opening or reading fails, so null
        // does not tell them which of these happened.
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            // getWritableDatabase opens the file and, on first use, creates it, which runs
            // onCreate before the DAO reads.
            SQLiteDatabase database = getWritableDatabase();
            return settingsDao.getSettingMap(database, tableName);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 存储参数内容
     *
     * @param keyPrefix 属性表名
     * @param content   属性内容
     * @return 是否存储成功
     */
    public synchronized boolean saveSetting(String keyPrefix, String content) {
        // Both the key prefix and the content must be non-empty, otherwise nothing is written.
        if (TextUtils.isEmpty(keyPrefix) || TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            SQLiteDatabase database = getWritableDatabase();
            return settingsDao.saveSetting(database, keyPrefix, content);
        } catch (Exception exception) {
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS in the statement keeps it from failing if the table is already
            // present.
            db.execSQL(AdSettingsSchema.createSql);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ;
    }
}
