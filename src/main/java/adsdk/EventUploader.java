/*
 * Collects named events in memory, numbers them with increasing message ids, and posts them in
 * batches as JSON to a configured server from a dedicated worker thread. Events arrive through
 * onEvent. A flush can come from every tenth queued event, a flushNow request, lifecycle
 * callbacks, the network coming back, or a 60-second timer; each one sends message 1 to the
 * worker, which drains the pending list in handleFlush. No batch is sent until syncServerTime has
 * fetched the server's last message id and set configured; until then handleFlush only retries
 * that sync. Failed batches, and first-attempt events the server marks -1, go back to the front of
 * the queue with id 0, so the next batch numbers them again above maxRecordSeq.
 */
package adsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import d.DbSchema;
import d.IoUtils;
import d.Response;
import ng.StringDecoder;
import tracking.payload.EventPayload;
import app.http.EventTracker;
import app.http.HttpUtil;
import app.report.SharedPrefsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploading happens only on workerThread through handleFlush; the periodic timer runs on
 * AppContext's handler and only posts a flush message to the worker.
 */
public class EventUploader implements ReportCallback {
    private static String TAG ="";
    private HandlerThread workerThread;
    private Handler handler;
    /**
     * Shared by callers of onEvent and by the worker, and guarded by its own monitor; re-queued
     * records are inserted at index 0 so they stay ahead of newer events.
     */
    private final List<ReportEvent> pendingRecords = new LinkedList();
    private boolean enabled = true;
    private final Map<String, List<ReportEvent>> recordsByKey = new HashMap();
    /**
     * Counts events since the last threshold flush; it is reset to 0 when it reaches 10 or when a
     * flush is forced.
     */
    private int pendingCount = 0;
    /**
     * Held for the whole drain-and-upload step in handleFlush.
     */
    private final Object lock = new Object();
    /**
     * Set to true only by a successful sync response; nothing here sets it back to false.
     */
    private boolean configured = false;
    /**
     * Keeps syncServerTime from starting a second request while one is pending; it is cleared on
     * failure, on response, or on an exception.
     */
    private boolean requestInFlight = false;
    /**
     * Flushes and then re-posts itself, so the flush repeats every 60 seconds.
     */
    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            EventUploader.this.flush();
            EventUploader.this.scheduleFlushTimer();
        }
    };
    private boolean debugEnabled = false;
    long baseTimestamp = 0L;
    int finishCount = 0;
    /**
     * Request id seeded with the current time in milliseconds and bumped once per upload attempt.
     */
    private long sequenceId = System.currentTimeMillis();
    /**
     * Highest message id known, whether taken from the server or assigned locally; it is only ever
     * raised, through updateMaxRecordSeq.
     */
    private long maxRecordSeq = 0L;
    private final Context mContext;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The worker thread is started before the timer so flush messages have a handler to land on; a
     * sync starts only when a session id exists and the last report time is 0 or more.
     */
    EventUploader() {
        this.mContext = AppContext.getContext();
        this.debugEnabled = SharedPrefsUtil.isDebug(this.mContext);
        this.initHandler();
        this.scheduleFlushTimer();
        long lastReportTime = UserInfo.getLastReportTime();
        String sessionId = UserInfo.getSessionId();
        if (lastReportTime >= 0L && !TextUtils.isEmpty(sessionId)) {
            this.syncServerTime();
        }

    }

    @Override
    public void onEvent(String name, EventPayload payload, boolean flushNow) {
        ++this.pendingCount;
        synchronized(this.pendingRecords) {
            this.pendingRecords.add(new ReportEvent(name, payload));
        }

        Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + name);
        // Example: nine events with flushNow false are only queued; the tenth sets the count back
        // to 0 and flushes.
        if (this.pendingCount >= 10 || flushNow) {
            this.pendingCount = 0;
            this.flush();
        }

    }

    /**
     * Removing pending copies first merges repeated requests, so many flush calls made before the
     * worker runs produce a single handleFlush.
     */
    public void scheduleMessage(int msg) {
        this.handler.removeMessages(msg);
        this.handler.sendEmptyMessage(msg);
    }

    public void flush() {
        this.scheduleMessage(1);
    }

    /**
     * Removing before posting keeps at most one copy of periodicTask queued; any exception from
     * AppContext.getHandler is swallowed.
     */
    private void scheduleFlushTimer() {
        try {
            AppContext.getHandler().removeCallbacks(this.periodicTask);
        } catch (Exception e) {
        }

        try {
            AppContext.getHandler().postDelayed(this.periodicTask, 60000L);
        } catch (Exception e) {
        }

    }

    private void cancelFlushTimer() {
        try {
            AppContext.getHandler().removeCallbacks(this.periodicTask);
        } catch (Exception e) {
        }

    }

    private void initHandler() {
        // The handler is bound to this thread's Looper, so handleFlush runs off the caller's
        // thread and handles one message at a time.
        this.workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    EventUploader.this.handleFlush();
                }

            }
        };
    }

    private void handleFlush() {
        // All three conditions must hold: network, a non-empty session id, and a last report time
        // above 0. Otherwise the attempt is only logged, and queued events wait for the next
        // flush.
        if (DeviceInfo.isNetworkConnected(this.mContext) && !TextUtils.isEmpty(UserInfo.getSessionId()) && UserInfo.getLastReportTime() > 0L) {
            if (!this.configured) {
                // A successful sync calls flush again, so the queued events go out on that second
                // pass.
                this.syncServerTime();
            } else {
                synchronized(this.lock) {
                    // Set to false by onNetworkChanged(false); onEvent still queues while uploads
                    // are blocked, and onNetworkChanged(true) flushes the backlog.
                    if (!this.enabled) {
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                        return;
                    }

                    String workKey = "" + this.sequenceId;
                    List<ReportEvent> tmp;
                    synchronized(this.pendingRecords) {
                        if (this.pendingRecords.size() == 0) {
                            return;
                        }

                        // Moves every pending event into tmp while holding the queue lock, so
                        // onEvent can keep adding during the upload.
                        tmp = new LinkedList<>();
                        String batchKey = "" + this.sequenceId;
                        Iterator<ReportEvent> iterator = this.pendingRecords.iterator();

                        while(iterator.hasNext()) {
                            ReportEvent e = iterator.next();
                            tmp.add(e);
                            iterator.remove();
                        }
                    }

                    if (!tmp.isEmpty()) {
                        // uploadBatch may have assigned ids and raised send states. On failure
                        // both are reset to 0, so the next attempt numbers the events again, and
                        // they return to the front ahead of anything queued meanwhile.
                        List<ReportEvent> failed = new LinkedList<>(tmp);
                        if (!this.uploadBatch(tmp)) {
                            for (ReportEvent e : failed) {
                                e.setMsgId(0L);
                                e.setSendState(0);
                            }

                            synchronized(this.pendingRecords) {
                                this.pendingRecords.addAll(0, failed);
                            }

                            tmp.clear();
                        }
                    }
                }
            }
        } else {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
        }

    }

    /**
     * Returns true only when a response arrives, parses, and carries code 0; every other path
     * returns false and leaves re-queueing to handleFlush.
     */
    private boolean uploadBatch(List<ReportEvent> records) {
        long lastRecordSeq = UserInfo.getLastReportTime();
        String version = SharedPrefsUtil.getVersionName(AppContext.getContext());
        int code = SharedPrefsUtil.getVersionCode(AppContext.getContext());
        int now = AppHelper.getUnixTime();
        JSONArray list = new JSONArray();
        JSONObject root = new JSONObject();

        try {
            Iterator<ReportEvent> iterator = records.iterator();
            // Example: with maxRecordSeq 41 and three unnumbered events, they get ids 42, 43 and
            // 44 and maxRecordSeq ends at 44. Records that already have an id keep it, and
            // maxMsgName ends as the last record's id, which need not be the largest.
            long nextMsgId = this.getMaxRecordSeq();
            long maxMsgName = nextMsgId;

            while(iterator.hasNext()) {
                ReportEvent r = iterator.next();
                // A send state of 1 marks a record's first attempt since it was last reset;
                // handleUploadResponse checks for that value.
                r.setSendState(r.getSendState() + 1);
                if (r.getMsgId() == 0L) {
                    ++nextMsgId;
                    this.updateMaxRecordSeq(nextMsgId);
                    r.setMsgId(nextMsgId);
                }

                maxMsgName = r.getMsgId();
                JSONObject item = new JSONObject();
                item.put(StringDecoder.decode(new byte[]{}, ""), r.getMsgId());
                item.put(StringDecoder.decode(new byte[]{}, ""), r.getCreateTime());
                item.put(StringDecoder.decode(new byte[]{}, ""), r.getEventName());
                item.put(StringDecoder.decode(new byte[]{}, ""), r.getPayload().toJson());
                list.put(item);
            }

            root.put(StringDecoder.decode(new byte[]{}, ""), lastRecordSeq);
            root.put(StringDecoder.decode(new byte[]{}, ""), UserInfo.getSessionId());
            root.put(StringDecoder.decode(new byte[]{}, ""), maxMsgName);
            root.put(StringDecoder.decode(new byte[]{}, ""), now);
            root.put(StringDecoder.decode(new byte[]{}, ""), version);
            root.put(StringDecoder.decode(new byte[]{}, ""), code);
            // The events array is stored as a string value, not as a nested array.
            root.put(StringDecoder.decode(new byte[]{}, ""), list.toString());
            // The request id only grows and never falls behind the wall clock.
            ++this.sequenceId;
            // Example: if sequenceId becomes 1001 after the increment and the clock reads 5000,
            // the id is raised to 5000. The increment happens even when the post later fails.
            long nowL = System.currentTimeMillis();
            if (this.sequenceId < nowL) {
                this.sequenceId = nowL;
            }

            root.put(StringDecoder.decode(new byte[]{}, ""), this.sequenceId);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + maxMsgName + StringDecoder.decode(new byte[]{}, "") + this.sequenceId);
            String privateInfoStr = root.toString();
            if (Logger.isEnabled()) {
                Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + privateInfoStr);
            }

            String url = this.buildSignedUrl("");
            String response = HttpUtil.postForm(url, privateInfoStr);
            if (Logger.isEnabled()) {
                Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + response);
            }

            Exception e;
            // A null response counts as a failure and is reported through EventTracker along with
            // the URL.
            if (response == null) {
                try {
                    EventTracker.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
                    return false;
                } catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                        return false;
                    } catch (Exception e2) {
                        e = e2;
                    }
                }
            } else {
                try {
                    JSONObject respObj = new JSONObject(response);
                    long code2 = respObj.getLong(StringDecoder.decode(new byte[]{}, ""));
                    // Any non-zero code makes handleFlush re-queue the whole batch with its ids
                    // reset.
                    if (code2 != 0L) {
                        return false;
                    }

                    JSONObject data = respObj.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    // Receives the same list that was just sent, so records can be matched by
                    // msgId.
                    this.handleUploadResponse(data, records);
                    return true;
                } catch (Exception e1) {
                    e = e1;
                }
            }

            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Records rejected on their first attempt are queued again with a fresh id.
    private void handleUploadResponse(JSONObject resData, List<ReportEvent> reportedRecords) {
        try {
            // The server's last message id; it is applied after the loop so later numbering starts
            // above it.
            long oldLastRecordSeq = resData.getLong(StringDecoder.decode(new byte[]{}, ""));
            // Read only so that a missing key throws, which skips all the re-queue handling below.
            resData.getString(StringDecoder.decode(new byte[]{}, ""));
            JSONArray records = resData.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            List<ReportEvent> notFound = new LinkedList<>();
            if (records != null && records.length() > 0 && reportedRecords != null && reportedRecords.size() > 0) {
                for(int i = 0; i < records.length(); ++i) {
                    JSONObject obj = records.getJSONObject(i);
                    long msgId = obj.getLong(StringDecoder.decode(new byte[]{}, ""));
                    int status = obj.getInt(StringDecoder.decode(new byte[]{}, ""));
                    // Every sent record with the matching msgId is checked, not just the first
                    // one.
                    if (status == -1) {
                        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + msgId);

                        for (ReportEvent msg : reportedRecords) {
                            if (msg.getMsgId() == msgId) {
                                Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + msgId + StringDecoder.decode(new byte[]{}, "") + msg.getSendState());
                                if (msg.getSendState() == 1) {
                                    msg.setMsgId(0L);
                                    msg.setSendState(0);
                                    notFound.add(msg);
                                }
                            }
                        }
                    }
                }
            }

            // Raises maxRecordSeq only if the server's value is higher than what was assigned
            // locally.
            this.updateMaxRecordSeq(oldLastRecordSeq);
            if (!notFound.isEmpty()) {
                synchronized(this.pendingRecords) {
                    this.pendingRecords.addAll(0, notFound);
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing key, prints the trace and leaves nothing
            // re-queued and maxRecordSeq unchanged.
            e.printStackTrace();
        }

    }

    /**
     * Removes records whose id is non-zero and at most lastMsgId. Example: with lastMsgId 50, ids
     * 0, 48 and 51 leave 0 and 51 in the list.
     */
    private void removeExpired(List<ReportEvent> messages, int lastMsgId) {
        Iterator<ReportEvent> iter = messages.iterator();

        while(iter.hasNext()) {
            ReportEvent r = iter.next();
            if (r.getMsgId() == 0L || lastMsgId < r.getMsgId()) {
                continue;
            }

            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + r.getMsgId());
            iter.remove();
        }
    }

    /**
     * Prunes each list, then drops map entries left empty; a null map does nothing.
     */
    private void removeExpiredAll(Map<Long, List<ReportEvent>> expiredOldMap, int lastMsgId) {
        if (expiredOldMap == null) {
            return;
        }

        Iterator<Map.Entry<Long, List<ReportEvent>>> expiredOld = expiredOldMap.entrySet().iterator();
        while(expiredOld.hasNext()) {
            List<ReportEvent> msgs = expiredOld.next().getValue();
            this.removeExpired(msgs, lastMsgId);
            if (msgs.isEmpty()) {
                expiredOld.remove();
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing sends what is queued.
        this.flush();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinish() {
        // Resets finishCount and sends what is queued.
        this.finishCount = 0;
        this.flush();
    }

    @Override
    public void onLoad() {
        // Restarts the 60-second timer from now.
        this.scheduleFlushTimer();
    }

    @Override
    public void onReady() {
        this.flush();
    }

    /**
     * Reads a base URL through AppHelper.getString and keeps its scheme, host and path, then
     * appends the given path and a query that merges the base query with the extra one. Returns ""
     * if anything throws.
     */
    private String buildUrl(String path, String query) {
        String result = "";

        try {
            String host = AppHelper.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (Logger.isEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + host);
            }

            Uri uri = Uri.parse(host);
            String scheme = uri.getScheme();
            String hostname = uri.getHost();
            String p = uri.getPath();
            String q = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                // The base query is joined to the extra query only when it is non-empty and
                // differs from the decoded value; otherwise the extra query replaces it.
                if (!TextUtils.isEmpty(q) && !TextUtils.equals(q, StringDecoder.decode(new byte[]{}, ""))) {
                    q = q + StringDecoder.decode(new byte[]{}, "") + query;
                } else {
                    q = query;
                }
            }

            if (Logger.isEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + scheme + StringDecoder.decode(new byte[]{}, "") + hostname + StringDecoder.decode(new byte[]{}, "") + p + StringDecoder.decode(new byte[]{}, "") + q);
            }

            // Drop a trailing '/' from the configured base path.
            String suffix = !TextUtils.isEmpty(p) && p.length() > 0 && p.charAt(p.length() - 1) == '/'
                    ? p.substring(0, p.length() - 1) : p;

            // Example: a base path "/api/" is trimmed to "/api" before path is appended; the query
            // part is added only when non-empty.
            StringBuilder newPartBuilder = (new StringBuilder()).append(scheme).append(StringDecoder.decode(new byte[]{}, "")).append(hostname).append(suffix).append(path).append(TextUtils.isEmpty(q) ? "" : StringDecoder.decode(new byte[]{}, "") + q);
            result = newPartBuilder.toString();
            if (Logger.isEnabled()) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + path + StringDecoder.decode(new byte[]{}, "") + result);
            }
        } catch (Exception e) {
        }

        return result;
    }

    private String buildReportUrl(String query) {
        // Same base URL as buildSignedUrl, with a different decoded path.
        return this.buildUrl(StringDecoder.decode(new byte[]{}, ""), query);
    }

    private String buildSignedUrl(String query) {
        // uploadBatch passes "", so no extra query is added.
        return this.buildUrl(StringDecoder.decode(new byte[]{}, ""), query);
    }

    private void syncServerTime() {
        // Without network it returns before setting requestInFlight, so a later flush can try
        // again.
        if (!this.configured && !this.requestInFlight) {
            if (!DeviceInfo.isNetworkConnected(this.mContext)) {
                return;
            }

            try {
                // The query carries the last report time, the session id and the current time in
                // milliseconds.
                String url = this.buildReportUrl(StringDecoder.decode(new byte[]{}, "") + UserInfo.getLastReportTime() + StringDecoder.decode(new byte[]{}, "") + UserInfo.getSessionId() + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis());
                // Set before the asynchronous call so a second caller sees the request as pending.
                this.requestInFlight = true;
                HttpUtil.getAsync(url, new DbSchema() {
                    @Override
                    public void onFailure(IoUtils call, IOException e) {
                        EventUploader.this.requestInFlight = false;
                    }

                    @Override
                    public void onResponse(IoUtils call, Response response) throws IOException {
                        // Cleared first, so a parse failure below still allows a retry.
                        EventUploader.this.requestInFlight = false;

                        try {
                            String body = response.body().string();
                            if (body != null) {
                                JSONObject jsonObject = new JSONObject(body);
                                long code = jsonObject.getLong(StringDecoder.decode(new byte[]{}, ""));
                                if (code == 0L) {
                                    long msgId = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                                            .getLong(StringDecoder.decode(new byte[]{}, ""));
                                    // The server's id raises maxRecordSeq before configured opens
                                    // uploads, so new local ids continue above it.
                                    EventUploader.this.updateMaxRecordSeq(msgId);
                                    EventUploader.this.configured = true;
                                    // handleFlush now finds configured set and uploads the queued
                                    // events.
                                    EventUploader.this.flush();
                                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + msgId);
                                } else {
                                    // A non-zero code leaves configured false, so the next
                                    // handleFlush starts the sync again.
                                    try {
                                        EventTracker.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + code);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    EventTracker.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            EventUploader.this.requestInFlight = false;
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Covers failures while building the URL or starting the request.
                this.requestInFlight = false;
            }

        }
    }

    @Override
    public void onNetworkChanged(boolean enable) {
        // False blocks uploads in handleFlush; true also triggers a flush.
        this.enabled = enable;
        if (this.enabled) {
            this.flush();
        }

    }

    private void updateMaxRecordSeq(long lastRecordSeq) {
        // Keeps the maximum. Example: with 44 stored, 40 is only logged; 60 replaces it, and the
        // next new id becomes 61.
        if (this.maxRecordSeq < lastRecordSeq) {
            this.maxRecordSeq = lastRecordSeq;
        } else {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        }

    }

    private long getMaxRecordSeq() {
        return this.maxRecordSeq;
    }
}
