/*
 * Turns ad callbacks into reports by taking apart a MaxAd, normalising its network name and
 * passing the fields to Analytics.logAd. The same event is then sent as one combined string to the
 * Adjust helper and the crash reporter. For one particular event name, it is also sent to
 * AdManager listeners as a JSON message. normalizeNetworkName is a pure lookup used by trackAd,
 * and trackAdObject is an untyped entry point that casts to MaxAd. Apart from the logging TAG,
 * nothing here holds shared state.
 */
package applovin.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import org.json.JSONObject;

import app.adjust.AdjustHelper;

import adsdk.Analytics;

import app.core.AdManager;

import app.core.AppContext;

import app.report.CrashReporter;

import util.StringDecoder;

public class AdTracker {
    /**
     * This is not final, and its only use is the error log written when a network name has no
     * mapping.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    // Maps the network name reported by the SDK to the name used for reporting
    public static String normalizeNetworkName(String networkName) {
        // -1 means "no known name"; it reaches the default branch of the second switch, which
        // returns the input unchanged.
        int index = -1;
        // The lookup runs in two stages: the hash code selects one candidate, then equals confirms
        // it, because different strings can share a hash. A hash hit whose string differs leaves
        // index at -1. A null networkName throws NullPointerException here.
        switch (networkName.hashCode()) {
            case -2118473762:
                // Each case compares the input against the one decoded name whose hash matches
                // that case label, and only an exact match sets the index.
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 10;
                }
                break;
            case -2101398755:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 0;
                }
                break;
            case -2101048242:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 11;
                }
                break;
            case -1911674237:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 19;
                }
                break;
            case -1841273621:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 32;
                }
                break;
            case -1815097323:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 20;
                }
                break;
            case -1797095055:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 22;
                }
                break;
            case -1721428911:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 25;
                }
                break;
            case -1654014959:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 26;
                }
                break;
            case -1483680708:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 30;
                }
                break;
            case -1449420461:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 3;
                }
                break;
            case -1275066445:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 7;
                }
                break;
            case -1207509743:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 29;
                }
                break;
            case -1164953351:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 15;
                }
                break;
            case -885611305:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 8;
                }
                break;
            case -795510179:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 16;
                }
                break;
            case -792031545:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 6;
                }
                break;
            case -646417621:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 2;
                }
                break;
            case -513187163:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 5;
                }
                break;
            case 2336756:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 14;
                }
                break;
            case 2390490:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 13;
                }
                break;
            case 2424269:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 17;
                }
                break;
            case 2581482:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 21;
                }
                break;
            case 63078704:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 27;
                }
                break;
            case 82545010:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 28;
                }
                break;
            case 149942051:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 12;
                }
                break;
            case 561774310:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 4;
                }
                break;
            case 822154038:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 9;
                }
                break;
            case 1214795319:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 1;
                }
                break;
            case 1536087374:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 18;
                }
                break;
            case 1550256801:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 31;
                }
                break;
            case 1553154373:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 23;
                }
                break;
            case 2015979731:
                if (networkName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    index = 24;
                }
                break;
            default:
                break;
        }
        // The index maps to the reporting name, and some indexes share a result, so several input
        // spellings collapse to one output. For example, indexes 1, 2 and 3 all return the value
        // below.
        switch (index) {
            case 0:
                return StringDecoder.decode(new byte[]{}, "");
            case 1:
            case 2:
            case 3:
                return StringDecoder.decode(new byte[]{}, "");
            case 4:
                return StringDecoder.decode(new byte[]{}, "");
            case 5:
                return StringDecoder.decode(new byte[]{}, "");
            case 6:
            // Indexes 6 and 7 fall through to a single shared return value.
            case 7:
                return StringDecoder.decode(new byte[]{}, "");
            case 8:
                return StringDecoder.decode(new byte[]{}, "");
            case 9:
                return StringDecoder.decode(new byte[]{}, "");
            case 10:
                return StringDecoder.decode(new byte[]{}, "");
            case 11:
                return StringDecoder.decode(new byte[]{}, "");
            case 12:
                return StringDecoder.decode(new byte[]{}, "");
            case 13:
                return StringDecoder.decode(new byte[]{}, "");
            case 14:
                return StringDecoder.decode(new byte[]{}, "");
            case 15:
                return StringDecoder.decode(new byte[]{}, "");
            case 16:
                return StringDecoder.decode(new byte[]{}, "");
            case 17:
                return StringDecoder.decode(new byte[]{}, "");
            case 18:
                return StringDecoder.decode(new byte[]{}, "");
            case 19:
                return StringDecoder.decode(new byte[]{}, "");
            case 20:
                return StringDecoder.decode(new byte[]{}, "");
            case 21:
                return StringDecoder.decode(new byte[]{}, "");
            case 22:
                return StringDecoder.decode(new byte[]{}, "");
            case 23:
                return StringDecoder.decode(new byte[]{}, "");
            case 24:
                return StringDecoder.decode(new byte[]{}, "");
            case 25:
                return StringDecoder.decode(new byte[]{}, "");
            case 26:
                return StringDecoder.decode(new byte[]{}, "");
            case 27:
                return StringDecoder.decode(new byte[]{}, "");
            case 28:
                return StringDecoder.decode(new byte[]{}, "");
            case 29:
                return StringDecoder.decode(new byte[]{}, "");
            case 30:
                return StringDecoder.decode(new byte[]{}, "");
            case 31:
                return StringDecoder.decode(new byte[]{}, "");
            case 32:
                return StringDecoder.decode(new byte[]{}, "");
            default:
                // An unmapped name is logged as an error with the name appended and is then passed
                // through as-is, so reporting still receives a value.
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + networkName);
                return networkName;
        }
    }

    /**
     * Lets callers that hold the ad only as an Object reach trackAd. A non-MaxAd argument throws
     * ClassCastException; null passes the cast but then fails in trackAd at getNetworkName.
     */
    public static void trackAdObject(String eventName, String eventType, Object o) {
        trackAd(eventName, eventType, ((MaxAd)o));
    }

