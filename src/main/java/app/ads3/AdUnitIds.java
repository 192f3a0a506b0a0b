/*
 * Public string constants for banner, interstitial, app-open and reward unit ids, in two sets,
 * each produced once through StringDecoder.decode when the class is initialized.
 */
package app.ads3;

import strings.StringDecoder;

public class AdUnitIds {
    public static final String bannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String interstitialUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String appOpenUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String rewardUnitId = StringDecoder.decode(new byte[]{}, "");

    /**
     * A second set covering the same four ad formats as the fields above.
     */
    public static final String netOptBannerUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String netOptRewardUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String netOptAppOpenUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final String netOptInterstitialUnitId = StringDecoder.decode(new byte[]{}, "");
}
