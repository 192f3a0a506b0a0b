/*
 * Reads notification settings from a JSON string that the config provider returns for the key
 * "cpi_launch_sdk", reaching the provider through the client held in LaunchListeners. Each getter
 * repeats the same chain: client, provider, non-empty string, then JSON parse. The string is
 * fetched and parsed again on every call, with no caching. A missing link or malformed JSON gives
 * a fallback instead of an exception: the default title, or 0 for the integer settings.
 */
package enhance.notification;

import android.text.TextUtils;

import en.hance.launchsdk.ConfigProvider;
import en.hance.launchsdk.LaunchListeners;
import en.hance.launchsdk.LaunchSdkClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置的封装类
 * sdk 发通知的标题等通过此类获取
 * */
public class NotificationConfig {

    //默认的通知标题
    public static String defaultTitle = "You've installed %s, experience now!";


    //获取标题
    public static String getTitle() {
        // A null client means there is no config, so the default title is returned.
        LaunchSdkClient launchSdkClient = LaunchListeners.launchSdkClient;
        if (launchSdkClient == null) {
            return defaultTitle;
        }
        ConfigProvider provider = launchSdkClient.getConfigProvider();
        if (provider == null) {
            return defaultTitle;
        }
        String config = provider.getStringConfig("cpi_launch_sdk");
        if (TextUtils.isEmpty(config)) {
            return defaultTitle;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);
            // A missing key falls back to the default. For {"max_retry_count":3} this returns
            // defaultTitle, with its %s placeholder still unfilled.
            return jsonObject.optString("notification_title",defaultTitle);
        } catch (JSONException e) {
            return defaultTitle;
        }
    }

    //最大的重试次数
    public static int getMaxRetryCount() {
        LaunchSdkClient launchSdkClient = LaunchListeners.launchSdkClient;
        if (launchSdkClient == null) {
            return 0;
        }
        ConfigProvider provider = launchSdkClient.getConfigProvider();
        if (provider == null) {
            return 0;
        }
        String config = provider.getStringConfig("cpi_launch_sdk");
        if (TextUtils.isEmpty(config)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            // optInt gives 0 for a missing or non-numeric value, so {"max_retry_count":3} returns
            // 3 while {} returns 0.
            return jsonObject.optInt("max_retry_count");
        } catch (JSONException e) {
            return 0;
        }
    }

    //触发通知的场景
    public static int getTriggerSceneType() {
        LaunchSdkClient launchSdkClient = LaunchListeners.launchSdkClient;
        if (launchSdkClient == null) {
            return 0;
        }
        ConfigProvider provider = launchSdkClient.getConfigProvider();
        if (provider == null) {
            return 0;
        }
        String config = provider.getStringConfig("cpi_launch_sdk");
        if (TextUtils.isEmpty(config)) {
            return 0;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);
            return jsonObject.optInt("trigger_scene_type");
        } catch (JSONException e) {
            return 0;
        }
    }
}
