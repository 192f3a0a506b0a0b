/*
 * Serves as the static entry point for behaviour statistics. onEvent and onRandomEvent first merge
 * a config tag into the "exfo" JSON. They then send through a lazily created DefaultStatsListener
 * when san stats are enabled, and separately notify an optional external AdEventReporter. The
 * class also tracks one ad display at a time: onAdShown records the ad, its start time and the
 * activity name, and onAdClosed reports the bucketed duration and clears that state. Other helpers
 * roll random chances, name the network type and append upload and install counters to a parameter
 * map. All state is static and shared across callers.
 */
package san.stats;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Random;

import ad.core.ActivityLifecycleTracker;

import ad.types.AdEventReporter;

import org.json.JSONObject;

import app.util2.TimeUtils;

import mads.stats.AdShowStats;

import ad.redirect.AdData;

import crypto2.CipherSettings;

import app.settings.AppSettings;
import app.stats.StatsDispatcher;
import app.loader.CloudConfig;
import san.stats2.SanStatsConfig;
import logging.Logger;

public class SanStatsHelper {
    /**
     * current activity name, set in onAdShown
     */
    private static String currentActivityName;
    /**
     * ad show info
     */
    private static AdData adInfo = null;

    /**
     * Holds the start time in epoch milliseconds; 0 means no accepted display has been recorded
     * since the last close.
     */
    private static long adShowTime = 0L;

    /**
     * Created on first use by getDefaultListener and reused after that.
     */
    private static DefaultStatsListener defaultListener;
    /**
     * The external reporter from setStatsListener; null disables forwarding.
     */
    private static AdEventReporter statsListener;
    /**
     * sequenceA and sequenceP are shared counters that most methods advance modulo 128. Their
     * parity steers branches, including whether hitChance can return true.
     */
    private static int sequenceA;
    /**
     * keyOffset, charBase and shiftKey are offsets used only by decodeString.
     */
    private static int keyOffset = 1627516655;
    private static int charBase = -1598736006;
    private static int sequenceP = 1;

    private static int shiftKey = 123;

    private static short[] shortTable;

    private static byte[] byteTable = {-15, 19, -19, 1, 20, -13, 0, 11, -19, 1, 5, 5, 0};

    // decodes an entry of the string table
    private static String decodeString(int index, int firstChar, int length, short delta, byte mask) {
        // The intermediate state lives in the shared static CipherSettings fields, so the whole
        // build runs under the CipherSettings.values lock. Each output char is the previous char
        // plus a table entry adjusted by delta and XORed with mask, with the table read backward
        // from shift. When length + shiftKey equals -1, the char count is read from the table
        // instead, and a count of 0 or less yields an empty string.
        String stringBuilder;
        synchronized (CipherSettings.values) {
            StringBuilder stringBuilder2 = new StringBuilder();
            int count = length + shiftKey;
            int fromTable;
            if (count == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                if (byteTable != null) {
                    count = (byte) (byteTable[keyOffset + index] + shiftKey);
                } else {
                    count = (short) (shortTable[keyOffset + index] + shiftKey);
                }
            }
            if (count > 0) {
                CipherSettings.shift = index + count - 2 + keyOffset + (fromTable != 0 ? 1 : 0);
                CipherSettings.flagByte = mask;
                CipherSettings.separatorA = (char) (firstChar + charBase);
                stringBuilder2.append(CipherSettings.separatorA);
                CipherSettings.separatorB = CipherSettings.separatorA;
                CipherSettings.mode = 1;
                while (CipherSettings.mode < count) {
                    if (byteTable != null) {
                        byte b2 = byteTable[CipherSettings.shift--];
                        CipherSettings.separatorA = (char) (CipherSettings.separatorB + ((byte) (b2 + delta) ^ CipherSettings.flagByte));
                    } else {
                        short s2 = shortTable[CipherSettings.shift--];
                        CipherSettings.separatorA = (char) (CipherSettings.separatorB + ((short) (s2 + delta) ^ CipherSettings.flagByte));
                    }
                    stringBuilder2.append(CipherSettings.separatorA);
                    CipherSettings.separatorB = CipherSettings.separatorA;
                    CipherSettings.mode++;
                }
            }
            stringBuilder = stringBuilder2.toString();
        }
        return stringBuilder;
    }

    /**
     * Stores the reporter that onEvent and onRandomEvent also notify when
     * SanStatsConfig.isStatsListenerEnabled() is true; passing null turns that forwarding off.
     */
    public static void setStatsListener(AdEventReporter listener) {
        int i = sequenceP + 73;
        sequenceA = i % 128;
        if ((i % 2 != 0 ? 25 : 5) != 25) {
            statsListener = listener;
        } else {
            statsListener = listener;
            i = ((Object[]) null).length;
        }
    }

