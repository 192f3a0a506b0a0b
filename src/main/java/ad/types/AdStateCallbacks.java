/*
 * Pairs an ad event name with a hook that announces that event.
 */
package ad.types;

public interface AdStateCallbacks {
    String getAdEventName();
    void notifyAdEvent();
}
