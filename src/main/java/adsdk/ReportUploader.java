package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.payload.EventPayload;
import decoder.StringDecoder;

class ReportUploader {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private Context mContext = AppContext.getContext();
    private final List<ReportEvent> pendingEvents = new LinkedList();
    private Handler workerHandler;
    private HandlerThread workerThread;

    public void init() {
        this.workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    ReportUploader.this.flushPending();
                }
            }
        };
    }

    void close() {
        if (this.workerHandler != null) {
            this.workerHandler.removeCallbacksAndMessages(null);
        }
        if (this.workerThread != null) {
            this.workerThread.quit();
        }
    }

    void enqueue(String eventName, EventPayload payload) {
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new ReportEvent(eventName, payload));
        }
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        postMessage(1);
    }

    void postMessage(int messageWhat) {
        this.workerHandler.removeMessages(messageWhat);
        this.workerHandler.sendEmptyMessage(messageWhat);
    }

    private void flushPending() {
        boolean lackRequirement;
        if (DeviceInfo.isNetworkConnected(this.mContext) && !TextUtils.isEmpty(UserInfo.getUid())) {
            lackRequirement = false;
        } else {
            lackRequirement = true;
        }
        if (lackRequirement) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        LinkedList tempPendingEvents;
        synchronized (this.pendingEvents) {
            if (this.pendingEvents.size() == 0) {
                return;
            }
            tempPendingEvents = new LinkedList(this.pendingEvents);
            this.pendingEvents.clear();
        }
        uploadEvents(tempPendingEvents);
    }

    private void uploadEvents(List<ReportEvent> pending) {
        List<ReportEvent> retryEvents = new LinkedList();
        for (ReportEvent item : pending) {
            if (item.getMsgId() == 0) {
                retryEvents.add(item);
            }
        }
        JSONObject reportPayload = buildPayload(pending);
        if (reportPayload == null) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, pending);
            }
            return;
        }
        String payload = reportPayload.toString();
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + payload);
        String rsp = AppHelper.postRequest(getReportUrl(StringDecoder.decode(new byte[]{}, "")), payload);
        if (rsp == null) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + payload);
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, pending);
            }
            return;
        }
        try {
            JSONObject rspJson = new JSONObject(rsp);
            int retCode = rspJson.getInt(StringDecoder.decode(new byte[]{}, ""));
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + rsp);
            if (retCode != 0) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + rsp);
            }
            if (retCode == -1) {
                saveLastMsgId(0);
                for (ReportEvent item : retryEvents) {
                    item.setMsgId(0);
                }
                synchronized (this.pendingEvents) {
                    this.pendingEvents.addAll(0, retryEvents);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, pending);
            }
        }
    }

    private JSONObject buildPayload(List<ReportEvent> pendingEvents) {
        String userId = UserInfo.getUid();
        int lastReportTime = AppHelper.getUnixTime();
        JSONArray eventsArr = new JSONArray();
        JSONObject postData = new JSONObject();
        try {
            long msgId = getLastMsgId();
            if (msgId == 0) {
                JSONObject body = new JSONObject();
                body.put(StringDecoder.decode(new byte[]{}, ""), userId);
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                String rsp = AppHelper.postRequest(getReportUrl(StringDecoder.decode(new byte[]{}, "")), body.toString());
                if (rsp == null) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }
                JSONObject rspJson = new JSONObject(rsp);
                int retCode = rspJson.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (retCode != 0) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, "") + retCode);
                    return null;
                }
                msgId = rspJson.optLong(StringDecoder.decode(new byte[]{}, ""));
            }
            // Events without an id get consecutive ids following the last stored one.
            long firstMsgId = msgId + 1;
            postData.put(StringDecoder.decode(new byte[]{}, ""), firstMsgId);
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + firstMsgId + StringDecoder.decode(new byte[]{}, "") + pendingEvents.size());
            for (ReportEvent ev : pendingEvents) {
                if (ev.getMsgId() == 0) {
                    msgId++;
                    ev.setMsgId(msgId);
                }
                JSONObject event = new JSONObject();
                event.put(StringDecoder.decode(new byte[]{}, ""), ev.getMsgId());
                event.put(StringDecoder.decode(new byte[]{}, ""), ev.getCreateTime());
                event.put(StringDecoder.decode(new byte[]{}, ""), ev.getEventName());
                event.put(StringDecoder.decode(new byte[]{}, ""), ev.getPayload().toJson());
                eventsArr.put(event);
            }
            saveLastMsgId(msgId);
            postData.put(StringDecoder.decode(new byte[]{}, ""), lastReportTime);
            postData.put(StringDecoder.decode(new byte[]{}, ""), userId);
            postData.put(StringDecoder.decode(new byte[]{}, ""), eventsArr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return postData;
    }

    private long getLastMsgId() {
        return AppHelper.getLong(this.mContext, StringDecoder.decode(new byte[]{}, ""), 0);
    }

    private void saveLastMsgId(long msgId) {
        AppHelper.putLong(this.mContext, StringDecoder.decode(new byte[]{}, ""), msgId);
    }

    private String getReportUrl(String path) {
        return AppHelper.getString(this.mContext, StringDecoder.decode(new byte[]{}, ""), "") + path;
    }
}
