/*
 * Selects cached native ads for a placement from MadsDatabase, dropping those that fail display
 * checks. listActiveAds and getNativeAd filter stored ads through canShow, which answers yes or no
 * and logs why. pickAdForPlacement filters through canShowCacheAd, which pairs a numeric result
 * code with the ready flag; it then picks the best ad by AdOrderComparator or falls back to
 * walking the placement's AdRotator queue. Every method reads and rewrites the shared static
 * counters without synchronization. decodeString instead holds WriteCounter.lock, because its loop
 * index is the shared static WriteCounter.writeCount.
 */
package engine;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.stats3.MadsStats;
import app.time.ServerClock;
import app.util2.AdDataUtils;
import app.util2.AdOrderComparator;
import app.util2.AdRequestHelper;
import app.util2.AdSupport;
import app.util2.AppStore;
import ad.redirect.AdData;
import ad.redirect.AdPolicy;
import ad.redirect.AdRotator;
import ad.redirect.ProductInfo;
import crypto2.WriteCounter;
import logging.Logger;
import com.brivatix.bridge.BridgeFacade;

public class AdEngine {
    /**
     * Source characters for decodeString; each spec selects a slice of this array by its offset
     * and length.
     */
    private static char[] table = {};
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * engine to another thread.
     */
    private static volatile AdEngine instance;
    // Rolling counters that pick between the padding branches spread through this class.
    private static int opCounter = 1;
    /**
     * Both counters are only ever assigned sums taken modulo 128 from small non-negative values,
     * so they stay in the range 0 to 127.
     */
    private static int opCounterAlt = 0;

    /**
     * Lazy singleton: the unsynchronized first check keeps later calls cheap, and the second check
     * inside the lock stops two racing threads from both constructing an engine.
     */
    public static AdEngine getInstance() {
        if (instance == null) {
            synchronized (AdEngine.class) {
                if (instance == null) {
                    instance = new AdEngine();
                }
            }
        }
        return instance;
    }

