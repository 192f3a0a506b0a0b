package adsdk;

import tracking.payload.EventPayload;

class ReportEvent {
    private int createTime;
    private String eventName;
    private long msgId = 0;
    private EventPayload payload;
    private int sendState = 0;

    ReportEvent(String eventName, EventPayload payload) {
        this.eventName = eventName;
        this.payload = payload;
        this.createTime = AppHelper.getUnixTime();
    }

    long getMsgId() {
        return this.msgId;
    }

    void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    int getCreateTime() {
        return this.createTime;
    }

    String getEventName() {
        return this.eventName;
    }

    public int getSendState() {
        return this.sendState;
    }

    EventPayload getPayload() {
        return this.payload;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }
}