    // Track ad
    public static void trackAd(String eventName, String eventType, MaxAd ad) {
        // The name is normalised once and reused for both the analytics call and sendAdEvent,
        // while the JSON payload below uses the raw getNetworkName value instead.
        final String network = AdTracker.normalizeNetworkName(ad.getNetworkName());
        // The ad unit id is passed in two argument positions, eventType second and eventName
        // fifth; the remaining string arguments are fixed decoded constants. Analytics.logAd sits
        // outside the try, so an exception from it propagates to the caller.
        Analytics.logAd(
                StringDecoder.decode(new byte[]{}, ""),
                eventType,
                ad.getAdUnitId(),
                StringDecoder.decode(new byte[]{}, ""),
                eventName,
                ad.getRevenue(),
                StringDecoder.decode(new byte[]{}, ""),
                ad.getAdUnitId(),
                network,
                ad.getNetworkPlacement()
        );
        // sendAdEvent takes the type before the name, which matches its parameter order (adtype,
        // eventName).
        sendAdEvent(eventType, eventName, network);
        // Any exception while building the JSON or notifying the listener is swallowed, so a
        // failure here does not reach the ad callback that called trackAd.
        try {
            // The payload is built only when eventName equals this decoded constant.
            // TextUtils.equals returns false for a null eventName instead of throwing.
            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject logObj = new JSONObject();
                logObj.put(StringDecoder.decode(new byte[]{}, ""), eventType);
                // Revenue is written here and again a few entries below, each time under a key
                // from a separate decode call.
                logObj.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                logObj.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // This is the SDK's raw network name, not the normalised value sent to Analytics
                // and Adjust.
                logObj.put(StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName());
                // getFormat() is dereferenced directly, so a null format throws, and that
                // exception is absorbed by the catch.
                logObj.put(StringDecoder.decode(new byte[]{}, ""), ad.getFormat().getDisplayName());
                logObj.put(StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId());
                logObj.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                logObj.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // Listeners receive the serialised JSON text, not the object itself.
                AdManager.notifyListener(logObj.toString());
            }
        }catch (Exception e){};
    }

    /**
     * Each of the two sinks has its own try, so a failure in the Adjust call still lets the crash
     * reporter log the event.
     */
    private static void sendAdEvent(String adtype, String eventName, String network) {
        checkEvent(eventName, adtype);
        // Example: adtype A with eventName B gives A, then the decoded separator, then B. This
        // single string is the event key for both sinks.
        String eventString = adtype + StringDecoder.decode(new byte[]{}, "") + eventName;
        try {
            AdjustHelper.trackKeyedEventOnly(eventString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The normalised network name travels alongside the event string, and the application
            // context comes from AppContext.
            CrashReporter.logMessage(AppContext.getContext(), eventString, network) ;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void checkEvent(String eventName, String adType){
    }

}
