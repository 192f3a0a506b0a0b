package app.message;

/**
 * Who sent a message (the page of a JS-bridge download).
 */
public interface MessageOwner {
}
