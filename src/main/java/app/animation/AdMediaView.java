/*
 * Lays a video overlay of a background image, loading spinner, seek bar, sound icon and error
 * panel with a replay button over the player container, and switches their visibility as the base
 * class reports playback states. Callers feed content through setAdData or setLandingPageData;
 * each picks a video URL and loads the background image. The state handlers share soundEnabled,
 * the current soundIcon and, for the started state, the stored adData. A listener, once set, is
 * told of completion and failure.
 */
package app.animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivatix.R;

import ad.core.ImageLoader;

import ad.redirect.AdContent;
import ad.redirect.AdData;

import video.AdUrlUtils;
import video.VideoInfo;

public class AdMediaView extends BaseMediaView {


    private LinearLayout errorLayout;

    private ImageView replayButton;
    private TextView errorText;
    private RewardListener mediaViewListener;
    private ImageView backgroundImage;
    private ProgressBar loadingProgress, seekProgress;
    private ImageView soundIcon;


    /**
     * Stays false until setSoundIcon sets it; it decides the icon's visibility in the preparing,
     * completed and error states, and in the started state when the creative reports sound
     * disabled.
     */
    private boolean soundEnabled;
    private AdData adData;
    private AdContent.LandingPage landingPageData;


    public AdMediaView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with a null parent, so the layout joins the view tree only when added to
        // playerContainer below; clearing the container first leaves the overlay as its only
        // child.
        View rootView = FrameLayout.inflate(context, R.layout.san_media_view_layout, null);
        backgroundImage = rootView.findViewById(R.id.iv_background);
        loadingProgress = rootView.findViewById(R.id.loading_progress);
        seekProgress = rootView.findViewById(R.id.seek_progress);
        soundIcon = rootView.findViewById(R.id.iv_sound);
        errorLayout = rootView.findViewById(R.id.ll_error_layout);
        replayButton = rootView.findViewById(R.id.iv_replay_btn);
        errorText = rootView.findViewById(R.id.tv_error_message);


        replayButton.setOnClickListener(replayClickListener);

        setMuteState(false);

        soundIcon.setOnClickListener(soundClickListener);


