/*
 * Fetches the ad configuration from the config server. fetchConfig builds a description of the app
 * and device with buildBaseParams, wraps it in buildPostParams (encrypted unless test servers are
 * in use) and posts it with retries in doRetryPost2. It then reads the JSON reply by its ret_code.
 * Every outcome is recorded to StatsReporter as a code string plus elapsed time under the caller's
 * portal. Only ret_code 10000 returns a JSON object, with a duration field added; an empty body or
 * one without ret_code throws an exception whose message is "1005", which CloudManager.syncData
 * checks for.
 */
package ads.loader;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ad.types.AdConfigFetcher;

import ads.dns.DnsCacheManager;
import ads.dns.HttpResponse;

import app.stats3.StatsReporter;
import app.util2.AdSettings;
import app.util2.AppStore;
import app.util2.DeviceUtils;
import app.util2.IdService;
import app.util2.HttpClient;
import app.util2.Prefs;
import app.util2.ReportParams;
import app.util2.SdkInfo;

import ad.config.AdUrlConfig;
import settings.AppConfig;
import crypto.PayloadEncryptor;
import logging.Logger;

public class CloudConfigRequest implements AdConfigFetcher {
    private static final String KEY_CONFIG_PARAMS                         = "params";
    private static final String KEY_ENCRYPTED_CONFIG                      = "s";
    /**
     * When non-empty, this text is parsed instead of the server body, but the request is still
     * sent and must first return status 200.
     */
    public static       String localConfigJson                            = "";
    /**
     * Server ret_code values for success, cached config still valid, and limited; any other value
     * is recorded as 10007.
     */
    protected        int    RET_CODE_SUCCESS                  = 10000;
    protected        int    RET_CODE_CACHE_VALID              = 10008;
    protected        int    RET_CODE_LIMITED                  = 10010;
    private static final int    CONNECT_TIMEOUT                   = AppConfig.getConnectTimeout();
    private static final int    READ_TIMEOUT                      = AppConfig.getReadTimeout();

