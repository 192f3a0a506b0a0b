/*
 * Static entry points for crash reports, log lines, analytics events and timed events, all passed
 * on to CrashReporter. Timers keep a start time per key in one shared map, guarded by the map's
 * own lock. Stopping a timer reports the elapsed milliseconds as the count of an event with the
 * same key.
 */
package app.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.report.CrashReporter;
import strings.StringDecoder;

public class EventTracker {

  /**
   * Maps a key to its start time in milliseconds. A second startTimer call with the same key
   * overwrites the first.
   */
  private static final Map<String, Long> startTimes = new HashMap<>();


  /*************************************崩溃数据上报***********************************/

  public static void reportError(Context context, String message) {
    CrashReporter.reportError(context, message);
  }

  public static void reportError(Context context, Throwable t) {
    CrashReporter.reportError(context, t);
  }

  /*************************************日志数据***********************************/

  public static void logPair(Context context, String key, String value) {
    CrashReporter.logMessage(context, key, value);
  }

  public static void logMessage(Context context, String message) {
    CrashReporter.recordBreadcrumb(context, message);
  }

  /*************************************事件数据***********************************/

  public static void logEventWithParams(Context context, String eventId, Map<String, String> params) {

    CrashReporter.reportEvent(context, eventId, params);
  }

  public static void logEventWithCount(Context context, String eventId, Map<String, String> params, int count) {

    CrashReporter.reportEventWithPriority(context, eventId, params, count);
  }

  /**
   * Reports only when count is strictly between 0 and threshold. With threshold 100, counts 1 to
   * 99 are reported, while 0 or 100 are only logged as errors.
   */
  public static void logEventWithThreshold(Context context, String eventId, Map<String, String> params, int count, int threshold) {
    if (count > 0 && count < threshold) {
      CrashReporter.reportEventWithPriority(context, eventId, params, count);
    } else {
      Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventId + StringDecoder.decode(new byte[]{}, "") + count);
    }
  }

  /*************************************自定义时长数据***********************************/


  public static void startTimer(Context context, String key) {
    synchronized (startTimes) {
      startTimes.put(key, System.currentTimeMillis());
    }
  }

  public static long stopTimer(Context context, String eventId) {
    // 2147483 is Integer.MAX_VALUE / 1000, truncated: the largest whole-second value that an int
    // count of milliseconds can reach.
    int max = 2147483; // 默认不限制
    return stopTimerWithLimit(context, eventId, max);
  }

  /**
   * eventId: 事件名
   * maxTime: 事件最大耗时，单位: 秒
   * elapsed 返回值如果为负数或为0都意味着有问题
   **/
  public static long stopTimerWithLimit(Context context, String eventId, int maxTime) {
    try {
      synchronized (startTimes) {
        Long start = startTimes.get(eventId);
        if (start != null) {
          // Milliseconds, narrowed to int. A clock moved backwards gives zero or a negative value,
          // which is returned but not reported.
          int elapsed = (int) (System.currentTimeMillis() - start);

          if (elapsed > 0) {
            // Compared in whole seconds. With maxTime 2, an elapsed of 2500 ms gives 2, which is
            // not below 2, so it is returned but not reported.
            if (elapsed / 1000 < maxTime) {
              logEventWithCount(context, eventId, null, elapsed);
            }
          }
          // The entry is removed whether or not it was reported, so each start can be stopped only
          // once.
          startTimes.remove(eventId);
          return elapsed;
        }
      }
    } catch (Exception e) {}

    // Reached when no timer was started for this key or an exception occurred.
    return 0L;
  }
}
