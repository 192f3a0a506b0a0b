package engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ad.redirect.AdRotator;
import app.util2.AppInfo;

/**
 * Table play_queue: for each placement, the server's play queue (json), the ad and creative at
 * the current position, and that position.
 */
class PlayQueueDao {

    AdRotator queryCacheAd(String placementId, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("play_queue", null, "placement_id = ?", new String[]{placementId}, null, null, null);
            if (!cursor.moveToFirst() || cursor.isNull(cursor.getColumnIndexOrThrow("json_data"))) {
                return null;
            }
            AdRotator rotator = new AdRotator();
            rotator.setErrorMessage(placementId);
            rotator.setJsonData(cursor.getString(cursor.getColumnIndexOrThrow("json_data")));
            rotator.setCurrentAd(cursor.getString(cursor.getColumnIndexOrThrow("ad_id")));
            rotator.setCurrentTitle(cursor.getString(cursor.getColumnIndexOrThrow("creative_id")));
            rotator.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
            return rotator;
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    /**
     * Stores the queue state of a placement; a null rotator clears it.
     */
    boolean replaceCacheAd(String placementId, AdRotator rotator, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("placement_id", placementId);
        if (rotator == null) {
            values.putNull("json_data");
            values.putNull("ad_id");
            values.putNull("creative_id");
            values.put("position", 0);
        } else {
            values.put("json_data", rotator.getJsonData());
            values.put("ad_id", rotator.getCurrentAd());
            values.put("creative_id", rotator.getCurrentTitle());
            values.put("position", rotator.getIndex());
        }
        return db.replace("play_queue", null, values) >= 0;
    }

    boolean insertOrUpdateCacheAd(AdRotator rotator, SQLiteDatabase db) {
        return replaceCacheAd(rotator.getErrorMessage(), rotator, db);
    }

    void clearPlayQueue(SQLiteDatabase db) {
        db.delete("play_queue", null, null);
    }
}
