/*
 * Stores ad records in the SQLite table mads_ad, one row per placement id, ad id and creative id,
 * and rebuilds AdData objects from those rows. saveAd inserts a row when none matches all three
 * ids; otherwise it calls updateJsonData to rewrite the JSON, but only when the creative version
 * rose or the stored modify_time differs. The increment methods read the current count and write
 * it back plus one. The query methods parse json_data and then overlay the counter and bookkeeping
 * columns onto the result, while the delete methods remove rows by one or two ids. Each public
 * method takes the database from the caller, asserts it non-null, closes any cursor it opens, and
 * turns errors into a log line, false, zero or an empty list.
 */
package engine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.util2.AppInfo;
import app.util2.AdDataUtils;
import app.util2.StringUtils;
import app.util2.Assertions;

import log.Logger;

import app.time.ServerClock;

import ad.redirect.AdData;

public class MadsAdsTable {
    /**
     * WHERE fragments with ? placeholders; callers pass the ids as selection arguments, so the
     * values are bound by SQLite rather than spliced into the SQL text.
     */
    private static final String PLACEMENT_ID_CLAUSE = StringUtils.formatLocale("%s = ?", "placement_id");
    private static final String AD_ID_CLAUSE = StringUtils.formatLocale("%s = ?", "ad_id");
    private static final String PLACEMENT_AD_CLAUSE =
            StringUtils.formatLocale("%s = ? and %s = ?", "placement_id", "ad_id");
    /**
     * Matches exactly one logical ad record: the three ids that saveAd also concatenates into _id.
     */
    private static final String PLACEMENT_AD_CREATIVE_CLAUSE =
            StringUtils.formatLocale("%s = ? and %s = ? and %s =?", "placement_id", "ad_id", "creative_id");
    private static final String CREATIVE_ID_CLAUSE = StringUtils.formatLocale("%s = ?", "creative_id");
    private static final String AD_CREATIVE_CLAUSE =
            StringUtils.formatLocale("%s = ? and %s = ?", "ad_id", "creative_id");

