package engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.data.AdRequestState;
import ad.redirect.AdData;
import app.util2.AppInfo;

/**
 * Table offline_urls: tracking urls of ads shown or clicked offline, kept until they are sent.
 */
class TrackUrlDao {

    /**
     * The urls stored for one ad: each as a state whose code is the row id, whose message is the
     * creative id and whose duration is the time it was stored.
     */
    List<AdRequestState> queryValidTrackUrls(SQLiteDatabase db, String adId) {
        Cursor cursor = null;
        try {
            List<AdRequestState> list = new ArrayList<>();
            cursor = db.query("offline_urls", null, "ad_id = ?", new String[]{adId}, null, null, "_id");
            while (cursor.moveToNext()) {
                AdRequestState state = new AdRequestState();
                state.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                state.setErrorMessage(cursor.getString(cursor.getColumnIndexOrThrow("creative_id")));
                state.setDurationMs(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                state.setUrls(Collections.singletonList(cursor.getString(cursor.getColumnIndexOrThrow("url"))));
                list.add(state);
            }
            return list;
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    boolean insertTrackUrls(AdData ad, List<String> urls, SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        for (String url : urls) {
            ContentValues values = new ContentValues();
            values.put("ad_id", ad.getUniqueId());
            values.put("creative_id", ad.getCreativeErrorMessage());
            values.put("placement_id", ad.getCacheTag());
            values.put("url", url);
            values.put("create_time", now);
            if (db.insert("offline_urls", null, values) < 0) {
                return false;
            }
        }
        return true;
    }

    void deleteTrackUrl(String adId, SQLiteDatabase db) {
        db.delete("offline_urls", "ad_id = ?", new String[]{adId});
    }

    void deleteValidTrackUrl(String creativeId, SQLiteDatabase db) {
        db.delete("offline_urls", "creative_id = ?", new String[]{creativeId});
    }

    void deleteTrackUrlById(Integer id, SQLiteDatabase db) {
        db.delete("offline_urls", "_id = ?", new String[]{String.valueOf(id)});
    }
}
