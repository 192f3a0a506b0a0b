package app.util2;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.redirect.AdContent;
import ad.redirect.AdData;
import ad.redirect.CreativeData;
import ad.redirect.ErrorCodes;
import ad.redirect.ProductInfo;
import app.checksum.AdLoadCallback;
import app.checksum.AdNetworkUtils;
import app.checksum.ElapsedListener;
import app.config3.MadsConfig;
import app.log.Logger;
import app.stats3.EventTracker;
import crypto2.BufferSettings;
import mads.stats.AdEventReporter;
import san.transfer.DownloadTask;
import video.AdUrlUtils;

public class AdRequestHelper {

    private static final AdLoadCallback statisticsCallback = new AdLoadCallback() {

        @Override
        public void onStart(DownloadTask systemDownloadTasks) {
            HashMap<String, String> extra = parseExtraJson(systemDownloadTasks.getEntry().getExtra());
            extra.put("iscache", "true");
            extra.put("retry", systemDownloadTasks.getPriority()+"");
            extra.put("url", systemDownloadTasks.getErrorMessage());
            extra.put("source", "new");
            AdEventReporter.report(extra);
        }

        @Override
        public void onFinish(boolean success, DownloadTask systemDownloadTasks, int error,String errorMessage) {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("iscache", "true");
            if (success) {
                extra.put("result", "success");
            } else {
                extra.put("result", "false ");
                extra.put("error", error + "");
                extra.put("msg", errorMessage);
            }
            extra.put("source", "new");
            if (systemDownloadTasks != null) {
                extra.put("url", systemDownloadTasks.getErrorMessage());
                extra.putAll(parseExtraJson(systemDownloadTasks.getEntry().getExtra()));
                extra.put("retry", systemDownloadTasks.getPriority()+"");
                Logger.warn("w_flow","result:"+error+success+"  url   "+systemDownloadTasks.getErrorMessage()+"   extra"+systemDownloadTasks.getEntry().getExtra());
            }
            AdEventReporter.reportWithResult(extra);
        }

        @Override
        public String getTag() {
            return "ad_statistic";
        }
    };

    public static boolean isCached(String str) {
        return XzCacheUtils.isNumericString(str);
    }

    public static File getCacheFile(String id) {
        return XzCacheUtils.getCacheFile(id);
    }