    /**
     * SDK 广告展示<br>
     * 视频、view的广告记录显示开始时间
     */
    public static void onAdShown(AdData adInfo) {
        int i = sequenceA + 125;
        sequenceP = i % 128;
        int i1 = i % 2;
        // A null ad, or an ad whose getLevel() is not 1, is ignored and leaves any earlier display
        // state in place.
        if (adInfo == null) {
            int i2 = sequenceA + 73;
            sequenceP = i2 % 128;
            int i3 = i2 % 2;
            return;
        }
        if (adInfo.getLevel() != 1) {
            return;
        }
        SanStatsHelper.adInfo = adInfo;
        adShowTime = System.currentTimeMillis();
        // With no current activity, the stored name is "" rather than null.
        Activity currentActivity = ActivityLifecycleTracker.getInstance().getCurrentActivity();
        String activityName = "";
        if (currentActivity == null) {
            int i3 = sequenceP + 5;
            sequenceA = i3 % 128;
            if ((i3 % 2 != 0 ? 92 : 49) == 92) {
                int i4 = 37 / 0;
            }
        } else {
            activityName = currentActivity.getClass().getName();
        }
        currentActivityName = activityName;
        int i3 = sequenceP + 101;
        sequenceA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * SDK 广告计数<br>
     * 上报广告显示时长并清除展示信息
     */
    public static void onAdClosed() {
        int i = sequenceP + 65;
        sequenceA = i % 128;
        int i1 = i % 2;
        // Expects an earlier accepted onAdShown. Without one, adShowTime is 0 and adInfo is null
        // when the stats call is made.
        long currentTimeMillis = System.currentTimeMillis() - adShowTime;
        float[] fArr = new float[]{1.0F, 2.0F, 3.0F, 4.0F, 5.0F, 6.0F, 7.0F, 8.0F, 9.0F, 10.0F, 11.0F, 12.0F, 13.0F,
                14.0F, 15.0F, 20.0F, 30.0F, 50.0F};
        // The elapsed time is converted to seconds and bucketed against 1 to 15, 20, 30 and 50.
        // For example, a close 7500 ms after the show passes 7.5 to
        // TimeUtils.describeThresholdRange.
        String describeThresholdRange = TimeUtils.describeThresholdRange(currentTimeMillis / 1000.0F, fArr);
        AdShowStats.statsShowDuration(adInfo, describeThresholdRange);
        // Clearing all three fields after reporting means a second close without a new show starts
        // from adShowTime 0.
        adShowTime = 0L;
        currentActivityName = "";
        SanStatsHelper.adInfo = null;
        int i2 = sequenceA + 47;
        sequenceP = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * 计算当前几率是否命中。
     *
     * @param rate  几率因子
     * @param bound 随机数上限
     */
    public static boolean hitChance(int rate, int bound) {
        // bound must be positive or Random.nextInt throws IllegalArgumentException. True needs a
        // draw below rate and an even sequenceP + 121. For example, rate 30, bound 100, draw 12
        // and sequenceP 1 give 122, which is even, so the result is true.
        int nextInt = new Random().nextInt(bound);
        boolean i2 = false;
        if (nextInt < rate) {
            int i = sequenceP + 121;
            sequenceA = i % 128;
            if ((i % 2 != 0 ? 0 : 60) == 60) {
                i2 = true;
            }
        } else {
            int i = sequenceA + 35;
            sequenceP = i % 128;
            if (i % 2 == 0) {
            }
        }

        return i2;
    }

    public static boolean rollChance(int probabilityTrue) {
        int i = sequenceP + 79;
        sequenceA = i % 128;
        // An odd i calls hitChance(0, p), which can never be true because draws are at least 0. An
        // even i calls hitChance(1, p), which can be true only on a draw of 0. For example,
        // sequenceP 1 gives i = 80, so with p = 4 the result is true on one draw in four.
        boolean hitChance = (i % 2 != 0 ? 0 : 1) != 1 ? hitChance(0, probabilityTrue) : hitChance(1, probabilityTrue);
        int i2 = sequenceP + 73;
        sequenceA = i2 % 128;
        int i3 = i2 % 2;
        return hitChance;
    }

    /**
     * @param networkInfo 第一个字段为true代表移动数据网络链接，第二个字段为true代表是WIFI网络链接
     * @return 网络类型
     */
    public static String getNetworkType(Pair<Boolean, Boolean> networkInfo) {
        // A null pair returns null rather than a label.
        if (networkInfo == null) {
            int i = sequenceA + 125;
            sequenceP = i % 128;
            if ((i % 2 == 0 ? 0 : 1) != 1) {
                int i2 = 74 / 0;
            }
            int i3 = sequenceA + 125;
            sequenceP = i3 % 128;
            int i4 = i3 % 2;
            return null;
        }
        // WiFi takes precedence: (true, true) gives "Wifi", (true, false) gives "Data" and (false,
        // false) gives "No network". A null Boolean inside the pair throws on unboxing.
        if (networkInfo.second.booleanValue()) {
            return "Wifi";
        }
        if ((networkInfo.first.booleanValue() ? 0 : 1) != 1) {
            int i4 = sequenceP + 3;
            sequenceA = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 68 / 0;
            }
            return "Data";
        }
        return "No network";
    }

    public static void addDeviceInfo(String str, HashMap<String, String> hashMap) {
        int i = sequenceP + 23;
        sequenceA = i % 128;
        int i1 = i % 2;
        long elapsedCpuTime = Process.getElapsedCpuTime();
        float minVolume = AudioTrack.getMinVolume();
        // The value str is stored under a key name built by decodeString.
        hashMap.put(decodeString(-1627516654 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                1598736111 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), -110 - Color.argb(0, 0, 0, 0),
                (short) View.resolveSizeAndState(0, 0, 0), (byte) KeyEvent.getDeadChar(0, 0)).intern(), str);
        float[] fArr = {3600, 21600, 43200, 86400, 172800, 259200};
        // An upload time of 0 is treated as never recorded and gives "-1". Otherwise the seconds
        // since that time are bucketed against thresholds from 3600 to 259200; for example, an
        // upload two hours ago passes 7200.
        long utl = AppSettings.getUploadTime();
        String utl1;
        if ((utl == 0L ? 23 : 67) != 23) {
            utl1 = TimeUtils.describeThresholdRange((System.currentTimeMillis() - utl) / 1000.0F, fArr);
        } else {
            int i2 = sequenceP + 115;
            sequenceA = i2 % 128;
            int i3 = i2 % 2;
            utl1 = "-1";
        }
        hashMap.put("al_utl", utl1);
        // The counts are stored as decimal strings, e.g. 3 gives "3".
        hashMap.put("gp_ic", "" + AppSettings.getGpCount());
        hashMap.put("other_ic", "" + AppSettings.getOtherCount());
    }

