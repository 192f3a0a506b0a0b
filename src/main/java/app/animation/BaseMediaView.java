package app.animation;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.cpi.AdEventType;
import ad.redirect.AdData;
import adtracking.AdEventListener;
import adtracking.AdEventReporter;
import cpi.AppConfig;
import logging.Logger;
import video.VideoInfo;
import video.VideoManager;
import video.VideoPlayer;

/**
 * Video ad view: a TextureView for the shared player of VideoManager with playerContainer above it
 * for the subclass's own widgets. It plays its video once attached, keeps the play position in
 * VideoManager, reports the VAST events of the video built by getVideoInfo (and, when a play ends,
 * its result and durations), and tells the subclass each player state through the onPlayStatus*
 * hooks, all on the main thread.
 */
public abstract class BaseMediaView extends FrameLayout {
    private static final String TAG = "MediaView.Base";

    protected final ViewGroup playerContainer;
    protected final TextureView textureView;
    protected final VideoPlayer player;
    /**
     * Set by a subclass when the user started playback himself.
     */
    protected boolean manualStart;

    /**
     * The view that last took the shared player; main thread only.
     */
    private static BaseMediaView owner;

    private final AdEventListener reporter = new AdEventReporter();
    private String videoUrl;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean muted;
    private boolean checkWindowFocus;
    private boolean bound;
    private boolean prepared;
    private boolean started;
    private boolean completed;
    private boolean impressed;
    private int duration;
    private int position;
    private int startPosition;
    private int quartile;

    protected final OnClickListener replayClickListener = v -> {
        VideoManager.getInstance().clearPosition(videoUrl);
        startPlay();
    };

    protected final OnClickListener soundClickListener = v -> {
        setMuteState(!muted);
        if (muted) {
            reporter.reportMute(getVideoInfo());
        }
    };

    private final VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onBuffering() {
        }

        @Override
        public void onComplete() {
            complete();
        }

        @Override
        public void onError(String url, Throwable th) {
            handleError(url, th);
        }

        @Override
        public void onPause() {
            onPlayStatusPaused();
            reporter.reportPause(getVideoInfo());
        }

        @Override
        public void onPrepared() {
            prepared = true;
            onPlayStatusPrepared();
            // Playback always starts once ready, so ready also counts as started.
            onStarted();
        }

        @Override
        public void onStart() {
            onStarted();
        }

