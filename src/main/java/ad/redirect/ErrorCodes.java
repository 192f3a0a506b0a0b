/*
 * Classifies ads and their creatives by the integer from CreativeData.getFormatId(), read as an
 * error code. The creative-level checks compare that code against fixed sets and return false for
 * null. The AdData variants add their own null checks and delegate. Code 7 is in both the
 * cache-failure set and the conflict check, so one ad can meet both.
 */
package ad.redirect;

import android.text.TextUtils;

/**
 * 错误码管理类
 */
public class ErrorCodes {

    /**
     * 是否应重试资源下载
     */
    public static boolean isRetryableError(CreativeData creativeData) {
        if (creativeData == null) {
            return false;
        }
        int errorCode = creativeData.getFormatId();
        return errorCode == 1 ||
                errorCode == 15;
    }

    /**
     * 是否为无填充
     */
    public static boolean isNoFillError(CreativeData creativeData) {
        if (creativeData == null) {
            return false;
        }
        return creativeData.getFormatId() == 3;
    }

    /**
     * 是否为缓存失败
     */
    public static boolean isCacheFailure(CreativeData creativeData) {
        if (creativeData == null) {
            return false;
        }
        int errorCode = creativeData.getFormatId();
        return errorCode == 4
                || errorCode == 12
                || errorCode == 7
                || errorCode == 17
                || errorCode == 22
                || errorCode == 26
                || errorCode == 27
                || errorCode == 28;
    }

    /**
     * 是否为无填充广告
     */
    public static boolean isNoFillAd(AdData adData) {
        return adData != null && isNoFillError(adData.getCreative());
    }

    /**
     * 是否为服务器错误
     */
    public static boolean isServerError(CreativeData creativeData) {
        if (creativeData == null) {
            return false;
        }
        int errorCode = creativeData.getFormatId();
        return errorCode == 5 ||
                errorCode == 10;
    }

    /**
     * 是否缓存冲突
     */
    public static boolean isCacheConflict(AdData adData) {
        // Besides code 7, this needs a non-empty error text; without one, code 7 counts only under
        // isCacheFailure.
        return adData != null
                && adData.getCreative() != null
                && adData.getCreative().getFormatId() == 7
                && !TextUtils.isEmpty(adData.getErrorText());
    }

    /**
     * 是否为缓存失败广告
     */
    public static boolean isCacheFailureAd(AdData adData) {
        // Also requires video ext data, so an ad without it returns false even with a
        // cache-failure code.
        return adData != null
                && adData.getVideoExt() != null
                && isCacheFailure(adData.getCreative());
    }

    /**
     * 是否为服务器错误广告
     */
    public static boolean isServerErrorAd(AdData adData) {
        return adData != null && isServerError(adData.getCreative());
    }

    /**
     * 是否应重试的广告
     */
    public static boolean isRetryableAd(AdData adData) {
        return adData != null && isRetryableError(adData.getCreative());
    }
}
