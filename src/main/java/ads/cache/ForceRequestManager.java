/*
 * One shared instance maps placement ids to lists of ad ids and hands them out round-robin, one
 * per call, wrapped in a small JSON object. The per-placement counters in requestCounts survive
 * setAdIds, so replacing the lists does not restart the rotation.
 */
package ads.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class ForceRequestManager {

    private static final String TAG = "ForceRequestManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ForceRequestManager instance;
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, List<Integer>> adIdsByPos = new HashMap<>();

    private ForceRequestManager() {
        initAdIds();
    }

    public static ForceRequestManager getInstance() {
        if (instance == null) {
            synchronized (ForceRequestManager.class) {
                if (instance == null) {
                    instance = new ForceRequestManager();
                }
            }
        }
        return instance;
    }

    private void initAdIds() {
        // Initialize ad IDs
        adIdsByPos.put("1131", new ArrayList<>(Arrays.asList(4943)));
        adIdsByPos.put("1130", new ArrayList<>(Arrays.asList(4943)));
        adIdsByPos.put("1133", new ArrayList<>(Arrays.asList(4946, 4945, 4937, 4956)));
        adIdsByPos.put("1132", new ArrayList<>(Arrays.asList(4939, 4938)));
        adIdsByPos.put("1152", new ArrayList<>(Arrays.asList(4980, 4981, 4982)));
    }

    /**
     * Reads the counter, stores it plus one and indexes modulo the list size: with four ids, the
     * sixth call uses index 5 % 4 = 1, the second id. An unknown or empty placement gives 0 and
     * leaves its counter untouched.
     */
    private int pickAdId(String posId) {
        try {
            List<Integer> idList = adIdsByPos.containsKey(posId) ? adIdsByPos.get(posId) : new ArrayList<>();
            if (idList.isEmpty()) {
                return 0;
            }
            int count = idList.size();
            int index = nextIndex(posId);
            requestCounts.put(posId, index + 1);
            return idList.get(index % count);
        } catch (Exception e) {
            Logger.d(TAG, "getForceAdId error : " + e.getMessage());
            return 0;
        }
    }

    /**
     * The first request for a placement seeds its counter at 0, so rotation starts with the first
     * id.
     */
    private int nextIndex(String posId) {
        if (!requestCounts.containsKey(posId)) {
            requestCounts.put(posId, 0);
        }
        return requestCounts.get(posId);
    }

    /**
     * Replaces every list with the entries of the caller's map, which shares the caller's list
     * objects.
     */
    public void setAdIds(Map<String, List<Integer>> forceRequestMap) {
        adIdsByPos.clear();
        adIdsByPos.putAll(forceRequestMap);
    }

    /**
     * The result is {"aids":[id],"pos_id":0}. pos_id is 0 whatever placement is asked for, and id
     * is 0 when none is configured.
     */
    public JSONObject buildForceParams(String posId) throws JSONException {
        int adId = pickAdId(posId);
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        arr.put(adId);
        json.put("aids", arr);
        json.put("pos_id", 0);
        return json;
    }

}