        @Override
        public void onStop() {
            onPlayStatusStopped();
        }
    };

    private final VideoPlayer.ProgressListener progressListener = new VideoPlayer.ProgressListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            setBufferProgress(percent);
        }

        @Override
        public void onProgress(int length) {
            duration = length;
            setMaxProgress(length);
        }

        @Override
        public void onSeek(int percent) {
            setBufferProgress(percent);
        }

        @Override
        public void onPosition(int current) {
            onPositionChanged(current);
        }
    };

    public BaseMediaView(Context context) {
        this(context, null);
    }

    public BaseMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playerContainer = new FrameLayout(context);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = VideoManager.getInstance().getPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (bound) {
                    player.setDisplay(textureView);
                    onTextureAvailable();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * Plays the video from its kept position, taking the shared player over from any other view.
     */
    public void startPlay() {
        if (TextUtils.isEmpty(videoUrl)) {
            handleError("file_path_null", null);
            return;
        }
        completed = false;
        prepared = false;
        started = false;
        if (owner != null && owner != this) {
            owner.bound = false;
        }
        owner = this;
        bound = true;
        player.setPlayerListener(playerListener);
        player.setProgressListener(progressListener);
        player.setVideoSizeListener((videoWidth, videoHeight, width, height) -> fitVideo(videoWidth, videoHeight));
        onPlayStart();
        onPreStart();
        onPlayStatusPreparing();
        player.createPlayer();
        if (textureView.isAvailable()) {
            player.setDisplay(textureView);
            onTextureAvailable();
        }
        player.setVolume(muted ? 0 : 100);
        player.setPlayWhenReady(true);
        startPosition = VideoManager.getInstance().getPosition(videoUrl);
        player.play(videoUrl, startPosition);
    }

    /**
     * Starts the video of the given ad, or goes on with it where it was paused.
     */
    public void doStartPlay(AdData adData) {
        if (adData == null || completed) {
            return;
        }
        if (bound && prepared) {
            resumePlay();
        } else {
            startPlay();
        }
    }

    public void pausePlay() {
        if (bound && player.isPlaying()) {
            player.pause();
        }
    }

    public void onPlayResumed() {
        resumePlay();
    }

    private void resumePlay() {
        if (!bound || !prepared || completed || player.isPlaying()) {
            return;
        }
        player.resume();
        reporter.reportResume(getVideoInfo());
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getDuration() {
        return duration;
    }

    public void setMuteState(boolean mute) {
        muted = mute;
        if (bound) {
            player.setVolume(mute ? 0 : 100);
        }
        onSoundClick(mute);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * While set, losing the window's focus pauses the video and getting it back goes on playing.
     */
    public void setCheckWindowFocus(boolean checkWindowFocus) {
        this.checkWindowFocus = checkWindowFocus;
    }

    /**
     * Back to the cover after a failure; the next start prepares the video again.
     */
    public void refresh() {
        prepared = false;
        started = false;
        completed = false;
        setBaseImageVisibly();
    }

    /**
     * Stops the video; the shared player is left to the next view.
     */
    public void dismissAd() {
        if (bound) {
            bound = false;
            owner = null;
            if (prepared && !completed) {
                reportPlayed(position);
            }
            player.release();
        }
    }

    public void releaseViews() {
        dismissAd();
        textureView.setSurfaceTextureListener(null);
        playerContainer.removeAllViews();
    }

    public void reportClose() {
        reporter.reportClose(getVideoInfo());
    }

    public void reportSkip() {
        reporter.reportSkip(getVideoInfo());
    }

    public void reportError(String errorCode) {
        reporter.reportFailure(getVideoInfo(), errorCode, position, errorCode);
    }

    /**
     * The companion creative is on screen: its tracking urls (the video info's urls) are pinged.
     */
    public void onCompanionShown() {
        VideoInfo info = getVideoInfo();
        AppConfig.sendTracking(info.getUrls(), AdEventType.VIDEO, info.getAdContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(videoUrl) && !completed && !bound) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissAd();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!checkWindowFocus || completed) {
            return;
        }
        if (!hasWindowFocus) {
            pausePlay();
        } else if (bound && prepared) {
            resumePlay();
        } else {
            startPlay();
        }
    }

    private void onStarted() {
        if (started) {
            return;
        }
        started = true;
        onPlayStatusStarted();
        if (!impressed) {
            impressed = true;
            VideoInfo info = getVideoInfo();
            reporter.reportImpression(info);
            reporter.reportStart(info, position);
        }
    }

    private void onPositionChanged(int current) {
        if (completed || !bound) {
            return;
        }
        position = current;
        VideoManager.getInstance().savePosition(videoUrl, current);
        onProgressUpdate(duration, current);
        onTimeChanged(current, duration);
        // First, mid and third quartile, each told once.
        while (duration > 0 && quartile < 3 && current * 4L >= (quartile + 1) * (long) duration) {
            quartile++;
            int percent = quartile * 25;
            if (quartile == 1) {
                reporter.reportQuartile(getVideoInfo(), percent, current);
            } else if (quartile == 2) {
                reporter.reportHalf(getVideoInfo(), percent, current);
            } else {
                reporter.reportThreeQuartile(getVideoInfo(), percent, current);
            }
        }
    }

    private void complete() {
        if (completed) {
            return;
        }
        completed = true;
        started = false;
        VideoManager.getInstance().clearPosition(videoUrl);
        reporter.reportComplete(getVideoInfo(), 100, duration);
        reporter.reportSuccess(getVideoInfo(), videoUrl, duration);
        reportPlayed(duration);
        onPlayStatusCompleted();
    }

    /**
     * The play ended at the given position: its total, started and played times and the view's size.
     */
    private void reportPlayed(int played) {
        reporter.reportProgress(getVideoInfo(), duration, startPosition, played, getHeight(), getWidth());
    }

    private void handleError(String reason, Throwable th) {
        Logger.log(TAG, "play error: " + reason);
        prepared = false;
        started = false;
        reporter.reportFailure(getVideoInfo(), reason, position, reason);
        onPlayStatusError(reason, th);
        notifyAdFailed();
    }

    private void fitVideo(int videoWidth, int videoHeight) {
        int width = getWidth();
        int height = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width == 0 || height == 0) {
            return;
        }
        float widthScale = (float) width / videoWidth;
        float heightScale = (float) height / videoHeight;
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
        textureView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    /**
     * The tracking urls and ids of the video; empty by default.
     */
    protected VideoInfo getVideoInfo() {
        return new VideoInfo();
    }

    protected void onPlayStatusPreparing() {
    }

    protected void onPlayStatusPrepared() {
    }

    protected void onPlayStatusStarted() {
    }

    protected void onPlayStatusPaused() {
    }

    protected void onPlayStatusStopped() {
    }

    protected void onPlayStatusCompleted() {
    }

    protected void onPlayStatusError(String reason, Throwable th) {
    }

    /**
     * After onPlayStatusError: the ad could not be shown.
     */
    protected void notifyAdFailed() {
    }

    protected void onPlayStart() {
    }

    protected void onPreStart() {
    }

    protected void onTextureAvailable() {
    }

    protected void onProgressUpdate(int totalTime, int curTime) {
    }

    protected void onTimeChanged(int curTime, int totalTime) {
    }

    protected void setMaxProgress(int maxDuration) {
    }

    protected void setBufferProgress(int percent) {
    }

    protected void onSoundClick(boolean isMute) {
    }

    protected void setBaseImageVisibly() {
    }
}
