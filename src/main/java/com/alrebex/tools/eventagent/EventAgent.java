package com.alrebex.tools.eventagent;

import com.alrebex.track.EventTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the SDK's ad events to the event tracker.
 */
public final class EventAgent {

    private EventAgent() {
    }

    public static void track(String event, String unitId, String placement, String offerId, String requestId,
            Object unitInfo) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("unit_id", unitId);
        params.put("placement", placement);
        params.put("offer_id", offerId);
        params.put("request_id", requestId);
        params.put("unit_info", unitInfo);
        EventTracker.getInstance().sendEvent(event, params);
    }
}