    /**
     * 统计用户行为事件
     * 该事件将被发送到默认的san接口
     *
     * @param context   上下文
     * @param statEvent 事件名称
     * @param info      扩展字段
     */
    public static void onRandomEvent(Context context, String statEvent, HashMap<String, String> info) {
        // Runs before either send so that both the default and the external reporter see the
        // merged "exfo".
        putCommonExtraInfo(info);
        // Enabled san stats send the event through reportClick, which DefaultStatsListener turns
        // into a deferred event. Disabled san stats only log a warning, with "" in place of a null
        // info map.
        if ((SanStatsConfig.isSanStatsEnabled() ? 5 : 3) != 3) {
            getDefaultListener().reportClick(context, statEvent, info);
        } else {
            StringBuilder fb = new StringBuilder();
            fb.append("SanStatsEnable is false and onRandomEvent return for:")
                    .append(statEvent);
            fb.append(", info = ");
            String infoText;
            if ((info == null ? 77 : 94) != 77) {
                infoText = info.toString();
                int i = sequenceA + 115;
                sequenceP = i % 128;
                int i1 = i % 2;
            } else {
                infoText = "";
            }
            fb.append(infoText);
            Logger.warn("SanStats.Helper", fb.toString());
            int i = sequenceA + 31;
            sequenceP = i % 128;
            int i1 = i % 2;
        }
        // The external reporter is checked independently of the san stats switch, so it can still
        // receive events while default reporting is off.
        if ((statsListener != null ? 60 : 16) == 60) {
            int i = sequenceP + 125;
            sequenceA = i % 128;
            int i1 = i % 2;
            if (SanStatsConfig.isStatsListenerEnabled()) {
                statsListener.reportClick(context, statEvent, info);
            }
        }
    }

