/*
 * Receives named events with string key-value parameters for collection.
 */
package en.hance.launchsdk;

import java.util.HashMap;

public interface DataCollector {
    void collect(String eventName, HashMap<String, String> params);
}
