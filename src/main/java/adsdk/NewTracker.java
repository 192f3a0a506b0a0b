package adsdk;

import tracking.payload.EventPayload;

/** The uploader Analytics picks for the default user id: it hands the events to ReportUploader. */
class NewTracker implements ReportCallback {
    private final ReportUploader uploader = new ReportUploader();

    NewTracker() {
        uploader.init();
    }

    @Override
    public void onEvent(String event, EventPayload eventPayload, boolean flag) {
        uploader.enqueue(event, eventPayload);
    }

    @Override
    public void onFinish() {
        uploader.postMessage(1);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onNetworkChanged(boolean available) {
        if (available) {
            uploader.postMessage(1);
        }
    }

    @Override
    public void onPause() {
        uploader.postMessage(1);
    }

    @Override
    public void onReady() {
        uploader.postMessage(1);
    }

    @Override
    public void onResume() {
    }
}
