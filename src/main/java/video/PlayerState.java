/*
 * Enumerates the ten player states that PlaybackStatus records, IDLE after reset.
 */
package video;

public enum PlayerState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACKCOMPLETED,
    END,
    ERROR,
}
