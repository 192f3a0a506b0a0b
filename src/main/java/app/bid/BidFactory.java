/*
 * Builds bid requests and turns bid responses into result objects. create returns null when the
 * bid id or placement id is empty. It returns a PlatformBidRequest when that class reports the
 * placement as supported, and a base BidRequest otherwise. parse picks the platform or base result
 * class by a case-insensitive match on an event field.
 */
package app.bid;

import android.text.TextUtils;

import ad.core.AdFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价请求构造工厂.
 */
public class BidFactory {

    public static BidRequest create(String bidId, String placementId, String adMarkup, AdFormat config) {
        if (TextUtils.isEmpty(bidId) || TextUtils.isEmpty(placementId)) {
            return null;
        }

        // 解析对应平台竞价请求结构.
        if (PlatformBidRequest.isSupported(placementId)) {
            return new PlatformBidRequest(bidId, placementId, adMarkup, config);
        }

        return new BidRequest(bidId, placementId, adMarkup, config);
    }

    public static boolean isValidResponse(JSONObject response) {
        // A null response counts as invalid instead of throwing.
        String bid = response == null ? "" : response.optString("");
        return !TextUtils.isEmpty(bid);
    }

    public static BidResultData parse(JSONObject response) {
        // Unlike isValidResponse, parse needs a non-null response.
        String event = response.optString("");
        if (TextUtils.isEmpty(event)) {
            return null;
        }

        try {
            if ("".equalsIgnoreCase(event)) {
                return new PlatformBidResultData(response);
            }
            return new BidResultData(response);
        } catch (JSONException exception) {
            return null;
        }
    }
}
