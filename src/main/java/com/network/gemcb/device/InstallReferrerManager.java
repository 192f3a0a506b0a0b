/*
 * Captures the app's install referrer once through the Play Install Referrer client, stores it and
 * reports selected query parameters of it as an analytics event. The single instance is reached
 * through getInstance, and init opens a connection whose callback reads the details and always
 * ends that connection. Disconnect callbacks drive a retry schedule built on static counters
 * shared by every call. saveReferrer hands the stored value once to AppState.referrerListener.
 * getInstallReferrer and notifyLogin work only after init has recorded an application context.
 */
package com.network.gemcb.device;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.AppState;
import app.device.AnalyticsLogger;
import app.device.DeviceUtils;
import crypto.StringDecryptor;

public class InstallReferrerManager {

    /**
     * Rebuilt by every init call. The listener reads this field rather than a local, so a later
     * init replaces the client that an earlier callback ends.
     */
    private InstallReferrerClient referrerClient;
    public static String TAG = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String REFERRER_KEY = StringDecryptor.decrypt(new byte[]{}, "");
    /**
     * Null until init runs with an unrestricted context. getInstallReferrer and notifyLogin both
     * rely on it.
     */
    private Context appContext;

    /**
     * A single retry task, created lazily and reused for every delayed reconnect.
     */
    private Runnable runnable = null;

    /**
     * Static, so the state lasts for the whole process. It is set only after a non-empty referrer
     * has been saved.
     */
    private static boolean referrerHandled = false;
    /**
     * Counts disconnect callbacks across all connections and is never reset, not even by
     * notifyLogin.
     */
    private static int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class. That
     * thread must have a Looper, or class initialization fails.
     */
    private final static Handler handler = new Handler();

    /**
     * Holder idiom: the instance is created lazily and safely on the first call, through JVM class
     * initialization.
     */
    public static InstallReferrerManager getInstance() {
        return InstallReferrerManager.Holder.INSTANCE;
    }

    private InstallReferrerManager() {
        super();
    }

    private static class Holder {
        private final static InstallReferrerManager INSTANCE = new InstallReferrerManager();
    }

    /**
     * Returns at once for a restricted context. Otherwise each call builds a new client and starts
     * a new asynchronous connection. Results arrive only through the listener.
     */
    public void init(final Context context) {
        if (context.isRestricted()) return;
        appContext = context.getApplicationContext();

        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        // 连接 InstallReferrerClient
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // 连接成功
                        Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                        try {
                            ReferrerDetails details = referrerClient.getInstallReferrer();
                            // 安装时间戳和点击时间戳
                            long mInstallBeginTimeStamp = details.getInstallBeginTimestampSeconds();
                            long mReferrerClickTime = details.getReferrerClickTimestampSeconds();

                            // Details whose install-begin and click timestamps are both zero are
                            // ignored. referrerHandled then stays false, so later retries or
                            // notifyLogin try again.
                            if (mInstallBeginTimeStamp > 0 || mReferrerClickTime > 0) {
                                // 安装或点击时间戳有效
                                String referrer = details.getInstallReferrer();
                                Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + referrer);
                                // A null or empty referrer is not saved and does not mark the
                                // referrer as handled.
                                if (!TextUtils.isEmpty(referrer)) {
                                    saveReferrer(context.getApplicationContext(), referrer);
                                    referrerHandled = true;
                                }
                            }

                        } catch (Exception e) {
                            // Failures while reading details are only printed. The connection is
                            // still ended below.
                            e.printStackTrace();
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // 不支持

                        Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // 连接失败
                        Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                        break;
                    default:
                        break;
                }
                // 断开连接
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                // 断开服务
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // retryCount小于100次的时候断开就重新连接，不设置delay时间
                if (referrerHandled || retryCount >= 100) {
                    // 超过100次后使用延迟(每3分钟请求一次)
                    retryCount++;
                    if (retryCount >= 120) {
                        // Stopping also drops any pending delayed retry, so no further init is
                        // posted from here.
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        // 关闭以后，我就不回调了
                        return;
                    }
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // 3 * 60 * 1000 = 180000 ms, that is 3 minutes.
                    handler.postDelayed(runnable, 3 * 60 * 1000);
                } else {
                    retryCount++;
                    // Immediate reconnect. It calls init again, which builds a fresh client.
                    init(context.getApplicationContext());
                }
            }
        });
    }

    /**
     * Parsing and analytics see the full string. Only the stored copy is limited to 1024
     * characters. For example, a 1500-character referrer is stored as its first 1024 characters.
     */
    private void saveReferrer(Context context, String referrer) {
        // 保存安装来源
        parseReferrerParams(context, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        DeviceUtils.saveString(context, REFERRER_KEY, referrer);

        // The listener is one-shot. It is cleared after the first call, so later saves do not
        // notify it again.
        if (AppState.referrerListener != null) {
            AppState.referrerListener.onReferrer(referrer);
            AppState.referrerListener = null;
        }
    }

    private void parseReferrerParams(Context context, String referrer) {
        // A fixed decrypted prefix is joined in front of the raw referrer before parsing, and the
        // query parameters are then read from the resulting Uri.
        Uri referrerUrl = Uri.parse(StringDecryptor.decrypt(new byte[]{}, "") + referrer);
        // 获取包含的参数
        List<String> attributeNames = Arrays.asList(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
        // LinkedHashMap keeps the order of the name list. Only names with non-empty values are
        // added.
        Map<String, String> map = new LinkedHashMap<>();
        for (String name : attributeNames) {
            putQueryParam(referrerUrl, name, map);
        }

        // 遍历 map 可以知道是非有值
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, StringDecryptor.decrypt(new byte[]{}, "") + entry.getKey() + StringDecryptor.decrypt(new byte[]{}, "") + entry.getValue());
        }

        // The event is logged even when no listed parameter was found and the map is empty.
        AnalyticsLogger.logEvent(context, StringDecryptor.decrypt(new byte[]{}, ""), map);
    }

    /** The captured install referrer, "" until one is captured. */
    public String getInstallReferrer() {
        // Returns "" before init has run, and also when nothing has been stored under the key.
        return appContext == null ? "" : DeviceUtils.readString(appContext, REFERRER_KEY, "");
    }

    /** A login is a moment to try again when no referrer was captured yet. */
    public void notifyLogin() {
        // Starts a new connection only while no referrer has been handled. retryCount is left
        // untouched, so the disconnect schedule continues from its current value.
        if (!referrerHandled && appContext != null) {
            init(appContext);
        }
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> map) {
        // 根据key获取值放到map里
        String value = uri.getQueryParameter(key);
        // Parameters that are missing (null) or empty are left out of the map.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

}
