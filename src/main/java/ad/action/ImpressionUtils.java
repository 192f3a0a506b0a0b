/*
 * Reports ad impressions and clicks. Tracker URLs go to AttributionManager, renderable ads get a
 * database update submitted to TaskExecutor, and RedirectTracker is called for clicks with a
 * non-empty portal and for impressions of uncounted ads. Impression reporting bumps the ad's
 * counter, then gates the remaining work on isNotCounted. That work includes advancing the per-day
 * count kept in the ad's cache key as day_count. When AttributionManager reports a failure, the ad
 * is handed to AdEngine, through isAvailableFromList for impressions and canShowWithList for
 * clicks.
 */
package ad.action;

import android.text.TextUtils;

import java.util.List;

import adlog.Logger;
import ad.redirect.AdData;
import engine.AdEngine;
import engine.MadsDatabase;
import app.util2.AppInfo;
import app.util2.PortalKeyChecker;
import ad.core.Task;
import ad.core.TaskExecutor;
import ad.cpi.AttributionManager;
import ad.cpi.RedirectTracker;

/**
 * 广告曝光/点击追踪工具类。
 *
 * <p>负责上报广告展示与点击跟踪，并更新每日展示计数。
 */
public class ImpressionUtils {

    /**
     * 以展示跟踪 URL 列表执行展示上报流程（非强制上报）。
     *
     * @param adData 广告数据实体
     * @param portal 广告落地页入口标识
     */
    public static void reportShow(AdData adData, String portal) {
        List<String> trackUrls = adData.getImpTrackUrls();
        // Always passes isClickAction false, so once the ad is counted only the counter increment
        // happens.
        ImpressionUtils.reportShowResult(adData, false, trackUrls, portal);
    }

    /**
     * 上报点击跟踪的核心流程。
     *
     * 执行三路上报：
     * <ol>
     *   <li>通过 {@link AttributionManager} 上报点击跟踪</li>
     *   <li>若广告可渲染，异步更新数据库中的状态字段</li>
     *   <li>若入口标识非空，额外上报至 RedirectTracker</li>
     * </ol>
     *
     * @param adData 广告数据实体
     * @param trackUrls 点击跟踪 URL 列表
     * @param portal 广告落地页入口标识
     */
    public static void reportClickTrackers(final AdData adData, List<String> trackUrls, String portal) {
        // The database update and redirect tracking below run regardless of the tracker outcome.
        AttributionManager.getInstance().reportClick(trackUrls, adData, hasReportFailure -> reportClickResult(adData, hasReportFailure));
        if (adData.isRenderable()) {
            TaskExecutor.getInstance().submit(new Task() {
                @Override
                public void execute() throws Exception {
                    MadsDatabase.getInstance().updateAdStatus(adData);
                }

            });
        }
        if (PortalKeyChecker.isNonEmpty(portal)) {
            // Passes the display landing URL, not the click target.
            RedirectTracker.trackClick(adData, adData.getDisplayLandingUrl(), portal);
        }
        Logger.log("AD.ImpressionUtils", "increase click count ");
    }

    /**
     * 上报广告展示结果的核心流程。
     *
     * 执行步骤：
     * <ol>
     *   <li>递增广告数据中的展示计数器</li>
     *   <li>若尚未计数，通过 RedirectTracker 上报展示</li>
     *   <li>若尚未计数或强制上报，更新每日频次计数</li>
     *   <li>通过 {@link AttributionManager} 上报展示跟踪</li>
     *   <li>若广告可渲染，异步更新数据库中的展示计数</li>
     * </ol>
     *
     * @param adData 广告数据实体
     * @param isClickAction 为 true 时即使已计数也执行展示跟踪上报
     * @param trackUrls 展示跟踪 URL 列表
     * @param portal 广告落地页入口标识
     */
    private static void reportShowResult(final AdData adData, boolean isClickAction, List<String> trackUrls, String portal) {
        adData.incrementCount();
        // isNotCounted is read after incrementCount has run.
        if (adData.isNotCounted()) {
            RedirectTracker.trackShow(adData, portal);
        }
        // isClickAction true forces the daily count, tracker report and database update even for a
        // counted ad, but RedirectTracker.trackShow above still requires isNotCounted.
        if (adData.isNotCounted() || isClickAction) {
            updateDailyCount(adData);

            AttributionManager.getInstance().reportShow(trackUrls, adData, new AttributionManager.TrackCallback() {
                @Override
                public void onTracked(boolean hasReportFailure) {
                    Logger.log("AD.ImpressionUtils", "reportShow isMainThread : " + AppInfo.isMainThread() + "   hasReportFailure : " + hasReportFailure);
                    if (hasReportFailure) {
                        Logger.log("AD.ImpressionUtils", "ReportFailure: insertShowTrackUrls:" + adData.getCacheTag() + "|" + adData.getUniqueId());
                        // The return value of isAvailableFromList is not used.
                        AdEngine.getInstance().isAvailableFromList(adData);
                    }
                }
            });
            if (adData.isRenderable()) {
                TaskExecutor.getInstance().submit(new Task() {
                    @Override
                    public void execute() throws Exception {
                        MadsDatabase.getInstance().updateShowCount(adData);
                    }

                });
            }

            Logger.log("AD.ImpressionUtils", "increase show count " + adData.getCacheTag() + ", " + adData.getUniqueId());
        }
    }

