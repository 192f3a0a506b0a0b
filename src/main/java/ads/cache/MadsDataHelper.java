/*
 * Turns an ad-server JSON response into cached ads. First, on the caller's thread, it deletes the
 * ads and tracking URLs the response lists under "unexisted_adids" and schedules handling of
 * "unexisted_cids". Then a background task walks each placement and maps every ad to one or more
 * position ids. In play-queue mode all ids are kept; otherwise they may be filtered against the
 * requested ones. Each renderable ad becomes one AdData per position. The ads and any play-queue
 * rotators are written to MadsDatabase, each stored ad is reported, and the callback gets the
 * collected ids. The CID step is a separate task, so when it runs relative to parsing depends on
 * TaskExecutor.
 */
package ads.cache;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.core.Task;
import ad.core.TaskExecutor;
import ad.redirect.AdData;
import ad.redirect.AdRotator;
import ad.redirect.ErrorCodes;
import ad.redirect.FetchMode;
import app.impression.AdLoader;
import app.util2.AdRequestHelper;
import app.util2.AppStore;
import com.brivatix.bridge.BridgeFacade;
import config.AppConfig;
import engine.MadsDatabase;
import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MadsDataHelper {

    private static final String TAG = "MadsDataHelper";

    /**
     * Receives one unique id per cached (ad, position) pair. It is called from inside the parse
     * task, and only after the database writes succeed.
     */
    public interface AdCacheCallback {
        void onAdIdsLoaded(List<String> adIds);
    }

    /**
     * flagCid set to true skips the stale-position cleanup. requestPosIds is consulted only
     * outside play-queue mode when filtering is enabled. JSON errors inside the task are caught
     * there, so the declared JSONException can only come from the steps before it is submitted.
     */
    public static void handleResponseAds(final List<String> requestPosIds, final JSONObject response,
                                        final FetchMode mode, final String src, final boolean flagCid,
                                        final AdCacheCallback callback) throws JSONException {
        // ① 先清理无效广告/CID
        removeUnexistedAdIds(response);
        // Runs right after the ad-id removal but only schedules its own task, so it may still be
        // pending while the parse task runs.
        removeUnexistedCids(response);

        // ② 调度异步任务，执行解析与落库
        TaskExecutor.getInstance().submit(new Task("Ads.handleResponseAdCache") {
            @Override
            public void execute() {
                // Any exception, such as a placement without "ads", ends
                // the whole task. Nothing collected is stored and the callback is not called.
                try {
                    // —— 局部容器：本次解析的结果 —— //
                    final List<String> adIds = new ArrayList<>();               // 用于回调返回的 adId
                    final List<Pair<AdData, String>> cacheAdList = new ArrayList<>(); // 要插入/更新的 ad（含 AdData + 原始 JSON）
                    final List<AdRotator> cacheQueues = new ArrayList<>();      // 要写入的轮播队列（按 placement）

                    // —— 解析 placements —— //
                    JSONArray placements = response.optJSONArray("placements");
                    // A response without "placements" runs no loop, yet still calls
                    // cacheAdsAndQueues with empty lists and passes an empty list to the callback.
                    int placementCount = (placements != null) ? placements.length() : 0;

                    for (int i = 0; i < placementCount; i++) {
                        JSONObject placement = placements.getJSONObject(i);
                        final String placementId = placement.optString("pos_id"); // placement 维度标识（可能为空）
                        JSONArray adArray = placements.getJSONObject(i).getJSONArray("ads");

                        // —— 处理 update_reservation —— //
                        JSONArray buyAdIds = response.optJSONArray("update_reservation");
                        // update_reservation is read from the top-level response, so the same
                        // array goes to setSaleRecords once for each placement.
                        if (buyAdIds != null && buyAdIds.length() != 0) {
                            BridgeFacade.setSaleRecords(buyAdIds);
                        }

                        // —— 解析 placement 下的每一条广告 —— //
                        for (int j = 0; j < adArray.length(); j++) {
                            // Reset for each ad. When true, it asks for this ad's old position
                            // bindings in the database to be reconciled after parsing.
                            boolean changedPosIds = false; // 若发生 posId 过滤，可能需要清理旧库残留数据
                            JSONObject adJson = adArray.getJSONObject(j);

                            // 生成该广告映射的 posId 列表（可能含多个）
                            List<String> posIds = new ArrayList<>();

                            // ① 如果广告 JSON 自带 pos_ids，则优先使用
                            if (adJson.has("pos_ids")) {
                                JSONArray posArray = adJson.optJSONArray("pos_ids");
                                if (posArray != null && posArray.length() > 0) {
                                    // In queue mode every listed position is kept and
                                    // changedPosIds stays false, so no cleanup runs for the ad.
                                    if (AppConfig.isPlayQueueEnabled(AppStore.getAppContext())) {
                                        // —— 轮播队列模式：不过滤，全部采纳 —— //
                                        for (int k = 0; k < posArray.length(); k++) {
                                            posIds.add(posArray.getString(k));
                                        }
                                    } else {
                                        // —— 非轮播模式：可按 requestPosIds 过滤 —— //
                                        for (int k = 0; k < posArray.length(); k++) {
                                            // 若开启过滤，且 requestPosIds 非空：仅保留在 requestPosIds 中的 posId
                                            if (!AppConfig.isFilterEnabled()
                                                    || requestPosIds == null || requestPosIds.size() <= 0
                                                    || requestPosIds.contains(posArray.getString(k))) {
                                                // An id is kept when filtering is off, when no ids
                                                // were requested, or when it was requested. With
                                                // filtering on, pos_ids ["a","b"] and a request for
                                                // ["b"] keep only "b".
                                                posIds.add(posArray.getString(k));
                                            }
                                        }
                                        // Set whenever this branch runs, even if nothing was
                                        // dropped, so cleanup still compares against the database.
                                        changedPosIds = true; // 标记存在“过滤”行为，后续会做脏数据清理
                                    }
                                }
                            }

                            // ② 如果没有任何 posId，回落到 placement.pos_id
                            if (posIds.isEmpty()) {
                                // Also covers an ad whose every listed id was filtered out: it is
                                // then cached under the placement id, which optString gives as ""
                                // when the key is absent.
                                posIds.add(placementId);
                            }

                            // —— 为每个 posId 构建一条“可渲染”的 AdData —— //
                            for (String posId : posIds) {
                                // A new AdData is built for each position because setCacheTag
                                // changes it. Sharing one object would leave every pair with the
                                // last tag.
                                AdData adData = new AdData(adJson, true, true);
                                if (!adData.isRenderable()) {
                                    // 不可渲染：跳过缓存
                                    continue;
                                }

                                // 填充上下文信息
                                adData.setCacheTag(posId);
                                // 显示模式/来源等来自外部上下文
                                adData.setDisplayMode(mode.name());
                                adData.setReferrer(src);
                                // 收集待入库项与返回的 adId
                                cacheAdList.add(new Pair<>(adData, adJson.toString()));
                                // One id is added per cached pair, so an ad spread over three
                                // positions contributes three entries.
                                adIds.add(adData.getUniqueId());
                                Logger.d(TAG, "adData.placementId = " + posId);
                            }

                            // —— 脏数据清理：当发生过滤（changedPosIds=true）且 flagCid 为 false 时，清理历史与本次保留列表不一致的 posId 绑定 —— //
                            if (changedPosIds && !flagCid) {
                                // If the database binds this ad to positions a, b and c and this
                                // response keeps a, then b and c are removed. removeAdsForPosition
                                // is called even when nothing is left to remove.
                                String adId = adJson.optString("ad_id");
                                // 数据库中与该 adId 相关联的所有 posId（旧数据）
                                List<String> existPosIds = MadsDatabase.getInstance().listRelevantPosIds(adId);
                                // 去掉本次解析出来的 posIds，剩下的即被过滤掉的旧 posId
                                existPosIds.removeAll(posIds);
                                // 将这些剩余（过期/无效）posId 从该 adId 下移除
                                MadsDatabase.getInstance().removeAdsForPosition(existPosIds, adId);
                                if (!existPosIds.isEmpty()) {
                                    Logger.d(TAG, "handleResponseAdCache need remove adId: " + adId + "  posIds : " + Arrays.toString(existPosIds.toArray()));
                                }
                            }
                        }

                        // —— 若启用“轮播队列”，写入该 placement 的队列配置 —— //
                        if (AppConfig.isPlayQueueEnabled(AppStore.getAppContext())) {
                            // Only the first queue entry supplies the current ad id and cid, and
                            // the index starts at 0. The whole array is kept as JSON, and the
                            // placement id is stored through setErrorMessage.
                            JSONArray cacheList = placement.optJSONArray("play_queue");
                            if (cacheList != null && cacheList.length() > 0) {
                                AdRotator adRotator = new AdRotator();
                                JSONObject queueObj = cacheList.getJSONObject(0);
                                adRotator.setErrorMessage(placementId);
                                adRotator.setJsonData(cacheList.toString());
                                adRotator.setCurrentAd(queueObj.optString("ad_id"));
                                adRotator.setCurrentTitle(queueObj.optString("cid"));
                                adRotator.setIndex(0);
                                cacheQueues.add(adRotator);
                                Logger.d(TAG, "placementId = " + placementId + "; queue = " + adRotator.getJsonData());
                            }
                        }
                    }

                    // —— 执行批量入库 —— //
                    cacheAdsAndQueues(cacheAdList, cacheQueues);

                    if (callback != null) {
                        callback.onAdIdsLoaded(adIds);
                    }
                } catch (Exception e) {
                    // Only logged, so a failing response leaves nothing from this run in the
                    // database and the callback is never told.
                    Logger.d(TAG, "#handleResponseAdCache exception=" + e.getMessage());
                }
            }
        });
    }

    /**
     * The default path uses the configured request ids, runs the stale-position cleanup and passes
     * no callback.
     */
    public static void handleAdResponse(JSONObject json, FetchMode mode, String src) throws JSONException {
        handleResponseAds(AppConfig.getRequestPosIds(), json, mode, src, false, null);
    }

    /**
     * Runs the same report, tracking and conflict-load steps as the loop in cacheAdsAndQueues, but
     * on the caller's thread and without the cache-enabled check. Null or unrenderable ads are
     * ignored, and any failure is swallowed.
     */
    public static void processAd(AdData ad) {
        if (ad == null || !ad.isRenderable()) {
            return;
        }
        try {
            AdRequestHelper.reportAdData(ad);
            AdRequestHelper.getErrorCode(ad);
            AdRequestHelper.reportTrackingUrls(ad);
            // Only ads that ErrorCodes marks as a cache conflict go on to AdLoader.
            if (ErrorCodes.isCacheConflict(ad)) {
                AdLoader.load(
                        AppStore.getAppContext(),
                        ad,
                        ad.getErrorText(),
                        true,
                        null
                );
            }
        } catch (Exception ignored) {}
    }

    /**
     * Runs on the caller's thread, so these ids are gone before parsing starts. The same id list
     * is removed from both the ad rows and the tracking URLs, and any failure is only logged.
     */
    private static void removeUnexistedAdIds(JSONObject response) {
        try {
            if (response == null || !response.has("unexisted_adids")) {
                return;
            }
            JSONArray unexisted = response.getJSONArray("unexisted_adids");
            if (unexisted.length() == 0) {
                return;
            }
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < unexisted.length(); i++) {
                ids.add(unexisted.getString(i));
            }
            MadsDatabase.getInstance().removeAdsByIds(ids);
            MadsDatabase.getInstance().removeTrackUrls(ids);
            Logger.d(TAG, "#handleUnExistAds :" + ids);
        } catch (Exception e) {
            Logger.w(TAG, "#handleUnExistAds exception=" + e.getMessage());
        }
    }

    /**
     * Checks the array on the caller's thread and does the work in a separate task. Each entry is
     * an object with a "cid". Empty cids are left out of the tracking-URL removal, while the whole
     * array is still passed to insertAdsFromJson.
     */
    private static void removeUnexistedCids(JSONObject response) {
        try {
            if (response == null || !response.has("unexisted_cids")) {
                return;
            }
            final JSONArray unexisted = response.optJSONArray("unexisted_cids");
            if (unexisted == null || unexisted.length() == 0) {
                return;
            }
            TaskExecutor.getInstance().submit(new Task("Ads.handleUnExistAds") {
                @Override
                public void execute() throws Exception {
                    List<String> cids = new ArrayList<>();
                    for (int i = 0; i < unexisted.length(); i++) {
                        JSONObject item = unexisted.getJSONObject(i);
                        String cid = item.optString("cid");
                        if (!TextUtils.isEmpty(cid)) {
                            cids.add(cid);
                        }
                    }
                    MadsDatabase.getInstance().insertAdsFromJson(unexisted);
                    MadsDatabase.getInstance().removeValidTrackUrls(cids);
                    Logger.d(TAG, "#handleUnExistAds :" + cids);
                }
            });
        } catch (Exception e) {
            Logger.w(TAG, "#handleUnExistCid exception=" + e.getMessage());
        }
    }

    /**
     * Builds output only in debug builds, in the form {[tag|message|id],...} with one bracket per
     * pair.
     */
    private static void logCacheData(List<Pair<AdData, String>> lists) {
        if (Logger.isDebug()) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("#handleAdsForCache data : ");
            logBuilder.append("{");
            for (Pair<AdData, String> pair : lists) {
                logBuilder.append("[");
                logBuilder.append(pair.first.getCacheTag());
                logBuilder.append("|");
                logBuilder.append(pair.first.getCreativeErrorMessage());
                logBuilder.append("|");
                logBuilder.append(pair.first.getUniqueId());
                logBuilder.append("],");
            }
            logBuilder.append("}");
            Logger.v(TAG, logBuilder.toString());
        }
    }

    /**
     * Rotators are stored first, even when there are no ads. Ads are then written on the current
     * thread, which is already the parse task, and reporting is moved into another task.
     */
    private static void cacheAdsAndQueues(final List<Pair<AdData, String>> lists, List<AdRotator> autoQueues) {
        if (autoQueues != null && autoQueues.size() > 0) {
            MadsDatabase.getInstance().insertOrUpdateCacheAds(autoQueues);
        }
        if (lists == null || lists.isEmpty()) {
            return;
        }
        logCacheData(lists);
        MadsDatabase.getInstance().insertOrUpdateNativeAds(lists);
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() {
                for (Pair<AdData, String> pair : lists) {
                    AdData data = pair.first;
                    if (data == null) {
                        continue;
                    }
                    if (!data.isRenderable()) {
                        continue;
                    }
                    AdRequestHelper.reportAdData(data);
                    // Reached only after reportAdData, so with caching disabled the first
                    // renderable ad is reported and the loop stops, with no tracking or loading
                    // for any ad.
                    if (!AppConfig.isCacheEnabled()) {
                        break;
                    }
                    AdRequestHelper.getErrorCode(data);
                    AdRequestHelper.reportTrackingUrls(data);
                    if (ErrorCodes.isCacheConflict(data)) {
                        AdLoader.load(
                                AppStore.getAppContext(),
                                data,
                                data.getErrorText(),
                                true,
                                null
                        );
                    }
                }
            }
        });
    }

    /**
     * The checks run in order and the first match wins, so an ad marked both as a cache failure
     * and as a cache conflict is reported as "video". An ad with none of the marks falls through
     * to "image".
     */
    public static String getAdType(AdData adData) {
        if (ErrorCodes.isCacheFailureAd(adData)) {
            return "video";
        }
        if (ErrorCodes.isCacheConflict(adData)) {
            return "vast";
        }
        if (ErrorCodes.isNoFillAd(adData)) {
            return "jstag";
        }
        return "image";
    }

    /**
     * A session id of "0" leaves the cache alone. Otherwise the entry under the ad's cache tag is
     * replaced with null on a background task.
     */
    public static void clearCachedAd(final AdData adData) {
        if (TextUtils.equals("0", adData.getSessionIdValue())) {
            return;
        }
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() throws Exception {
                MadsDatabase.getInstance().replaceCacheAd(adData.getCacheTag(), null);
            }
        });
    }
}
