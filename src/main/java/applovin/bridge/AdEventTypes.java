/*
 * Holds eleven shared string constants, named after ad formats and ad events, each produced once
 * by a StringDecoder.decode call so that other code can reuse the value without decoding it again.
 */
package applovin.bridge;

public class AdEventTypes {
    /**
     * Because these are static final, they are decoded when the class is first initialised, so a
     * decoder failure surfaces on first access to any of them rather than at the point of use.
     */
    public static final String BANNER = util.StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL = util.StringDecoder.decode(new byte[]{}, "");
    public static final String VIDEO = util.StringDecoder.decode(new byte[]{}, "");
    public static final String NATIVE = util.StringDecoder.decode(new byte[]{}, "");
    public static final String APP_OPEN = util.StringDecoder.decode(new byte[]{}, "");
    public static final String REQUEST = util.StringDecoder.decode(new byte[]{}, "");
    public static final String IMPRESSION = util.StringDecoder.decode(new byte[]{}, "");
    public static final String REVENUE = util.StringDecoder.decode(new byte[]{}, "");
    public static final String CLICK = util.StringDecoder.decode(new byte[]{}, "");
    public static final String CLOSE = util.StringDecoder.decode(new byte[]{}, "");
    public static final String REWARDED = util.StringDecoder.decode(new byte[]{}, "");
}
