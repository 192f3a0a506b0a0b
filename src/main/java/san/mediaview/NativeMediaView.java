/*
 * Shows a native ad's video inside the inherited player container, with an overlay holding a cover
 * image, loading and seek progress bars, sound and start buttons, and an error layout whose
 * visibility follows the base view's playback status callbacks. setAdData must run before playback
 * starts, because onPlayStatusStarted and getVideoPlayUrl read adData and its creative without a
 * null check. Each progress tick runs a visibility check on a tracker view that may pause playback
 * and show the start button. Each time change runs a check that may resume playback and hide it.
 * Window focus changes restart or pause playback. Lifecycle events go to an optional
 * VideoLifecycleCallback and RewardListener.
 */
package san.mediaview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivatix.R;
import com.brivatix.mads.banner.BannerViewFactory;

import ad.core.AdViewOptions;
import ad.core.ImageLoader;

import ad.redirect.AdData;

import callback.VideoController.VideoLifecycleCallback;

import app.animation.BaseMediaView;
import app.animation.RewardListener;

import app.util2.NetworkUtil;

import video.AdUrlUtils;
import video.VideoInfo;

import log.Logger;
import config.AppConfig;
import visibility.RenderUtils.RenderHelper;

public class NativeMediaView extends BaseMediaView {

    private static final String TAG = "MediaView.Native";

    private View rootView;

    private TextView errorText; // 失败错误提示文字
    private ProgressBar loadingProgress; // 未开始播放前的加载状态
    private ProgressBar seekProgress; // 播放进度
    private ImageView baseImage; // 背景图
    private ImageView soundButton; // 声音开关
    private ImageView startButton; // 开始按钮
    private LinearLayout errorLayout; // 失败事件布局

    /**
     * Starts true so resuming is allowed before the first focus callback. onWindowFocusChanged
     * updates it and hideStartButton reads it.
     */
    private boolean windowFocused = true;

    private AdData adData;

    private VideoLifecycleCallback videoCallback;

    private RewardListener mediaViewListener;

    private RenderHelper renderHelper;
    /**
     * Tracker view created for this view. It is the first argument of every
     * renderHelper.checkVisible call.
     */
    private View renderToken;

    public NativeMediaView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        renderHelper = new RenderHelper();
        // Inflated without a parent. It is attached to playerContainer at the end of initViews.
        rootView = View.inflate(context, R.layout.san_native_media_view, null);
        baseImage = rootView.findViewById(R.id.iv_background);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        seekProgress = rootView.findViewById(R.id.seek_progress);
        soundButton = rootView.findViewById(R.id.iv_sound);
        startButton = rootView.findViewById(R.id.iv_start_button);

