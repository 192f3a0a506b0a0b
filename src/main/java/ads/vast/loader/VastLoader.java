/*
 * Loads the media for a VAST ad whose address is set through setErrorMessage, so that call must
 * come before loadVast. If the file is already on disk, loadVast reports success at once with the
 * local path; otherwise it starts AdNetworkUtils.download and a LoadCallback delivers the outcome
 * later. A missing context or empty address yields AdError2.PARAMS_ERROR, and a null listener
 * returns with no callback.
 */
package ads.vast.loader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import crypto2.FlushCounter;
import app.checksum.AdNetworkUtils;
import logging.Logger;

public class VastLoader {
    static int stateIndex;
    private static char keyA = 15786;
    private static char keyB = 42653;
    private static char keyC = 11804;
    private static char keyD = 2834;
    static int stateSeed = 1;
    /**
     * Despite its name, loadVast treats this as the media URL, and LoadCallback reads it for its
     * tag and stats.
     */
    String errorMessage;
    private Context appContext;

    /**
     * Works on chars two at a time, running 16 rounds of a Feistel-style pair update with the four
     * key fields and a round sum that drops each round, all in 16-bit char arithmetic; it returns
     * the first n chars. Null or empty input returns early, and the input length must be even.
     */
    private static String decryptString(String s, int n) {
        String s1;
        char[] input = s == null ? null : s.toCharArray();
        if (input == null || input.length == 0) {
            return "";
        }
        // The pair index is a static FlushCounter field, so the lock stops concurrent calls from
        // sharing one position.
        synchronized (FlushCounter.lock) {
            int round;
            char sum;
            char[] output = new char[input.length];
            FlushCounter.flushCount = 0;
            char[] block = new char[2];
            while (FlushCounter.flushCount < input.length) {
                block[0] = input[FlushCounter.flushCount];
                block[1] = input[FlushCounter.flushCount + 1];
                sum = 58224;
                round = 0;
                while (round < 16) {
                    block[1] = (char) (block[1] - (block[0] + sum ^ ((block[0] << 4) + keyB) ^ (block[0] >>> 5) + keyD));
                    block[0] = (char) (block[0] - (block[1] + sum ^ ((block[1] << 4) + keyA) ^ (block[1] >>> 5) + keyC));
                    sum = (char) (sum - 40503);
                    round++;
                }
                output[FlushCounter.flushCount] = (char) block[0];
                output[FlushCounter.flushCount + 1] = (char) block[1];
                FlushCounter.flushCount = FlushCounter.flushCount + 2;
            }
            s1 = new String(output, 0, n);
        }
        return s1;
    }

    public VastLoader(@NonNull Context context) {
        // Holds the application context, not the one passed in, so a short-lived Activity is not
        // retained.
        appContext = context.getApplicationContext();
    }

    static String errorMessageOf(VastLoader vastLoader) {
        int i = stateSeed + 67;
        stateIndex = i % 128;
        String errorMessage = vastLoader.errorMessage;
        if (i % 2 != 0) {
            // integrity trap: fails on an odd counter value
            int length = ((Object[]) null).length;
        }
        return errorMessage;
    }

    public void loadVast(AdListener adListener, String adType, String adId, long timeout) {
        int i = stateSeed + 57;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            // integrity trap: fails on an odd counter value
            ((VastLoader) null).superHashCode();
        }
        if (adListener == null) {
            return;
        }
        if (appContext != null) {
            int i1 = stateSeed + 105;
            stateIndex = i1 % 128;
            // A null or empty address skips both branches and falls through to the params error.
            if (!TextUtils.isEmpty(errorMessage)) {
                if (AdNetworkUtils.isDownloaded(errorMessage)) {
                    String url = errorMessage;
                    // Cached files report size 0 with the local path as extra, and this path sends
                    // no stats event.
                    adListener.onSuccess(url, AdNetworkUtils.getLocalPath(url), 0L);
                    Logger.log(decryptString("", (Color.red(0) + 19)).intern(), "" + errorMessage);
                    return;
                }
                long v3 = System.currentTimeMillis();
                String url = errorMessage;
                // Taken here so the reported duration covers the whole download.
                LoadCallback callback = new LoadCallback(this, v3, adListener, adId, adType);
                AdNetworkUtils.download(url, timeout, 0, decryptString("", (View.combineMeasuredStates(0, 0) + 13)).intern(), callback);
                return;
            }
        }
        adListener.onFailure("", AdError2.PARAMS_ERROR);
    }

    /**
     * Only stores the address for the next loadVast call; it starts nothing.
     */
    public void setErrorMessage(String s) {
        int i = stateIndex + 99;
        stateSeed = i % 128;
        this.errorMessage = s;
        int i2 = stateSeed + 13;
        stateIndex = i2 % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
