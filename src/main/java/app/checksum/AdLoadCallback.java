package app.checksum;

import san.transfer.DownloadTask;

/** Hears of a download that AdNetworkUtils makes. */
public interface AdLoadCallback {
    void onStart(DownloadTask task);

    /** On success the task's extra is the path of the downloaded file. */
    void onFinish(boolean success, DownloadTask task, int errorCode, String errorMessage);

    String getTag();
}
