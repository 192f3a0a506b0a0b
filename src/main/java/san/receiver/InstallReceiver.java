package san.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivatix.bridge.BridgeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.action.ActionUtils;
import ad.core.Task;
import ad.core.TaskExecutor;
import ad.cpi.CpiReceiverTask;
import ad.cpi.InstallTracker;
import ad.data.AdInfo;
import ad.data.ConfigBundle;
import ad.data.RecordStore;

import app.ads2.AdConfig2;
import app.sdk.init.SdkInitializer;
import app.stats3.ActivityLifecycleDispatcher;
import app.util2.AdSupport;
import app.util2.IdService;

import apkmonitor.CpiCloudWorks;

import crypto2.BitPermutation;
import crypto2.WriteSettings;

import logging.Logger;

import mads.stats.AdEventReporter;
import mads.stats.CpiStatusReporter;

import app.loader.CloudConfig;

public class InstallReceiver extends BroadcastReceiver {
    private final List<String> removedPackages = new ArrayList<String>();
    private boolean handled;
    private static final Map<String, Long> lastHandledTimes;

    static {
        xor_init();
        lastHandledTimes = new HashMap<String, Long>();
    }

    private static long xorKey;

    // 偏移解码所用的字符偏移量
    private static final int CHAR_SHIFT = 124;

    // 反射查询包信息所用的编码数据
    private static final byte[] UPGRADE_DATA = {};

