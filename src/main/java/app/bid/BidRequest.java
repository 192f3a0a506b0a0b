/*
 * Holds the bid id, ad markup and AdFormat of one bid request; BidFactory may return the
 * PlatformBidRequest subclass in its place.
 */
package app.bid;

import ad.core.AdFormat;

import org.json.JSONObject;

/**
 * 竞价请求信息 Bean：基类。
 */
public class BidRequest {

    protected String bidId;

    protected String adMarkup;

    protected AdFormat config;

    /**
     * Package-private, so code outside app.bid obtains requests through BidFactory.create.
     */
    BidRequest(String bidId, String placementId, String adMarkup, AdFormat config) {
        this.bidId = bidId;
        this.adMarkup = adMarkup;
        this.config = config;
    }

    public JSONObject toJson() {
        // In this class toJson always returns null.
        return null;
    }
}
