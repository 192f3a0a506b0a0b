/*
 * Holds the mutable playback record for one player: the current URL, whether it is prepared, its
 * PlayerState, a position and an error number. Callers set each field directly, and reset restores
 * the idle defaults in one call.
 */
package video;

public class PlaybackStatus {
    private String url;

    private boolean prepared;
    private PlayerState state;
    private int position;
    private int errorNumber;


    public String getUrl() {
        return url;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Until reset runs, state and url are null; afterwards url is an empty string rather than
     * null.
     */
    public void reset() {
        this.url = "";
        prepared = false;
        position = 0;
        errorNumber = 0;
        state = PlayerState.IDLE;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
