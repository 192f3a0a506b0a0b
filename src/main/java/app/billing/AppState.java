package app.billing;

/** The app state as the billing code reads it: currentActivity is app.AppState's own field. */
public class AppState extends app.AppState {
    /** Status text that a purchase is tagged with. */
    public static String statusMessage;
}