    /**
     * Fills one flat JSON object. A JSONException stops filling at the failing key, and the keys
     * added so far are returned. An empty appId falls back to SdkInfo.getAppId; ip and location
     * are added only with test servers, device ids every time.
     */
    protected static JSONObject buildBaseParams(Context ctx, String appId) {
        JSONObject postParams = new JSONObject();
        Resources resources = ctx.getResources();
        try {
            postParams.put("app_pkg", SdkInfo.getPackageName());
            postParams.put("app_id", TextUtils.isEmpty(appId) ? SdkInfo.getAppId(ctx) : appId);
            postParams.put("app_ver", SdkInfo.getAppVersion(ctx));
            postParams.put("sdk_ver", SdkInfo.getSdkVersion());
            postParams.put("sdk_ver_c", SdkInfo.getSdkVersionC());
            postParams.put("mads_sdk_ver", 5000010);
            postParams.put("channel", SdkInfo.getChannel());
            postParams.put("config_version", CloudManager.getConfigVersion());
            postParams.put("os_type", "android");
            postParams.put("os_ver", Build.VERSION.SDK_INT);
            postParams.put("screen_width", resources.getDisplayMetrics().widthPixels);
            postParams.put("screen_height", resources.getDisplayMetrics().heightPixels);
            postParams.put("brand", Build.BRAND);
            postParams.put("manufacturer", Build.MANUFACTURER);
            postParams.put("device_model", Build.MODEL);
            postParams.put("dpi", resources.getDisplayMetrics().densityDpi);
            postParams.put("country", resources.getConfiguration().locale.getCountry());
            postParams.put("timezone", DeviceUtils.getTimezone());
            postParams.put("lang", resources.getConfiguration().locale.getLanguage());
            postParams.put("ts", System.currentTimeMillis());
            postParams.put("is_ex", SdkInfo.isExperiment(ctx));
            if (AppConfig.isNewCacheEnabled(ctx)) {
                postParams.put("new_cache_request", 1);
            }
            if (AdSettings.isUsingTestServers(ctx)) {
                postParams.put("ip", IdService.getIpAddress());
                ReportParams.putLocation(ctx, postParams);
            }
            ReportParams.putDeviceIds(ctx, postParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParams;
    }

    private Map<String, String> buildCloudParams(Context ctx) {
        return buildPostParams(ctx, "");
    }

    /**
     * The body is the map's values joined by "&" with no keys, so the single-entry map from
     * buildPostParams sends just its JSON text. It returns null if the retry count is zero or
     * less, every attempt throws IOException, or the thread is interrupted while sleeping; the
     * interrupt flag is restored in that last case.
     */
    private HttpResponse doRetryPost2(String url, Map<String, String> postParams) {
        int retryCount = AppConfig.getRetryCount();
        HttpResponse resp = null;
        StringBuilder textString = new StringBuilder();
        String msg = "";
        if (postParams != null && postParams.size() > 0) {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    textString.append("&");
                }
                textString.append(entry.getValue());
            }
        }
        for (int retry = 0; retry < retryCount; retry++) {
            try {
                resp = HttpClient.post("config", url, null, textString.toString().getBytes(), CONNECT_TIMEOUT, READ_TIMEOUT);
                break;
            } catch (IOException e) {
                msg = "doRetryPost(): URL: " + url + ", Retry count:" + (retry + 1) + " and exception:" + e.toString();
                Logger.w("ConfigRequest4SDK", msg);
                try {
                    // Waits a random 0 to 9999 ms after each failed attempt, including the last
                    // one, and a new Random is seeded from the clock each time.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(10 * 1000));
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        return resp;
    }


    @Override
    public JSONObject fetchConfig(Context context, String portal) throws Exception {

        JSONObject retConfig = null;
        long timeStart = SystemClock.elapsedRealtime();

        String host = AdUrlConfig.getConfigUrl();
        String appId = SdkInfo.getAppId(context);
        Map<String, String> postParams = buildCloudParams(context);

        // Null here means encryption produced an empty string; it is recorded as 1000.
        if (postParams == null) {
            Logger.d("ConfigRequest4SDK", appId + "#request createCloudReqBody failed");
            StatsReporter.record(context, "1000", portal, SystemClock.elapsedRealtime() - timeStart);
            return null;
        }

        HttpResponse response = doRetryPost2(host, postParams);
        Logger.d("ConfigRequest4SDK", appId + "#getConfigsFromCloud host = " + host);
        Logger.v("ConfigRequest4SDK", appId + "#getConfigsFromCloud response = " + response);
        // Null means no attempt got a response; recorded as 1001.
        if (response == null) {
            Logger.d("ConfigRequest4SDK", "#request getUrlResponse failed");
            StatsReporter.record(context, "1001", portal, SystemClock.elapsedRealtime() - timeStart);
            return null;

        } else {
            long duration = SystemClock.elapsedRealtime() - timeStart;
            // A non-200 status is recorded with the status appended, for example 1002_503 for a
            // 503 reply, and returns null.
            if (response.getStatusCode() != 200) {
                Logger.d("ConfigRequest4SDK", appId + "#getConfigsFromCloud Get configs failed and status code = " + response.getStatusCode());
                StatsReporter.record(context, "1002_" + response.getStatusCode(), portal, duration);
                return null;
            }

            String jsonText = TextUtils.isEmpty(localConfigJson) ? response.getBody() : localConfigJson;
            if (!TextUtils.isEmpty(localConfigJson)) {
                Logger.v("ConfigRequest4SDK", appId + "#getConfigsFromCloud from local.");
            }

            // An empty body marks the host bad in DnsCacheManager and records 1003. It then throws
            // "1005", which syncData answers by scheduling a forced BAD_RESP resync.
            if (TextUtils.isEmpty(jsonText)) {
                Logger.d("ConfigRequest4SDK", appId + "#getConfigsFromCloud The json is empty.");
                DnsCacheManager.onBadResponse(host);
                StatsReporter.record(context, "1003", portal, duration);
                throw new Exception("1005");
            } else {
                try {
                    JSONObject json = new JSONObject(jsonText);
                    // This exception is thrown inside the try, so the catch below records 1004 as
                    // well as 1005 before rethrowing it.
                    if (!json.has("ret_code")) {
                        DnsCacheManager.onBadResponse(host);
                        StatsReporter.record(context, "1005", portal, duration);
                        throw new Exception("1005");
                    }

                    int result = json.optInt("ret_code");
                    // Recomputed so the duration covers parsing as well as the request.
                    duration = SystemClock.elapsedRealtime() - timeStart;
                    Logger.d("ConfigRequest4SDK", appId + "#getConfigsFromCloud Get configs success and result = " + result);
                    if (result == RET_CODE_SUCCESS) {
                        json.put("duration", duration);
                        retConfig = json;

                    } else if (result == RET_CODE_CACHE_VALID) {
                        StatsReporter.record(context, "10008", portal, duration);
                        Prefs.putString(context, CloudManager.KEY_CACHE_DATA_TIME, "" + System.currentTimeMillis());
                    } else {
                        if (result == RET_CODE_LIMITED) {
                            StatsReporter.record(context, "10010", portal, duration);
                        } else {
                            StatsReporter.record(context, "10007", portal, duration);
                        }

                    }
                } catch (Exception e) {
                    Logger.d("ConfigRequest4SDK", "Exception = " + e);
                    StatsReporter.record(context, "1004", portal, duration);
                    throw e;
                }
            }
        }
        return retConfig;
    }

    /**
     * With test servers the plain JSON is sent with debug=1. Otherwise debug=0 is added, the JSON
     * is encrypted with PayloadEncryptor, and the object is replaced by one whose only key s holds
     * the ciphertext. The result is one entry, params, holding the JSON text. An empty ciphertext
     * returns null; other exceptions are logged and the object built so far is used.
     */
    protected Map<String, String> buildPostParams(Context context, String appId) {
        Map<String, String> postParams = new HashMap<>();

        JSONObject postParamsTemp = new JSONObject();

        try {
            postParamsTemp = buildBaseParams(context, appId);

            boolean isTestMode = AdSettings.isUsingTestServers(AppStore.getAppContext());
            int debugFlag = (isTestMode ? 1 : 0);
            postParamsTemp.put("debug", debugFlag);

            Logger.d("ConfigRequest4SDK", "createCloudReqBody postParams = " + postParamsTemp.toString());

            if (debugFlag == 0) {
                String encodeParam = PayloadEncryptor.encryptWithDefaultKey(postParamsTemp.toString());

                if (TextUtils.isEmpty(encodeParam)) {
                    return null;
                }
                postParamsTemp = new JSONObject();
                postParamsTemp.put(KEY_ENCRYPTED_CONFIG, encodeParam);
            }
        } catch (Exception e) {
            Logger.d("ConfigRequest4SDK", "error = " + e);
        }
        postParams.put(KEY_CONFIG_PARAMS, postParamsTemp.toString());
        Logger.d("ConfigRequest4SDK", "createCloudReqBody encoded postParams = " + postParams.toString());

        return postParams;
    }
}
