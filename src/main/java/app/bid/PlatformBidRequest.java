package app.bid;

import android.text.TextUtils;

import ad.core.AdFormat;

import org.json.JSONObject;

/**
 * Bid request of a header-bidding network, sent to the ad server (the anchor's request carries
 * them in "bidder"), which answers with the bid results.
 */
public class PlatformBidRequest extends BidRequest {
    private final String network;

    PlatformBidRequest(String bidId, String network, String adMarkup, AdFormat config) {
        super(bidId, network, adMarkup, config);
        this.network = network;
    }

    /**
     * Every network but the anchor network (Mads), whose request carries the bids.
     */
    public static boolean isSupported(String network) {
        return !TextUtils.isEmpty(network) && !"mads".equalsIgnoreCase(network);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("bid_id", bidId);
            json.put("network", network);
            json.put("ad_markup", adMarkup);
            json.put("ad_format", config == null ? "" : config.getName());
        } catch (Exception ignored) {
        }
        return json;
    }
}
