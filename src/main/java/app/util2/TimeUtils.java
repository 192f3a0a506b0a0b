/*
 * Time helpers: day arithmetic on epoch milliseconds, calendar-day comparison, date formatting,
 * rendering seconds with m, h or d units, and a clock that adds elapsed realtime to a recorded
 * wall-clock base. recordBaseTimes must run before getMonotonicTimeMillis, since both base fields
 * start at zero and are set only there.
 */
package app.util2;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Wall-clock and elapsed-realtime readings captured together by recordBaseTimes.
     */
    static long baseWallTimeMillis;
    static long baseElapsedRealtime;

    public static long daysBetween(long time1, long time2) {
        // Counts whole UTC days since the epoch, so 90,000,000 ms and 86,399,999 ms are one day
        // apart although only about an hour separates them.
        long days1 = time1 / (24 * 60 * 60 * 1000L);
        long days2 = time2 / (24 * 60 * 60 * 1000L);
        return days1 - days2;
    }

    public static boolean isBefore(long target, long time) {
        // A target of -1 means no bound, and both checks then return false.
        return target != -1 && time < target;
    }

    public static boolean isAfter(long target, long time) {
        return target != -1 && time > target;
    }

    public static boolean isSameDayByFormat(long date1, long date2) {
        try {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.US);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.US);
            // Formatting to second precision and parsing back drops milliseconds before the
            // calendar-day comparison in the default time zone.
            String dateString1 = simpleDateFormat1.format(date1);
            String dateString2 = simpleDateFormat2.format(date2);
            Date sourceDate = simpleDateFormat1.parse(dateString1);
            Date newDate = simpleDateFormat2.parse(dateString2);
            if (sourceDate != null && newDate != null) {
                calendar1.setTime(sourceDate);
                calendar2.setTime(newDate);
                return isSameDay(calendar1, calendar2);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getMonotonicTimeMillis() {
        // Example: wall time 1,000,000 recorded at elapsed 5,000; at elapsed 8,000 this returns
        // 1,003,000, unaffected by later wall-clock changes.
        return baseWallTimeMillis + (SystemClock.elapsedRealtime() - baseElapsedRealtime);
    }

    /**
     * 根据数值，返回它落在哪个区间范围
     * 如[10, 20, 30], 即区间 <10, >=10 <20, >=20 <30, >=30
     *
     * @param ranges 有序
     */
    public static String describeThresholdRange(float value, float[] ranges) {
        // With [10, 20, 30]: 5 gives <10, 15 gives >=10, <20, 20 gives >=20, <30 and 35 gives
        // >=30; ranges must be non-empty because the fallthrough reads the last element.
        int index = 0;
        for (; index < ranges.length; ++index) {
            if (Float.compare(value, ranges[index]) == 0) {
                // An exact hit is printed alone only for the first threshold or one exactly 1
                // above its predecessor, so 10 in [10, 20] gives 10 and 2 in [1, 2] gives 2.
                if (index == 0 || ranges[index] - ranges[index - 1] == 1) {
                    return formatDurationSeconds(ranges[index]);
                }
            }
            if (!(value >= ranges[index])) {
                if (index == 0) {
                    return "<" + formatDurationSeconds(ranges[index]);
                } else {
                    return ">=" + formatDurationSeconds(ranges[index - 1]) + ", <" + formatDurationSeconds(ranges[index]);
                }
            }
        }
        // 刚好就是最后一个区间，大于
        return ">=" + formatDurationSeconds(ranges[ranges.length - 1]);
    }

    private static String formatDurationSeconds(float s) {
        int div = 1;
        String unit = "";
        // The checks run in ascending order so the largest unit that fits wins: 90 gives 1.5m,
        // 7200 gives 2h, 45 gives 45.
        if (s >= 60) {
            div = 60;
            unit = "m";
        }
        if (s >= 3600) {
            div = 3600;
            unit = "h";
        }
        if (s >= 24 * 3600) {
            div = 24 * 3600;
            unit = "d";
        }
        return StringUtils.formatNumber("#.#", s / div) + unit;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1 != null && cal2 != null) && (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static void recordBaseTimes() {
        baseWallTimeMillis = System.currentTimeMillis();
        baseElapsedRealtime = SystemClock.elapsedRealtime();
    }

    public static String formatTime(long time, String format) {
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        Date downloadDate = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(downloadDate);
    }
}