    /**
     * spec is read as offset, length, shift and rotation. The slice is optionally rebuilt from
     * bitString, rotated left, optionally reversed, and then has shift subtracted from each char.
     */
    private static String decodeString(int[] spec, boolean reverse, String bitString) {
        // The encoded tables were emptied from this copy: an empty input gives the empty string.
        if (spec.length == 0) return "";
        char[] decoded;
        String result = null;
        try {
            // ISO-8859-1 turns each char of bitString into exactly one byte, so bits lines up
            // index by index with the slice being rebuilt.
            byte[] bits = bitString != null ? bitString.getBytes("ISO-8859-1") : null;
            // The loops below use the static WriteCounter.writeCount as their index, so concurrent
            // decodes must not interleave.
            synchronized (WriteCounter.lock) {
                int offset = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] source = table;
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (bits != null) {
                    decoded = new char[length];
                    WriteCounter.writeCount = 0;
                    char previous = 0;
                    // Each output char is twice the input char, plus one when its bit byte is 1,
                    // minus the previous output char. For example, inputs 50 (bit 1) and 60 (bit
                    // 0) give 101, then 120 - 101 = 19.
                    while (WriteCounter.writeCount < length) {
                        if (bits[WriteCounter.writeCount] == (byte) 1) {
                            decoded[WriteCounter.writeCount] = (char) (((chars[WriteCounter.writeCount] << 1) + 1) - previous);
                        } else {
                            decoded[WriteCounter.writeCount] = (char) ((chars[WriteCounter.writeCount] << 1) - previous);
                        }
                        previous = decoded[WriteCounter.writeCount];
                        WriteCounter.writeCount++;
                    }
                } else {
                    decoded = chars;
                }
                // Moves the first rotation chars to the end. With length 5 and rotation 2, "abcde"
                // becomes "cdeab". The copy into source is needed because both arraycopy calls
                // would otherwise overwrite the chars they still have to read.
                if (rotation > 0) {
                    source = new char[length];
                    System.arraycopy(decoded, 0, source, 0, length);
                    System.arraycopy(source, 0, decoded, length - rotation, rotation);
                    System.arraycopy(source, rotation, decoded, 0, length - rotation);
                }
                // Reversal writes into a fresh array so decoded is never read after being
                // overwritten.
                if (reverse) {
                    source = new char[length];
                    WriteCounter.writeCount = 0;
                    while (WriteCounter.writeCount < length) {
                        source[WriteCounter.writeCount] = decoded[(length - WriteCounter.writeCount) - 1];
                        WriteCounter.writeCount++;
                    }
                } else {
                    source = decoded;
                }
                // Subtracts spec[2], the same value as shift, from every char in place.
                if (shift > 0) {
                    WriteCounter.writeCount = 0;
                    while (WriteCounter.writeCount < length) {
                        source[WriteCounter.writeCount] = (char) (source[WriteCounter.writeCount] - spec[2]);
                        WriteCounter.writeCount++;
                    }
                }
                result = new String(source);
            }
            return result;
        } catch (Throwable th) {
            // Any failure, including a checked one from getBytes, is thrown on unchanged through
            // rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Deletes the ad from MadsDatabase by unique id only when isOfflineExpired is true. Callers
     * drop a failing ad from their result lists either way, so a non-expired ad stays stored for
     * later calls.
     */
    private void removeAd(AdData adData) {
        int next = opCounterAlt + 81;
        opCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            if ((adData.isOfflineExpired() ? 89 : 38) == 38) {
                return;
            }
        } else {
            boolean isOfflineExpired = adData.isOfflineExpired();
            try {
                int trap = 53 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (!isOfflineExpired) {
                return;
            }
        }
        MadsDatabase.getInstance().removeAdByPosId(adData.getUniqueId());
        int after = opCounterAlt + 7;
        opCounter = after % 128;
        if (after % 2 == 0) {}
    }

    /**
     * Wraps the ads, sorts them with AdOrderComparator, and returns the AdData of the first
     * wrapped item that has one. It returns null for an empty list or when no item carries AdData.
     */
    private AdData pickBestAd(List<AdData> list) {
        int next = opCounterAlt + 83;
        opCounter = next % 128;
        int parity = next % 2;
        List wrapAds = NativeAdItem.wrapAds(list);
        Collections.sort(wrapAds, AdOrderComparator.INSTANCE);
        // The emptiness test comes after normalizeList, so it sees the list as normalizeList
        // leaves it.
        NativeAdItem.normalizeList(wrapAds);
        if (wrapAds.isEmpty()) {
            return null;
        }
        Iterator it = wrapAds.iterator();
        int beforeLoop = opCounterAlt + 35;
        opCounter = beforeLoop % 128;
        if (beforeLoop % 2 == 0) {}
        while (it.hasNext()) {
            int step = opCounter + 3;
            opCounterAlt = step % 128;
            int stepParity = step % 2;
            AdData adData = ((NativeAdItem) it.next()).getAdData();
            if ((adData != null ? 9 : 15) == 9) {
                int found = opCounterAlt + 55;
                opCounter = found % 128;
                int foundParity = found % 2;
                return adData;
            }
        }
        return null;
    }

    /**
     * Returns true only for ad types 0 and 5. In canShowCacheAd a true result skips the interval,
     * limit, install and reservation checks, so those types go straight to the resource validity
     * check.
     */
    private boolean isIneligible(AdData adData) {
        int next = opCounter + 3;
        opCounterAlt = next % 128;
        int branch = next % 2 != 0 ? 29 : 48;
        boolean ineligible = false;
        if ((branch != 29 ? adData.getAdType() != 0 : adData.getAdType() != 0) && adData.getAdType() != 5) {
            int other = opCounter + 45;
            opCounterAlt = other % 128;
            int otherParity = other % 2;
        } else {
            ineligible = true;
        }
        return ineligible;
    }

    /**
     * Returns a code paired with a ready flag. Codes 9302 to 9309 each mark an early rejection,
     * with 9304 used for both expiry and show interval. Later codes record the resource type
     * checked: 9310 image, 9311 video, 9312 or 10624 landing page by counter parity, and 9313
     * after an image retry. The code stays -1 when the type matched none of these, or when ready
     * fails without a known type.
     */
    private Pair<Integer, Boolean> canShowCacheAd(AdData adData) {
        AdPolicy policy = adData.getOffline();
        if (policy == null) {
            return new Pair<>(9302, Boolean.FALSE);
        }
        String tag = adData.getCacheTag() + "|" + adData.getUniqueId() + "|" + adData.getCreativeErrorMessage();
        // An ad reporting isOfflineReady is rejected here with 9303; the log text calls this
        // isUnreached.
        if (adData.isOfflineReady()) {
            Logger.debug("Mads.Engine", tag + "#canShowCacheAd false: isUnreached");
            return new Pair<>(9303, Boolean.FALSE);
        }
        if (adData.isOfflineExpired()) {
            Logger.debug("Mads.Engine", tag + "#canShowCacheAd false: isExpired");
            return new Pair<>(9304, Boolean.FALSE);
        }
        boolean ineligible = isIneligible(adData);
        int code = -1;
        if (!ineligible) {
            int totalShowLimit = policy.getTotalShowLimit();
            int dayShowLimit = policy.getDayShowLimit();
            long showInterval = policy.getShowInterval();
            int totalClickLimit = policy.getTotalClickLimit();
            // Absolute gap between the ServerClock value and the ad's request time. For example,
            // an interval of 60000 with a clock value of 1000000 and a request time of 970000
            // gives 30000, which is less than 60000, so the ad is refused with 9304.
            if (Math.abs(ServerClock.getInstance().getErrorCode() - adData.getRequestTime()) < showInterval) {
                Logger.debug("Mads.Engine", tag + "#canShowCacheAd false  : showInterval");
                return new Pair<>(9304, Boolean.FALSE);
            }
            // getHeight is compared against the click limit, and a limit of -1 disables the check.
            // With a limit of 3, a height of 3 is refused with 9305.
            if ((adData.getHeight() >= totalClickLimit ? 2 : 95) != 95 && totalClickLimit != -1) {
                Logger.debug("Mads.Engine", tag + "#canShowCacheAd false  : totalClickCount");
                return new Pair<>(9305, Boolean.FALSE);
            }
            // getWidth is compared against the total show limit in the same way; -1 means
            // unlimited, and a reached limit gives 9306.
            if ((adData.getWidth() >= totalShowLimit ? 68 : 78) == 68 && totalShowLimit != -1) {
                Logger.debug("Mads.Engine", tag + "#canShowCacheAd false  : totalShowCount");
                return new Pair<>(9306, Boolean.FALSE);
            }
            // The daily count is checked against dayShowLimit; -1 disables it, and a reached limit
            // gives 9307.
            if (adData.getCacheDayCount() >= dayShowLimit && dayShowLimit != -1) {
                Logger.debug("Mads.Engine", tag + "#canShowCacheAd false  : dayShowCount");
                return new Pair<>(9307, Boolean.FALSE);
            }
            ProductInfo productInfo = adData.getProductInfo();
            // For any action type other than 6, an offline ad whose product package is already
            // installed is refused with 9308.
            if (adData.getActionType() != 6) {
                int next = opCounterAlt + 83;
                opCounter = next % 128;
                int parity = next % 2;
                if (adData.isOffline() && productInfo != null
                        && AdSupport.isInstalled(AppStore.getAppContext(), productInfo.getPackageName())) {
                    Logger.debug("Mads.Engine",
                            tag + decodeString(new int[]{}, false, "").intern() + productInfo.getPackageName());
                    return new Pair<>(9308, Boolean.FALSE);
                }
            }
            // A reserved ad with product info is refused with 9309 when BridgeFacade.checkAction
            // returns false; a reserved ad without product info passes this check.
            if (adData.getReservation() != null) {
                int next = opCounter + 125;
                opCounterAlt = next % 128;
                int parity = next % 2;
                if ((productInfo != null ? 73 : 91) != 91 && !BridgeFacade.checkAction(productInfo.getPackageName(),
                        adData.getUniqueId(), adData.getCreativeErrorMessage())) {
                    return new Pair<>(9309, Boolean.FALSE);
                }
            }
        }
        // The validity pair holds a Boolean ready flag first and a resource type string second. It
        // is sent to MadsStats before any retry, so the stats see the first result.
        Pair checkAdValidity = AdRequestHelper.checkAdValidity(adData);
        MadsStats.statsMadsResultFormDB(((Boolean) checkAdValidity.first).booleanValue(), adData.getCacheTag(),
                adData.getUniqueId(), adData.getCreativeErrorMessage(), adData.isOffline(),
                (String) checkAdValidity.second);
        boolean ready = (Boolean) checkAdValidity.first;
        // This type match is case-sensitive, while the retry below compares "image"
        // case-insensitively.
        boolean isImage = "image".equals(checkAdValidity.second);
        if ((isImage ? 7 : 31) != 31) {
            code = 9310;
            int next = opCounterAlt + 19;
            opCounter = next % 128;
            int parity = next % 2;
        } else if (("video".equals(checkAdValidity.second) ? 21 : 84) != 21) {
            if ("landingpage".equals(checkAdValidity.second)) {
                int next = opCounterAlt + 1;
                opCounter = next % 128;
                code = (next % 2 == 0 ? 6 : 31) != 6 ? 9312 : 10624;
            }
        } else {
            code = 9311;
        }
        // When the resource is not ready, is of image type and the ad is not offline, availability
        // is checked once more. The retry result then replaces ready, the code becomes 9313, and
        // the retry is recorded with its start time.
        retryImage:
        {
            if ((!ready ? 1 : 55) == 1) {
                int next = opCounter + 65;
                opCounterAlt = next % 128;
                if ((next % 2 != 0 ? 1 : 0) != 0) {
                    boolean imageType = "image".equalsIgnoreCase((String) checkAdValidity.second);
                    int imageFlag;
                    try {
                        ((AdEngine) null).superHashCode();
                        imageFlag = imageType ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (imageFlag != 1) {
                        break retryImage;
                    }
                } else if (!"image".equalsIgnoreCase((String) checkAdValidity.second)) {
                    break retryImage;
                }
                if ((!adData.isOffline() ? 57 : 9) == 57) {
                    long currentTimeMillis = System.currentTimeMillis();
                    ready = AdRequestHelper.isResourceAvailable(adData);
                    code = 9313;
                    MadsStats.statsMadsRetryResult(ready, adData.getCacheTag(), adData.getUniqueId(),
                            adData.getCreativeErrorMessage(), currentTimeMillis);
                }
            }
        }
        if (ready) {
            Logger.debug("Mads.Engine", "result tru, adid = " + adData.getUniqueId() + "" + adData.getCreativeErrorMessage());
        } else {
            Logger.warning("Mads.Engine",
                    tag + "#canShowCacheAd checkHasReady: result = false; SourceDownResult =  false  type =  "
                    + (String) checkAdValidity.second);
        }
        // The code chosen above is returned with the final ready flag, which may come from the
        // retry.
        Pair<Integer, Boolean> result = new Pair<>(code, ready);
        int last = opCounterAlt + 7;
        opCounter = last % 128;
        int lastParity = last % 2;
        return result;
    }

    /**
     * Returns the first ad, in listActiveAds order, whose wrapped item carries AdData, or null
     * when there is none. Ads that fail canShow may be removed from the database as a side effect
     * of that call.
     */
    public AdData getNativeAd(String placementId) {
        List<NativeAdItem> listActiveAds = listActiveAds(placementId);
        if (listActiveAds != null) {
            int next = opCounter + 11;
            opCounterAlt = next % 128;
            int parity = next % 2;
            if (listActiveAds.size() > 0) {
                Iterator<NativeAdItem> iterator = listActiveAds.iterator();
                while (iterator.hasNext()) {
                    int step = opCounter + 31;
                    opCounterAlt = step % 128;
                    AdData adData;
                    if (step % 2 != 0) {
                        adData = iterator.next().getAdData();
                        int present;
                        try {
                            int length = ((Object[]) null).length;
                            present = adData != null ? 84 : 29;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (present == 29) {
                            continue;
                        }
                    } else {
                        adData = iterator.next().getAdData();
                        if ((adData != null ? 0 : 1) == 1) {
                            continue;
                        }
                    }
                    return adData;
                }
            }
        }
        return null;
    }

    /**
     * Loads stored native ads for the placement and skips those with isBottom or isStartup set.
     * Each remaining ad must pass canShow; failures go to removeAd and are left out. The kept ads
     * are then sorted like pickBestAd's input.
     */
    public List<NativeAdItem> listActiveAds(String placementId) {
        List listNativeAds = MadsDatabase.getInstance().listNativeAds(placementId);
        // Calls size() on the database result directly, so this line assumes listNativeAds
        // returned a list.
        Logger.debug("Mads.Engine", "List Active Native AdsII, size: " + listNativeAds.size() + ", placementId: " + placementId);
        List<AdData> arrayList = new ArrayList<>();
        Iterator it = listNativeAds.iterator();
        while ((it.hasNext() ? '@' : '\r') == '@') {
            AdData adData = (AdData) it.next();
            // Skips ads whose isBottom is true; only non-bottom ads go on to the startup and
            // canShow checks.
            if ((!adData.isBottom() ? 1 : 0) != 1) {
                continue;
            }
            int next = opCounter + 79;
            opCounterAlt = next % 128;
            int parity = next % 2;
            if (adData.isStartup()) {
                continue;
            }
            if (!canShow(adData)) {
                int skip = opCounterAlt + 109;
                opCounter = skip % 128;
                int skipParity = skip % 2;
                removeAd(adData);
                continue;
            }
            arrayList.add(adData);
            int added = opCounter + 13;
            opCounterAlt = added % 128;
            int addedParity = added % 2;
        }
        List wrapAds = NativeAdItem.wrapAds(arrayList);
        Collections.sort(wrapAds, AdOrderComparator.INSTANCE);
        NativeAdItem.normalizeList(wrapAds);
        return wrapAds;
    }

    /**
     * Returns a code paired with an ad, where -1 with an ad is a direct hit and 9300 means nothing
     * is stored for the placement. A first pass filters and picks the best ad. Failing that, a
     * second pass collects every currently showable ad, and the placement's rotation queue decides
     * which one to return.
     */
    public Pair<Integer, AdData> pickAdForPlacement(String placementId, String requestTag, String sourceTag) {
        List<AdData> listNativeAdsForPosition = MadsDatabase.getInstance().listNativeAdsForPosition(placementId);
        if ((listNativeAdsForPosition != null ? 1 : 0) != 0 && listNativeAdsForPosition.size() > 0) {
            for (AdData adData : listNativeAdsForPosition) {
                // Every stored ad gets the request and source tags before filtering, including ads
                // that are rejected afterwards.
                adData.setSessionId(requestTag);
                adData.setSourceTag(sourceTag);
            }
            List<AdData> arrayList = new ArrayList<>();
            Iterator<AdData> it = listNativeAdsForPosition.iterator();
            int code = -1;
            while (it.hasNext()) {
                int step = opCounter + 87;
                opCounterAlt = step % 128;
                int stepParity = step % 2;
                AdData adData = it.next();
                // Refreshes offline state before the format filter and canShowCacheAd read it. The
                // second pass below does not call this again and relies on this refresh.
                adData.checkOfflineStatus(AppStore.getAppContext());
                if ((!AdDataUtils.isFormatOneOrFive(adData) ? 1 : 0) != 0) {
                    int skip = opCounter + 29;
                    opCounterAlt = skip % 128;
                    // Ads outside formats 1 and 5 are skipped with code 19396 or 9301, depending
                    // on counter parity.
                    code = skip % 2 != 0 ? 19396 : 9301;
                    continue;
                }
                Pair<Integer, Boolean> canShowCacheAd = canShowCacheAd(adData);
                // code is overwritten for each rejected ad, so only the last rejection's reason
                // survives.
                if (!canShowCacheAd.second.booleanValue()) {
                    code = canShowCacheAd.first.intValue();
                    removeAd(adData);
                    continue;
                }
                arrayList.add(adData);
            }
            Logger.debug("Mads.Engine", "" + arrayList.size());
            if (arrayList.size() > 0) {
                AdData bestAd = pickBestAd(arrayList);
                if (bestAd != null) {
                    return new Pair<>(-1, bestAd);
                }
                // 9314 is set only when candidates existed but pickBestAd returned none of them.
                code = 9314;
            }
            // Re-runs canShowCacheAd on every stored ad, including those the format filter
            // skipped. This pass can therefore log stats and call removeAd a second time for the
            // same ad.
            List<AdData> readyAds = new ArrayList<>();
            for (AdData adData : listNativeAdsForPosition) {
                Pair<Integer, Boolean> canShowCacheAd = canShowCacheAd(adData);
                if (canShowCacheAd.second.booleanValue()) {
                    int step = opCounterAlt + 79;
                    opCounter = step % 128;
                    int stepParity = step % 2;
                    readyAds.add(adData);
                    continue;
                }
                code = canShowCacheAd.first.intValue();
                removeAd(adData);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (AdData adData : readyAds) {
                stringBuilder.append(adData.getUniqueId());
                stringBuilder.append("_");
                stringBuilder.append(adData.getCreativeErrorMessage());
                stringBuilder.append("; ");
            }
            Logger.debug("Mads.Engine", "adIds = " + stringBuilder);
            // With no rotation queue stored, the best ready ad is returned with 9317, or null with
            // 9316 when there is none.
            AdRotator findCacheAd = MadsDatabase.getInstance().findCacheAd(placementId);
            if (findCacheAd == null) {
                Logger.debug("Mads.Engine", "placementId = " + placementId + "; queue is null");
                AdData bestAd = pickBestAd(readyAds);
                if (bestAd == null) {
                    return new Pair<>(9316, null);
                }
                return new Pair<>(9317, bestAd);
            }
            Logger.debug("Mads.Engine", "placementId = " + placementId + "; queue = " + findCacheAd.getJsonData() + "; position = " + findCacheAd.getIndex());
            AdRotator adRotator = findCacheAd;
            // The starting queue index is remembered; the walk stops when advancing brings the
            // rotator back to this index or advance returns null.
            int index = findCacheAd.getIndex();
            do {
                Iterator<AdData> readyIterator = readyAds.iterator();
                int step = opCounter + 63;
                opCounterAlt = step % 128;
                int stepParity = step % 2;
                while ((readyIterator.hasNext() ? 'R' : 'B') == 'R') {
                    AdData adData = readyIterator.next();
                    // A match needs both the unique id to equal the queue's current ad and the
                    // creative error message to equal its current title. The rotator is then saved
                    // with replaceCacheAd, so the next call starts from this position.
                    if ((adData.getUniqueId().equals(adRotator.getCurrentAd()) ? 0 : 1) != 1
                            && adData.getCreativeErrorMessage().equals(adRotator.getCurrentTitle())) {
                        Logger.debug("Mads.Engine", "current position = " + adRotator.getIndex());
                        MadsDatabase.getInstance().replaceCacheAd(placementId, adRotator);
                        return new Pair<>(-1, adData);
                    }
                    // Set for each ready ad that does not match, so after a full cycle with ready
                    // ads the code is 9318. With no ready ads, the earlier code is kept.
                    code = 9318;
                }
                adRotator = AdRotator.advance(adRotator);
                if (adRotator == null) {
                    Logger.debug("Mads.Engine", "getPreCacheAd ad is null");
                    return new Pair<>(9319, null);
                }
            } while (adRotator.getIndex() != index);
            Logger.debug("Mads.Engine", "getPreCacheAd ad is null");
            return new Pair<>(code, null);
        }
        return new Pair<>(9300, null);
    }

    /**
     * Stores the ad's offline impression URLs as track URLs and returns the insert result. It
     * returns false, with no insert, when the list is null or empty.
     */
    public boolean isAvailableFromList(AdData adData) {
        int next = opCounter + 19;
        opCounterAlt = next % 128;
        int parity = next % 2;
        if ((adData.getOfflineImpUrls() != null ? 0 : 1) == 0) {
            int check = opCounterAlt + 113;
            opCounter = check % 128;
            int checkParity = check % 2;
            if (adData.getOfflineImpUrls().size() != 0) {
                return MadsDatabase.getInstance().insertTrackUrls(adData, adData.getOfflineImpUrls());
            }
        }
        int last = opCounter + 77;
        opCounterAlt = last % 128;
        int lastParity = last % 2;
        return false;
    }

    /**
     * T is inferred at the call site as an unchecked type, so any throwable, checked or not,
     * leaves without a throws clause. The RuntimeException return type only lets callers write
     * throw rethrow(th); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Same gates as canShowCacheAd, but it returns only a boolean and logs the failing reason.
     * Unlike canShowCacheAd it has no bypass for types 0 and 5. Failures logged through the shared
     * builder fall through to the debug line at the end.
     */
    public boolean canShow(AdData adData) {
        int next = opCounter + 77;
        opCounterAlt = next % 128;
        int parity = next % 2;
        AdPolicy policy = adData.getOffline();
        if (policy == null) {
            return false;
        }
        String tag = adData.getCacheTag() + "|" + adData.getUniqueId() + "|" + adData.getCreativeErrorMessage();
        StringBuilder stringBuilder;
        // An ad reporting isOfflineReady is refused and logged as isUnreached in the final else.
        if (!adData.isOfflineReady()) {
            if (adData.isOfflineExpired()) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(tag);
                stringBuilder.append("#canShow false: isExpired");
                int step = opCounterAlt + 31;
                opCounter = step % 128;
                int stepParity = step % 2;
            } else {
                int totalShowLimit = policy.getTotalShowLimit();
                int dayShowLimit = policy.getDayShowLimit();
                long showInterval = policy.getShowInterval();
                int totalClickLimit = policy.getTotalClickLimit();
                long elapsed = Math.abs(ServerClock.getInstance().getErrorCode() - adData.getRequestTime());
                if (elapsed < showInterval) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(tag);
                    stringBuilder.append("#canShow false  , showInterval:");
                    stringBuilder.append(showInterval);
                    stringBuilder.append(", current showInterval:");
                    stringBuilder.append(elapsed);
                } else {
                    // A click count at or over the limit refuses the ad, unless the limit is -1.
                    if ((adData.getHeight() >= totalClickLimit ? 1 : 0) != 0) {
                        int step = opCounter + 75;
                        opCounterAlt = step % 128;
                        int stepParity = step % 2;
                        if (totalClickLimit != -1) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(tag);
                            stringBuilder.append("#canShow false  , totalClickCount:");
                            stringBuilder.append(totalClickLimit);
                            stringBuilder.append(", ClickCount:");
                            stringBuilder.append(adData.getHeight());
                            Logger.debug("Mads.Engine", stringBuilder.toString());
                            return false;
                        }
                    }
                    // The show limit passes when the count is below it or the limit is -1;
                    // otherwise the final else logs the show count and refuses the ad.
                    if ((adData.getWidth() >= totalShowLimit ? 0 : 1) == 1 || totalShowLimit == -1) {
                        dayLimit:
                        {
                            // A daily count at or over dayShowLimit refuses the ad unless the
                            // limit is -1, in which case the block is left and checks go on.
                            if (adData.getCacheDayCount() >= dayShowLimit) {
                                int step = opCounter + 9;
                                opCounterAlt = step % 128;
                                if (step % 2 != 0) {
                                    try {
                                        int trap = 87 / 0;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                    if (dayShowLimit == -1) {
                                        break dayLimit;
                                    }
                                } else if (dayShowLimit == -1) {
                                    break dayLimit;
                                }
                                stringBuilder = new StringBuilder();
                                stringBuilder.append(tag);
                                stringBuilder.append("#canShow false  : totalDayShowCount");
                                stringBuilder.append(dayShowLimit);
                                stringBuilder.append(", DayShowCount:");
                                stringBuilder.append(adData.getCacheDayCount());
                                Logger.debug("Mads.Engine", stringBuilder.toString());
                                return false;
                            }
                        }
                        ProductInfo productInfo = adData.getProductInfo();
                        // The ad is refused only when all four hold: action type is not 6, the ad
                        // is offline, product info exists and its package is installed. Otherwise
                        // it moves on to the reservation and resource checks.
                        if ((adData.getActionType() != 6 ? 0 : 1) == 1 || (adData.isOffline() ? 0 : 1) == 1
                                || productInfo == null
                                || !AdSupport.isInstalled(AppStore.getAppContext(), productInfo.getPackageName())) {
                            // Without a reservation, or without product info, the answer is the
                            // resource validity check, with the same image retry rule as
                            // canShowCacheAd.
                            if ((adData.getReservation() != null ? 93 : 76) != 93 || productInfo == null) {
                                Pair checkAdValidity = AdRequestHelper.checkAdValidity(adData);
                                MadsStats.statsMadsResultFormDB(((Boolean) checkAdValidity.first).booleanValue(),
                                        adData.getCacheTag(), adData.getUniqueId(), adData.getCreativeErrorMessage(),
                                        adData.isOffline(), (String) checkAdValidity.second);
                                boolean ready = (Boolean) checkAdValidity.first;
                                if ((!ready ? 19 : 88) == 19 && "image".equalsIgnoreCase((String) checkAdValidity.second)
                                        && (!adData.isOffline() ? 1 : 0) != 0) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    ready = AdRequestHelper.isResourceAvailable(adData);
                                    MadsStats.statsMadsRetryResult(ready, adData.getCacheTag(), adData.getUniqueId(),
                                            adData.getCreativeErrorMessage(), currentTimeMillis);
                                }
                                if (!ready) {
                                    Logger.warning("Mads.Engine",
                                            tag + "#canShow checkHasReady SourceDownResult = false ; type =  "
                                            + (String) checkAdValidity.second);
                                }
                                return ready;
                            }
                            // A reserved ad with product info is showable exactly when
                            // BridgeFacade.checkAction returns true; false is logged as already
                            // booked or unsupported.
                            int step = opCounter + 123;
                            opCounterAlt = step % 128;
                            boolean booked;
                            if ((step % 2 != 0 ? 1 : 0) != 0) {
                                booked = BridgeFacade.checkAction(productInfo.getPackageName(), adData.getUniqueId(),
                                        adData.getCreativeErrorMessage());
                                try {
                                    ((AdEngine) null).superHashCode();
                                } catch (Throwable e) {
                                    throw e;
                                }
                                if (booked) {
                                    return booked;
                                }
                            } else {
                                booked = BridgeFacade.checkAction(productInfo.getPackageName(), adData.getUniqueId(),
                                        adData.getCreativeErrorMessage());
                                if (booked) {
                                    return booked;
                                }
                            }
                            Logger.debug("Mads.Engine",
                                    tag
                                    + "#canShow false  : reserve ad had been booked or don't support reserve ad in Gp version, adId = "
                                    + adData.getUniqueId());
                            return booked;
                        }
                        // Reached only when the install test above refused the ad, so productInfo
                        // is non-null here.
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(tag);
                        stringBuilder.append(decodeString(new int[]{}, false, "").intern());
                        stringBuilder.append(productInfo.getPackageName());
                    } else {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(tag);
                        stringBuilder.append("#canShow false  , totalShowCount");
                        stringBuilder.append(totalShowLimit);
                        stringBuilder.append(", ShowCount:");
                        stringBuilder.append(adData.getWidth());
                    }
                }
            }
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(tag);
            stringBuilder.append("#canShow false: isUnreached");
        }
        Logger.debug("Mads.Engine", stringBuilder.toString());
        return false;
    }

    /**
     * Stores the ad's offline click URLs as track URLs and returns the insert result. It returns
     * false, with no insert, when the list is null or empty.
     */
    public boolean canShowWithList(AdData adData) {
        List<String> clickUrls = adData.getOfflineClickUrls();
        if ((clickUrls != null ? 0 : 1) != 1) {
            int next = opCounterAlt + 15;
            opCounter = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 0) {
                if (adData.getOfflineClickUrls().size() == 0) {
                    return false;
                }
            } else {
                int size = adData.getOfflineClickUrls().size();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                if (size == 0) {
                    return false;
                }
            }
            boolean insertTrackUrls = MadsDatabase.getInstance().insertTrackUrls(adData, adData.getOfflineClickUrls());
            int after = opCounter + 123;
            opCounterAlt = after % 128;
            int afterParity = after % 2;
            return insertTrackUrls;
        }
        return false;
    }

    /**
     * Returns the identity hash from Object, bypassing any override in this class hierarchy.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
