/*
 * Builds a diagnostic report of ad-flow events. loadRecords queries stored rows for three state
 * names, turns them into handlers through AdHandlerFactory and sorts them by start time.
 * getStatsByKey keeps only EventRecord instances, orders them by startTime2 and state rank, and
 * puts them into EventGrouper buckets per pid, rid or sid, or into a single bucket for any other
 * key. reportStats deletes the self_checker file, then appends one section per key, moving the
 * work off the main thread when called on it. reportRequestHandleS separately sends a
 * zero-duration event through StatsDispatcher.
 */
package app.ad.report;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.core.Task;
import ad.core.TaskExecutor;

import ads.core2.SdkInitProxy;

import app.loader.PlacementLoader;

import app.log.Logger;

import app.stats.StatsDispatcher;

import app.util2.AppStore;
import app.util2.SdkInfo;

import metrics.AbstractEvent;
import metrics.AdManager;
import metrics.EventGrouper;
import metrics.EventRecord;
import metrics.EventRow;

/**
 * 广告报告生成器,供本地检查与诊断
 */
public class AdReportManager {

    /**
     * These names are passed to queryEvents, and their order here also sets the tie-break rank in
     * compareStateOrder: StartLoad before RequestHandle_S, before RequestHandle.
     */
    private static final String[] adStateNames = {"AD_StartLoad", "AD_RequestHandle_S", "AD_RequestHandle"};
    /**
     * 待处理的广告流程状态
     */
    private static final List<String> adStateList = Arrays.asList(adStateNames);

