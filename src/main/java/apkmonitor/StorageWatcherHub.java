package apkmonitor;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.util2.AppStore;

/**
 * Watches the app's download folder for APK files.
 */
public class StorageWatcherHub {
    private static final StorageWatcherHub instance = new StorageWatcherHub();
    private ApkDirObserver observer;

    public static StorageWatcherHub getInstance() {
        return instance;
    }

    public synchronized void start() {
        Context context = AppStore.getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (observer != null || dir == null) {
            return;
        }
        observer = new ApkDirObserver(dir);
        observer.startWatching();
    }
}
