package app.sdk;

import android.app.Activity;
import android.app.Application;

import ads.SpinAdManager;
import ads.core2.CloudConfigStore;
import ads.loader.CloudManager;
import app.ads.bridge.AdManager;
import app.ads.bigo.BigoAdManager;
import gspace.InteractiveCallback;
import config.AdConfig2;
import logging.Logger;
import ads.maticoo.InteractAdManager;
import app.ad.AdEventListener;
import app.ad.AdListener;
import app.ads4.AdManager2;
import app.ads4.AdQueueManager;
import app.ads4.OkSpinAdManager;
import app.sdk.init.SdkInitializer;
import reward.RewardVideoManager;
import strings.StringDecoder;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 广告SDK
 */
public class AdsSdk {

    private static String TAG = StringDecoder.decode(new byte[]{},"");

    /**
     * 初始化所有广告SDK
     *
     * @param app    Application
     * @param ids    各SDK广告ID map，可为 null
     * @param debug  传给 AdConfig2 的开关
     */
    public static void initAll(Application app, Map<String, String> ids, boolean debug) {
        SdkInitializer.initSdk(app);
        SdkInitializer.initCommonValues();
        CloudManager.getInstance().initialize(new CloudConfigStore(), 0);
        CloudManager.getInstance().syncInBackground(CloudManager.PORTAL_APP_INIT);

        AdConfig2.init(app, debug);

        AdQueueManager.getInstance().init();

        AdManager2.getInstance().init();

        OkSpinAdManager.getInstance().init();

        if (ids != null) {
            String bridgeAppId = ids.get(StringDecoder.decode(new byte[]{},""));
            String bridgeMediaId = ids.get(StringDecoder.decode(new byte[]{},""));
            String bridgeExtra = ids.get(StringDecoder.decode(new byte[]{},""));
            String spinAppId = ids.get(StringDecoder.decode(new byte[]{},""));
            String spinPlacementId = ids.get(StringDecoder.decode(new byte[]{},""));
            String extraKey = ids.get(StringDecoder.decode(new byte[]{},""));
            String extraId = ids.get(StringDecoder.decode(new byte[]{},""));
            String rewardKey = ids.get(StringDecoder.decode(new byte[]{},""));
            String rewardAppId = ids.get(StringDecoder.decode(new byte[]{},""));
            String wrapperKey = ids.get(StringDecoder.decode(new byte[]{},""));
            String interactionPlacementId = ids.get(StringDecoder.decode(new byte[]{},""));
            String rewardPlacementId = ids.get(StringDecoder.decode(new byte[]{},""));
            String bigoAppId = ids.get(StringDecoder.decode(new byte[]{},""));
            String bigoIntId = ids.get(StringDecoder.decode(new byte[]{},""));
            String bigoRewId = ids.get(StringDecoder.decode(new byte[]{},""));
            String interactId = ids.get(StringDecoder.decode(new byte[]{},""));

            SpinAdManager.getInstance()
                .setPlacementId(spinPlacementId)
                .init(app, spinAppId);

            AdManager.getInstance()
                    .init(app, bridgeAppId, bridgeMediaId, bridgeExtra);

            RewardVideoManager.getInstance().init(app, rewardAppId, rewardKey);

            ad.wrapper.AdManager.getInstance()
                    .setInteractionPlacementId(interactionPlacementId)
                    .setRewardPlacementId(rewardPlacementId)
                    .init2(app, wrapperKey);

            BigoAdManager.getInstance().init(app, bigoAppId, bigoRewId, bigoIntId);

            InteractAdManager.getInstance().init(app, interactId);

            Logger.v(TAG,
                    StringDecoder.decode(new byte[]{},"") + bridgeAppId
                            + StringDecoder.decode(new byte[]{},"") + bridgeMediaId
                            + StringDecoder.decode(new byte[]{},"") + spinAppId
                            + StringDecoder.decode(new byte[]{},"") + extraKey
                            + StringDecoder.decode(new byte[]{},"") + extraId);
        }
    }