    private static HashMap<String, String> parseExtraJson(String json) {
        HashMap<String, String> extraMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            extraMap.put("source", object.getString("source"));
            extraMap.put("reid", object.getString("reid"));
            extraMap.put("", object.getString(""));
            extraMap.put("pid", object.getString("pid"));
            extraMap.put("placement_id", object.getString("placement_id"));
            extraMap.put("creative_id", object.getString("creative_id"));
            extraMap.put("evdador", object.getString("evdador"));
            extraMap.put("adtype", object.getString("adtype"));
            extraMap.put("formatid", object.getString("formatid"));
        } catch (JSONException ignored) {
        }
        return extraMap;
    }

    private static boolean isValidCache(String str) {
        return XzCacheUtils.isUrlCached(str);
    }

    private static File resolveCacheFile(String url, boolean flag) {
        return XzCacheUtils.downloadToCache(url, flag);
    }

    private static void sendStatistics(List<String> urls, long timeout, int type, String title) {
        AdNetworkUtils.sendUrls(urls, timeout, type, title, statisticsCallback);
    }

    /**
     * 上报广告素材地址（图片、视频和错误地址）
     *
     * @param adContent 广告素材对象
     */
    public static void reportAdData(AdData adContent) {
        CreativeData creative = adContent.getCreative();
        ProductInfo productInfo = adContent.getProductInfo();
        List<String> productList = new ArrayList<>();
        if (creative != null && !TextUtils.isEmpty(creative.getImageUrl())) {
            productList.add(creative.getImageUrl());
        }
        if (creative != null && !TextUtils.isEmpty(creative.getVideoUrl())) {
            productList.add(creative.getVideoUrl());
        }
        if (productInfo != null && !TextUtils.isEmpty(productInfo.getErrorUrl())) {
            productList.add(productInfo.getErrorUrl());
        }
        uploadStatistics(productList, adContent.getOfflineDuration(), 1, buildExtraJson(adContent));
    }

    /**
     * 加载广告视频素材
     *
     * @param adContent 广告素材对象
     */
    public static void loadAdResource(final AdData adContent,
                                      final ElapsedListener elapsedListener, long timeout) {
        String realVideoUrl = AdUrlUtils.resolveVideoUrl(adContent);
        if (TextUtils.isEmpty(realVideoUrl)) {
            realVideoUrl = adContent.getCreative().getFallbackVideoUrl();
        }
        final long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(realVideoUrl)) {
            if (elapsedListener != null) {
                elapsedListener.onElapsed(0);
            }
            return;
        }
        if (AdNetworkUtils.isValidUrl(realVideoUrl)) {
            if (elapsedListener != null) {
                elapsedListener.onElapsed(0);
            }
            return;
        }
        final String resolvedUrl = realVideoUrl;
        AdLoadCallback callback = new AdLoadCallback() {
            private final char tableWidth = '\u0005';
            private final char[] table = {};

            // Decodes an obfuscated string with a digraph substitution table.
            private String decode(String input, byte offset, int length) {
                char[] chars = input != null ? input.toCharArray() : null;
                String result;
                synchronized (BufferSettings.lock) {
                    char[] charTable = table;
                    char width = tableWidth;
                    char[] output = new char[length];
                    if (length % 2 != 0) {
                        length--;
                        output[length] = (char) (chars[length] - offset);
                    }
                    if (length > 1) {
                        BufferSettings.index = 0;
                        while (BufferSettings.index < length) {
                            BufferSettings.first = chars[BufferSettings.index];
                            BufferSettings.second = chars[BufferSettings.index + 1];
                            if (BufferSettings.first == BufferSettings.second) {
                                output[BufferSettings.index] = (char) (BufferSettings.first - offset);
                                output[BufferSettings.index + 1] = (char) (BufferSettings.second - offset);
                            } else {
                                BufferSettings.firstRow = BufferSettings.first / width;
                                BufferSettings.firstColumn = BufferSettings.first % width;
                                BufferSettings.secondRow = BufferSettings.second / width;
                                BufferSettings.secondColumn = BufferSettings.second % width;
                                if (BufferSettings.firstColumn == BufferSettings.secondColumn) {
                                    BufferSettings.firstRow = (BufferSettings.firstRow + width - 1) % width;
                                    BufferSettings.secondRow = (BufferSettings.secondRow + width - 1) % width;
                                    int firstPosition = BufferSettings.firstRow * width + BufferSettings.firstColumn;
                                    int secondPosition = BufferSettings.secondRow * width + BufferSettings.secondColumn;
                                    output[BufferSettings.index] = charTable[firstPosition];
                                    output[BufferSettings.index + 1] = charTable[secondPosition];
                                } else if (BufferSettings.firstRow == BufferSettings.secondRow) {
                                    BufferSettings.firstColumn = (BufferSettings.firstColumn + width - 1) % width;
                                    BufferSettings.secondColumn = (BufferSettings.secondColumn + width - 1) % width;
                                    int firstPosition = BufferSettings.firstRow * width + BufferSettings.firstColumn;
                                    int secondPosition = BufferSettings.secondRow * width + BufferSettings.secondColumn;
                                    output[BufferSettings.index] = charTable[firstPosition];
                                    output[BufferSettings.index + 1] = charTable[secondPosition];
                                } else {
                                    int firstPosition = BufferSettings.firstRow * width + BufferSettings.secondColumn;
                                    int secondPosition = BufferSettings.secondRow * width + BufferSettings.firstColumn;
                                    output[BufferSettings.index] = charTable[firstPosition];
                                    output[BufferSettings.index + 1] = charTable[secondPosition];
                                }
                            }
                            BufferSettings.index += 2;
                        }
                    }
                    result = new String(output);
                }
                return result;
            }

            @Override
            public void onStart(DownloadTask task) {
                String message = "Start load url:" + getTag();
                byte offset = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 37);
                float length = PointF.length(0.0F, 0.0F);
                Logger.warn(decode("",
                        offset, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 19).intern(), message);
            }

            @Override
            public String getTag() {
                return resolvedUrl;
            }

            @Override
            public void onFinish(boolean success, DownloadTask task, int errorCode, String error) {
                long elapsed = System.currentTimeMillis() - startTime;
                String message = "Start Load finish, success = " + success
                        + decode("",
                        (byte) (86 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 16).intern() + elapsed + " error = " + error;
                Logger.warn(decode("",
                        (byte) (37 - KeyEvent.normalizeMetaState(0)),
                        19 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), message);
                if (elapsedListener != null) {
                    if (!success) {
                        elapsedListener.getErrorMessage();
                    } else {
                        elapsedListener.onElapsed(elapsed);
                    }
                }
                EventTracker.track(adContent.getCacheTag(), adContent.getUniqueId(), resolvedUrl, "startload",
                        elapsed, success + "", "native");
            }
        };
        AdNetworkUtils.loadResource(realVideoUrl, adContent.getOfflineDuration(), 1, "", callback, timeout);
    }

    private static void uploadStatistics(List<String> urls, long timeout, int type, String title) {
        AdNetworkUtils.uploadUrls(urls, timeout, type, title, statisticsCallback);
    }

    /**
     * Reports the tracking URLs of the ad's creative info, split by their suffix
     * between the two statistics channels.
     */
    public static void reportTrackingUrls(AdData adData) {
        AdContent creative = adData.getCreativeInfo();
        if (creative != null && !creative.getTrackingUrls().isEmpty()) {
            List<String> onlyDisplayTracking = new ArrayList<>();
            List<String> displayImpressionTracking = new ArrayList<>();
            for (String url : creative.getTrackingUrls()) {
                if (TextUtils.isEmpty(url)) continue;
                if (url.endsWith("")) {
                    onlyDisplayTracking.add(url);
                } else {
                    displayImpressionTracking.add(url);
                }
            }
            if (!onlyDisplayTracking.isEmpty()) {
                sendStatistics(onlyDisplayTracking, adData.getOfflineDuration(), 1, buildExtraJson(adData));
            }
            if (!displayImpressionTracking.isEmpty()) {
                uploadStatistics(displayImpressionTracking, adData.getOfflineDuration(), 1, buildExtraJson(adData));
            }
        }
    }

    // True only if the list is non-empty and every URL is valid.
    private static boolean areAllUrlsValid(List<String> urls) {
        boolean result = false;
        try {
            for (String url : urls) {
                result = AdNetworkUtils.isValidUrl(url);
                if (!result) {
                    break;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean isImageCached(AdData adContent) {
        CreativeData creative = adContent.getCreative();
        if (!TextUtils.isEmpty(creative.getImageUrl())) {
            File file = resolveCacheFile(creative.getImageUrl(), true);
            return file != null && file.exists() && file.length() >= 1;
        }
        return false;
    }

    private static boolean isVideoReady(AdData adContent) {
        String urlStr = AdUrlUtils.getCachedVideoUrl(adContent, false);
        return AdNetworkUtils.isValidUrl(urlStr) ||
                AdNetworkUtils.isValidUrl(adContent.getCreative().getFallbackVideoUrl());
    }

    private static String buildExtraJson(AdData adContent) {
        try {
            JSONObject object = new JSONObject();
            object.put("source", "new");
            object.put("reid", adContent.getReferrer());
            object.put("", adContent.getUniqueId());
            object.put("pid", "");
            object.put("placement_id", adContent.getCacheTag());
            object.put("creative_id", adContent.getCreativeErrorMessage());
            object.put("evdador", adContent.getOffline() != null ? adContent.getOffline().getNetworkId() + "" : "0");
            object.put("adtype", "native");
            object.put("formatid", adContent.getFormatId() + "");
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Pair<Boolean, String> checkAdValidity(AdData adContent) {
        if(ErrorCodes.isServerErrorAd(adContent)) {
            CreativeData creative = adContent.getCreative();
            if (!TextUtils.isEmpty(creative.getImageUrl())) {
                if (!isUrlCached(creative.getImageUrl())) {
                    return new Pair<>(false, "image");
                }
            }
        }
        if(ErrorCodes.isCacheFailureAd(adContent)) {
            if (adContent.isOffline()) {
                if (!isVideoReady(adContent)) {
                    if(MadsConfig.isCheckVideoReady()) {
                        return new Pair<>(false, "video");
                    }
                }
            } else if(isVideoType(adContent)) {
                if (!isVideoReady(adContent)) {
                    return new Pair<>(false, "video");
                }
            }
        }
        if(ErrorCodes.isCacheConflict(adContent)) {
            String vastUrl = IdService.getStoredVast(adContent.getUniqueId() + adContent.getCreativeErrorMessage());
            if (!TextUtils.isEmpty(vastUrl)) {
                if (!AdNetworkUtils.isValidUrl(vastUrl)) {
                    return new Pair<>(false, "vast");
                }
            }
        }
        if(adContent.getCreativeInfo() != null) {
            if (!isLandingPageReady(adContent)) {
                if(MadsConfig.isCheckLandingPage()) {
                    return new Pair<>(false, "landingpage");
                }
            }
        }
        return new Pair<>(true, "");
    }


    public static void getErrorCode(AdData adContent) {
        CreativeData creative = adContent.getCreative();
        if (!TextUtils.isEmpty(creative.getImageUrl())) {
            getCacheFile(creative.getImageUrl());
        }
    }

    private static boolean isVideoType(AdData adContent) {
        return adContent != null && adContent.getVideoExt() != null
                && adContent.getVideoExt().getType() == 1;
    }

    private static boolean isLandingPageReady(AdData adContent) {
        return adContent != null && adContent.getCreativeInfo() != null &&
                (areAllUrlsValid(adContent.getCreativeInfo().getTrackingUrls())
                        || adContent.getCreativeInfo().getErrorCode());
    }

    public static boolean isResourceAvailable(AdData adData) {
        if(ErrorCodes.isServerErrorAd(adData)) {
            CreativeData creative = adData.getCreative();
            if (!TextUtils.isEmpty(creative.getImageUrl())) {
                File file = resolveCacheFile(creative.getImageUrl(), true);
                if (file == null || !file.exists() || file.length() < 1) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isUrlCached(String urlStr) {
        return AdNetworkUtils.isValidUrl(urlStr) || AdRequestHelper.isValidCache(urlStr);
    }
    /**
     * 加载广告视频素材（无回调）
     *
     * @param adContent 广告素材对象
     */
    public static void setErrorMessage(AdData adContent) {
        loadAdResource(adContent, null,-1);
    }
}
