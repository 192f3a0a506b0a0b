/*
 * Rewrites an ad's action and URLs before it is used. Type-7 ads can become type-1 ads that point
 * at the Play Store details page. When product caching is on, sapk URLs are stored through
 * IdService under the product name, which then takes the URL's place. It also pulls native data
 * out of the ad's extra payload and tests the ad type against formats 1 and 5.
 */
package app.util2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.redirect.AdData;
import ad.redirect.ProductInfo;
import app.impression.NativeAdData;
import app.log.Logger;
import app.settings.AppConfig;

public class AdDataUtils {

    public static void parseProductData(AdData adContent) {
        ProductInfo product = adContent.getProductInfo();
        // Once the type is rewritten to 1 here, the type-7 caching branch below no longer applies
        // to this ad.
        if (adContent.getActionType() == 7
                && AppConfig.isPlayStoreRedirectEnabled()) {
            adContent.setActionType(1);
            if(product != null) {
                String playStoreUrl = "https://play.google.com/store/apps/details?id=" + product.getPackageName();
                String creativeUrl = adContent.getEncodedCreativeUrl();
                String landingPage = adContent.getLandingPage();
                // An empty URL is kept as it is, and only a non-empty one is swapped for the Play
                // Store link. For example, a landing page set to any page becomes the details URL
                // for the product's package name.
                adContent.setEncodedCreativeUrl(TextUtils.isEmpty(creativeUrl) ? creativeUrl : playStoreUrl);
                adContent.setLandingPage(TextUtils.isEmpty(landingPage) ? landingPage : playStoreUrl);
                adContent.setErrorCode(0);
            }
        }
        if (AppConfig.isProductCacheEnabled()) {
            if (product == null) {
                return;
            }
            try {
                if (adContent.getActionType() == 7) {
                    String landingPage = adContent.getLandingPage();
                    String productName = product.getName();
                    // The URL is stored under the product name and the name replaces the landing
                    // page, so nothing changes when either one is empty.
                    if (!TextUtils.isEmpty(landingPage) && SapkFileUtils.isSapkFile(landingPage)) {
                        if (!TextUtils.isEmpty(productName)) {
                            IdService.saveUrl(productName, landingPage);
                            adContent.setLandingPage(productName);
                        }
                    }
                } else if (adContent.getActionType() == 3 || adContent.getActionType() == 2) {
                    String storeUrl = product.getStoreUrl();
                    String productName = product.getName();
                    if (!TextUtils.isEmpty(storeUrl) && SapkFileUtils.isSapkFile(storeUrl)) {
                        if (!TextUtils.isEmpty(productName)) {
                            IdService.saveUrl(productName, storeUrl);
                            product.setLocalPath(productName);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("AdDataUtils", "#parseProductData" + e.getMessage());
            }
        }
    }

    public static NativeAdData getNativeData(AdData adContent) {
        try {
            // A payload of another type, or a null ad, throws here and ends as a logged null.
            return (NativeAdData) adContent.getExtraData();
        } catch (Exception e) {
            Logger.error("AdDataUtils", e.getMessage());
        }
        return null;
    }

    public static boolean isFormatOne(@NonNull AdData adData) {
        return adData.getAdType() == 1;
    }
    public static boolean isFormatOneOrFive(@NonNull AdData adData) {
        return adData.getAdType() == 1 || adData.getAdType() == 5;
    }
}
