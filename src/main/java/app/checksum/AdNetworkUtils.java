package app.checksum;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.files.FileHandle;
import app.net.OkHttpStack;
import download.ChunkDownloader;
import download.DownloadException;
import download.DownloadManager;
import download.TaskListener;
import download.TaskManager;
import san.transfer.DownloadTask;
import san.transfer.DownloadTask.TaskState;
import san.transfer.Entry;

/**
 * Downloads the ad SDK's files (VAST media, creatives) into the app's cache, each kept under its URL,
 * and tells where a downloaded one is. A download that failed keeps its chunks, so asking for the
 * same URL again goes on from where it stopped; one that ran out of time starts anew.
 */
public final class AdNetworkUtils {
    private static final int HTTP_TIMEOUT_MS = 30000;
    private static final int MAX_RETRIES = 3;
    private static final int WORKERS = 2;

    private static final ExecutorService workers = Executors.newFixedThreadPool(WORKERS);
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private static final Map<String, List<AdLoadCallback>> callbacks = new HashMap<>();

    private static final TaskListener listener = new TaskListener() {
        @Override
        public boolean onFailure(download.DownloadTask task, Exception exception) {
            int code = exception instanceof DownloadException ? ((DownloadException) exception).getErrorMessage() : -1;
            if (task.isCancelled()) {
                // Dropped before the callers hear of it, so a request made at once starts anew.
                manager.removeTask(task);
            }
            finish((MessageRequest) task, false, code, String.valueOf(exception.getMessage()));
            return task.isCancelled();
        }

        @Override
        public void onProgress(download.DownloadTask task, int progress) {
            if (progress >= 100) {
                complete((MessageRequest) task);
            }
        }

        @Override
        public void onBytes(download.DownloadTask task, long total, long loaded) {
            DownloadTask transfer = ((MessageRequest) task).getTransfer();
            transfer.setTotalSize(total);
            transfer.setDownloadedSize(loaded);
        }

        @Override
        public boolean shouldRetry(download.DownloadTask task) {
            return task.getRetries() < MAX_RETRIES;
        }
    };

    private static final TaskManager manager = new DownloadManager(workers,
            new ChunkDownloader(new OkHttpStack(HTTP_TIMEOUT_MS, HTTP_TIMEOUT_MS), new ObjectPool(8192, WORKERS), listener),
            listener);

    private AdNetworkUtils() {
    }

    public static boolean isDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        FileHandle file = Task.fromContentPath(url);
        // FileHandle.getErrorMessage() tells whether the file exists.
        return file.exists() && file.getLength() > 0;
    }

    public static boolean isValidUrl(String url) {
        return isDownloaded(url);
    }

    /** Whether url is downloaded; AdRequestHelper.isCached asks it through XzCacheUtils. */
    public static boolean isNumericString(String url) {
        return isDownloaded(url);
    }

    public static String getLocalPath(String url) {
        return Task.fromContentPath(url).toFile().getPath();
    }

    /** The downloaded file's path when url is downloaded, else url itself. */
    public static String resolveUrl(String url) {
        return isDownloaded(url) ? getLocalPath(url) : url;
    }

    public static String getCacheValue(String url) {
        return resolveUrl(url);
    }

    /** Downloads url, stopping after timeout ms when that is positive. */
    public static void download(String url, long timeout, int priority, String extra, AdLoadCallback callback) {
        start(new Entry(url, 0, priority, null, extra), timeout, callback);
    }

    /** Downloads url as an entry valid for expireDuration ms, stopping after timeout ms when that is positive. */
    public static void loadResource(String url, long expireDuration, int priority, String extra,
                                    AdLoadCallback callback, long timeout) {
        long expire = expireDuration > 0 ? System.currentTimeMillis() + expireDuration : 0;
        start(new Entry(url, expire, priority, null, extra), timeout, callback);
    }

    public static void uploadUrls(List<String> urls, long timeout, int priority, String extra, AdLoadCallback callback) {
        for (String url : urls) {
            download(url, timeout, priority, extra, callback);
        }
    }

    public static void sendUrls(List<String> urls, long timeout, int priority, String extra, AdLoadCallback callback) {
        uploadUrls(urls, timeout, priority, extra, callback);
    }

    private static void start(Entry entry, long timeout, AdLoadCallback callback) {
        String url = entry.getKey();
        if (isDownloaded(url)) {
            DownloadTask done = new DownloadTask(entry);
            done.setErrorMessage(getLocalPath(url));
            done.setState(TaskState.COMPLETED);
            callback.onStart(done);
            callback.onFinish(true, done, 0, "");
            return;
        }
        final MessageRequest request;
        final long started = System.currentTimeMillis();
        boolean run;
        synchronized (callbacks) {
            MessageRequest kept = (MessageRequest) manager.findTask(url);
            if (kept == null) {
                kept = new MessageRequest(entry);
                kept.setContent(new DownloadTask(entry));
                manager.addTask(kept);
            }
            request = kept;
            run = request.getTransfer().getState() != TaskState.PROCESSING;
            if (run) {
                request.resetRetries();
                request.getTransfer().setState(TaskState.PROCESSING);
                request.getTransfer().setStartTime(started);
            }
            List<AdLoadCallback> list = callbacks.get(url);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(url, list);
            }
            list.add(callback);
        }
        callback.onStart(request.getTransfer());
        if (!run) {
            return;
        }
        manager.startTask(request);
        if (timeout > 0) {
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    DownloadTask transfer = request.getTransfer();
                    if (transfer.getState() == TaskState.PROCESSING && transfer.getStartTime() == started) {
                        manager.stopTask(request);
                    }
                }
            }, timeout, TimeUnit.MILLISECONDS);
        }
    }

    private static void complete(MessageRequest request) {
        FileHandle file = request.getFallbackKey();
        if (!request.getSink().renameTo(file)) {
            finish(request, false, -1, "cannot move " + request.getSink().getPath());
            return;
        }
        // The task's extra tells where the file is.
        request.getTransfer().setErrorMessage(file.toFile().getPath());
        finish(request, true, 0, "");
    }

    private static void finish(MessageRequest request, boolean success, int code, String message) {
        DownloadTask transfer = request.getTransfer();
        List<AdLoadCallback> list;
        synchronized (callbacks) {
            transfer.setState(success ? TaskState.COMPLETED : TaskState.ERROR);
            list = callbacks.remove(request.getTag());
        }
        if (list == null) {
            return;
        }
        for (AdLoadCallback callback : list) {
            callback.onFinish(success, transfer, code, message);
        }
    }
}