    /**
     * 统计用户行为事件
     * 该事件将被发送到默认的san接口
     *
     * @param context   上下文
     * @param statEvent 事件名称
     * @param info      扩展字段
     */
    public static void onEvent(Context context, String statEvent, HashMap<String, String> info) {
        // Works like onRandomEvent, except that both the default and the external reporter receive
        // the event through report rather than reportClick.
        putCommonExtraInfo(info);
        if (SanStatsConfig.isSanStatsEnabled()) {
            int i = sequenceA + 87;
            sequenceP = i % 128;
            int i1 = i % 2;
            getDefaultListener().report(context, statEvent, info);
        } else {
            StringBuilder fb = new StringBuilder();
            fb.append("SanStatsEnable is false and onEvent return for:")
                    .append(statEvent);
            fb.append(", info = ");
            fb.append((info == null ? 20 : 38) != 38 ? "" : info.toString());
            Logger.warn("SanStats.Helper", fb.toString());
            int i = sequenceA + 107;
            sequenceP = i % 128;
            int i1 = i % 2;
        }
        // The external reporter gets the event only when it is set and
        // SanStatsConfig.isStatsListenerEnabled() is true, whatever the san stats switch says.
        if ((statsListener != null ? 0 : 1) == 0) {
            int i = sequenceA + 89;
            sequenceP = i % 128;
            int i1 = i % 2;
            if ((SanStatsConfig.isStatsListenerEnabled() ? 80 : 22) != 22) {
                statsListener.report(context, statEvent, info);
            }
        }
    }

    /**
     * 在应用退出时调用
     */
    public static void onAppDestroy() {
        int i = sequenceP + 11;
        sequenceA = i % 128;
        int i1 = i % 2;
        if ((i1 != 0 ? 1 : 0) != 1) {
            // StatsDispatcher.onAppDestroy is reached only when san stats are enabled; otherwise
            // the method logs a warning and returns.
            if (!SanStatsConfig.isSanStatsEnabled()) {
                Logger.warn("SanStats.Helper", "SanStatsEnable is false and onAppDestroy return");
                return;
            }
        } else {
            boolean z = SanStatsConfig.isSanStatsEnabled();
            ((SanStatsHelper) null).superHashCode();
            if (!z) {
                Logger.warn("SanStats.Helper", "SanStatsEnable is false and onAppDestroy return");
                return;
            }
        }
        StatsDispatcher.onAppDestroy();
        int i3 = sequenceP + 65;
        sequenceA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Returns the lazily created default listener. The reporter given to setStatsListener is kept
     * separately and is used only by onEvent and onRandomEvent.
     */
    public static AdEventReporter getStatsListener() {
        int i = sequenceA + 111;
        sequenceP = i % 128;
        DefaultStatsListener listener;
        if ((i % 2 == 0 ? 20 : 80) != 80) {
            listener = getDefaultListener();
            ((SanStatsHelper) null).superHashCode();
        } else {
            listener = getDefaultListener();
        }
        return listener;
    }

    private static DefaultStatsListener getDefaultListener() {
        int i = sequenceP + 3;
        sequenceA = i % 128;
        int i1 = i % 2;
        if (defaultListener == null) {
            defaultListener = new DefaultStatsListener();
            int i2 = sequenceA + 51;
            sequenceP = i2 % 128;
            if (i2 % 2 == 0) {
            }
        }
        return defaultListener;
    }

    /**
     * Returns "" after a close or a show with no activity, and null before any accepted show.
     */
    public static String getCurrentActivityName() {
        int i = sequenceA + 121;
        sequenceP = i % 128;
        int i1 = i % 2;
        String activityName = currentActivityName;
        int i2 = sequenceA + 49;
        sequenceP = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return activityName;
        }
        ((SanStatsHelper) null).superHashCode();
        return activityName;
    }

    private static void putCommonExtraInfo(HashMap<String, String> info) {
        int i = sequenceP + 113;
        sequenceA = i % 128;
        int i1 = i % 2;
        // When cloud stats are disabled, the info map is left untouched.
        if (!CloudConfig.isStatsEnabled()) {
            return;
        }
        // An existing "exfo" must be a JSON object string and gains a config_tag key; for example,
        // {"a":1} becomes an object holding both a and config_tag. Invalid JSON or a null map is
        // caught and logged, and info is left unchanged.
        try {
            String str = info.get("exfo");
            JSONObject jSONObject;
            if (str != null) {
                jSONObject = new JSONObject(str);
            } else {
                jSONObject = new JSONObject();
            }
            jSONObject.put("config_tag", CloudConfig.getConfigTag());
            info.put("exfo", jSONObject.toString());
        } catch (Exception e) {
            StringBuilder c = new StringBuilder();
            c.append("#putCommonExtraInfoToInfoMap:")
                    .append(e.getMessage());
            Logger.warn("SanStats.Helper", c.toString());
            return;
        }
        int i2 = sequenceA + 53;
        sequenceP = i2 % 128;
        int i3 = i2 % 2;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