    public static void setActivity(Activity activity) {
        SpinAdManager.getInstance().setActivity(activity);
        AdManager.getInstance().setActivity(activity);
        InteractAdManager.getInstance().setActivity(activity);
        ad.wrapper.AdManager.getInstance().setActivity(activity);
    }

    // ================================================================
    // legacy API（AdQueueManager）
    // ================================================================

    /**
     * 解析广告配置
     *
     * @param config   广告配置数组
     */
    public static void parseLegacyAdConfig(JSONArray config) {
        AdQueueManager.getInstance().parseAdConfig(config);
    }

    /**
     * 判断激励广告是否就绪
     * @param type     广告类型
     */
    public static boolean isRewardedVideoReady(String type) {
        return AdQueueManager.getInstance().hasRewardedVideo(type);
    }

    /**
     * 修改配置
     * @param ads 广告配置列表
     */
    @Deprecated
    public static void setLegacyConfig(List<Map<String, Object>> ads) {
        AdQueueManager.getInstance().loadAdsFromMaps(ads);
    }


    /**
     * 展示广告
     * @param activity 当前Activity
     * @param type     广告类型
     */
    public static void showLegacyAd(Activity activity, String type) {
        AdQueueManager.getInstance().showAd(activity, type);
    }

    /**
     * 设置 legacy 事件监听
     *
     * @param listener 广告监听器
     */
    public static void setLegacyListener(AdListener listener) {
        AdQueueManager.getInstance().setListener(listener);
    }

    // ================================================================
    // 新 API（AdManager2）
    // ================================================================

    /**
     * 解析广告配置
     *
     * @param config 广告配置数组
     */
    public static void loadAdConfig(JSONArray config) {
        AdManager2.getInstance().loadFromJson(config);
    }

    /**
     * 判断广告是否就绪
     *
     * @param type 广告类型
     */
    public static boolean isAdReady(String type) {
        return AdManager2.getInstance().isAnyAdReady(type);
    }

    /**
     * 展示广告
     *
     * @param activity 当前 Activity
     * @param type     广告类型
     */
    public static void showAd(Activity activity, String type) {
        AdManager2.getInstance().show(activity, type);
    }

    /**
     * 设置 AdManager2 事件监听
     *
     * @param listener 事件监听器
     */
    public static void setAdEventListener(AdEventListener listener) {
        AdManager2.getInstance().setListener(listener);
    }


    /**
     * 加载 okSpin 广告配置
     *
     * @param config okSpin 广告配置数组
     */
    public static void okSpinLoadConfig(JSONArray config) {
        OkSpinAdManager.getInstance().loadConfig(config);
    }

    /**
     * 更新 okSpin 广告配置
     *
     * @param config okSpin 广告配置数组
     */
    public static void okSpinApplyAdConfig(JSONArray config) {
        OkSpinAdManager.getInstance().applyAdConfig(config);
    }

    /**
     * 关闭一个 okSpin banner 广告。
     *
     * @param id okSpin 广告ID
     */
    public static void okSpinCloseBanner(String id) {
        OkSpinAdManager.getInstance().closeBanner(id);
    }

    /**
     * 展示 okSpin 视频广告
     *
     * @param activity           Activity
     * @param id                 okSpin 广告ID
     */
    public static void okSpinShowVideoAd(Activity activity, String id, int rewardOfferwall, int rewardInteractive, int rewardIncentive, int requirePercent, boolean portrait) {
        OkSpinAdManager.getInstance().showVideoAd(activity, id, rewardOfferwall, rewardInteractive, rewardIncentive, requirePercent, portrait);
    }

    /**
     * 移除一个 okSpin icon 广告。
     *
     * @param id okSpin 广告ID
     */
    public static void okSpinRemoveIcon(String id) {
        OkSpinAdManager.getInstance().removeIcon(id);
    }

