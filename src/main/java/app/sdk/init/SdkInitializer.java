/*
 * Holds the SDK's process-wide setup state and entry points. initSdk sets up the app context
 * store, the config delegate, lifecycle tracking, attribution, install tracking and error
 * reporting, then marks the SDK initialized. The app-state listener is added only while that flag
 * is still false. initCommonValues records first-init timestamps in Prefs, both per process and
 * global, then submits a WebView user-agent lookup and calls CacheWarmer. The other static fields
 * hold a callback, an error code, a first-set-wins init flag and a debug flag behind plain getters
 * and setters.
 */
package app.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.core.ActivityLifecycleTracker;
import ad.core.Task;
import ad.core.TaskExecutor;

import ad.cpi.AttributionManager;
import ad.cpi.InstallTracker;

import ads.core2.CloudConfigStore;

import app.ids.Record;

import com.brivatix.core.worker.WorkerManager;

import app.cache.CacheWarmer;

import app.collect.ErrorReporter;

import app.log.Logger;

import app.util2.AppInfo;
import app.util2.AppStore;
import app.util2.IdService;
import app.util2.Prefs;
import app.util2.SdkInfo;

import san.stats.SanStatsHelper;

/**
 * SDK 基础方法入口类
 */
public class SdkInitializer {
    private static InitCallback2 callback;
    /**
     * Stays -1 until setSdkErrorCode stores a value.
     */
    private static int sdkErrorCode = -1;
    /**
     * Boxed so that null means never set: setInitFlag writes only while it is null, and
     * getInitFlag reads null as true.
     */
    private static Boolean initFlag;
    private static boolean debugMode;

    /**
     * Atomic so isInitialized sees the latest state across threads. initSdk sets it only after all
     * its steps, so if a step throws it stays false and a later call reruns every step.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 设置注册回调接口
     *
     * @param callback 回调接口
     */
    public static void setCallback(InitCallback2 callback) {
        SdkInitializer.callback = callback;
    }

    public static int getSdkErrorCode() {
        return sdkErrorCode;
    }

    public static InitCallback2 getCallback() {
        return callback;
    }

