/*
 * Stores ad records, tracking URLs and a cached play queue in one SQLite file named mads_ad.db,
 * reached through a single lazily created helper. Callers get the shared instance from getInstance
 * and call the query or write methods, which hand the work to three data-access objects, passing
 * them the database handle. Every method first reassigns the shared database field from
 * getReadableDatabase or getWritableDatabase. Batch writes run inside one transaction, and
 * failures are logged and turned into empty lists, null, false or 0, never thrown to the caller.
 */
package engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.AppStore;

import ad.redirect.AdData;
import ad.redirect.AdRotator;
import ad.data.AdRequestState;

import logging.Logger;

public final class MadsDatabase extends SQLiteOpenHelper
{
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built helper to
     * another thread.
     */
    private static volatile MadsDatabase instance;
    /**
     * Handle reassigned by every method before use; close shuts it if it is still open and resets
     * it to null.
     */
    private SQLiteDatabase database = null;
    /**
     * Handles the tracking URL rows.
     */
    private TrackUrlDao trackUrlDao = new TrackUrlDao();
    /**
     * Handles the ad rows.
     */
    private MadsAdsTable adDao = new MadsAdsTable();
    /**
     * Handles the cached play-queue rows.
     */
    private PlayQueueDao playQueueDao = new PlayQueueDao();

    protected MadsDatabase(Context context)
    {
        // Schema version 1, so onUpgrade and onDowngrade run only when a different version is
        // passed through the four-argument constructor.
        this(context, "mads_ad.db", null, 1);
    }

    protected MadsDatabase(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version)
    {

        super(context, name, factory, version);

    }

    public static MadsDatabase getInstance()
    {

        if (instance == null) {
            synchronized (MadsDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so the helper does not hold on to a
                    // short-lived context.
                    instance = new MadsDatabase(AppStore.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Closes the helper but keeps the static reference, so a later getInstance returns this same
     * helper.
     */
    public synchronized static void closeInstance() {
        if (instance != null) {
            instance.close();
        }
    }

    /**
     * Returns the ads stored for a placement id, or an immutable empty list if the read fails.
     */
    public List<AdData> listNativeAds(String pos) {
        try {
            database = getReadableDatabase();
            return adDao.queryAdsByPlacementId(pos, database);

        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "listAllNative Ad error", e);
            return Collections.emptyList();
        }
    }


    /**
     * Deletes without a transaction, treating the argument as a creative id; an exception in the
     * delete prints a stack trace and returns 0.
     */
    public synchronized int removeNativeAd(String pos) {
        try {

            database = getWritableDatabase();
            try {
                return adDao.deleteByCreativeId(pos,database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }
        return 0;
    }

    /**
     * Single delete by ad id wrapped in a transaction, so it commits only when deleteByAdId
     * returns normally; otherwise it rolls back and returns 0.
     */
    public synchronized int removeNativeAdInTransaction(String adId) {
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                int i = adDao.deleteByAdId(adId,database);
                database.setTransactionSuccessful();
                return i;
            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Commits if setTransactionSuccessful was reached and rolls back otherwise; this
                // runs even after the return inside the try.
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }
        return 0;
    }

    /**
     * Runs the same placement-id query as listNativeAds.
     */
    public List<AdData> listNativeAdsForPosition(String pos) {
        try {
            database = getReadableDatabase();
            return adDao.queryAdsByPlacementId( pos, database);

        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "listAllNative Ad error", e);
            return Collections.emptyList();
        }
    }


    /**
     * Asks the ad table for placement ids related to the given one, returning an empty list on
     * failure.
     */
    public List<String> listRelevantPosIds(final String posid ) {
        List<String> relevantPosIds;
        try {
            database =  getReadableDatabase();
            relevantPosIds = adDao.queryRelevantPlacementIds(database,posid);
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "listRelevantPosIds Ad error", e);
            return Collections.emptyList();
        }
        return relevantPosIds;
    }


    /**
     * Returns null both when no cached ad matches and when the query throws, so callers cannot
     * tell the two apart.
     */
    public AdRotator findCacheAd(String adId) {
        AdRotator ad = null;
        try {
            database = getReadableDatabase();
            ad = playQueueDao.queryCacheAd(adId,database);

        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "listAllNative Ad error", e);

        }
        return ad;
    }


    /**
     * The numeric id is turned into a string for the query, and a failure yields a new mutable
     * empty list instead of the immutable one the other list methods return.
     */
    public List<AdRequestState> listValidTrackUrls(int adId) {
        List<AdRequestState> urls = null;
        try {
            database = getReadableDatabase();
            urls = trackUrlDao.queryValidTrackUrls(database ,String.valueOf(adId));

        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "list Valid Track urls error", e);
            return new ArrayList<>();
        }
        return urls ;
    }



