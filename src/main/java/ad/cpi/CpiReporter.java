package ad.cpi;

import android.content.Context;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ad.core.Task;
import ad.core.TaskExecutor;

import ads.dns.HttpResponse;

import app.util2.AdSettings;
import app.util2.AppInfo;
import app.util2.AppStore;
import app.util2.HttpClient;
import app.util2.ReportParams;
import app.util2.PreferenceStore;

import ad.data.ConfigBundle;
import ad.data.RecordStore;

import ad.hosts.HostConfig;

import ad.redirect.LoadType;

import crypto.Base64Encoder;
import crypto.PayloadEncryptor;

import mads.stats.CpiStatusReporter;

import logging.Logger;

import crypto2.BufferSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpiReporter {

    private static char gridSize = '\u0004';
    private static char[] gridChars = {};

    private Context context;
    private String trackingId;
    private String packageName;
    private String altPackageName;
    private String versionName;
    private int versionCode;
    private int competeType = -1;
    private int hotApp = 2;
    private int portal = 0;
    private int exchange;
    private int packageType = -1;
    private int gpVersion;
    private int appStatus = -1;
    private int retryCount;
    private int retryFlag;
    private boolean uploadStatus = false;
    private long requestTime;
    private long firstTimestamp;
    private long secondTimestamp;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private List<CompeteItem> competeItems;
    private String subPortal;
    private boolean isBundle;
    private CompeteItem.LoadListener loadListener;
    private String extraA;
    private String extraB;

    private CpiReporter(Builder builder) {
        context = builder.context;
        List<String> packageList = builder.packageList;
        int loadType = builder.loadType;
        int mode = builder.mode;
        packageName = builder.packageName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        trackingId = builder.trackingId;
        altPackageName = builder.altPackageName;
        requestTime = builder.requestTime;
        gpVersion = builder.gpVersion;
        packageType = builder.packageType;
        competeType = builder.competeType;
        hotApp = builder.hotApp;
        portal = builder.portal;

        appStatus = builder.appStatus;
        exchange = builder.exchange;
        uploadStatus = builder.uploadStatus;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        this.competeItems = builder.competeItems;
        subPortal = builder.subPortal;

        this.firstTimestamp = builder.firstTimestamp;
        this.secondTimestamp = builder.secondTimestamp;
        retryCount = builder.retryCount;
        retryFlag = builder.retryFlag;
        loadListener = builder.loadListener;
        this.isBundle = builder.isBundle;
        this.extraA = builder.extraA;
        this.extraB = builder.extraB;
    }

    public String syncLoadAd() {
        int retryCount = this.portal == 0 || this.portal == 17 ? AdConfig2.getRetryTimes() :
                (this.portal == 22 ? AdConfig2.getRetryTimes() : 1);
        String mRespJsonStr = postReport(HostConfig.getReportUrl(), retryCount);
        if (loadListener != null) {
            loadListener.onResult(mRespJsonStr);
        }
        Logger.d("", "syncLoadAdFsyncLoadAdForCpiorCPI->jsonStr:" + mRespJsonStr);
        reportCacheWork(mRespJsonStr);
        return mRespJsonStr;
    }

    private String postReport(String reportUrl, int retryCount) {
        Map<String, String> head = buildHeaders(context);
        String params = buildParams(false);
        if (!(AdSettings.isUsingTestServers(context) || AdSettings.isSalesMode(AppStore.getAppContext()))) {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(params)) {
                Logger.d("", "" + params);
                if (AdConfig2.useBase64Payload()) {
                    try {
                        if (reportUrl.contains("?")) {
                            reportUrl = reportUrl + "";
                        } else {
                            reportUrl = reportUrl + "";
                        }
                        params = Base64Encoder.encode(PayloadEncryptor.encryptForServer(params));
                        jsonObject.put("", params);

                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    try {
                        jsonObject.put("", PayloadEncryptor.encryptWithDefaultKey(params));
                    } catch (Exception e) {
                        // ignore
                    }
                }
                params = jsonObject.toString();
            }
        }

        String status = null;
        String msg = "";
        String body = null;
        boolean isOk = true;
        String apkName = packageName;
        String trackingId = this.trackingId;
        String altPackageName = this.altPackageName;
        String versionName = this.versionName;
        int versionCode = this.versionCode;
        int packageType = this.packageType;
        int compType = competeType;
        int appStatus = this.appStatus;
        int portal = this.portal;
        String subPortal = this.subPortal;
        int retryCount1 = this.retryCount;
        String extra_a = this.extraA;
        String extra_b = this.extraB;

        if (!TextUtils.isEmpty(params)) {
            Logger.d("", "" + reportUrl);
            Logger.d("", "" + head);
            Logger.d("", "" + params);
            try {
                Pair<String, String> transData = AdSettings.resolveUrl(reportUrl);
                String url = transData.first;
                String host = transData.second;
                if (!TextUtils.isEmpty(host)) {
                    head.put("Host", host);
                }
                HttpResponse response = postWithRetry(url, head, params, retryCount);
                Logger.d("", "getStatusCode : " + response.getStatusCode());
                if (response.getStatusCode() == 200) {
                    body = response.getBody();
                    Logger.d("", "" + body);
                    if (body != null && !TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            msg = jsonObject.optString("");

                        } catch (JSONException e) {
                            // ignore
                        }
                    } else {
                        body = "success";
                    }
                    isOk = true;
                } else {
                    status = "" + response.getStatusCode();
                    isOk = false;
                }

            } catch (IOException e) {
                Logger.d("", "error : " + e.getMessage());
                status = e.getMessage();
                isOk = false;
            }
        } else {
            status = "empty post data";
            isOk = false;
        }
        CpiStatusReporter.report(
                isOk,
                trackingId,
                altPackageName,
                apkName,
                versionName,
                versionCode,
                packageType,
                compType,
                appStatus,
                portal,
                subPortal,
                retryCount1,
                status,
                false,
                null,
                extra_a,
                extra_b,
                msg);

        return isOk ? body : null;
    }

    private void reportCacheWork(String cache) {
        if (competeType == 3 || competeType == 4) {
            return;
        }
        if (TextUtils.isEmpty(altPackageName)) {
            ConfigBundle.pendingPackages.remove(packageName);
        } else {
            ConfigBundle.pendingPackages.remove(altPackageName);
        }
        if (this.portal == 0 || this.portal == 17 || this.portal == 7 || this.portal == 22) {
            if (!TextUtils.isEmpty(cache)) {
                Logger.d("", "cpiReportCacheWork-->:" + altPackageName + "--mPkgName:" + packageName);
                if (TextUtils.isEmpty(altPackageName) && TextUtils.isEmpty(packageName)) {
                    if (TextUtils.isEmpty(trackingId)) {
                        return;
                    }
                    ConfigBundle.pendingPackages.remove(trackingId);
                }
                ConfigBundle adRecord = RecordStore.getInstance(context)
                        .find(packageName, altPackageName);
                if (null == adRecord) {
                    adRecord = RecordStore.getInstance(context).findByTrackingId(trackingId);
                }

                if (null != adRecord) {
                    adRecord.altPackageName = altPackageName;
                    adRecord.trackingId = trackingId;
                    adRecord.versionName = versionName;
                    adRecord.versionCode = versionCode;
                    adRecord.portal = portal;
                    adRecord.requestTime = requestTime;
                    adRecord.putExtra("s2s_track_status", "1");
                    adRecord.updateTime = System.currentTimeMillis();
                    RecordStore.getInstance(context).save(adRecord);
                    CpiStatusReporter.reportCache(adRecord.recordKey, altPackageName, packageName,
                            "success", 2, trackingId);
                }

            } else {
                if (TextUtils.isEmpty(altPackageName) && TextUtils.isEmpty(packageName)) {
                    if (TextUtils.isEmpty(trackingId)) {
                        return;
                    }
                    ConfigBundle.pendingPackages.remove(trackingId);
                    new PreferenceStore(AppStore.getAppContext(), "ad_settings").remove(trackingId);
                }
                TaskExecutor.getInstance().submit(new Task() {
                    @Override
                    public void execute() {
                        try {
                            ConfigBundle adRecord = RecordStore.getInstance(context)
                                    .find(packageName, altPackageName);
                            if (null == adRecord) {
                                adRecord = RecordStore.getInstance(context).findByTrackingId(trackingId);
                            }
                            if (null != adRecord) {
                                adRecord.altPackageName = altPackageName;
                                adRecord.trackingId = trackingId;
                                adRecord.versionName = versionName;
                                adRecord.versionCode = versionCode;
                                adRecord.portal = portal;
                                adRecord.requestTime = requestTime;
                                adRecord.putExtra("s2s_track_status", "0");
                                adRecord.updateTime = System.currentTimeMillis();
                                RecordStore.getInstance(context).save(adRecord);
                                CpiStatusReporter.reportCache(adRecord.recordKey, altPackageName, packageName,
                                        "failed", 2, trackingId);
                            }

                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });

            }
        }
        if (this.portal == 18) {
            if (!TextUtils.isEmpty(cache)) {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                ConfigBundle adRecord = RecordStore.getInstance(context).find(packageName, altPackageName);
                if (null != adRecord) {
                    adRecord.putExtra("s2s_track_status", "1");
                    adRecord.updateTime = System.currentTimeMillis();
                    RecordStore.getInstance(context).save(adRecord);
                    CpiStatusReporter.reportCache(adRecord.recordKey, altPackageName, packageName,
                            "success", 2, trackingId);
                }
            } else {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                ConfigBundle adRecord = RecordStore.getInstance(context).find(packageName, altPackageName);
                if (null != adRecord) {
                    adRecord.putExtra("s2s_track_status", "0");
                    adRecord.updateTime = System.currentTimeMillis();
                    RecordStore.getInstance(context).save(adRecord);
                    CpiStatusReporter.reportCache(adRecord.recordKey, altPackageName, packageName,
                            "failed", 2, trackingId);
                }
            }
        }
    }

    private HttpResponse postWithRetry(String url, Map<String,
            String> headers, String data, int retryCount) throws IOException {
        int count = 0;
        IOException exception = new IOException();
        while (count <= retryCount) {
            try {
                HttpResponse result = HttpClient.post("cpi_report", url,
                        headers, data.getBytes(), connectTimeout, readTimeout);
                Logger.i("", "#doRetryPost(): response: " + result.getBody());
                return result;
            } catch (IOException e) {
                exception = e;
                count++;
                Logger.w("", "doRetryPost(): URL: " + url
                        + ", Retry count:" + count + " and exception:" + exception.toString());
                if (count < retryCount) {
                    try {
                        Random mRandom = new Random(System.currentTimeMillis());
                        int sleepTime = mRandom.nextInt(AdConfig2.getMaxRetryDelay());
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e1) {
                        Thread.currentThread().interrupt();
                        break;
                    } catch (Exception e1) {
                        // ignore
                    }
                }
            }
        }
        throw exception;
    }

    private String buildParams(boolean isCompete) {
        JSONObject root = new JSONObject();
        try {
            JSONObject target = buildTargetJson(context, isCompete);
            root.put("target", target);
            ReportParams.fillReport(context, root);

        } catch (JSONException jsonException) {
            Logger.d("",
                    "createPara ms jsonException :"
                            + jsonException.getMessage());
        } catch (Exception e) {
            Logger.d("", "createADReteParams error :" + e.getMessage());
        }
        return root.toString();
    }

    private JSONObject buildTargetJson(Context context, boolean isLoadCompete) throws JSONException {
        JSONObject target = new JSONObject();
        PreferenceStore config = new PreferenceStore(context);
        target.put("forced_country", config.getString("key_county_abbreviation"));
        target.put("forced_city", config.getString("key_city_abbreviation"));

        if (isLoadCompete) {
            if (competeItems != null) {
                JSONArray compositeItemArray = new JSONArray();
                for (CompeteItem item : competeItems) {
                    if ((!TextUtils.isEmpty(item.packageName)
                            || !TextUtils.isEmpty(item.versionName)
                            || !TextUtils.isEmpty(item.altPackageName))
                            && item.competeType != -1) {
                        retryCount = item.retryCount;
                        String apkName = item.packageName;
                        JSONObject item1 = buildCompeteJson(
                                apkName,
                                item.versionLabel,
                                item.versionCode,
                                item.packageType,
                                item.competeType,
                                gpVersion,
                                item.hotApp,
                                item.portal,
                                item.appStatus,
                                item.exchange,
                                item.uploadStatus,
                                item.retryFlag,
                                item.isBundle,
                                item.extraA,
                                item.extraB);
                        compositeItemArray.put(item1);
                    }
                }
                target.put("package_compete_list", compositeItemArray);
            }
        } else if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(trackingId)
                || !TextUtils.isEmpty(altPackageName)) {
            if (competeType != -1) {
                JSONObject competeObj = buildCompeteJson(
                        packageName,
                        versionName,
                        versionCode,
                        packageType,
                        competeType,
                        gpVersion,
                        hotApp,
                        portal,
                        appStatus,
                        exchange,
                        uploadStatus,
                        retryFlag,
                        isBundle,
                        extraA,
                        extraB);
                target.put("package_compete", competeObj);
            }
        }
        return target;
    }

    private JSONObject buildCompeteJson(String apkName,
                                        String versionLabel,
                                        int versionCode,
                                        int packageType,
                                        int competeType,
                                        int gpVersion,
                                        int hotApp,
                                        int portal,
                                        int appStatus,
                                        int exchange,
                                        boolean uploadStatus,
                                        int retryFlag,
                                        boolean isBundle,
                                        String extra_a,
                                        String extra_b) throws JSONException {
        JSONObject competeJson = new JSONObject();
        competeJson.put("package_type", packageType);
        competeJson.put("package_name", apkName);
        competeJson.put("version_name", versionLabel);
        competeJson.put("version_code", versionCode);
        competeJson.put("compete_type", competeType);
        competeJson.put("gp_version", gpVersion);
        competeJson.put("hot_app", hotApp);
        competeJson.put("portal", portal);
        competeJson.put("app_status", appStatus);
        String appInfo = resolveAppInfo(AppStore.getAppContext(), apkName);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        competeJson.put(unscramble("",
                (byte) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9).intern(), appInfo);
        competeJson.put("exchange", exchange);
        competeJson.put("upload_status", uploadStatus ? 1 : 0);
        competeJson.put("is_bundle", String.valueOf(isBundle));
        if (!TextUtils.isEmpty(subPortal)) {
            competeJson.put("sub_portal", subPortal);
        }
        competeJson.put("is_retry", retryCount);
        if (firstTimestamp > 0) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            competeJson.put(unscramble("",
                    (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 23),
                    13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), firstTimestamp);
        }
        if (secondTimestamp > 0) {
            float minVolume = AudioTrack.getMinVolume();
            competeJson.put(unscramble("",
                    (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 32),
                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 12).intern(), secondTimestamp);
        }
        if (this.retryFlag != 0) {
            competeJson.put(unscramble("",
                    (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 38),
                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13).intern(), retryFlag);
        }
        int landing_type = 1;
        if (!TextUtils.isEmpty(extra_a)) {
            landing_type = "true".equals(extra_a) ? 2 : 1;
            competeJson.put("ad_type", landing_type);
        }
        if (!TextUtils.isEmpty(extra_b)) {
            competeJson.put("", extra_b);
        }
        return competeJson;
    }

    // Decodes a scrambled string by pairwise substitution on a character grid.
    private static String unscramble(String encoded, byte keySalt, int length) {
        final char[] kChars = (encoded != null) ? encoded.toCharArray() : null;
        synchronized (BufferSettings.lock) {
            final char[] ch = gridChars;
            final char r = gridSize;
            int c = length;
            final char[] res = new char[c];
            if (c % 2 != 0) {
                c--;
                res[c] = (char) (kChars[c] - keySalt);
            }
            if (c > 1) {
                for (BufferSettings.shift = 0; BufferSettings.shift < c; BufferSettings.shift += 2) {
                    BufferSettings.prefixChar = kChars[BufferSettings.shift];
                    BufferSettings.suffixChar = kChars[BufferSettings.shift + 1];
                    if (BufferSettings.prefixChar == BufferSettings.suffixChar) {
                        res[BufferSettings.shift] = (char) (BufferSettings.prefixChar - keySalt);
                        res[BufferSettings.shift + 1] = (char) (BufferSettings.suffixChar - keySalt);
                    } else {
                        BufferSettings.flushCount = BufferSettings.prefixChar / r;
                        BufferSettings.bufferSize = BufferSettings.prefixChar % r;
                        BufferSettings.writeCount = BufferSettings.suffixChar / r;
                        BufferSettings.limit = BufferSettings.suffixChar % r;
                        if (BufferSettings.bufferSize == BufferSettings.limit) {
                            BufferSettings.flushCount = (BufferSettings.flushCount + r - 1) % r;
                            BufferSettings.writeCount = (BufferSettings.writeCount + r - 1) % r;
                            int p1 = BufferSettings.flushCount * r + BufferSettings.bufferSize;
                            int p2 = BufferSettings.writeCount * r + BufferSettings.limit;
                            res[BufferSettings.shift] = ch[p1];
                            res[BufferSettings.shift + 1] = ch[p2];
                        } else if (BufferSettings.flushCount == BufferSettings.writeCount) {
                            BufferSettings.bufferSize = (BufferSettings.bufferSize + r - 1) % r;
                            BufferSettings.limit = (BufferSettings.limit + r - 1) % r;
                            int p1 = BufferSettings.flushCount * r + BufferSettings.bufferSize;
                            int p2 = BufferSettings.writeCount * r + BufferSettings.limit;
                            res[BufferSettings.shift] = ch[p1];
                            res[BufferSettings.shift + 1] = ch[p2];
                        } else {
                            int p1 = BufferSettings.flushCount * r + BufferSettings.limit;
                            int p2 = BufferSettings.writeCount * r + BufferSettings.bufferSize;
                            res[BufferSettings.shift] = ch[p1];
                            res[BufferSettings.shift + 1] = ch[p2];
                        }
                    }
                }
            }
            return new String(res);
        }
    }


    private Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String userAgent = AppInfo.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Charset", "UTF-8");
        return headers;
    }

    private static String resolveAppInfo(Context context, String apkName) {
        return AppInfo.describePackage(context, apkName);
    }

    public static class Builder {
        private Context context;
        private List<CompeteItem> competeItems;
        private List<String> packageList;
        private int connectTimeout;
        private int readTimeout;
        private int loadType;
        private int mode;
        private String subPortal;

        private String packageName;
        private String versionName;
        private int versionCode;
        private String trackingId;
        private String altPackageName;
        private long requestTime;
        private int gpVersion;
        private int packageType;
        private int competeType;
        private int hotApp;
        private int portal;

        private int appStatus;
        private int exchange;
        private boolean uploadStatus;
        private int retryCount;
        private int retryFlag;
        private long secondTimestamp;
        private long firstTimestamp;
        private boolean isBundle;
        private CompeteItem.LoadListener loadListener;
        private String extraA;
        private String extraB;

        public Builder(Context context, String packageName) {
            connectTimeout = AdConfig2.getConnectTimeout();
            readTimeout = AdConfig2.getReadTimeout();
            loadType = LoadType.NORMAL.getValue();
            mode = 1;
            packageType = -1;
            competeType = -1;
            hotApp = 0;
            appStatus = -1;
            uploadStatus = false;
            this.context = context;
            this.packageName = packageName;
            this.packageList = Arrays.asList(new String[]{packageName});
        }

        public Builder setSubPortal(String subPortal) {
            this.subPortal = subPortal;
            return this;
        }

        public Builder setExtraA(String extraA) {
            this.extraA = extraA;
            return this;
        }

        public Builder setPortal(int portal) {
            this.portal = portal;
            return this;
        }

        public Builder setAppStatus(int appStatus) {
            this.appStatus = appStatus;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setRetryFlag(int retryFlag) {
            this.retryFlag = retryFlag;
            return this;
        }

        public Builder setFirstTimestamp(long firstTimestamp) {
            this.firstTimestamp = firstTimestamp;
            return this;
        }

        public Builder setSecondTimestamp(long secondTimestamp) {
            this.secondTimestamp = secondTimestamp;
            return this;
        }
        public Builder setIgnoredLong(long ignored) {
            return this;
        }

        public Builder setPackage(String packageName, String versionName, int versionCode, String trackingId,
                                  String altPackageName, long requestTime, int packageType, int competeType,
                                  int gpVersion, int hotApp, int exchange, boolean uploadStatus, String extraB) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.trackingId = trackingId;
            this.altPackageName = altPackageName;
            this.requestTime = requestTime;
            this.packageType = packageType;
            this.competeType = competeType;
            this.gpVersion = gpVersion;
            this.hotApp = hotApp;
            this.exchange = exchange;
            this.uploadStatus = uploadStatus;
            this.extraB = extraB;
            return this;
        }

        public Builder setBundle(boolean isBundle) {
            this.isBundle = isBundle;
            return this;
        }

        public Builder setLoadListener(CompeteItem.LoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        public CpiReporter build() {
            return new CpiReporter(this);
        }
    }
}