        // 点击开始按钮：标记为手动开始并开始播放
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before startPlay so showStartButton does not pause a play the user asked
                // for, even if the visibility check fails. renderFallback clears it again once the
                // tracker check with arguments 1 and 0 fails.
                manualStart = true;
                startPlay();
            }
        });
        errorLayout = rootView.findViewById(R.id.ll_error_layout);
        errorText = rootView.findViewById(R.id.tv_error_message);
        ImageView replayButton = rootView.findViewById(R.id.iv_replay_btn);
        replayButton.setOnClickListener(replayClickListener);

        soundButton.setOnClickListener(soundClickListener);

        // 添加播放页面
        playerContainer.removeAllViews();
        playerContainer.addView(rootView);
        renderToken = BannerViewFactory.createTrackerView(getContext(), this);
    }

    /**
     * Runs at the end of both visibility checks. When the check with arguments 1 and 0 fails, it
     * drops the manual-start flag, so a user-started play is again subject to the automatic pause.
     */
    private void renderFallback() {
        if (!renderHelper.checkVisible(renderToken, this, 1, 0)) {
            manualStart = false;
        }
    }

    /**
     * 满足恢复条件且窗口有焦点时恢复播放并隐藏开始按钮
     */
    private void hideStartButton() {
        // Runs on each time change. It resumes only when all three hold: the tracker passes the
        // check with the resume threshold, playback is not completed, and the window has focus.
        int lastAdvDuration = AppConfig.getResumeThreshold();
        if (renderHelper.checkVisible(renderToken, this, lastAdvDuration, 0)
                && !isCompleted() && windowFocused) {
            // onPlayResumed, and so onVideoPlay, is only reached when the player is not already
            // playing. Repeated time ticks therefore do not forward repeated play events.
            if (!player.isPlaying()) {
                onPlayResumed();
            }
            if (null != startButton) {
                startButton.setVisibility(GONE);
            }
        }
        renderFallback();
    }

    /**
     * 不满足播放条件且非手动开始时暂停播放并显示开始按钮
     */
    private void showStartButton() {
        // Runs on each progress tick. It pauses when the tracker fails the check with the pause
        // threshold, unless the user started playback manually or playback is completed.
        int lastDuration = AppConfig.getPauseThreshold();
        if (!renderHelper.checkVisible(renderToken, this, lastDuration, 0)
                && !manualStart && !isCompleted()) {
            pausePlay();
            if (null != startButton) {
                startButton.setVisibility(VISIBLE);
            }
        }

        renderFallback();
    }

    /**
     * Does nothing. Pausing and resuming are decided by the tracker checks run on progress and
     * time ticks.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }

    @Override
    public void onProgressUpdate(int totalTime, int curTime) {
        if (seekProgress != null) {
            seekProgress.setProgress(curTime);
        }
        // Progress ticks drive the pause side, and onTimeChanged drives the resume side.
        showStartButton();
    }

    @Override
    public void onTimeChanged(int curTime, int totalTime) {
        hideStartButton();
    }

    @Override
    public void onPlayStatusPrepared() {
        Logger.debug(TAG, "#onPlayStatusPrepared hashCode：" + hashCode());
    }

    @Override
    public void onTextureAvailable() {
        Logger.debug(TAG, "#onTextureAvailable hashCode：" + hashCode());
        // Reached only from the surface listener after player.setDisplay succeeds. Ready and start
        // are both signalled once the texture is usable.
        if (mediaViewListener != null) {
            mediaViewListener.onVideoReady();
        }
        if (videoCallback != null) {
            videoCallback.onVideoStart();
        }
    }

    @Override
    public void onPlayStatusStarted() {
        Logger.debug(TAG, "#onPlayStatusStarted hashCode：" + hashCode());
        if (baseImage != null) {
            baseImage.setVisibility(GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }
        if (seekProgress != null) {
            seekProgress.setVisibility(VISIBLE);
        }
        if (soundButton != null) {
            // 创意中的声音字段为false时隐藏声音按钮
            if (adData.getCreative() != null && !adData.getCreative().isSoundEnabled()) {
                soundButton.setVisibility(GONE);
            } else {
                soundButton.setVisibility(VISIBLE);
            }
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
        if (startButton != null) {
            startButton.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayStatusPaused() {
        Logger.debug(TAG, "#onPlayStatusPause" + hashCode());

        if (startButton != null) {
            // Unlike onPlayStatusError, pausing shows the start button so the user can restart.
            startButton.setVisibility(VISIBLE);
        }

        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }

        if (videoCallback != null) {
            videoCallback.onVideoPause();
        }
    }

    @Override
    public void onPlayStatusStopped() {
        Logger.debug(TAG, "#onPlayStatusStopped" + hashCode());
        if (startButton != null) {
            startButton.setVisibility(VISIBLE);
        }

        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayStart() {
        // Shows the spinner until onPlayStatusStarted or a pause, stop or error hides it again.
        Logger.debug(TAG, "#start hashCode：" + hashCode());
        if (loadingProgress != null) {
            loadingProgress.setVisibility(VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
        if (videoCallback != null) {
            videoCallback.onVideoPlay();
        }
    }

    @Override
    public void onPlayResumed() {
        // The base resume runs first, then onVideoPlay is forwarded.
        super.onPlayResumed();
        if (videoCallback != null) {
            videoCallback.onVideoPlay();
        }
    }

    @Override
    public void onPlayStatusCompleted() {
        Logger.debug(TAG, "#onPlayStatusCompleted hashCode：" + hashCode());
        if (baseImage != null) {
            baseImage.setVisibility(VISIBLE);
        }

        if (seekProgress != null) {
            seekProgress.setVisibility(GONE);
        }

        if (soundButton != null) {
            soundButton.setVisibility(GONE);
        }

        // Completion reuses the error layout but hides errorText at the next step, so no error
        // message appears with it.
        if (errorLayout != null) {
            errorLayout.setVisibility(VISIBLE);
        }

        if (errorText != null) {
            errorText.setVisibility(GONE);
        }

        if (videoCallback != null) {
            videoCallback.onVideoEnd();
        }

        // 循环播放开启 自动播放
        if (AppConfig.isLoopPlay()) {
            // Loop playback posts startPlay on the main looper 500 ms after completion. A new
            // Handler is made for each completion.
            new Handler(Looper.getMainLooper()).postDelayed(this::startPlay, 500);
        }

    }

    @Override
    public void onPreStart() {
        Logger.debug(TAG, "#onPreStart hashCode：" + hashCode());
        // The listener is installed before playback so setDisplay only happens once a texture
        // exists. If setDisplay throws, the error is logged and onTextureAvailable is skipped.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.debug(TAG, "onSurfaceTextureAvailable() hashCode：" + NativeMediaView.this.hashCode());
                if (player != null && textureView != null && textureView.isAvailable()) {
                    try {
                        player.setDisplay(textureView);
                        onTextureAvailable();
                    } catch (Exception e) {
                        Logger.error(TAG, "onSurfaceTextureAvailable setSurfaceTexture error : " + e);
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }

    @Override
    public void setBaseImageVisibly() {
        Logger.debug(TAG, "#setBaseImageVisibly hashCode：" + hashCode());
        if (baseImage != null) {
            baseImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Stored before branching so later hideStartButton checks see the current focus.
        windowFocused = hasWindowFocus;
        Logger.debug(TAG, "#onWindowFocusChanged hasWindowFocus:" + hasWindowFocus);
        if (hasWindowFocus) {
            if (adData == null) {
                return;
            }
            // The URL is recomputed on each focus gain, so a cached URL present now is preferred
            // over the one chosen in setAdData.
            setVideoUrl(getVideoPlayUrl());
            doStartPlay(adData);
            Logger.debug(TAG, "Get focus doStartPlay  hashCode：" + hashCode());
        } else {
            // player is dereferenced here without a null check. It is paused only if it is
            // playing.
            if (player.isPlaying()) {
                player.pause();
                Logger.debug(TAG, "NO focus pausePlay  hashCode：" + hashCode());
            }
        }
    }

    @Override
    public void onPlayStatusPreparing() {
        Logger.debug(TAG, "#onPlayStatusPreparing hashCode：" + hashCode());
        if (baseImage != null) {
            baseImage.setVisibility(VISIBLE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(VISIBLE);
        }
        if (soundButton != null) {
            soundButton.setVisibility(GONE);
        }
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
        // baseImage is assigned in the constructor, so it is non-null here.
        baseImage.setScaleType(scaleType);
    }

    @Override
    public void onSoundClick(boolean isMediaMute) {
        Logger.debug(TAG, "#onSoundClick hashCode：" + hashCode());
        if (soundButton != null) {
            // The sound button's selected state mirrors the mute flag: selected means muted.
            soundButton.setSelected(isMediaMute);
        }
    }

    @Override
    public void setBufferProgress(int percent) {
        if (seekProgress != null) {
            seekProgress.setSecondaryProgress(percent);
        }
    }

    @Override
    public void setMaxProgress(int maxDuration) {
        if (seekProgress != null) {
            // This sets the bar's maximum. onProgressUpdate feeds curTime and setBufferProgress
            // feeds percent against it.
            seekProgress.setMax(maxDuration);
        }
    }

    @Override
    public void setMuteState(boolean isMute) {
        super.setMuteState(isMute);
        if (videoCallback != null) {
            videoCallback.onVideoMute(isMute);
        }
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallback videoCallbacks) {
        videoCallback = videoCallbacks;
    }

    /**
     * The creative must be non-null: both getVideoPlayUrl and the image load dereference it.
     */
    public void setAdData(@NonNull AdData adData) {
        this.adData = adData;
        setVideoUrl(getVideoPlayUrl());

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadWithoutPlaceholder(getContext(), this.adData.getCreative().getImageUrl(), baseImage);
    }

    @Override
    public VideoInfo getVideoInfo() {

        // Returns an empty VideoInfo, never null, when adData or its video extension is absent.
        VideoInfo videoInfo = new VideoInfo();
        if (null != adData && null != adData.getVideoExt()) {
            videoInfo.setUrl(adData.getSourceUrl());
            videoInfo.setAdError(adData.getUniqueId());
            videoInfo.setTitle(adData.getCacheTag());
            videoInfo.setErrorMessage(adData.getCreativeErrorMessage());
            videoInfo.setNames(adData.getVideoExt().getNames());
            videoInfo.setSegments(adData.getVideoExt().getSegments());
            videoInfo.setHeaders(adData.getVideoExt().getHeaders());
            videoInfo.setPaths(adData.getVideoExt().getPaths());
            videoInfo.setTags(adData.getVideoExt().getTags());
            videoInfo.setValues(adData.getVideoExt().getValues());
        }
        return videoInfo;
    }

    @Nullable
    private String getVideoPlayUrl() {
        // 如果存在 videoCacheUrl 则直接使用
        String videoCacheUrl = AdUrlUtils.getCachedVideoUrl(adData, false);
        // A cached URL wins. A null or empty cached URL falls back to the creative's video URL;
        // for example, if no cache entry exists, the creative URL is returned.
        return TextUtils.isEmpty(videoCacheUrl) ? adData.getCreative().getVideoUrl() : videoCacheUrl;
    }

    @Override
    public void onPlayStatusError(String type, Throwable e) {
        Logger.debug(TAG, "#onPlayStatusError reason:" + type + " hashCode：" + hashCode());
        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }
        if (baseImage != null) {
            baseImage.setVisibility(VISIBLE);
        }
        if (seekProgress != null) {
            seekProgress.setVisibility(GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(VISIBLE);
        }
        if (soundButton != null) {
            soundButton.setVisibility(GONE);
        }
        String errMsg = getResources().getString(R.string.san_media_player_error_wrong);
        // Only these three type strings select the network message. Any other type, including
        // null, gets the generic message, because the literal's equals returns false for null.
        if ("error_io".equals(type) || "error_open_failed".equals(type) || "error_network".equals(type)) {
            errMsg = getResources().getString(R.string.san_media_player_network_err_msg);
        }
        if (errorText != null) {
            errorText.setText(errMsg);
            errorText.setVisibility(VISIBLE);
        }
        if (null != startButton) {
            // Unlike pause and stop, an error hides the start button.
            startButton.setVisibility(GONE);
        }
    }

    public void setMediaViewListener(RewardListener rewardListener) {
        this.mediaViewListener = rewardListener;
    }

    public void setVideoOptions(AdViewOptions videoOptions) {
        Logger.debug(TAG, "#initVideoOptions VideoOptions:" + videoOptions);
        if (videoOptions != null) {
            // Calls the base setMuteState directly, so no onVideoMute callback fires for the
            // initial mute state.
            super.setMuteState(videoOptions.getStartMuted());
            if (soundButton != null) {
                soundButton.setSelected(videoOptions.getStartMuted());

                // applyGravity places the sound button according to the options' gravity.
                NetworkUtil.applyGravity(soundButton, videoOptions.getGravity());
            }
        }
    }
}
