package tracking.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of one event that adsdk.Analytics hands to its uploader; toJson() is what the upload
 * carries for it.
 */
public abstract class EventPayload {
    private final String name;
    private final Object value;

    protected EventPayload(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.putOpt("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
