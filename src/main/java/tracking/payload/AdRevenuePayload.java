package tracking.payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One ad impression's revenue; the details are the extra ad-source fields of logAd and logAdDetailed. */
public class AdRevenuePayload extends EventPayload {
    public AdRevenuePayload(String adType, String adUnitId, String network, String placement, String currency, double value, String... details) {
        super(adType, revenue(adUnitId, network, placement, currency, value, details));
    }

    private static JSONObject revenue(String adUnitId, String network, String placement, String currency, double value, String[] details) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ad_unit_id", adUnitId);
            json.putOpt("network", network);
            json.putOpt("placement", placement);
            json.putOpt("currency", currency);
            json.put("revenue", value);
            JSONArray extra = new JSONArray();
            for (String detail : details) {
                extra.put(detail == null ? JSONObject.NULL : detail);
            }
            json.put("details", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