    private static void initWebViewUserAgent() {
        // A cached user agent means the lookup has already been done, so nothing is submitted.
        if (!TextUtils.isEmpty(AppInfo.getCachedUserAgent())) {
            return;
        }

        TaskExecutor.getInstance().submit(new Task.HandlerTask() {
            public static final byte[] encodedBytes = {83, -43, -3, -75, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14,
                    7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4};
            public static final int decodeSeed;

            static {
                decodeSeed = 115;
            }

            // 解码反射所需的类名
            private static String decode(short offsetArg, int lengthArg, byte baseArg) {
                int index = 3 - offsetArg * 2;
                byte[] data = encodedBytes;
                int value = baseArg * 4 + 97;
                int length = 23 - lengthArg * 2;
                byte[] out = new byte[length];
                int pos = -1;
                int last = length - 1;
                if (data == null) {
                    value = last + -index - 8;
                }
                // Each pass writes the current value as a byte, then derives the next value from
                // the following table entry, until length bytes are filled.
                while (true) {
                    pos++;
                    out[pos] = (byte) value;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    index++;
                    value = value + -data[index] - 8;
                }
            }

            @Override
            public void runOnHandler() {
                long start = System.currentTimeMillis();
                String userAgent = null;
                Context context = AppStore.getAppContext();

                // API 17 and later use the static WebSettings call. Older versions try reflection
                // first, then a real WebView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } else {
                    WebView webView = null;

                    try {
                        // Reflection reaches a non-public WebSettings constructor whose first
                        // parameter receives the app context; null is passed for the WebView.
                        Class<?> clazzAgent = Class.forName(decode((byte) 0, (byte) 0, (byte) 0));
                        Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(clazzAgent, WebView.class);
                        constructor.setAccessible(true);
                        userAgent = constructor.newInstance(AppStore.getAppContext(), null).getUserAgentString();
                        // This runs only on success; if newInstance throws, the WebView fallback
                        // takes over.
                        constructor.setAccessible(false);
                    } catch (Throwable e2) {
                        try {
                            webView = new WebView(AppStore.getAppContext());
                            userAgent = webView.getSettings().getUserAgentString();
                        } catch (Throwable e) {
                            Logger.warn("BasicSdkProxy", e);
                        }
                    } finally {
                        // AppInfo.init runs in every outcome of the pre-17 path but is not called
                        // on API 17 and later.
                        AppInfo.init(context);
                    }
                }

                // Only a non-empty result is stored, both in AppStore under ua and in IdService.
                if (!TextUtils.isEmpty(userAgent)) {
                    AppStore.put("ua", userAgent);
                    IdService.setUserAgent(userAgent);
                }

                Logger.info("BasicSdkProxy", "initWebViewUA time: " + (System.currentTimeMillis() - start));
            }
        });

    }

    /**
     * The SDK's part of the app's start and exit: the background work (WorkerManager) is started
     * with the app's first activity and again, as exit work, when the app quits, which also closes
     * the stats.
     */
    private static final ActivityLifecycleTracker.AppStateListener APP_STATE_LISTENER = new ActivityLifecycleTracker.AppStateListener() {
        @Override
        public void onAppInit(Activity activity) {
            WorkerManager.doForegroundWork(activity.getApplicationContext(), "app_init");
        }

        @Override
        public void onAppExit() {
            WorkerManager.doBackgroundWork(AppStore.getAppContext(), "app_exit");
            SanStatsHelper.onAppDestroy();
        }
    };

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static void initSdk(Context context) {
        AppStore.init(context);
        Prefs.setDelegate(new CloudConfigStore());
        // The cast needs an Application context; any other Context type throws ClassCastException.
        ActivityLifecycleTracker.getInstance().registerLifecycle((Application) context);
        // The guard stops repeated initSdk calls from adding the listener twice, while the other
        // setup calls still rerun each time.
        if (!initialized.get()) {
            ActivityLifecycleTracker.getInstance().addAppStateListener(APP_STATE_LISTENER);
        }
        AttributionManager.getInstance().init(context);
        InstallTracker.getInstance().init(context);
        ErrorReporter.init();

        Log.i("BasicSdkProxy", "Init finish");
        initialized.set(true);
    }

    public static long getGlobalInitTime(@NonNull Context context) {
        // Global first-init time, where -1 means it has never been recorded.
        return Prefs.getLong(context, "sdk_init_time", -1L);
    }

    public static void setInitFlag(boolean b) {
        // The first call wins, and later calls are ignored even with a different value.
        if (initFlag == null) {
            initFlag = b;
        }
    }

    /**
     * 首次初始化时间（按进程区分）
     *
     * @param context context
     * @return time
     */
    public static long getAppInitTime(@NonNull Context context) {
        // The key is sdk_init_time plus a per-process suffix, so each process keeps its own
        // first-init time next to the global one.
        String key = "sdk_init_time" + SdkInfo.getProcessSuffix(AppStore.getAppContext());
        long time = Prefs.getLong(context, key, -1L);
        return time;
    }

    public static void setDebugMode(boolean flag) {
        debugMode = flag;
    }

    public static boolean getInitFlag() {
        // Defaults to true until setInitFlag has been called.
        return (initFlag != null)
                ? initFlag : true;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void initCommonValues() {
        // Each timestamp is written only when absent, and the two are checked separately, so a new
        // process gets its own time while the global one is kept.
        if (getAppInitTime(AppStore.getAppContext()) == -1L) {
            String key = "sdk_init_time" + SdkInfo.getProcessSuffix(AppStore.getAppContext());
            Prefs.putString(AppStore.getAppContext(), key, String.valueOf(System.currentTimeMillis()));
            Log.i("BasicSdkProxy", "initCommonValues + FirstInitTimeByApp" + getAppInitTime(AppStore.getAppContext()));
        }

        if (getGlobalInitTime(AppStore.getAppContext()) == -1L) {
            Prefs.putString(AppStore.getAppContext(), "sdk_init_time", String.valueOf(System.currentTimeMillis()));
            Log.i("BasicSdkProxy", "initCommonValues + FirstInitTime" + getGlobalInitTime(AppStore.getAppContext()));
        }

        // The user-agent lookup and CacheWarmer run after both timestamps exist.
        initWebViewUserAgent();

        CacheWarmer.reportInit(AppStore.getAppContext());
    }

    public static void setSdkErrorCode(int sdkErrorCode) {
        SdkInitializer.sdkErrorCode = sdkErrorCode;
    }

    public interface InitCallback2 {
        /**
         * 初始状态回调
         *
         * @param record 初始状态
         * @return 处理结果
         */
        boolean onResult(Record record);
    }
}
