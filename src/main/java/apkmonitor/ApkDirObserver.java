package apkmonitor;

import android.os.FileObserver;

import java.io.File;
import java.util.List;

import logging.Logger;

/**
 * Watches one folder for APK files being written or moved in.
 */
public class ApkDirObserver extends FileObserver {
    private static final String TAG = "AD.ApkDirObserver";
    private final File dir;

    public ApkDirObserver(File dir) {
        super(dir, CLOSE_WRITE | MOVED_TO);
        this.dir = dir;
    }

    @Override
    public void onEvent(int event, String path) {
        if (path != null && path.endsWith(".apk")) {
            File file = new File(dir, path);
            Logger.debug(TAG, "apk written: " + file + " (" + file.length() + " bytes)");
        }
    }

    /** An APK the SDK hands on for install: the promoted product and the ad it came from. */
    public static class ApkInfo {
        public String productName;
        public String productVersionName;
        public int productVersionCode;
        public String filePath;
        public long fileSize;
        public String md5;
        public String iconUrl;
        public String tag;
        public String title;
        public String state;
        public String category;
        public String sourceId;
        public String channel;
        public String url;
        public List<String> splitPaths;
        public String label;
        public int versionCode;
        public String portal;
        public boolean isSplit;
    }
}