        playerContainer.removeAllViews();
        playerContainer.addView(rootView);
    }

    @Override
    protected void notifyAdFailed(){
        if (mediaViewListener != null) {
            mediaViewListener.onAdFailed();
        }
    }


    /**
     * Replaces the inflated sound icon with a caller-supplied view: the old one is hidden rather
     * than detached, and the new one gets the same click listener. The argument must be non-null
     * because the listener is set on it without a check.
     */
    public void setSoundIcon(ImageView soundIcon, boolean soundEnable) {
        if (this.soundIcon != null) {
            this.soundIcon.setVisibility(GONE);
        }
        this.soundIcon = soundIcon;
        this.soundIcon.setOnClickListener(soundClickListener);
        this.soundEnabled = soundEnable;
    }


    @Override
    public void onPlayStatusStarted() {
        if (backgroundImage != null) {
            backgroundImage.setVisibility(GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }
        if (seekProgress != null) {
            seekProgress.setVisibility(VISIBLE);
        }
        if (soundIcon != null) {
            // Without creative info, or when the creative asks for it, the sound icon is always shown
            if (adData != null && adData.getCreative() != null && !adData.getCreative().isSoundEnabled()) {
                // When the creative has sound disabled, the icon follows soundEnabled: true shows
                // it, false hides it.
                soundIcon.setVisibility(soundEnabled ? VISIBLE : GONE);
            } else {
                soundIcon.setVisibility(VISIBLE);
            }

        }
    }

    @Override
    public void onPlayStatusPreparing() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }
        if (backgroundImage != null) {
            backgroundImage.setVisibility(VISIBLE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(VISIBLE);
        }
        if (soundIcon != null) {
            soundIcon.setVisibility(soundEnabled ? VISIBLE : GONE);
        }
    }


    @Override
    public void onProgressUpdate(int duration, int progress) {
        if (seekProgress != null) {
            seekProgress.setProgress(progress);
        }
    }


    @Override
    protected void onPreStart() {

    }

    @Override
    protected VideoInfo getVideoInfo() {
        // With no ad or no video extension, an empty VideoInfo is returned rather than null.
        VideoInfo videoError = new VideoInfo();
        if (adData != null && adData.getVideoExt() != null) {
            videoError.setUrl(adData.getSourceUrl());
            videoError.setAdError(adData.getUniqueId());
            videoError.setTitle(adData.getCacheTag());
            videoError.setErrorMessage(adData.getCreativeErrorMessage());
            videoError.setNames(adData.getVideoExt().getNames());
            videoError.setSegments(adData.getVideoExt().getSegments());
            videoError.setHeaders(adData.getVideoExt().getHeaders());
            videoError.setPaths(adData.getVideoExt().getPaths());
            videoError.setTags(adData.getVideoExt().getTags());
            videoError.setValues(adData.getVideoExt().getValues());
        }

        return videoError;
    }

    @Override
    public void onPlayStatusCompleted() {
        if (backgroundImage != null) {
            backgroundImage.setVisibility(VISIBLE);
        }
        if (seekProgress != null) {
            seekProgress.setVisibility(GONE);
        }
        if (soundIcon != null) {
            soundIcon.setVisibility(soundEnabled ? VISIBLE : GONE);
        }
        // The listener hears completion only after the overlay has been reset to its idle look.
        if (mediaViewListener != null) {
            mediaViewListener.onComplete();
        }

    }

    @Override
    public void onPlayStatusPaused() {

    }

    /**
     * The creative must be non-null, since the background image is read from it on every path. The
     * video URL comes from the cached copy when AdUrlUtils returns a non-empty value. If that
     * value is null or empty, the creative's own video URL is used.
     */
    public void setAdData(@NonNull AdData adData) {
        this.adData = adData;
        String cacheVideo = AdUrlUtils.getCachedVideoUrl(this.adData, false);

        if (TextUtils.isEmpty(cacheVideo)){
            setVideoUrl(this.adData.getCreative().getVideoUrl());
        }else {
            setVideoUrl(cacheVideo);
        }
        ImageLoader.getInstance().loadWithoutPlaceholder(getContext(), this.adData.getCreative().getImageUrl(), backgroundImage);
    }


    @Override
    protected void setBaseImageVisibly(){
        if (backgroundImage != null) {
            backgroundImage.setVisibility(VISIBLE);
        }

    }

    @Override
    public void setBufferProgress(int secondProgress) {
        if (seekProgress != null) {
            seekProgress.setSecondaryProgress(secondProgress);
        }
    }


    @Override
    protected void onSoundClick(boolean selected) {
        if (soundIcon != null) {
            soundIcon.setSelected(selected);
        }
    }

    /**
     * Only the video URL and background change here; adData is left as it was. The started state
     * and getVideoInfo therefore still read any earlier ad.
     */
    public void setLandingPageData(@NonNull AdContent.LandingPage landingPage) {
        this.landingPageData = landingPage;

        setVideoUrl(this.landingPageData.getUrl());
        ImageLoader.getInstance().loadWithoutPlaceholder(getContext(), this.landingPageData.getImageUrl(), backgroundImage);
    }


    public void setMediaViewListener(RewardListener listener) {
        this.mediaViewListener = listener;
    }


    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
        // The background gets the same scale type as the player, so the still image is framed like
        // the video.
        backgroundImage.setScaleType(scaleType);
    }

    @Override
    public void onPlayStatusError(String error, Throwable e) {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }
        if (backgroundImage != null) {
            backgroundImage.setVisibility(VISIBLE);
        }
        if (seekProgress != null) {
            seekProgress.setVisibility(GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(VISIBLE);
        }
        if (soundIcon != null) {
            soundIcon.setVisibility(soundEnabled ? VISIBLE : GONE);
        }

        String text = getResources().getString(R.string.san_media_player_error_wrong);
        // The literals are the receivers of equals, so a null error falls through to the generic
        // message. For example, "error_network" shows the network message, while "error_decode"
        // keeps the generic one.
        if ("error_io".equals(error) || "error_open_failed".equals(error)
                || "error_network".equals(error)) {
            text = getResources().getString(R.string.san_media_player_network_err_msg);
        }

        errorText.setText(text);
    }

    @Override
    public void setMaxProgress(int duration) {
        if (seekProgress != null) {
            seekProgress.setMax(duration);
        }
    }
    @Override
    public void onPlayStart() {
        // The spinner shows here and stays until the started or error state hides it.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onPlayStatusStopped(){

    }
}
