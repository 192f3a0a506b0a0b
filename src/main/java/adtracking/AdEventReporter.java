/*
 * Handles each listener event by calling AppConfig.sendTracking with one list taken from the
 * VideoInfo (a different getter per event type) plus the video's ad context. Milestone events
 * (start, play, quarter, half, three-quarter, complete) also write a VideoStats item event, and
 * success and failure write a play result. The class holds no fields, so callers may invoke the
 * methods in any order. Each report method ignores a null video, and onAdError and getErrorCode do
 * nothing.
 */
package adtracking;

import ad.cpi.AdEventType;
import cpi.AppConfig;
import app.stats3.VideoStats;
import video.VideoInfo;

/**
 * 广告事件报告处理。
 */
public class AdEventReporter implements AdEventListener {

    /**
     * Drops the error code: nothing is sent or logged.
     */
    @Override
    public void onAdError(int errorCode) {
    }

    /**
     * 广告曝光事件回调。
     */
    @Override
    public void reportImpression(VideoInfo video) {
        // Skips the whole report for a null video, so no getter is ever called on it; every report
        // method begins with the same guard.
        if (video == null) {
            return;
        }

        // Non-milestone events such as impression, click, skip, mute, pause, resume and close pass
        // AdEventType.VIDEO as the second argument.
        AppConfig.sendTracking(video.getAliases(), AdEventType.VIDEO, video.getAdContext());
    }

    /**
     * 广告播放开始回调。
     */
    @Override
    public void reportStart(VideoInfo video, int startTime) {
        if (video == null) {
            return;
        }

        // Passes 0 as the second argument, as reportSuccess and reportPlay also do, instead of
        // AdEventType.VIDEO or a percentage.
        AppConfig.sendTracking(video.values(), 0, video.getAdContext());
        // The title fills two argument slots, and the event is tagged "item"/"start" with
        // startTime as its time value.
        VideoStats.logItemEvent(video.getErrorMessage(),
                video.getAdContext(), video.getTitle(), video.getTitle(), video.getUrl(), "item", "start",
                startTime);
    }

    /**
     * 广告播放过程进度回调
     */
    @Override
    public void reportQuartile(VideoInfo video, int percentage, int playTime) {
        if (video == null) {
            return;
        }

        // The caller's percentage goes to tracking, while playTime goes only to the stats log, so
        // a call with 25 and 4000 sends 25 and logs 4000.
        AppConfig.sendTracking(video.getNames(), percentage, video.getAdContext());
        VideoStats.logItemEvent(video.getErrorMessage(), video.getAdContext(), video.getTitle(),
                video.getTitle(), video.getUrl(), "item", "quarter", playTime);
    }

    /**
     * 广告播放过程时间回调
     */
    @Override
    public void reportProgress(VideoInfo video, int first, int second, int third, int fourth, int fifth) {
        // Inverts the usual guard and only logs the five values; no tracking request is sent for
        // progress.
        if (video != null) {
            VideoStats.logProgress(video.getTitle(), video.getAdContext(),
                    first, second, third, fourth, fifth);
        }
    }

    /**
     * 广告播放成功回调，包括原因和耗时
     */
    @Override
    public void reportSuccess(VideoInfo video, String reason, long playTime) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getOptions(), 0, video.getAdContext());
        // Records the literal "success" in the slot where reportFailure passes the error code.
        VideoStats.logPlayResult(video.getTitle(), video.getAdContext(), video.getUrl(), reason, "success", playTime);
    }

    /**
     * 广告播放失败回调，包括异常原因和出错码
     */
    @Override
    public void reportFailure(VideoInfo video, String extend, long playTime, String errorCode) {
        if (video != null) {
            // Logs stats before sending tracking, the reverse of the other methods, and the error
            // code appears in both calls.
            VideoStats.logPlayResult(video.getTitle(), video.getAdContext(), video.getUrl(), extend, errorCode, playTime);

            // Adds "ERRORCODE" and the error code as two extra arguments, the only sendTracking
            // call here with more than three.
            AppConfig.sendTracking(video.getTracks(), AdEventType.VIDEO, video.getAdContext(),
                    "ERRORCODE", errorCode);
        }
    }

    /**
     * 广告点击回调
     */
    @Override
    public void reportClick(VideoInfo video) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getSources(), AdEventType.VIDEO, video.getAdContext());
    }

    /**
     * 广告播放回调。
     */
    @Override
    public void reportPlay(VideoInfo video, int startTime) {
        if (video == null) {
            return;
        }

        // Same shape as reportStart, but uses the tags list and logs the event as "play".
        AppConfig.sendTracking(video.getTags(), 0, video.getAdContext());

        VideoStats.logItemEvent(video.getErrorMessage(), video.getAdContext(), video.getTitle(),
                video.getTitle(), video.getUrl(), "item", "play", startTime);
    }

    /**
     * 广告播放时长过半回调。
     */
    @Override
    public void reportHalf(VideoInfo video, int percentage, int playTime) {
        if (video == null) {
            return;
        }

        // The half milestone passes its percentage like the quarter, three-quarter and complete
        // handlers, each with its own list and stats label.
        AppConfig.sendTracking(video.getSegments(), percentage, video.getAdContext());
        VideoStats.logItemEvent(video.getErrorMessage(), video.getAdContext(), video.getTitle(),
                video.getTitle(), video.getUrl(), "item", "half", playTime);
    }

    /**
     * 广告播放跳过回调。
     */
    @Override
    public void reportSkip(VideoInfo video) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getFilters(), AdEventType.VIDEO, video.getAdContext());
    }

    /**
     * 广告播放时长四分之三回调
     */
    @Override
    public void reportThreeQuartile(VideoInfo video, int percentage, int playTime) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getHeaders(), percentage, video.getAdContext());
        VideoStats.logItemEvent(video.getErrorMessage(), video.getAdContext(), video.getTitle(),
                video.getTitle(), video.getUrl(), "item", "threequarter", playTime);
    }

    /**
     * 广告静音回调。
     */
    @Override
    public void reportMute(VideoInfo video) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getLabels(), AdEventType.VIDEO, video.getAdContext());
    }

    /**
     * 广告播放正常结束回调
     */
    @Override
    public void reportComplete(VideoInfo video, int percentage, int playTime) {
        if (video == null) {
            return;
        }

        // Completion reuses the milestone pattern, logging the label "complete" with playTime.
        AppConfig.sendTracking(video.getPaths(), percentage, video.getAdContext());
        VideoStats.logItemEvent(video.getErrorMessage(), video.getAdContext(), video.getTitle(),
                video.getTitle(), video.getUrl(), "item", "complete", playTime);
    }

    /**
     * 广告播放暂停回调。
     */
    @Override
    public void reportPause(VideoInfo video) {
        if (video == null) {
            return;
        }

        // Pause, resume and close only send tracking, with no stats entry.
        AppConfig.sendTracking(video.getCookies(), AdEventType.VIDEO, video.getAdContext());
    }

    @Override
    public void reportResume(VideoInfo video) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getKeys(), AdEventType.VIDEO, video.getAdContext());
    }

    @Override
    public void reportClose(VideoInfo video) {
        if (video == null) {
            return;
        }

        AppConfig.sendTracking(video.getUrls(), AdEventType.VIDEO, video.getAdContext());
    }

    /**
     * 广告播放出错编码回调。
     */
    @Override
    public void getErrorCode() {
    }
}
