/*
 * Callback with one method, onEvent, that receives a single String key.
 */
package app.ads3;

public interface StringCallback {
    void onEvent(String key);
}
