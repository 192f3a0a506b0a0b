package ad.redirect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ads.cache.AdSelector;

/**
 * The "video_ext" of a server ad: its type (1 = video) and the video tracking lists.
 */
public class VideoExt {
    private final AdData adData;
    private final int type;
    private final List<String> names;
    private final List<String> segments;
    private final List<String> headers;
    private final List<String> paths;
    private final List<String> tags;
    private final List<String> values;

    public VideoExt(JSONObject json, AdData adData) {
        this.adData = adData;
        type = json.optInt("type");
        names = readList(json, "names");
        segments = readList(json, "segments");
        headers = readList(json, "headers");
        paths = readList(json, "paths");
        tags = readList(json, "tags");
        values = readList(json, "values");
    }

    private static List<String> readList(JSONObject json, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public List<String> getNames() {
        return AdSelector.replaceAdMacrosList(names, adData);
    }

    public List<String> getSegments() {
        return AdSelector.replaceAdMacrosList(segments, adData);
    }

    public List<String> getHeaders() {
        return AdSelector.replaceAdMacrosList(headers, adData);
    }

    public List<String> getPaths() {
        return AdSelector.replaceAdMacrosList(paths, adData);
    }

    public List<String> getTags() {
        return AdSelector.replaceAdMacrosList(tags, adData);
    }

    public List<String> getValues() {
        return AdSelector.replaceAdMacrosList(values, adData);
    }
}
