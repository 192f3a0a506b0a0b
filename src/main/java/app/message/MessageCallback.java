package app.message;

/**
 * Hears of the message's progress, for its owner.
 */
public interface MessageCallback {
}
