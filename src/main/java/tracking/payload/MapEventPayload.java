package tracking.payload;

import java.util.Map;

import org.json.JSONObject;

public class MapEventPayload extends EventPayload {
    public MapEventPayload(String name, Map<String, Object> value) {
        super(name, value == null ? null : new JSONObject(value));
    }
}
