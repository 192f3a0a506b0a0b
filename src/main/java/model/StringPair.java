/*
 * Serializes key and value into a two-property JSON object string; a JSONException is swallowed
 * and whatever was built so far is still returned.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;
import strings.StringDecoder;

public class StringPair {
    public String key;
    public String value;

    public String toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put(StringDecoder.decode(new byte[]{}, ""), key);
            out.put(StringDecoder.decode(new byte[]{}, ""), value);
        } catch (JSONException ignored) {
        }
        return out.toString();
    }
}
