/*
 * Receives player updates during ad playback: state changes (paused, resumed, stopped, buffering,
 * ready), position, duration and progress as current/total pairs, errors as a code or as a message
 * with a throwable, and volume.
 */
package adtracking;

/**
 * 广告播放过程中的回调，包括状态改变和播放进度的推送。
 */
public interface AdPlaybackCallback {

    void onPlaybackPaused();

    void onPlaybackResumed();

    void onPlaybackStopped();

    void onPlaybackBuffering();

    void onPlaybackReady();

    void setPosition(int current, int total);

    void setDuration(int current, int total);

    void setProgress(int current, int total);

    void getMinIntervalToStart();

    void getName();

    void setErrorMessage(int errorCode);

    void onFailure(String message, Throwable throwable);

    void setVolume(int volume);
}
