package gspace;

/** Told when the player interacts with a GSpace placement. */
public interface InteractiveCallback {
    void onInteractive(String adUnitId);
}
