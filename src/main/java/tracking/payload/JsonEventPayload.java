package tracking.payload;

import org.json.JSONObject;

public class JsonEventPayload extends EventPayload {
    public JsonEventPayload(String name, JSONObject value) {
        super(name, value);
    }
}