    /**
     * update json data
     */
    private boolean updateJsonData(AdData adData, String adJson, SQLiteDatabase db) {
        Assertions.assertNotNull(db);
        Assertions.assertNotNull(adData);

        Cursor cursor = null;
        boolean isSuccess = false;
        try {
            // Matches on creative_id alone, so every row sharing this creative gets the new
            // json_data and creative_ver, across all placements and ads, not only the row saveAd
            // looked up.
            cursor = db.query("mads_ad", new String[]{"creative_id"},
                    CREATIVE_ID_CLAUSE, new String[]{adData.getCreativeErrorMessage()}, null, null, null);
            // When no row holds this creative, nothing is written and the method returns false.
            if (cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("creative_ver", adData.getIndex());
                cv.put("json_data", adJson);
                int count = db.update("mads_ad", cv, CREATIVE_ID_CLAUSE,
                        new String[]{adData.getCreativeErrorMessage()});
                Logger.debug("AD.Mads.AdsTable", "update json data the number of rows affected  : " + count);
                // True when at least one row changed; an exception anywhere above leaves it false.
                isSuccess = count >= 1;
            }
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "update json data error  : " + e.getMessage());
        } finally {
            AppInfo.closeQuietly(cursor);
        }
        return isSuccess;

    }

    /**
     * Builds an AdData from the current cursor row. Any failure, such as json_data that does not
     * parse, is printed and yields null, and the list queries skip null results.
     */
    private AdData readAd(Cursor cursor) {
        try {
            String json = cursor.getString(cursor.getColumnIndex("json_data"));
            JSONObject jsonObject = new JSONObject(json);
            AdData adData = new AdData(jsonObject);
            AdDataUtils.parseProductData(adData);

            // Placement id goes into the cache tag, click_count into height, show_count into width
            // and show_count_today into the cache key. saveAd writes show_count from getWidth
            // and click_count from getHeight, so both counts read back into the same fields.
            adData.setCacheTag(cursor.getString(cursor.getColumnIndex("placement_id")));
            adData.setHeight(cursor.getInt(cursor.getColumnIndex("click_count")));
            adData.setWidth(cursor.getInt(cursor.getColumnIndex("show_count")));
            adData.setCacheKey(cursor.getString(cursor.getColumnIndex("show_count_today")));
            // The stored show_time, written by incrementShowCount, comes back as the request time.
            adData.setRequestTime(cursor.getLong(cursor.getColumnIndex("show_time")));
            adData.setDisplayMode(cursor.getString(cursor.getColumnIndex("source")));
            adData.setReferrer(cursor.getString(cursor.getColumnIndex("reid")));
            return adData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the columns exactly as readAd does; only queryAllAds uses it.
     */
    private AdData readAdshonor(Cursor cursor) {
        try {
            String json = cursor.getString(cursor.getColumnIndex("json_data"));
            JSONObject jsonObject = new JSONObject(json);
            AdData adData = new AdData(jsonObject);
            AdDataUtils.parseProductData(adData);
            adData.setCacheTag(cursor.getString(cursor.getColumnIndex("placement_id")));
            adData.setHeight(cursor.getInt(cursor.getColumnIndex("click_count")));
            adData.setWidth(cursor.getInt(cursor.getColumnIndex("show_count")));
            adData.setCacheKey(cursor.getString(cursor.getColumnIndex("show_count_today")));
            adData.setRequestTime(cursor.getLong(cursor.getColumnIndex("show_time")));
            adData.setDisplayMode(cursor.getString(cursor.getColumnIndex("source")));
            adData.setReferrer(cursor.getString(cursor.getColumnIndex("reid")));
            return adData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds one to show_count for the rows matching the placement, ad and creative ids taken from
     * the AdData. It also stores the AdData cache key as show_count_today and the ServerClock
     * getErrorCode value as show_time. For example, a stored show_count of 4 becomes 5.
     */
    public void incrementShowCount(AdData adData, SQLiteDatabase db) {
        Assertions.assertNotNull(db);
        Cursor cursor = null;
        try {
            cursor = db.query("mads_ad", new String[]{"show_count"}, PLACEMENT_AD_CREATIVE_CLAUSE,
                    new String[]{adData.getCacheTag(), adData.getUniqueId(), adData.getCreativeErrorMessage()}, null,
                    null, null);

            // An empty cursor means the ad was never saved; nothing is inserted and the call has
            // no effect.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    int cnt = cursor.getInt(cursor.getColumnIndex("show_count"));
                    ContentValues cv = new ContentValues();
                    cv.put("show_count", cnt + 1);
                    cv.put("show_count_today", adData.getCacheKey());
                    cv.put("show_time", ServerClock.getInstance().getErrorCode());
                    // The update uses the same three-id clause as the query, so each pass writes
                    // its read count plus one to every matching row.
                    int count = db.update("mads_ad", cv, PLACEMENT_AD_CREATIVE_CLAUSE,
                            new String[]{adData.getCacheTag(), adData.getUniqueId(), adData.getCreativeErrorMessage()});
                    Logger.debug("AD.Mads.AdsTable", "updateShowCount the number of rows affected  : " + count);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "updateShowCount error  : " + e.getMessage());
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    /**
     * Removes the rows for this placement and ad across all of its creatives; the count is only
     * logged.
     */
    public void deleteByPlacementIdAndAdId(String placementId, String adId, SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        try {
            int cnt = database.delete("mads_ad", PLACEMENT_AD_CLAUSE, new String[]{placementId, adId});
            Logger.debug("AD.Mads.AdsTable", "removeByPlacementIdAndAdId cnt : " + cnt);
        } catch (SQLException ignored) {
        }
    }

    /**
     * Same read-then-write pattern as incrementShowCount, but only click_count changes. show_time
     * and show_count_today are left as they were.
     */
    public void incrementClickCount(AdData adData, SQLiteDatabase db) {
        Assertions.assertNotNull(db);
        Cursor cursor = null;
        try {
            cursor = db.query("mads_ad", new String[]{"click_count"}, PLACEMENT_AD_CREATIVE_CLAUSE,
                    new String[]{adData.getCacheTag(), adData.getUniqueId(), adData.getCreativeErrorMessage()}, null,
                    null, null);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    int cnt = cursor.getInt(cursor.getColumnIndex("click_count"));
                    ContentValues cv = new ContentValues();
                    cv.put("click_count", cnt + 1);
                    int count = db.update("mads_ad", cv, PLACEMENT_AD_CREATIVE_CLAUSE,
                            new String[]{adData.getCacheTag(), adData.getUniqueId(), adData.getCreativeErrorMessage()});
                    Logger.debug("AD.Mads.AdsTable", "updateClickCount the number of rows affected  : " + count);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "updateShowCount error  : " + e.getMessage());
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    /**
     * Inserts the ad when no row matches its three ids, or refreshes the stored JSON when the
     * incoming copy is newer. It returns true only when a row was inserted or updated; an existing
     * row that is already current returns false.
     */
    public boolean saveAd(AdData adData, String adJson, SQLiteDatabase writeableDatabase) {
        Assertions.assertNotNull(writeableDatabase);
        Assertions.assertNotNull(adData);
        Cursor cursor = null;
        try {
            cursor = writeableDatabase.query("mads_ad", null, MadsAdsTable.PLACEMENT_AD_CREATIVE_CLAUSE,
                    new String[]{adData.getCacheTag(), adData.getUniqueId(), adData.getCreativeErrorMessage()}, null,
                    null, null);
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                // The primary key is the three ids joined with no separator. For example,
                // placement "p1", ad "a2" and creative "c3" give "p1a2c3"; a null part is
                // concatenated as "null".
                values.put("_id", adData.getCacheTag() + adData.getUniqueId() + adData.getCreativeErrorMessage());
                values.put("ad_id", adData.getUniqueId());
                values.put("placement_id", adData.getCacheTag());
                values.put("creative_id", adData.getCreativeErrorMessage());
                values.put("creative_ver", adData.getIndex());
                values.put("show_count", adData.getWidth());
                values.put("click_count", adData.getHeight());
                values.put("show_count_today", adData.getCacheKey());
                values.put("json_data", adJson);
                values.put("source", adData.getDisplayMode());
                values.put("reid", adData.getReferrer());

                Logger.info("AD.Mads.AdsTable","#insertMadsAd reid:" + adData.getReferrer());

                // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts
                // as success.
                long result = writeableDatabase.insert("mads_ad", null, values);
                return result >= 0;
            } else {
                // The branch for a row that already exists; only its first row is compared.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int creativeVersion = adData.getIndex();
                    int databaseVersion = cursor.getInt(cursor.getColumnIndex("creative_ver"));
                    JSONObject jsonObject = null;
                    // Unreadable stored JSON leaves jsonObject null, so only the creative version
                    // comparison can trigger an update.
                    try {
                        String json = cursor.getString(cursor.getColumnIndex("json_data"));
                        jsonObject = new JSONObject(json);
                    } catch (Exception e) {
                    }
                    long modifyTime = adData.getModifyTime();
                    // Only rewrite the stored ad when its creative is newer or its modify time changed
                    if (creativeVersion > databaseVersion || (jsonObject != null && modifyTime != jsonObject.optLong(
                            "modify_time"))) {
                        return updateJsonData(adData, adJson, writeableDatabase);
                    }
                    return false;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "insert error :" + e.getMessage());
            return false;
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    /**
     * Returns every stored ad for one placement in cursor order. Both "no rows" and "query failed"
     * produce an empty list.
     */
    public List<AdData> queryAdsByPlacementId(String placementId, SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        Cursor cursor = null;
        try {
            List<AdData> list = new ArrayList<>();
            cursor = database.query("mads_ad", null, PLACEMENT_ID_CLAUSE, new String[]{placementId}, null,
                    null, null);

            // moveToFirst is false on an empty cursor, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    AdData ad = readAd(cursor);
                    if (ad != null) {
                        list.add(ad);
                    }
                } while (cursor.moveToNext());
            }
            return list;
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "query mads list error  : " + e.getMessage());
            return Collections.emptyList();
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }
    /**
     * Remove records of the ad by {@code adId} and {@code creativeId}.
     */
    public void deleteByAdIdAndCreativeId(String adId, String creativeId, SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        try {
            database.delete("mads_ad", AD_CREATIVE_CLAUSE, new String[]{adId, creativeId});
        } catch (SQLException ignored) {
        }
    }

    /**
     * Returns the number of rows deleted for the ad across all placements and creatives, or 0 when
     * the delete throws SQLException.
     */
    public int deleteByAdId(String adidId, SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        try {
            int count = database.delete("mads_ad", AD_ID_CLAUSE, new String[]{adidId});
            return count;
        } catch (SQLException ignored) {
            return 0;
        }

    }

    /**
     * Returns how many rows of this placement were removed, with 0 also standing for an
     * SQLException.
     */
    public int deleteByPlacementId(String placementId, SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        try {
            int catCount = database.delete("mads_ad", PLACEMENT_ID_CLAUSE, new String[]{placementId});
            return catCount;
        } catch (SQLException ignored) {
            return 0;
        }

    }

    /**
     * Removes the creative everywhere it is stored; the return value follows the same rule as the
     * other delete methods.
     */
    public int deleteByCreativeId(String creativeId, SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        try {
            int catCount = database.delete("mads_ad", CREATIVE_ID_CLAUSE, new String[]{creativeId});
            return catCount;
        } catch (SQLException ignored) {
            return 0;
        }

    }

    /**
     * Query all placement ids
     * which have a relationship with the ad data of {@code adId}.
     */
    public List<String> queryRelevantPlacementIds(SQLiteDatabase database, String adId) {

        Assertions.assertNotNull(database);
        Cursor cursor = null;
        try {
            List<String> list = new ArrayList<>();
            // Rows are stored per creative, so a placement holding several creatives of the ad
            // appears once for each of them; the list is not de-duplicated.
            cursor = database.query("mads_ad", new String[]{"placement_id"}, AD_ID_CLAUSE,
                    new String[]{adId}, null, null, null);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String str = cursor.getString(cursor.getColumnIndex("placement_id"));
                    list.add(str);
                } while (cursor.moveToNext());
            }
            return list;
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "query RelevantPosIds list error  : " + e.getMessage());
            return Collections.emptyList();
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    public List<AdData> queryDistinctAds(SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        Cursor cursor = null;
        try {
            List<AdData> list = new ArrayList<>();
            // A DISTINCT query grouped by ad_id and creative_id gives one row per ad and creative
            // pair. The placement and counters come from whichever grouped row SQLite returns for
            // that pair.
            cursor = database.query(true, "mads_ad", null, null, null, "ad_id,creative_id",
                    null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    AdData ad = readAd(cursor);
                    if (ad != null) {
                        list.add(ad);
                    }
                } while (cursor.moveToNext());
            }
            return list;
        } catch (Exception e) {
            // Any failure yields an empty list, and unlike the sibling queries it writes no log
            // line.
            return Collections.emptyList();
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    public List<AdData> queryAllAds(SQLiteDatabase database) {
        Assertions.assertNotNull(database);
        Cursor cursor = null;
        try {
            List<AdData> list = new ArrayList<>();
            // Reads every row with no filter or ordering, so an ad stored under several placements
            // appears once per row.
            cursor = database.query("mads_ad", null, null, null, null,
                    null, null);

            if (cursor.moveToFirst()) {
                do {
                    AdData ad = readAdshonor(cursor);
                    if (ad != null) {
                        list.add(ad);
                    }
                } while (cursor.moveToNext());
            }
            return list;
        } catch (Exception e) {
            Logger.debug("AD.Mads.AdsTable", "query adshonor list error  : " + e.getMessage());
            return Collections.emptyList();
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }
}
