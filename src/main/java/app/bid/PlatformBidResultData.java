package app.bid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bid result of a header-bidding network; unlike the base it names the placement it is for.
 */
public class PlatformBidResultData extends BidResultData {

    public PlatformBidResultData(JSONObject json) throws JSONException {
        super(json);
        placementId = json.optString("placement_id");
    }
}
