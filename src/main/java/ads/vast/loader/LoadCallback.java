/*
 * Receives the lifecycle events of one media download started by VastLoader.loadVast, logs them,
 * and turns the final result into a single AdListener callback plus a startload stats record. The
 * constructor captures the loader, listener, ad id and type, and the start time, and onFinish uses
 * all of them when the transfer ends. getTag gives the downloader the same loader string that
 * loadVast passed as the URL.
 */
package ads.vast.loader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import crypto2.WriteSettings;
import app.checksum.AdLoadCallback;
import logging.Logger;
import san.transfer.DownloadTask;
import app.stats3.VideoStats;

class LoadCallback implements AdLoadCallback {
    /**
     * Private static counters stepped by fixed amounts and reduced modulo 128, so they stay in
     * 0..127; every instance shares them.
     */
    private static int stateIndex;
    private static int shiftKey = 115;
    private static int flagIndex = 1;
    final VastLoader vastLoader;
    /**
     * Wall-clock milliseconds taken just before the download started, used by onFinish to compute
     * the duration sent to VideoStats.
     */
    final long startTime;
    final AdListener listener;
    final String adId;
    final String adType;

    /**
     * Builds a string of length chars from the first length chars of s: each char gets offset
     * added and shiftKey subtracted, the result is rotated left by rotation places, then reversed
     * if asked. With length 4, rotation 1 and reverse true, a b c d becomes b c d a, then a d c b.
     */
    private static String decryptString(String s, boolean reverse, int offset, int length, int rotation) {
        String str;

        char[] input = (s == null ? null : s.toCharArray());
        // The loop index lives in static WriteSettings fields, so the whole transform runs under
        // its lock to stop concurrent callers from overwriting each other's position.
        synchronized (WriteSettings.lock) {
            char[] output = new char[length];
            WriteSettings.writeCount = 0;
            while (WriteSettings.writeCount < length) {
                WriteSettings.mode = input[WriteSettings.writeCount];
                output[WriteSettings.writeCount] = (char) (WriteSettings.mode + offset);
                output[WriteSettings.writeCount] -= shiftKey;
                WriteSettings.writeCount++;
            }

            if (rotation > 0) {
                WriteSettings.flushCount = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                // Copying from a snapshot keeps these two overlapping moves from reading chars
                // that were already overwritten.
                System.arraycopy(copy, 0, output, length - WriteSettings.flushCount, WriteSettings.flushCount);
                System.arraycopy(copy, WriteSettings.flushCount, output, 0, length - WriteSettings.flushCount);
            }

            if (reverse) {
                char[] reversed = new char[length];
                WriteSettings.writeCount = 0;
                while (WriteSettings.writeCount < length) {
                    reversed[WriteSettings.writeCount] = output[length - WriteSettings.writeCount - 1];
                    WriteSettings.writeCount++;
                }
                output = reversed;
            }
            str = new String(output);
        }
        return str;
    }

    LoadCallback(VastLoader vastLoader, long startTime, AdListener listener, String adId, String adType) {
        this.vastLoader = vastLoader;
        this.startTime = startTime;
        this.listener = listener;
        this.adId = adId;
        this.adType = adType;
    }

    /**
     * Only logs the task's getErrorMessage value; the listener is not called at start.
     */
    @Override
    public void onStart(DownloadTask downloadTask) {
        String str = decryptString("", true, 207 - (ViewConfiguration.getLongPressTimeout() >> 16), 36 + (android.os.Process.myPid() >> 22), 34 + ExpandableListView.getPackedPositionGroup(0L)).intern() + downloadTask.getErrorMessage();
        String intern = decryptString("", true, 216 + (ViewConfiguration.getKeyRepeatTimeout() >> 16), 19 + (View.resolveSize(0, 0)), 14 + (Drawable.resolveOpacity(0, 0))).intern();
        Logger.log(intern, str);
        int i = flagIndex + 19;
        stateIndex = i % 128;
    }

    @Override
    public void onFinish(boolean success, DownloadTask downloadTask, int code, String message) {
        int i1 = stateIndex + 23;
        flagIndex = i1 % 128;
        if (i1 % 2 == 0) {
            // integrity trap: fails on an even counter value
            ((LoadCallback) null).superHashCode();
        }

        // A reported success with a null task counts as failure, so the success branch below never
        // sees a null task.
        boolean loaded = success && downloadTask != null;
        if (loaded) {
            int i4 = flagIndex + 65;
            stateIndex = i4 % 128;
        }

        String intern = decryptString("", true, 216 - (KeyEvent.getMaxKeyCode() >> 16), 18 - (ExpandableListView.getPackedPositionForChild(0, 0) < 0 ? -1 : ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : 1), 14 - (ViewConfiguration.getTapTimeout() >> 16)).intern();
        String intern2 = decryptString("", true, 202 - (View.resolveSizeAndState(0, 0, 0)), 56 - (TextUtils.indexOf("", '0', 0)), 53 - (ViewConfiguration.getTouchSlop() >> 8)).intern();
        Object[] objArr = new Object[3];
        objArr[0] = loaded;
        String errorMessage;
        // Null task fields are logged as the text "null", so the format call still gets three
        // values.
        if (downloadTask == null) {
            int i5 = flagIndex + 47;
            stateIndex = i5 % 128;
            int i7 = stateIndex + 91;
            flagIndex = i7 % 128;
            errorMessage = "null";
        } else {
            errorMessage = downloadTask.getErrorMessage();
        }
        objArr[1] = errorMessage;
        String extra = "null";
        if (downloadTask != null) {
            extra = downloadTask.getExtra();
        } else {
            int i6 = flagIndex + 9;
            stateIndex = i6 % 128;
        }
        objArr[2] = extra;
        Logger.log(intern, String.format(intern2, objArr));
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (loaded) {
            // The task's getErrorMessage value is passed as the url argument, with getExtra and
            // the downloaded size.
            listener.onSuccess(downloadTask.getErrorMessage(), downloadTask.getExtra(), downloadTask.getDownloadedSize());
        } else {
            // Failures carry code 6000 and the downloader's message.
            listener.onFailure("", new AdError2(6000, message));
        }

        // The stats record holds the loader string, the elapsed time and the outcome as the text
        // true or false.
        VideoStats.forwardVideoStats(adId, adType, VastLoader.errorMessageOf(vastLoader), "startload", currentTimeMillis, String.valueOf(loaded), "vast");
    }

    /**
     * Supplies the loader's errorMessage string, read through VastLoader.errorMessageOf, as the
     * tag for this download.
     */
    @Override
    public String getTag() {
        int i = stateIndex + 77;
        flagIndex = i % 128;
        String str = VastLoader.errorMessageOf(vastLoader);
        int i2 = flagIndex + 105;
        stateIndex = i2 % 128;
        if (i2 % 2 != 0) {
            // integrity trap: fails on an odd counter value
            int zero = 39 / 0;
            return str;
        }
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
