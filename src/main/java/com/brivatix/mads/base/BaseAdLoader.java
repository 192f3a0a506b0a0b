/*
 * Runs the load step of an ad: doLoad picks a path by the kind of ad data, and each path ends
 * either in loadAd, which checks display conditions in onAdLoaded, or in notifyError. Results do
 * not reach subclasses directly. They are posted to a main-looper Handler built by the
 * constructor, which calls AdError on success (what 1) or onLoadFailed on failure (what 2). VAST
 * paths load through VastLoader, and the origin path races a timeout Runnable against
 * VastLoadListener using the shared timeoutFired and setErrorMessage flags. Static stateA and
 * stateB counters are shifted mod 128 throughout, and the parity of each sum picks between
 * branches.
 */
package com.brivatix.mads.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import config.AppConfig;

import ad.core.AdError2;
import ad.core.AdInstance;

import crypto2.BitPermutation;
import crypto2.IoCounters;
import crypto2.WriteSettings;

import app.checksum.ElapsedListener;

import logging.Logger;

import ad.redirect.AdData;
import ad.redirect.AdRequest;
import ad.redirect.ErrorCodes;

import app.time.ServerClock;

import app.util2.AdRequestHelper;
import app.util2.AdSettings;
import app.util2.AppStore;
import app.util2.ExposureUtil;

import vast.VastLoader;

public abstract class BaseAdLoader extends AdLoader {

    private static long decryptKey = -4922580808653564378L;
    /**
     * Many methods rewrite stateA and stateB as (the other + a constant) % 128, which keeps both
     * in 0..127; the parity of the new sum selects a branch.
     */
    static int stateA = 1;
    static int stateB = 0;

    // Decodes an obfuscated string literal.
    private static String decryptString(String text, int k) {
        char[] chars = text != null ? text.toCharArray() : null;
        // The loop index and multiplier live in the shared static IoCounters fields, so the whole
        // pass holds IoCounters.lock to keep concurrent calls from overwriting each other's index.
        synchronized(IoCounters.lock) {
            IoCounters.writeCount = k;
            char[] out = new char[chars.length];
            for(IoCounters.readCount = 0; IoCounters.readCount < chars.length; ++IoCounters.readCount) {
                out[IoCounters.readCount] = (char)(int)(chars[IoCounters.readCount] ^ IoCounters.readCount * IoCounters.writeCount ^ decryptKey);
            }
            return new String(out);
        }
    }

    /**
     * Main-looper handler created in the constructor. notifyError and onAdLoaded post to it, so
     * AdError and onLoadFailed run on the main thread whatever thread reports the result.
     */
    private Handler handler;
    /**
     * Set by the origin-VAST timeout Runnable when it fires first; VastLoadListener then drops a
     * late VAST result.
     */
    boolean timeoutFired;
    /**
     * Set by VastLoadListener once a VAST result arrives; the timeout Runnable then returns
     * without reporting an error.
     */
    boolean setErrorMessage = false;

    public BaseAdLoader(Context context, AdInstance adInstance) {
        super(context, adInstance);
        // The handler must exist before any load runs, because notifyError and onAdLoaded
        // dereference it.
        setErrorMessage();
    }

    /**
     * Static bridge that lets anonymous callbacks and VastLoadListener reach the private loadAd
     * with this loader's ad data.
     */
    static void dispatchLoad(BaseAdLoader loader, AdData adData) {
        int counter = stateA + 121;
        stateB = counter % 128;
        if (counter % 2 != 0) {
            loader.loadAd(adData);
            int trap = 71 / 0;
        } else {
            loader.loadAd(adData);
        }
    }