    /**
     * Returns false when the play-queue replacement fails or throws.
     */
    public boolean replaceCacheAd(String adId,AdRotator ad) {
        boolean success = false;
        try {
            database = getReadableDatabase();
            success = playQueueDao.replaceCacheAd(adId, ad, database);

        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "listAllNative Ad error", e);

        }
        return success;
    }


    /**
     * Skips any ad that is null or has an empty creative error message, and otherwise calls
     * incrementClickCount for it.
     */
    public synchronized void updateAdStatus(AdData ad) {

        try {
            if (ad == null || TextUtils.isEmpty(ad.getCreativeErrorMessage())) {
                return ;
            }
            database = getWritableDatabase();
            adDao.incrementClickCount(ad, database);
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "updateStatus error", e);
        }

    }



    /**
     * Returns the distinct ads, or an empty list on failure.
     */
    public List<AdData> getAllAds(){
        try {
            database = getReadableDatabase();
            return adDao.queryDistinctAds(database);
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "getAllMadsAds Ad error", e);
            return Collections.emptyList();
        }
    }


    /**
     * Returns every ad row through queryAllAds; clearAdCache relies on this list.
     */
    public List<AdData> listCompletedAds() {//    查询数据完整的广告数据
        try {
            database = getReadableDatabase();
            return adDao.queryAllAds(database);
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "listCompletedMadsAds Ad error", e);
            return Collections.emptyList();
        }
    }





    /**
     * Rejects a null ad or a null or empty URL list before touching the database, and commits only
     * when the insert reports success, so a partial insert is rolled back.
     */
    public synchronized boolean insertTrackUrls(AdData ad, List<String> trackUrls) {
        boolean success = false;
        if (ad == null || trackUrls == null || trackUrls.isEmpty()) return success;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            try {

                success = trackUrlDao.insertTrackUrls(ad, trackUrls,database);
                if (success) {
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Logger.error("DB.Mads.Database", "insertTrack Urls error", e);
                return false;
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "insertTrack Urls error", e);
            return false;
        }
        return success;
    }

    /**
     * Deletes all the URLs in one transaction, so an exception on any one of them, or a null list,
     * rolls back the whole batch.
     */
    public synchronized void removeTrackUrls(List<String> urls){
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                for (String url : urls){
                    trackUrlDao.deleteTrackUrl(url, database);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }

    }

    /**
     * Same all-or-nothing batch as removeTrackUrls, but each URL goes to deleteValidTrackUrl.
     */
    public synchronized void removeValidTrackUrls(List<String> urls) {
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                for (String url : urls) {
                    trackUrlDao.deleteValidTrackUrl(url, database);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }
    }

    /**
     * Deletes tracking rows by numeric row id in one transaction; an exception on any id undoes
     * the whole batch.
     */
    public synchronized void removeTrackUrlsByIndex(List<Integer> ids){
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                for (Integer id : ids){
                    trackUrlDao.deleteTrackUrlById(id, database);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }

    }

    /**
     * Deletes each ad id in one transaction, so it is all or none when an exception occurs.
     */
    public synchronized void removeAdsByIds(List<String> ids) {
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                for (String id : ids) {
                    adDao.deleteByAdId(id,database);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove removeMadsAds error", e);
        }
    }



    /**
     * Saves each ad with the string paired with it, all in one transaction. The transaction is
     * committed even when some saves return false, and the result is true only when every save
     * succeeded. For example, with 3 pairs of which 2 save, the 2 rows are kept and false is
     * returned.
     */
    public synchronized boolean insertOrUpdateNativeAds(final List<Pair<AdData, String>> ads) {
        boolean success = false;
        try {
            if (ads == null || ads.isEmpty()) return success;
            int count = 0;
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                for(Pair<AdData, String> adDataStringPair : ads){
                    if (adDao.saveAd(
                            adDataStringPair.first,
                            adDataStringPair.second, database) ) {
                        count++;
                    }
                }
                Logger.debug("DB.Mads.Database", "insert Or UpdateMadsAd success count : " + count + ", AdDataPairs total count : " + ads.size());
                // Reached only when no save threw, so rows that did save persist even when the
                // count falls short.
                database.setTransactionSuccessful();
                success = count == ads.size();
            } catch (Exception e) {
                Logger.error("DB.Mads.Database", "insertNative error", e);
                success = false;
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "insertNative error", e);
            return false;
        }

        return success;
    }

    @Override
    public synchronized void close() {
        try {
            // Lets SQLiteOpenHelper close its own database first; the check below then closes the
            // cached handle only if it is still open.
            super.close();
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            Logger.logException("DB.Mads.Database", e);
        }
    }

    /**
     * Play-queue version of insertOrUpdateNativeAds: one transaction, committed whenever no
     * exception occurs, returning true only if every ad was stored.
     */
    public synchronized boolean insertOrUpdateCacheAds(final List<AdRotator> ads) {
        boolean success = false;
        try {
            if (ads == null || ads.isEmpty()) return success;
            int count = 0;
            database = getWritableDatabase();
            database.beginTransaction();
            try {

                for(AdRotator ad : ads){
                    if (playQueueDao.insertOrUpdateCacheAd(ad,database)) {
                        count++;
                    }
                }
                Logger.debug("DB.Mads.Database", "insert or update cache ads play queue success count : " + count +  ",  total count : " +
                        ads.size());
                database.setTransactionSuccessful();
                success = count == ads.size();
            } catch (Exception e) {
                Logger.error("DB.Mads.Database", "insertNative error", e);
                success = false;
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "insertNative error", e);
            return false;
        }

        return success;
    }

    /**
     * Passes each id together with the position to deleteByPlacementIdAndAdId in one transaction;
     * a null or empty list returns before opening the database.
     */
    public synchronized void removeAdsForPosition(List<String> needDels,String adPosition) {
        try {
            if (needDels == null || needDels.isEmpty()) return;
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                for (String id : needDels) {
                    adDao.deleteByPlacementIdAndAdId(id,adPosition, database);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove ad error", e);
        }
    }

    /**
     * Deletes every completed ad whose isNewCache flag equals sourceFake and returns how many it
     * deleted. For example, with flags true, false, true and sourceFake true, two rows are deleted
     * and 2 is returned. Any exception rolls back every deletion and returns 0.
     */
    public synchronized int clearAdCache(boolean sourceFake) {
        int cleared = 0;
        // Tracks whether beginTransaction ran, so finally never calls endTransaction for a
        // transaction that was not started.
        boolean begun = false;

        try {
            database = getWritableDatabase();
            database.beginTransaction();
            begun = true;

            // Reads the ads while the write transaction is open; this call reassigns the database
            // field.
            List<AdData> ads = listCompletedAds();


            for (AdData ad : ads) {
                if(ad.isNewCache() == sourceFake){
                    // Each row is matched by both its unique id and its creative error message.
                    adDao.deleteByAdIdAndCreativeId(ad.getUniqueId(),ad.getCreativeErrorMessage(),database);
                    cleared ++;
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "clearMadsAdCache", e);
            return 0;
        } finally {
            if (begun) {
                database.endTransaction();
            }
        }
        return cleared;
    }

    /**
     * Returns early when the creative error message is empty. A null ad throws inside the try and
     * is only logged.
     */
    public synchronized void updateShowCount(AdData ad) {
        try {
            if (TextUtils.isEmpty(ad.getCreativeErrorMessage())) {
                return;
            }
            database = getWritableDatabase();
            adDao.incrementShowCount(ad, database);
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "update NativeShowCount error", e);
        }
    }
    /**
     * Not synchronized, unlike the other writes, so it does not wait for a synchronized write
     * already running on this helper.
     */
    public void clearAdsPlayQueue() {
        try {
            database = getWritableDatabase();
            playQueueDao.clearPlayQueue(database);
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "clearAdsPlayQueue  Ad error", e);

        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Start time kept so the debug log below can report how many milliseconds table creation
        // took.
        long time = System.currentTimeMillis();
        try {
            db.execSQL(DbSchema.CREATE_TABLE_MADS_AD);
            db.execSQL(DbSchema.CREATE_TABLE_OFFLINE_URLS);
            db.execSQL(DbSchema.CREATE_TABLE_PLAY_QUEUE);
        } catch (Exception e) {
            // A failed CREATE is only logged, so the helper still opens even if a table is
            // missing.
            Logger.warn("DB.Mads.Database", "Database create error  : " + e.getMessage());
        }

        Logger.debug("DB.Mads.Database", " MadsDatabase onCreate  consuming : " + (System.currentTimeMillis() - time));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try {
            // Drops the two tables named here and then rebuilds the schema through onCreate; any
            // error is ignored.
            db.execSQL("drop table if exists offline_urls");
            db.execSQL("drop table if exists mads_ad");
            onCreate(db);
        } catch (Exception e){}
    }

    @Override
    public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion)
    {
        // Only logs the old version and changes no tables.
        Logger.warn("DB.Mads.Database", "Database upgrade ver  : " + oldVersion);
    }

    /**
     * Passes the given position id to deleteByAdId inside a transaction, returning the deleted
     * count, or 0 after a rollback.
     */
    public synchronized int removeAdByPosId(String posId) {
        int i;
        try {
            database = getWritableDatabase();
            database.beginTransaction();

            try {

                i = adDao.deleteByAdId(posId,database);

                database.setTransactionSuccessful();
                return i;
            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }
        return 0;
    }

    /**
     * Deletes by placement id inside a transaction, returning the count, or 0 after a rollback.
     */
    public synchronized int removeAdByKey(String key) {
        int i;
        try {
            database = getWritableDatabase();
            database.beginTransaction();

            try {

                i = adDao.deleteByPlacementId(key,database);

                database.setTransactionSuccessful();
                return i;
            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }
        return 0;
    }

    /**
     * Deletes, in one transaction, the row for each JSON entry that has both ad_id and cid; this
     * method inserts nothing.
     */
    public synchronized void insertAdsFromJson(JSONArray array) {
        try {
            database = getWritableDatabase();
            database.beginTransaction();

            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String adID = object.optString("ad_id");
                    String creative = object.optString("cid");
                    // optString gives an empty string for a missing key, so entries without either
                    // field are skipped.
                    if (!TextUtils.isEmpty(adID) && !TextUtils.isEmpty(creative)) {
                        adDao.deleteByAdIdAndCreativeId(adID,creative,database);

                    }

                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                // A non-object array element makes getJSONObject throw, which rolls back every
                // deletion in the batch.
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger.error("DB.Mads.Database", "remove NativeAd error", e);
        }
    }



}
