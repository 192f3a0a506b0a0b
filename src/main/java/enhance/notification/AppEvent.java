package enhance.notification;

/**
 * App lifecycle events that ActivityTracker hands to Dispatcher.
 */
public enum AppEvent {
    ACTIVITY_RESUMED,
    ACTIVITY_STOPPED
}