    /**
     * 清理事件数据并删除报告文件
     */
    public static void resetAndClean(final Context context) {
        // Clearing the stored events and removing the file run together as one submitted task, in
        // that order.
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void execute() {
                AdManager.getInstance().clearEvents();
                deleteCheckerFile(context);
            }
        });

    }

    /**
     * 生成报告，同时写入 files/self_checker
     */
    public static void reportStats(final Context context) {
        Task task = new Task() {
            @Override
            public void execute() {
                // writeCheckerFile opens the file in append mode, so it is deleted first to leave
                // only this run's four sections.
                deleteCheckerFile(context);

                // Each key runs its own full query and grouping, and the sections land in the file
                // in the order et, pid, rid, sid.
                List<EventGrouper> et = getStatsByKey("et");
                writeStats(context, "et", et);

                List<EventGrouper> pid = getStatsByKey("pid");
                writeStats(context, "pid", pid);

                List<EventGrouper> rid = getStatsByKey("rid");
                writeStats(context, "rid", rid);

                List<EventGrouper> sid = getStatsByKey("sid");
                writeStats(context, "sid", sid);
            }
        };

        // On the main thread the work is handed to the executor; on any other thread it runs
        // inline through run().
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.getInstance().submit(task);
        } else {
            task.run();
        }
    }

    private static void deleteCheckerFile(Context context) {
        try {
            // Failures are ignored, and a missing file is not an error because delete just returns
            // false.
            File file = new File(context.getFilesDir(), "self_checker");
            file.delete();
        } catch (Exception e) {
            //ignore
        }
    }

    @NonNull
    public static List<EventGrouper> getStatsByKey(String keyName) {
        // An empty or null key falls back to et, which, like any key other than sid, pid or rid,
        // puts every record into one group named et_def.
        if (TextUtils.isEmpty(keyName)) {
            keyName = "et";
        }

        List<EventGrouper> eventGroupers = new ArrayList<>();

        // loadRecords returns null when the query finds no rows, and an empty list when no row
        // maps to a handler.
        List<AbstractEvent> records = loadRecords();
        if (records == null || records.isEmpty()) {
            return eventGroupers;
        }

        // 筛选可用的记录数据：EventRecord
        Iterator<AbstractEvent> it = records.iterator();
        // Only EventRecord carries pid, requestId, sid and startTime2, so every other handler type
        // is removed before the unchecked casts below.
        while (it.hasNext()) {
            AbstractEvent item = it.next();
            if (item instanceof EventRecord) {
                continue;
            }
            it.remove();
        }

        if (records.isEmpty()) {
            return eventGroupers;
        }

        // This replaces the start-time order from loadRecords: records are ordered by startTime2,
        // with ties broken by state rank.
        Collections.sort(records, (o1, o2) -> AdReportManager.compareRecordOrder(o1, o2));

        // Keys match case-insensitively, but the group name keeps the key as passed, so PID with
        // pid p1 gives a group named PID_p1.
        boolean sortById = "sid".equalsIgnoreCase(keyName);
        if (!sortById) {
            sortById = "pid".equalsIgnoreCase(keyName);
        }
        if (!sortById) {
            sortById = "rid".equalsIgnoreCase(keyName);
        }

        Map<String, EventGrouper> eventGrouperMap = new HashMap<>();
        for (AbstractEvent event : records) {
            // A null pid, requestId or sid still works as a HashMap key and gives a group named
            // like pid_null.
            String id = "def";
            if (sortById) {
                if ("pid".equalsIgnoreCase(keyName)) {
                    id = ((EventRecord) event).pid;
                } else if ("rid".equalsIgnoreCase(keyName)) {
                    id = ((EventRecord) event).requestId;
                } else {
                    id = ((EventRecord) event).sid;
                }
            }

            EventGrouper eventGrouper = eventGrouperMap.get(id);
            if (eventGrouper == null) {
                eventGrouper = new EventGrouper(keyName + "_" + id);
                eventGrouperMap.put(id, eventGrouper);
            }

            // Records are added in sorted order, so each group gets its events by startTime2, then
            // state rank.
            eventGrouper.addEvent((EventRecord) event);
        }

        eventGroupers.addAll(eventGrouperMap.values());
        // Groups are ordered ascending by EventGrouper.startTime through compareGroups.
        Collections.sort(eventGroupers, (o1, o2) -> AdReportManager.compareGroups(o1, o2));

        if (eventGrouperMap.size() == 0) {
            eventGroupers = new ArrayList<>();
        }

        return eventGroupers;
    }

    private static void writeStats(Context context, String keyName, List<EventGrouper> eventGroupers) {
        if (eventGroupers == null) {
            return;
        }

        // The capacity is an estimate of 256 chars per group, or 16 for an empty list; with 3
        // groups the builder starts at 768.
        int size = eventGroupers.isEmpty() ? 16 : eventGroupers.size() * 256;
        StringBuilder stringBuilder = new StringBuilder(size);
        // A section is the key on its own line, then the groups' toString output joined with no
        // separator inside brackets, then a newline.
        stringBuilder.append(keyName).append("\n");
        stringBuilder.append("[");
        for (EventGrouper item : eventGroupers) {
            stringBuilder.append(item);
        }
        stringBuilder.append("]").append("\n");

        writeCheckerFile(context, stringBuilder.toString());
    }

    @Nullable
    private static List<AbstractEvent> loadRecords() {
        // An empty result returns null so getStatsByKey can stop early.
        List<EventRow> events = AdManager.getInstance().queryEvents("1000", adStateNames);
        if (events.size() == 0) {
            return null;
        }

        List<AbstractEvent> records = new ArrayList<>(events.size());
        for (EventRow event : events) {
            // Rows whose name the factory does not map come back null and are dropped.
            AbstractEvent abstractEvent = AdHandlerFactory.createHandler(event);
            if (abstractEvent == null) {
                continue;
            }
            records.add(abstractEvent);
        }
        // 按照事件的开始时间排序
        Collections.sort(records, (o1, o2) -> AdReportManager.compareRecords(o1, o2));

        return records;
    }

    /**
     * Returns the sign of the difference instead of casting it to int, so a long gap of any size
     * keeps its sign; equal times give 0.
     */
    private static int compareRecords(AbstractEvent o1, AbstractEvent o2) {
        if (o1.startTime == o2.startTime) {
            return 0;
        }
        return (o1.startTime - o2.startTime) > 0 ? 1 : -1;
    }

    private static int compareGroups(EventGrouper o1, EventGrouper o2) {
        if (o1.startTime == o2.startTime) {
            return 0;
        }
        return (o1.startTime - o2.startTime) > 0 ? 1 : -1;
    }

    // 先按记录的 orderTime 排序，相同时按流程状态顺序排序
    private static int compareRecordOrder(AbstractEvent o1, AbstractEvent o2) {
        // The casts are unchecked, so this may only see lists already filtered to EventRecord, as
        // getStatsByKey does.
        long diff = ((EventRecord) o1).startTime2 - ((EventRecord) o2).startTime2;
        if (diff == 0L) {
            return compareStateOrder(o1.groupKey, o2.groupKey);
        }
        return diff > 0L ? 1 : -1;
    }

    private static int compareStateOrder(String name1, String name2) {
        List<String> stateList = AdReportManager.adStateList;
        // When both names are known the result is the index gap, so StartLoad against
        // RequestHandle gives 0 - 2 = -2; if either name is unknown the records count as equal.
        if (stateList.contains(name1) && stateList.contains(name2)) {
            return stateList.indexOf(name1) - stateList.indexOf(name2);
        }
        return 0;
    }

    private static void writeCheckerFile(Context context, String data) {
        FileOutputStream fos = null;
        try {
            // MODE_APPEND lets the four writeStats calls build up one file, and each call adds its
            // data plus CRLF.
            fos = context.openFileOutput("self_checker", Context.MODE_PRIVATE | Context.MODE_APPEND);
            fos.write(data.getBytes());
            fos.write("\r\n".getBytes());
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                // ignore
            };
        }
    }

    // 上报 AD_RequestHandle_S 事件
    public static void reportRequestHandleS(PlacementLoader info) {
        if (info == null) {
            return;
        }

        // The LinkedHashMap keeps the fields in the insertion order below.
        HashMap<String, String> map = new LinkedHashMap<>();
        // Any exception stops filling the map, but the event is still sent with the fields put so
        // far.
        try {
            map.put("sdk_version", SdkInfo.getSdkVersion());
            map.put("is_from_gp", SdkInitProxy.getFromGpValue());
            // st and ast share this one timestamp, so ast is the time since
            // SdkInitProxy.getInitTime at the moment st records.
            long now = System.currentTimeMillis();
            map.put("st", String.valueOf(now));
            map.put("et", "-1");
            map.put("duration", "0");
            map.put("pid", info.getPosId());
            map.put("sid", info.getRequestId());
            map.put("rid", info.getUuid());
            // If getStrategy, getPriority or getLoadMode returns null, the exception skips this
            // field and every later one.
            map.put("load_strategy", info.getStrategy().getName());
            map.put("rld", info.getPriority().getName());
            map.put("load_mode", info.getLoadMode().getName());
            map.put("ast", String.valueOf(now - SdkInitProxy.getInitTime()));
            map.put("lfo", info.getLfo());
            map.put("ad_type", info.getCacheKey());
            map.put("sub_tab_name", info.getSubTabName());
        } catch (Exception e) {
            Logger.error("SANAutomator", "AD_RequestHandle_S error : " + e.getMessage());
        }

        // The category is test, and the context comes from AppStore, not from the loader.
        StatsDispatcher.sendEventWithCategory(AppStore.getAppContext(), "AD_RequestHandle_S", "test", map);
    }

    public static void setDebugMode(boolean debugMode) {
        // Forwards the flag to AdManager only.
        AdManager.setDebugMode(debugMode);
    }
}