    /**
     * 更新广告数据的每日频次计数。
     *
     * 缓存键格式为 "天数_次数"，天数为当前时间戳换算的天数。
     * 若当前天数与缓存键中的天数一致则累加次数，否则重置为 1。
     *
     * @param adData 广告数据实体
     */
    public static void updateDailyCount(AdData adData) {
        // 86400000 is the number of milliseconds per day, so dayNumber counts whole UTC days since
        // the epoch.
        long dayNumber = System.currentTimeMillis() / 86400000;

        String cacheKey = adData.getCacheKey();
        String date;
        // An empty key, or one not split into exactly two parts by _, is left as is; this method
        // never writes a first key.
        if (!TextUtils.isEmpty(cacheKey)) {
            String[] splitKey = cacheKey.split("_");
            if (splitKey.length == 2) {
                try {
                    long storedDay = Long.parseLong(splitKey[0]);
                    int count = Integer.parseInt(splitKey[1]);
                    //本地日期与存储的缓存日期不一致，重置为1
                    if (dayNumber != storedDay) {
                        // E.g. key 19700_3 on day 19701 becomes 19701_1, while on day 19700 it
                        // becomes 19700_4.
                        date = String.valueOf(dayNumber) + '_' + 1;
                    } else {
                        date = String.valueOf(storedDay) + '_' + ++count;
                    }
                    adData.setCacheKey(date);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * 以点击跟踪 URL 列表上报点击跟踪。
     *
     * @param adData 广告数据实体
     * @param uid 广告落地页入口标识
     */
    public static void reportClick(AdData adData, String uid) {
        List<String> trackUrls = adData.getClickTrackUrls();
        // uid is forwarded as the portal checked before RedirectTracker.trackClick.
        ImpressionUtils.reportClickTrackers(adData, trackUrls, uid);
    }

    /**
     * 以入口标识 "ad" 调用 {@link #reportShow(AdData, String)}。
     *
     * @param adData 广告数据实体
     */
    public static void reportDefaultShow(AdData adData) {
        ImpressionUtils.reportShow(adData, "ad");
    }

    /**
     * 点击上报结果回调。
     *
     * 若存在上报失败，则交由 AdEngine 记录该广告的点击跟踪。
     *
     * @param adData 广告数据实体
     * @param hasReportFailure 上报过程中是否出现失败
     */
    private static void reportClickResult(AdData adData, boolean hasReportFailure) {
        Logger.log("AD.ImpressionUtils", "reportClick isMainThread : " + AppInfo.isMainThread() + "   hasReportFailure : " + hasReportFailure);
        if (hasReportFailure) {
            Logger.log("AD.ImpressionUtils", "ReportFailure: insertClickTrackUrls:" + adData.getCacheTag() + "|" + adData.getUniqueId());
            // The return value of canShowWithList is not used.
            AdEngine.getInstance().canShowWithList(adData);
        }
    }

    /**
     * 以入口标识 "ad" 调用 {@link #reportClick(AdData, String)}。
     *
     * @param adData 广告数据实体
     */
    public static void reportDefaultClick(AdData adData) {
        ImpressionUtils.reportClick(adData, "ad");
    }
}
