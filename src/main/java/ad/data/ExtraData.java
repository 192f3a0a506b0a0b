package ad.data;

import org.json.JSONObject;

/**
 * The extras of an ad record (its JSON extra field): where the install came from and its flags.
 */
public class ExtraData {
    public String source;
    public int flags;

    public ExtraData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            source = object.optString("source");
            flags = object.optInt("flags");
        } catch (Exception e) {
            source = "";
        }
    }
}