    /**
     * 判断 okSpin icon 广告是否就绪
     *
     * @param id okSpin 广告ID
     */
    public static boolean okSpinIsIconReady(String id) {
        return OkSpinAdManager.getInstance().okSpinIsIconReady(id);
    }

    /**
     * 加载 okSpin Interactive 广告。
     *
     * @param id okSpin 广告ID
     */
    public static void okSpinLoadInteractiveAd(String id) {
        OkSpinAdManager.getInstance().loadInteractiveAd(id);
    }

    /**
     * 展示 okSpin interactive 广告
     *
     * @param activity    Activity
     * @param id okSpin 广告ID
     */
    public static void okSpinShowInteractive(Activity activity, String id, int orientation, int reserved1, int reserved2, int reserved3) {
        OkSpinAdManager.getInstance().showInteractive(activity, id, orientation, reserved1, reserved2, reserved3);
    }

    /**
     * 判断 okSpin Interactive 广告是否就绪
     *
     * @param id okSpin 广告ID
     */
    public static boolean okSpinIsInteractiveReady(String id) {
        return OkSpinAdManager.getInstance().okSpinIsInteractiveReady(id);
    }

    /**
     * 展示 okSpin Incentive 广告
     * @param activity    Activity
     * @param id okSpin 广告ID
     */
    public static void okSpinShowIncentive(Activity activity, String id) {
        OkSpinAdManager.getInstance().showIncentive(activity, id);
    }

    /**
     * 清除 okSpin icon 广告
     *
     * @param id okSpin 广告ID
     */
    public static void okSpinClearIcon(String id) {
        OkSpinAdManager.getInstance().clearIcon(id);
    }

    /**
     * 展示 okSpin OfferWall 广告
     * @param activity    Activity
     * @param id okSpin 广告ID
     */
    public static void okSpinShowOfferWall(Activity activity, String id, int xMargin, int yMargin, int width, int height) {
        OkSpinAdManager.getInstance().showOfferWall(activity, id, xMargin, yMargin, width, height);
    }

    /**
     * 设置 okSpin 事件回调
     * @param cb okSpin 事件回调
     */
    public static void setOkSpinCallback(InteractiveCallback cb) {
        OkSpinAdManager.getInstance().setCallback(cb);
    }

    /**
     * 隐藏一个 okSpin icon 广告。
     *
     * @param id okSpin 广告ID
     */
    public static void okSpinHideIcon(String id) {
        OkSpinAdManager.getInstance().hideIcon(id);
    }

    /**
     * cash Cat Hide Icon Ad
     * @param id cash Cat 广告ID
     */
    public static void cashCatHideIconAd(String id) {
        OkSpinAdManager.getInstance().cashCatHideIconAd(id);
    }

    /**
     * 展示 okSpin Banner 广告
     * @param activity    Activity
     * @param id 广告ID
     */
    public static void okSpinShowBanner(Activity activity, String id, int xMargin, int yMargin, int position, int size) {
        OkSpinAdManager.getInstance().showBanner(activity, id, xMargin, yMargin, position, size);
    }

    /**
     * mediation Load Icon Ad
     * @param id mediation 广告ID
     */
    public static void mediationLoadIconAd(String id) {
        OkSpinAdManager.getInstance().mediationLoadIconAd(id);
    }

    /**
     * mediation Hide Icon Ad
     * @param id mediation 广告ID
     */
    public static void mediationHideIconAd(String id) {
        OkSpinAdManager.getInstance().mediationHideIconAd(id);
    }

    /**
     * 展示 mediation Banner 广告
     * @param activity    Activity
     * @param id 广告ID
     */
    public static void showMediationBanner(Activity activity, String id, int xMargin, int yMargin, int position, int bannerType) {
        OkSpinAdManager.getInstance().showMediationBanner(activity, id, xMargin, yMargin, position, bannerType);
    }
}