    // 解码混淆字符串（异或）
    private static String decodeString(String input, int key) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        char[] chars = input != null ? input.toCharArray() : null;
        synchronized (BitPermutation.lock) {
            chars = BitPermutation.permute(xorKey, chars, key);
            BitPermutation.mode = 4;
            while (BitPermutation.mode < chars.length) {
                BitPermutation.shift = BitPermutation.mode - 4;
                chars[BitPermutation.mode] = (char) (chars[BitPermutation.mode] ^ chars[BitPermutation.mode % 4] ^ xorKey * BitPermutation.shift);
                BitPermutation.mode += 1;
            }
            return new String(chars, 4, chars.length - 4);
        }
    }

    // 解码混淆字符串（偏移、轮转、可选反转）
    private static String decodeRotated(String input, boolean reverse, int add, int length, int rotation) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        char[] chars = input != null ? input.toCharArray() : null;
        synchronized (WriteSettings.lock) {
            char[] decoded = new char[length];
            WriteSettings.index = 0;
            while (WriteSettings.index < length) {
                WriteSettings.current = chars[WriteSettings.index];
                decoded[WriteSettings.index] = (char) (WriteSettings.current + add);
                decoded[WriteSettings.index] -= CHAR_SHIFT;
                WriteSettings.index++;
            }
            if (rotation > 0) {
                WriteSettings.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - WriteSettings.rotation, WriteSettings.rotation);
                System.arraycopy(copy, WriteSettings.rotation, decoded, 0, length - WriteSettings.rotation);
            }
            char[] result;
            if (reverse) {
                result = new char[length];
                WriteSettings.index = 0;
                while (WriteSettings.index < length) {
                    result[WriteSettings.index] = decoded[length - WriteSettings.index - 1];
                    WriteSettings.index++;
                }
            } else {
                result = decoded;
            }
            return new String(result);
        }
    }

    // 从编码数据中解码类名与方法名
    private static String decodeBytes(int length, byte start, short seed) {
        int value = 103 - seed * 6;
        int index = start + 4;
        byte[] data = UPGRADE_DATA;
        int size = 33 - length;
        byte[] bytes = new byte[size];
        int pos = -1;
        int last = size - 1;
        if (data == null) {
            value = index + last - 2;
            index++;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0);
            }
            value = value + data[index] - 2;
            index++;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // SDK 未调用或初始化未完成
        if (!SdkInitializer.isInitialized()) {
            Logger.debug("AppPkgReceiver", "onReceive() return: SDK has not been initialized");
            return;
        }

        if (intent == null || intent.getAction() == null) {
            return;
        }

        // 形如 "package:包名"
        String dataStr = intent.getDataString();
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }

        Logger.debug("AppPkgReceiver", "onReceive() dataStr: " + dataStr);
        String packageName = dataStr.substring(dataStr.lastIndexOf(":") + 1);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        handled = false;

        // 监听安装
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Logger.debug("AppPkgReceiver", "onReceive() action: android.intent.action.PACKAGE_ADDED");
            handleReceiveIntent(context.getApplicationContext(), packageName);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            removedPackages.add(packageName);
        }

        // 追加包名到标识
        appendTag(packageName);

        // 执行数据上报
        runCloudWorks();
    }

    private void runCloudWorks() {
        TaskExecutor.getInstance().submit(new Task(2000L) {
            @Override
            public void execute() throws Exception {
                CpiCloudWorks.runCpiWorks(!handled, false);
            }
        });
    }

    private void appendTag(final String tag) {
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() {
                String idService = IdService.getIdentifier();
                if (TextUtils.isEmpty(idService)) {
                    idService = tag;
                } else {
                    if (!idService.contains(tag)) {
                        idService = idService + '_' + tag;
                    }
                }
                IdService.setIdentifier(idService);
            }
        });
    }

    private void handleReceiveIntent(final Context context, final String pkgName) {
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() throws Exception {
                RecordStore store = RecordStore.getInstance(context);
                final ConfigBundle info = store.find(pkgName, "");
                handleDeepLink(info);
                if (removedPackages.contains(pkgName)) {
                    Logger.debug("AppPkgReceiver", "handleReceiveIntent() ignore app upgrade: " + pkgName);
                    if (lastHandledTimes.containsKey(pkgName)) {
                        long timeDiff = Math.abs(System.currentTimeMillis() - lastHandledTimes.get(pkgName));
                        if (timeDiff < 7 * 24 * 3600 * 1000L) {
                            Logger.debug("AppPkgReceiver", "handleReceiveIntent() ignore  time wrong ");
                            return;
                        }
                    }
                    lastHandledTimes.put(pkgName, System.currentTimeMillis());
                    reportUpgrade(context, pkgName);
                    return;
                }

                Logger.debug("AppPkgReceiver", "handleReceiveIntent() package name: " + pkgName);
                if (lastHandledTimes.containsKey(pkgName)) {
                    long timeDiff = Math.abs(System.currentTimeMillis() - lastHandledTimes.get(pkgName));
                    if (timeDiff < 7 * 24 * 3600 * 1000L) {
                        return;
                    }
                }
                lastHandledTimes.put(pkgName, System.currentTimeMillis());
                Logger.info("AppPkgReceiver", "--CPIReportInfo: " + info + " infoStatus = " + (info == null ? "[info == null]" : info.status));
                handlePackageAdd(context, pkgName, info);
            }
        });
    }

    private void handleDeepLink(ConfigBundle info) {
        if (info == null || !"".equals(info.adId)) {
            return;
        }
        if (!TextUtils.isEmpty(info.getValue("deepLinkUrl"))) {
            final String deepLinkUrl = info.getValue("deepLinkUrl");
            final String placementId = info.getValue("placement_id");
            final String creativeId = info.getValue("creativeid");
            final String pid = info.getValue("pid");
            final String reportValue = info.getValue("");
            final ConfigBundle config = info;
            TaskExecutor.getInstance().submit(new Task.HandlerTask() {
                @Override
                public void runOnHandler() {
                    if (ActionUtils.openDeepLinkIntent(deepLinkUrl)) {
                        AdEventReporter.report(reportValue,
                                config.extraJson,
                                pid,
                                placementId,
                                creativeId,
                                decodeRotated("", false, 230 - (KeyEvent.getMaxKeyCode() >> 16),
                                        TextUtils.indexOf("", '0', 0, 0) + 10,
                                        3 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(),
                                "success", "", config.extraTag, deepLinkUrl
                        );
                    } else {
                        AdEventReporter.report(reportValue,
                                config.extraJson,
                                pid,
                                placementId, creativeId,
                                decodeRotated("", false, 231 - Long.compare(SystemClock.uptimeMillis(), 0L),
                                        TextUtils.indexOf("", '0', 0) + 10,
                                        (KeyEvent.getMaxKeyCode() >> 16) + 3).intern(),
                                "fail", "deeplink false or not for this app", config.extraTag, deepLinkUrl
                        );
                    }

                }
            });
        }
    }

    private void handlePackageAdd(final Context context, final String pkgName, final ConfigBundle info) {
        // 上报安装
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        reportPackageAdd(context, pkgName);
        boolean open = false;
        if (info != null && "1".equals(info.getValue(decodeString("", (ViewConfiguration.getScrollBarSize() >> 8) + 1).intern()))) {
            open = true;
        }

        if ((info == null)
                || (TextUtils.isEmpty(info.adId)
                || info.status == ConfigBundle.Status.AZ_SUCCESS.getCode()
                || info.status == ConfigBundle.Status.ACTIVE.getCode()
                || !open)) {
            Logger.info("AppPkgReceiver", "handlerPackageAdd() open false info = " + info + decodeString("", TextUtils.getOffsetAfter("", 0) + 1).intern() + open);
        } else {
            Logger.debug("AppPkgReceiver", decodeString("", 1 - View.resolveSizeAndState(0, 0, 0)).intern() + AdConfig2.getStartType());
            handled = true;
            info.alreadyInstalled = removedPackages.contains(pkgName);
            info.reported = true;

            ActivityLifecycleDispatcher.dispatch(context, info, pkgName);
            boolean enabledNow = CloudConfig.isFunctionEnabledNow("");
            Logger.debug("AppPkgReceiver", decodeString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 1).intern() + enabledNow);
            if (AdConfig2.getStartType() == 2 && enabledNow) {
                BridgeManager.trackEvent(pkgName, "package_added");
            }
        }
        new CpiReceiverTask(context, pkgName).executeOnExecutor(InstallTracker.getInstance().getExecutor());
        BridgeManager.setSyncEnabled(true);
    }

    private void reportPackageAdd(final Context context, final String pkgName) {
        TaskExecutor.getInstance().submit(new Task("AD.CPIReceiver.Add") {
            @Override
            public void execute() {
                try {
                    PackageInfo pkgInfo = AdSupport.getPackageInfo(context, pkgName);
                    if (pkgInfo != null) {
                        CpiStatusReporter.reportAdded(pkgName, pkgInfo.versionName, pkgInfo.versionCode);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private static void xor_init() {
        xorKey = 9093382836505304181L;
    }

    private void reportUpgrade(final Context context, final String pkgName) {
        TaskExecutor.getInstance().submit(new Task("AD.CPIReceiver.Upgrade") {
            @Override
            public void execute() {
                try {
                    AdInfo info = RecordStore.getInstance(context).getAdInfo(pkgName);

                    if (info == null) {
                        return;
                    }
                    if (info.clickTs == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - info.clickTs >= 24 * 3600 * 1000) {
                        return;
                    }
                    if (info.extraData == null || TextUtils.isEmpty(info.extraData.source) || info.extraData.flags == 0) {
                        return;
                    }

                    Logger.debug("AppPkgReceiver", "statsPkgUpgrade right");
                    try {
                        // 通过反射获取包信息
                        Object packageManager;
                        try {
                            packageManager = Class.forName(decodeBytes(UPGRADE_DATA[9], (byte) -UPGRADE_DATA[28], UPGRADE_DATA[26]))
                                    .getMethod(decodeBytes(UPGRADE_DATA[19], (byte) (UPGRADE_DATA[54] - 1), UPGRADE_DATA[4]), (Class<?>[]) null)
                                    .invoke(context, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        PackageInfo packageInfo;
                        try {
                            Object[] args = new Object[2];
                            args[1] = 16384;
                            args[0] = pkgName;
                            byte classStart = UPGRADE_DATA[4];
                            Class<?> managerClass = Class.forName(decodeBytes(classStart, (byte) (classStart | 0x23), UPGRADE_DATA[26]));
                            byte methodLength = UPGRADE_DATA[7];
                            byte methodStart = UPGRADE_DATA[4];
                            packageInfo = (PackageInfo) managerClass.getMethod(decodeBytes(methodLength, methodStart, methodStart), String.class, int.class)
                                    .invoke(packageManager, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        CpiStatusReporter.reportUpgrade(pkgName, packageInfo.versionName, packageInfo.versionCode, info.extraData.source, info.extraData.flags);
                    } catch (Exception e) {
                        Logger.debug("AppPkgReceiver", "statsPkgUpgrade exception = " + e.getMessage());
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

}
