/*
 * Parses one bid response into a bid id, ad markup and price. valid is true only when the bid id
 * is non-empty. The price is read only for valid results. placementId is never assigned here, so
 * it stays empty unless a subclass sets it.
 */
package app.bid;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价结果数据.
 */
public class BidResultData {

    protected boolean valid = false;

    protected String bidId = "";
    protected String adMarkup = "";
    protected String placementId = "";
    protected float price = 0;

    public BidResultData(JSONObject json) throws JSONException {
        bidId = json.optString("");
        adMarkup = json.optString("");
        // An absent bid id makes optString return an empty string, which marks the result invalid.
        valid = !TextUtils.isEmpty(bidId);

        if (!valid){
            return;
        }

        // optDouble falls back to 0 when the value is missing or not numeric, so such a bid
        // reports price 0.0f; the double is narrowed to float.
        price = (float) json.optDouble("", 0);
    }

    public float getPrice() {
        return price;
    }

    /**
     * 广告位id
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * 是否合法的竞价获胜广告
     */
    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        // The text is built by plain concatenation, so each field appears as-is with no escaping.
        return "HBResultData" +
                "{isHBResultData=" + valid +
                "" + bidId +
                "" + adMarkup +
                "', placementId='" + placementId +
                "" + price +
                '}';
    }
}
