/*
 * Defines the contract for receiving ad tracking events across one playback: impression, click,
 * start and play, quarter, half, three-quarter and completion milestones, skip, mute, pause,
 * resume, close, and success or failure outcomes. Every report method takes the VideoInfo the
 * event concerns, and most milestone methods also carry a percentage and a play time.
 */
package adtracking;

import video.VideoInfo;

/**
 * 广告事件回调，包括广告曝光、播放进度和各种状态点
 */
public interface AdEventListener {
    /**
     * 广告播放发生错误回调。
     */
    void onAdError(int errorCode);

    void reportImpression(VideoInfo video);

    void reportStart(VideoInfo video, int startTime);

    void reportQuartile(VideoInfo video, int percentage, int playTime);

    /**
     * Takes five separate int progress values instead of a single percentage.
     */
    void reportProgress(VideoInfo video, int first, int second, int third, int fourth, int fifth);

    void reportSuccess(VideoInfo video, String reason, long playTime);

    void reportFailure(VideoInfo video, String extend, long playTime, String errorCode);

    void reportClick(VideoInfo video);

    void reportPlay(VideoInfo video, int startTime);

    void reportHalf(VideoInfo video, int percentage, int playTime);

    void reportSkip(VideoInfo video);

    void reportThreeQuartile(VideoInfo video, int percentage, int playTime);

    void reportMute(VideoInfo video);

    void reportComplete(VideoInfo video, int percentage, int playTime);

    void reportPause(VideoInfo video);

    void reportResume(VideoInfo video);

    void reportClose(VideoInfo video);

    /**
     * Declared void and without parameters, so implementations can neither receive nor return a
     * code through it.
     */
    void getErrorCode();
}