    /**
     * Runs the display checks of onAdLoaded in non-silent mode, so a failed check also posts its
     * error through notifyError.
     */
    private void loadAd(AdData adData) {
        int counter = stateB + 37;
        stateA = counter % 128;
        int parity = counter % 2;
        this.onAdLoaded(adData, false);
        counter = stateB + 53;
        stateA = counter % 128;
        parity = counter % 2;
        if (parity == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Loads VAST from the ad data's error text through VastLoader. Success reaches loadAd via
     * dispatchLoad, and both a failure message and an exception thrown while loading become
     * AdError2 code 3000. No timeout guards this path.
     */
    private void handleNativeVast2() {
        VastLoader.loadVast(this.context, this.adData, this.adData.getErrorText(), new VastLoader.AdLoadCallback() {
            private static int callbackStateA = 1;
            private static int callbackStateB = 0;
            private static long messageKey = 1489810032335634032L;

            private static String decryptMessage(String text, int k) {
                // The encoded strings were emptied from this copy: an empty input gives the empty string.
                if ("".equals(text)) return "";
                char[] chars = text != null ? text.toCharArray() : null;
                synchronized(BitPermutation.lock) {
                    chars = BitPermutation.permute(messageKey, chars, k);

                    for(BitPermutation.mode = 4; BitPermutation.mode < chars.length; ++BitPermutation.mode) {
                        BitPermutation.shift = BitPermutation.mode - 4;
                        chars[BitPermutation.mode] = (char)(int)((long)chars[BitPermutation.mode] ^ (long)chars[BitPermutation.mode % 4] ^ (long)BitPermutation.shift * messageKey);
                    }

                    return new String(chars, 4, chars.length - 4);
                }
            }

            // Success callback: any exception from dispatchLoad is caught and reported as code
            // 3000 with the exception's message, rather than propagating into VastLoader.
            @Override
            public void getErrorMessage() {
                int counter = callbackStateA + 95;
                callbackStateB = counter % 128;
                int parity = counter % 2;

                try {
                    BaseAdLoader.dispatchLoad(BaseAdLoader.this, BaseAdLoader.this.adData);
                    Logger.debug("Mads.HandleLoader", decryptMessage("", ExpandableListView.getPackedPositionGroup(0L)).intern());
                } catch (Exception e) {
                    BaseAdLoader.this.notifyError(new AdError2(3000, e.getMessage()));
                }

                counter = callbackStateB + 91;
                callbackStateA = counter % 128;
                parity = counter % 2;
                if (parity == 0) {
                    int trap = 48 / 0;
                }
            }

            // Failure callback: the message from the loader becomes the AdError2 text under code
            // 3000.
            @Override
            public void toString(String message) {
                BaseAdLoader.this.notifyError(new AdError2(3000, message));
                int counter = callbackStateB + 115;
                callbackStateA = counter % 128;
                int parity = counter % 2;
            }
        });
        Logger.debug("Mads.HandleLoader", "#handleNativeVast()");
        int counter = stateB + 33;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            return;
        }
        int trap = 96 / 0;
    }

    /**
     * Origin VAST path: schedules a timeout on the main looper for AppConfig.getVastTimeout()
     * milliseconds before starting the load, then hands results to VastLoadListener. Whichever of
     * the timeout and the listener runs first sets its flag, and the other backs off.
     */
    private void handleOriginVast2() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            private static int runnableStateC = 1;
            private static int runnableStateD = 0;
            private static int keyOffset = 75;

            // Shifts each of the first size characters by offset minus keyOffset. If spin is
            // positive it then rotates left by spin, and it reverses the result if asked. The
            // shared WriteSettings fields serve as loop state under their lock.
            private static String decodeText(int offset, String text, boolean reverse, int spin, int size) {
                // The encoded strings were emptied from this copy: an empty input gives the empty string.
                if ("".equals(text)) return "";
                char[] chars = text != null ? text.toCharArray() : null;
                synchronized(WriteSettings.lock) {
                    char[] output = new char[size];
                    WriteSettings.writeCount = 0;

                    while(WriteSettings.writeCount < size) {
                        WriteSettings.mode = chars[WriteSettings.writeCount];
                        output[WriteSettings.writeCount] = (char)(WriteSettings.mode + offset);
                        output[WriteSettings.writeCount] -= keyOffset;
                        ++WriteSettings.writeCount;
                    }

                    char[] temp;
                    if (spin > 0) {
                        WriteSettings.rotation = spin;
                        temp = new char[size];
                        System.arraycopy(output, 0, temp, 0, size);
                        System.arraycopy(temp, 0, output, size - WriteSettings.rotation, WriteSettings.rotation);
                        System.arraycopy(temp, WriteSettings.rotation, output, 0, size - WriteSettings.rotation);
                    }

                    if (reverse) {
                        temp = new char[size];

                        for(WriteSettings.writeCount = 0; WriteSettings.writeCount < size; ++WriteSettings.writeCount) {
                            temp[WriteSettings.writeCount] = output[size - WriteSettings.writeCount - 1];
                        }

                        output = temp;
                    }

                    return new String(output);
                }
            }

            // Timeout: does nothing if VastLoadListener has already handled a result. Otherwise it
            // marks timeoutFired so a late result is ignored, then reports ENCODED_ERROR_TRUE.
            @Override
            public void run() {
                int counter = runnableStateD + 19;
                runnableStateC = counter % 128;
                if (counter % 2 != 0) {
                    if (BaseAdLoader.this.setErrorMessage) {
                        return;
                    }
                } else {
                    boolean handled = BaseAdLoader.this.setErrorMessage;
                    int length = ((Object[]) null).length;
                    if (handled) {
                        return;
                    }
                }
                counter = runnableStateC + 57;
                runnableStateD = counter % 128;
                int parity = counter % 2;
                BaseAdLoader.this.timeoutFired = true;
                BaseAdLoader.this.notifyError(AdError2.ENCODED_ERROR_TRUE);
                int offset = 168 - (ViewConfiguration.getTapTimeout() >> 16);
                long uptime = SystemClock.uptimeMillis();
                int spin = 37 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1));
                int size = Color.rgb(0, 0, 0);
                Logger.info("Mads.HandleLoader", decodeText(offset, "", true, spin, size + 16777258).intern());
            }
        }, AppConfig.getVastTimeout());
        Logger.debug("Mads.HandleLoader", "#handleOriginVast()");
        int counter;
        // Blank VAST content fails at once with NO_VAST_CONTENT and VastLoader is not called.
        if (TextUtils.isEmpty(this.adData.getErrorText())) {
            counter = stateA + 85;
            stateB = counter % 128;
            if (counter % 2 != 0) {
                this.notifyError(AdError2.NO_VAST_CONTENT);
                int length = ((Object[]) null).length;
            } else {
                this.notifyError(AdError2.NO_VAST_CONTENT);
            }
        } else {
            Logger.debug("Mads.HandleLoader", decryptString("", Drawable.resolveOpacity(0, 0) + 1847).intern());
            // VastLoadListener holds this loader so it can read and set the two flags and call
            // dispatchLoad.
            VastLoader.loadVast(this.context, this.adData, this.adData.getErrorText(), true, new VastLoadListener(this));
        }

        counter = stateA + 103;
        stateB = counter % 128;
        if (counter % 2 != 0) {
            int trap = 65 / 0;
        }

    }

    /**
     * Handles custom ads. Ads that ErrorCodes.isCacheFailureAd marks as video may first download
     * their resource, and loading then waits for that download. All other ads load at once.
     */
    private void handleNativeCustomAd2() {
        boolean isVideoAd = ErrorCodes.isCacheFailureAd(this.adData);
        int counter;
        downloadStarted: {
            if (isVideoAd) {
                counter = stateB + 33;
                stateA = counter % 128;
                boolean download;
                if (counter % 2 == 0) {
                    download = this.shouldDownloadVideo();
                    int trap = 96 / 0;
                } else {
                    download = this.shouldDownloadVideo();
                }

                // With a download, loading is deferred to onElapsed and a download failure reports
                // ENCODED_ERROR_FALSE, with AppConfig.getDownloadTimeout() passed as the limit.
                // The labelled break skips the immediate loadAd below.
                if (download) {
                    AdRequestHelper.loadAdResource(this.adData, new ElapsedListener() {
                        @Override
                        public void getErrorMessage() {
                            BaseAdLoader.this.notifyError(AdError2.ENCODED_ERROR_FALSE);
                        }

                        @Override
                        public void onElapsed(long elapsed) {
                            BaseAdLoader.dispatchLoad(BaseAdLoader.this, BaseAdLoader.this.adData);
                        }
                    }, AppConfig.getDownloadTimeout());
                    counter = stateB + 101;
                    stateA = counter % 128;
                    break downloadStarted;
                }
            }

            // Reached by non-video ads and by video ads that skip the download. For example,
            // isVideoAd true with download false calls AdRequestHelper.setErrorMessage and then
            // loads right away.
            if (isVideoAd) {
                AdRequestHelper.setErrorMessage(this.adData);
            }

            this.loadAd(this.adData);
            counter = stateB + 37;
            stateA = counter % 128;
        }
        // shouldDownloadVideo is called a second time here only to build the log text.
        Logger.debug("Mads.HandleLoader", "#handleNativeCustomAd() isVideoAd:" + isVideoAd + decryptString("", View.resolveSizeAndState(0, 0, 0) + 7057).intern() + this.shouldDownloadVideo());
        counter = stateB + 91;
        stateA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Poster path: loads only when AdRequestHelper reports the image cached, and otherwise fails
     * with DISPLAY_CONDITION_ERROR. The logged duration is the time spent in that cache check.
     */
    private void getAdFormat() {
        long startTime = System.currentTimeMillis();
        boolean cached = AdRequestHelper.isImageCached(this.adData);
        Logger.debug("Mads.HandleLoader", "#handOnePosterAd() duration:" + (System.currentTimeMillis() - startTime));
        int counter;
        if (cached) {
            counter = stateB + 7;
            stateA = counter % 128;
            int parity = counter % 2;
            this.loadAd(this.adData);
        } else {
            this.notifyError(AdError2.DISPLAY_CONDITION_ERROR);
            counter = stateB + 73;
            stateA = counter % 128;
            int parity = counter % 2;
        }

    }

    /**
     * Offline-time check used by onAdLoaded, where a true result blocks the load. A nonzero value
     * from ServerClock is tested with isValidOfflineTime; zero falls back to the ad data's
     * isOfflineReady.
     */
    private boolean getErrorCode() {
        int counter = stateB + 81;
        stateA = counter % 128;
        int parity = counter % 2;
        long errorCode = ServerClock.getInstance().getErrorCode();
        boolean ready;
        if (errorCode != 0L) {
            counter = stateA + 29;
            stateB = counter % 128;
            if (counter % 2 != 0) {
                ready = this.adData.isValidOfflineTime(errorCode);
                ((BaseAdLoader) null).superHashCode();
            } else {
                ready = this.adData.isValidOfflineTime(errorCode);
            }
        } else {
            ready = this.adData.isOfflineReady();
            counter = stateB + 39;
            stateA = counter % 128;
        }
        return ready;
    }

    private void setErrorMessage() {
        // what 1 logs and calls AdError. what 2 unwraps an AdError2 from obj, using UNKNOWN if obj
        // is anything else, and calls onLoadFailed. Other codes match no case and do nothing. An
        // exception from either subclass callback is passed to onLoadFailed as code 2001 with its
        // message.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                // Elapsed time since loadStartTime, logged with each result.
                long duration = System.currentTimeMillis() - BaseAdLoader.this.loadStartTime;

                try {
                    switch (message.what) {
                        case 1:
                            Logger.info("Mads.HandleLoader", "[Handler] Load Success  placement_id = " + BaseAdLoader.this.getPlacementId() + "" + BaseAdLoader.this.adData.getUniqueId() + ", duration:" + duration);
                            BaseAdLoader.this.AdError();
                            return;
                        case 2:
                            Object obj = message.obj;
                            AdError2 error = obj instanceof AdError2 ? (AdError2) obj : AdError2.UNKNOWN;
                            Logger.info("Mads.HandleLoader", "[Handler] Load Failed: " + error + ", placement_id = " + BaseAdLoader.this.getPlacementId() + ", duration:" + duration);
                            BaseAdLoader.this.onLoadFailed(error);
                    }

                } catch (Exception e) {
                    Logger.warn("Mads.HandleLoader", "[Handler] load failed placement_id " + BaseAdLoader.this.getPlacementId() + "" + e.getMessage() + ", duration:" + duration);
                    BaseAdLoader.this.onLoadFailed(new AdError2(2001, e.getMessage()));
                }
            }
        };
        int counter = stateB + 105;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            return;
        }
        ((BaseAdLoader) null).superHashCode();
    }

    /**
     * Called on the main looper when the handler receives a success message.
     */
    protected abstract void AdError();

    @Override
    protected boolean onAdLoaded(AdData adData, boolean silent) {
        if (AdSettings.isSalesMode(this.context)) {
            int counter = stateA + 25;
            stateB = counter % 128;
            if (counter % 2 != 0) {
                this.handler.sendMessage(this.handler.obtainMessage(1));
                return false;
            }
        } else {
            networkChecked: {
                // No-fill ads need the network. If pair.first is true the check passes; otherwise
                // pair.second decides, and false fails with NETWORK_ERROR. For example, first
                // false with second true still continues to the offline check.
                if (ErrorCodes.isNoFillAd(this.adData)) {
                    int counter = stateB + 37;
                    stateA = counter % 128;
                    Pair pair;
                    if (counter % 2 == 0) {
                        pair = ExposureUtil.getNetworkState(AppStore.getAppContext());
                        boolean available = (Boolean) pair.first;
                        int trap = 63 / 0;
                        if (available) {
                            break networkChecked;
                        }
                    } else {
                        pair = ExposureUtil.getNetworkState(AppStore.getAppContext());
                        if ((Boolean) pair.first) {
                            break networkChecked;
                        }
                    }

                    if (!((Boolean) pair.second)) {
                        if (!silent) {
                            this.notifyError(AdError2.NETWORK_ERROR);
                        }
                        return false;
                    }
                }
            }

            // A true offline-time result blocks display with DISPLAY_CONDITION_ERROR and returns
            // false.
            if (this.getErrorCode()) {
                if (!silent) {
                    this.notifyError(AdError2.DISPLAY_CONDITION_ERROR);
                }

                int counter = stateA + 121;
                stateB = counter % 128;
                if (counter % 2 == 0) {
                    return false;
                }
                int trap = 74 / 0;
                return false;
            }
        }
        // Success is posted as message 1, so AdError runs later on the main looper rather than
        // inside this call.
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return true;
    }

    /**
     * Called on the main looper with the error carried by a failure message.
     */
    protected abstract void onLoadFailed(AdError2 error);

    @Override
    protected void doLoad() {
        if (!this.adData.isValid()) {
            this.notifyError(AdError2.NO_FILL);
            return;
        }

        int counter;
        if (ErrorCodes.isNoFillAd(this.adData)) {
            this.loadAd(this.adData);
        } else if (!ErrorCodes.isCacheConflict(this.adData)) {
            if (ErrorCodes.isServerErrorAd(this.adData)) {
                counter = stateA + 45;
                stateB = counter % 128;
                if (counter % 2 != 0) {
                    this.getAdFormat();
                    ((BaseAdLoader) null).superHashCode();
                } else {
                    this.getAdFormat();
                }
            } else {
                this.handleNativeCustomAd2();
                counter = stateA + 21;
                stateB = counter % 128;
            }
        } else {
            counter = stateA + 39;
            stateB = counter % 128;
            if (this.useNativeVast()) {
                counter = stateB + 35;
                stateA = counter % 128;
                if (counter % 2 != 0) {
                    this.handleNativeVast2();
                } else {
                    this.handleNativeVast2();
                    int length = ((Object[]) null).length;
                }
            } else {
                this.handleOriginVast2();
            }
        }

        // These two reports run after the chosen path starts, even if that path has already posted
        // an error, but not for invalid data.
        AdRequestHelper.getErrorCode(this.adData);
        AdRequestHelper.reportTrackingUrls(this.adData);
    }

    @Override
    protected AdRequest buildAdRequest() {
        // The request carries the placement id, the instance's rid as extra data and its load tag
        // as the bidder.
        AdRequest request = (new AdRequest.Builder(this.context, this.getPlacementId())).setExtraData(this.adInstance.getRid()).setBidder(this.adInstance.getLoadTag()).build();
        int counter = stateB + 17;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            return request;
        }
        int length = ((Object[]) null).length;
        return request;
    }

    @Override
    protected void notifyError(AdError2 error) {
        int counter = stateB + 67;
        stateA = counter % 128;
        Message message;
        if (counter % 2 == 0) {
            message = this.handler.obtainMessage(4, error);
        } else {
            message = this.handler.obtainMessage(2, error);
        }
        this.handler.sendMessage(message);

        counter = stateB + 71;
        stateA = counter % 128;
        if (counter % 2 == 0) {
            int length = ((Object[]) null).length;
        }

    }

    private int superHashCode() {
        return super.hashCode();
    }
}
