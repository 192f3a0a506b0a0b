// Stand-in for the Facebook Graph: the objects it holds by path, put there only by a test's own call or by the stand-in's own requests.
package com.facebook;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class StandInGraph {
    static final Map<String, JSONObject> OBJECTS = new HashMap<>();
    private static int ids;

    private StandInGraph() {
    }

    public static void put(String path, JSONObject object) {
        OBJECTS.put(path, object);
    }

    public static JSONObject get(String path) {
        return OBJECTS.get(path);
    }

    /** Forgets every object and signs out. */
    public static void reset() {
        OBJECTS.clear();
        AccessToken.setCurrentAccessToken(null);
    }

    public static String newId() {
        return "standin-" + (++ids);
    }
}
