package adsdk;

import tracking.payload.EventPayload;

public interface ReportCallback {
    void onEvent(String event, EventPayload eventPayload, boolean flag);

    void onFinish();

    void onLoad();

    void onNetworkChanged(boolean available);

    void onPause();

    void onReady();

    void onResume();
}
